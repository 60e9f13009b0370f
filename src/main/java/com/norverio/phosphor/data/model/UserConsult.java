/*
 * Records one consultation with its id, creation date and the other user. Its status is given both
 * as text and as an int, and two flags record whether it has been rated or had its rating
 * cancelled. Gson fills each public field from its annotated key, and the accessors read and write
 * the same fields.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.UserFriend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserConsult implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public String status;
    @SerializedName("createDate")
    public String createDate;
    /**
     * isRated and cancelledRate are independent booleans defaulting to false, so the class itself
     * allows both to be true at once.
     */
    @SerializedName("isRated")
    public boolean isRated;
    @SerializedName("user")
    public UserFriend user;

    public boolean isCancelledRate() {
        return cancelledRate;
    }

    public void setCancelledRate(boolean cancelledRate) {
        this.cancelledRate = cancelledRate;
    }

    @SerializedName("cancelledRate")
    public boolean cancelledRate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isRated() {
        return isRated;
    }

    public void setRated(boolean rated) {
        isRated = rated;
    }

    public UserFriend getUser() {
        return user;
    }

    public void setUser(UserFriend user) {
        this.user = user;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    /**
     * Kept apart from the status string. Gson fills each from its own key, and nothing here keeps
     * them in step.
     */
    @SerializedName("statusType")
    public int statusType;

}
