/*
 * Gson-mapped push message. Each field maps to the data key of the same name; id is an int and
 * isGroup and adviser are booleans, while every other field is a String. The accessors read and
 * write the fields directly. The two booleans use the accessor pairs isGroup/setGroup and
 * isAdviser/setAdviser.
 */
package com.norverio.phosphor.data.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push message, filled from the FCM data keys. id is the chat or group id, type the
 * notification name; data carries any extra payload as a string.
 */
public class MessageFcm implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("image")
    public String image;
    @SerializedName("name")
    public String name;
    @SerializedName("family")
    public String family;
    /**
     * Kept as one flat string, so any structured payload inside it has to be parsed by whoever
     * reads it.
     */
    @SerializedName("data")
    public String data;
    /**
     * The field keeps the name isGroup and the JSON key "isGroup", while its accessors are
     * isGroup() and setGroup(); Gson goes by the field and its annotation, not by the accessor
     * names.
     */
    @SerializedName("isGroup")
    public boolean isGroup;
    @SerializedName("adviser")
    public boolean adviser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public boolean isAdviser() {
        return adviser;
    }

    public void setAdviser(boolean adviser) {
        this.adviser = adviser;
    }
}
