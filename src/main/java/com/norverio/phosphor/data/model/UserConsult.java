package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.UserFriend;

import d.f.c.z.c_2;

import java.io.Serializable;

/**
 * status holds a string and statusType holds an int, both stored and neither derived from the
 * other.
 */
public class UserConsult implements Serializable {
    @c_2("id")
    public int id;
    @c_2("status")
    public String status;
    @c_2("createDate")
    public String createDate;
    @c_2("isRated")
    public boolean isRated;
    /**
     * user stays null until set, and getUser returns that same object.
     */
    @c_2("user")
    public UserFriend user;

    /**
     * cancelledRate and isRated are independent flags, so both can be true or both false at once.
     */
    public boolean isCancelledRate() {
        return cancelledRate;
    }

    public void setCancelledRate(boolean cancelledRate) {
        this.cancelledRate = cancelledRate;
    }

    @c_2("cancelledRate")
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

    @c_2("statusType")
    public int statusType;

}
