package com.norverio.phosphor.data.model.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A learning content item (text/PDF, audio, video or question sheet) of a ContentGroup. type is
 * a ContentType value. url is the file, url2 a second address of the same media; appFile marks
 * the app's own update apk, which is downloaded like a content file.
 */
public class Content implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("groupId")
    public int groupId;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("url")
    public String url;
    @SerializedName("url2")
    public String url2;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("appFile")
    public boolean appFile;

    public Content() {
    }

    /**
     * The filter sent to ask for the contents of one type in one group.
     */
    public Content(int type, int groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isAppFile() {
        return appFile;
    }

    public void setAppFile(boolean appFile) {
        this.appFile = appFile;
    }
}
