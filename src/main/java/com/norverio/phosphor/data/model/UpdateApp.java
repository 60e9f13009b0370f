/*
 * One published app version as the server describes it, read by Gson under the given names.
 */
package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A published app version: its version code and name, the link the apk is downloaded from
 * and the message shown with it.
 */
public class UpdateApp implements Serializable {
    @SerializedName("id")
    public int id;
    /**
     * The numeric version, suited to comparing with the installed app's code; versionName is only
     * the text shown to the user.
     */
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("versionName")
    public String versionName;
    /**
     * Address the apk is downloaded from.
     */
    @SerializedName("link")
    public String link;
    @SerializedName("message")
    public String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
