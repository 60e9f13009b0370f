/*
 * A city the server sends as JSON, read and written by Gson under the given names and Serializable
 * so it can be passed as one object.
 */
package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city; parentId is the id of its Province.
 */
public class City implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("parentId")
    public int parentId;

    /**
     * Leaves id and parentId at 0 and title null until Gson or the setters fill them.
     */
    public City() {
    }

    public City(int id, String title, int parentId) {
        this.id = id;
        this.title = title;
        this.parentId = parentId;
    }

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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
