/*
 * A province sent by the server as JSON, read by Gson under the given names; cities point to it
 * through their parentId.
 */
package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A province, the parent of its cities.
 */
public class Province implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;

    public Province() {
    }

    /**
     * Lets a province be built locally from an id and title.
     */
    public Province(int id, String title) {
        this.id = id;
        this.title = title;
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
}
