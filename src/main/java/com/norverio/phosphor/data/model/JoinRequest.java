/*
 * Carries one request to join a clan: the clan, the asking user, the request id, whether it has
 * been answered and accepted, and the response text. Gson fills each public field from the key in
 * its annotation, and the accessors read and write those same fields.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.user.User;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JoinRequest implements Serializable {
    @SerializedName("clan")
    public Clan clan;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @SerializedName("user")
    public User user;

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    /**
     * answered and accept are independent booleans, both false when absent. A request with accept
     * false may therefore be either unanswered or refused, depending on answered.
     */
    @SerializedName("answered")
    public boolean answered;
    @SerializedName("response")
    public String response;
    @SerializedName("accept")
    public boolean accept;
    @SerializedName("id")
    public int id;

    public Clan getClan() {
        return clan;
    }

    public void setClan(Clan clan) {
        this.clan = clan;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
