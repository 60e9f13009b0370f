/*
 * A Gson-mapped record that pairs a user with that entry's comments, its like count and whether
 * the viewer has liked it. Each public field is also reachable through an accessor, so parsed
 * values and code-set values share the same state.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.User;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BirthDate implements Serializable {
    @SerializedName("comments")
    public List<BirthDateComment> comments;

    public List<BirthDateComment> getComments() {
        return comments;
    }

    public void setComments(List<BirthDateComment> comments) {
        this.comments = comments;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @SerializedName("user")
    public User user;
    /**
     * Read from the key "isLiked". When the key is missing, Gson leaves it false, and likeCount
     * likewise stays 0.
     */
    @SerializedName("isLiked")
    public boolean liked;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @SerializedName("likeCount")
    public int likeCount;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
