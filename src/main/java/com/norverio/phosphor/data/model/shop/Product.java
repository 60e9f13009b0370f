/*
 * Gson-mapped shop product used both for products read from the server and as the body of product
 * requests. The seller is nested as a User and the category as a ProductCategory, each written as
 * a nested JSON object. A Product built with the one-argument constructor serves only as a paging
 * query. Every accessor reads or writes its public field directly, with no checks.
 */
package com.norverio.phosphor.data.model.shop;

import com.norverio.phosphor.data.model.user.User;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product in the shop. price is kept as the digits the seller typed; image is a url when read
 * and base64 image data when sent. page is only sent, to ask for one page of products.
 */
public class Product implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    /**
     * Held as a String, so no parsing or rounding happens here; any arithmetic needs the caller to
     * parse it first.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
    @SerializedName("user")
    public User user;
    @SerializedName("productCategory")
    public ProductCategory productCategory;
    @SerializedName("instant")
    public boolean instant;
    /**
     * An int defaults to 0, and Gson writes it like any other field, so a product that is sent
     * goes out with page 0 unless the page is set.
     */
    @SerializedName("page")
    public int page;

    public Product() {
    }

    /**
     * Builds a query-only product: every other field keeps its default of 0, false or null.
     */
    public Product(int page) {
        this.page = page;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
