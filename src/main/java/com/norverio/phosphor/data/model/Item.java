package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A row of a local menu or list: id selects the action, icon is a drawable resource id (0 when
 * unset), data carries a string such as a url or a notification name, and object an attached
 * model (a Clan, a Fun...). The attached object must itself be Serializable to travel in extras.
 */
public class Item implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("data")
    public String data;
    @SerializedName("icon")
    public int icon;
    @SerializedName("object")
    public Object object;

    public Item() {
    }

    public Item(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public Item(int id, String title, String description, int icon) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public Item(int id, String title, String description, String data, int icon) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.data = data;
        this.icon = icon;
    }

    public Item(int id, Object object, String title, int icon) {
        this.id = id;
        this.object = object;
        this.title = title;
        this.icon = icon;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
