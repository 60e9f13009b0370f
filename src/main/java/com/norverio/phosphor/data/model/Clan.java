/*
 * A clan model read from and sent to the server with Gson under the names given. The same type
 * serves for a clan's details, for creating or editing one, and as a search request carrying a
 * page number.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.data.model.user.UserFriend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A clan (group of players). image is a url when read and base64 image data when sent.
 * page is only sent, with a search, to ask for one page of results.
 */
public class Clan implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * Holds whichever form the current direction needs, so the value read must be replaced with
     * image data before sending an edited clan back.
     */
    @SerializedName("image")
    public String image;
    @SerializedName("membersCount")
    public int membersCount;
    @SerializedName("user")
    public User user;
    /**
     * Stays null when the JSON has no such key, since the field has no starting value.
     */
    @SerializedName("userFriend")
    public List<UserFriend> userFriend;
    /**
     * As a primitive int it is always written by Gson, so 0 is sent when no page is set.
     */
    @SerializedName("page")
    public int page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<UserFriend> getUserFriend() {
        return userFriend;
    }

    public void setUserFriend(List<UserFriend> userFriend) {
        this.userFriend = userFriend;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
