/*
 * Holds one coin box entry, filled either by Gson from the annotated JSON keys or by the
 * five-argument constructor for entries built in code. Value, title and coin amounts are kept as
 * strings, while drawable is an int, so callers do any formatting or parsing themselves.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.enums.CoinBoxType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinBox implements Serializable {
    @SerializedName("coinBoxType")
    public CoinBoxType coinBoxType;
    @SerializedName("description")
    public String description;
    @SerializedName("value")
    public String value;
    @SerializedName("title")
    public String title;
    @SerializedName("coin")
    public String coin;
    @SerializedName("iamge")
    public String image;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    @SerializedName("drawable")
    public int drawable;

    public CoinBox() {
    }

    /**
     * Takes only the type, title, value, coin and drawable, so description and image stay null on
     * a box built here. A screen that reads those two from a locally built box gets null.
     */
    public CoinBox(CoinBoxType coinBoxType, String title, String value, String coin, int drawable) {
        this.coinBoxType = coinBoxType;
        this.title = title;
        this.drawable = drawable;
        this.value = value;
        this.coin = coin;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns coinBoxType, the field the constructor's first argument sets. setId writes that same
     * field.
     */
    public CoinBoxType getId() {
        return coinBoxType;
    }

    public void setId(CoinBoxType coinBoxType) {
        this.coinBoxType = coinBoxType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
