/*
 * Describes a single recall notice with its image, title, description and expiry, filled by Gson
 * from the annotated keys.
 */
package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recall implements Serializable {
    @SerializedName("image")
    public String image;
    /**
     * The expired flag comes straight from the key and is not worked out from expireDate. The two
     * can disagree, and nothing here checks them against each other.
     */
    @SerializedName("isExpire")
    public boolean isExpire;
    @SerializedName("expireDate")
    public String expireDate;
    @SerializedName("description")
    public String description;
    @SerializedName("title")
    public String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The getter shares its name with the boolean field. Java keeps fields and methods apart, so
     * this compiles and returns the field.
     */
    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
