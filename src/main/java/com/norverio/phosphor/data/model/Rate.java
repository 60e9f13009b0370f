/*
 * Holds one rating: the consultation it belongs to, two UserFriend entries, a message and a star
 * value. Gson fills each public field from its annotated key, and the accessors share those
 * fields.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.UserFriend;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rate implements Serializable {
    @SerializedName("userConsult")
    public UserConsult userConsult;
    @SerializedName("userFriend")
    public UserFriend userFriend;
    /**
     * userFriend and userFriend2 are separate keys and separate objects. Either may be null when
     * the reply omits it.
     */
    @SerializedName("userFriend2")
    public UserFriend userFriend2;
    @SerializedName("message")
    public String message;
    /**
     * A float, so fractional ratings such as 3.5 are kept. It is 0 when the key is missing, which
     * looks the same as a zero rating.
     */
    @SerializedName("star")
    public float star;

    public UserConsult getUserConsult() {
        return userConsult;
    }

    public void setUserConsult(UserConsult userConsult) {
        this.userConsult = userConsult;
    }

    public UserFriend getUserFriend() {
        return userFriend;
    }

    public void setUserFriend(UserFriend userFriend) {
        this.userFriend = userFriend;
    }

    public UserFriend getUserFriend2() {
        return userFriend2;
    }

    public void setUserFriend2(UserFriend userFriend2) {
        this.userFriend2 = userFriend2;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
