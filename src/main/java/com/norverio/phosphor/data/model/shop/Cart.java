/*
 * Gson-mapped cart line holding a product id, a quantity and, optionally, the full product object.
 * The no-argument constructor exists for deserialization, and the three-argument one fills every
 * field at once.
 */
package com.norverio.phosphor.data.model.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the cart: a product and how many of it.
 */
public class Cart implements Serializable {
    @SerializedName("productId")
    public int productId;
    @SerializedName("count")
    public int count;
    @SerializedName("product")
    public Product product;

    public Cart() {
    }

    public Cart(int productId, int count, Product product) {
        this.productId = productId;
        this.count = count;
        this.product = product;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Raises the quantity by one in place, with no upper bound; a line made with the no-argument
     * constructor starts at 0, so one call makes it 1.
     */
    public void addCount() {
        count++;
    }
}
