/*
 * Gson-mapped order with an id, a delivery address string and its list of Cart lines. getCart and
 * setCart pass the list reference straight through, so changing a returned list changes the order
 * itself.
 */
package com.norverio.phosphor.data.model.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An order: the cart lines and the address to send them to.
 */
public class Order implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("address")
    public String address;
    @SerializedName("cart")
    public List<Cart> cart;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Cart> getCart() {
        return cart;
    }

    public void setCart(List<Cart> cart) {
        this.cart = cart;
    }
}
