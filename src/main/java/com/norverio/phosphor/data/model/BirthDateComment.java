package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.User;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A comment left on a birthday: who wrote it and the text.
 */
public class BirthDateComment implements Serializable {
    @SerializedName("user")
    public User user;
    @SerializedName("text")
    public String text;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
