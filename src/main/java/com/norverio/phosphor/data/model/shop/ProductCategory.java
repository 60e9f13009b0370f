/*
 * Gson-mapped category with an id and a title, nested in Product; the accessors read and write the
 * public fields directly, with no validation.
 */
package com.norverio.phosphor.data.model.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shop category.
 */
public class ProductCategory implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;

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
