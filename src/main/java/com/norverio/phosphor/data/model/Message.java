/*
 * Represents one chat message with the sender's name and family, date and time strings, read
 * state, text, an optional image and an int type. Incoming text arrives under "message", while
 * text built in code goes into messageMe, so code rendering a message checks which of the two is
 * set. The no-argument constructor serves Gson; the other two build outgoing messages.
 */
package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("family")
    public String family;
    @SerializedName("name")
    public String name;
    @SerializedName("date")
    public String date;
    @SerializedName("time")
    public String time;
    @SerializedName("readMessage")
    public boolean readMessage;
    @SerializedName("message")
    public String message;
    /**
     * Filled by the one- and two-argument constructors. Those leave message, id, date, time and
     * type at null or 0.
     */
    @SerializedName("messageMe")
    public String messageMe;


    @SerializedName("toAdviser")
    public boolean toAdviser;

    @SerializedName("messageImage")
    public String messageImage;


    /**
     * An int code read from the key "type". It is 0 when the key is missing and for messages built
     * locally.
     */
    @SerializedName("type")
    public int type;

    public Message() {
    }

    public Message(String message) {
        this.messageMe = message;
    }

    /**
     * Same as the one-argument constructor but also records whether the message goes to the
     * adviser. The single-argument form leaves toAdviser false.
     */
    public Message(String message, boolean toAdviserFromWs) {
        this.messageMe = message;
        this.toAdviser = toAdviserFromWs;
    }

    public String getMessageMe() {
        return messageMe;
    }

    public void setMessageMe(String messageMe) {
        this.messageMe = messageMe;
    }

    public boolean isToAdviser() {
        return toAdviser;
    }

    public void setToAdviser(boolean toAdviser) {
        this.toAdviser = toAdviser;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isReadMessage() {
        return readMessage;
    }

    public void setReadMessage(boolean readMessage) {
        this.readMessage = readMessage;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }
}
