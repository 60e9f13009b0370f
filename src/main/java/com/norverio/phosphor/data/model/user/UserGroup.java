/*
 * Represents a chat group or conversation as returned in JSON. Gson fills its members as
 * UserFriend entries and its messages as Message entries. The list accessors hand over and store
 * the list objects themselves, not copies, so edits through a returned list change the group.
 * Implementing Serializable lets it travel as a whole, provided every element of both lists is
 * serializable too.
 */
package com.norverio.phosphor.data.model.user;

import com.norverio.phosphor.data.model.Message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserGroup implements Serializable {

    @SerializedName("adviser")
    public boolean adviser;
    @SerializedName("crossSection")
    public int crossSection;
    @SerializedName("description")
    public String description;
    /**
     * This id is an int, whereas User and UserFriend use String ids.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("image")
    public String image;
    /**
     * The field keeps the JSON key "isGroup". It is read through isGroup() and written through
     * setGroup(boolean).
     */
    @SerializedName("isGroup")
    public boolean isGroup;
    @SerializedName("isStudent")
    public boolean isStudent;
    /**
     * The list is null when the JSON omits the key. Its accessors are getMessages and setMessage,
     * whose names differ from the field name.
     */
    @SerializedName("message")
    public List<Message> message;
    @SerializedName("sex")
    public int sex;
    @SerializedName("title")
    public String title;
    /**
     * The list is null when the JSON omits the key. Java serialization of the group requires every
     * element to be serializable, which UserFriend is.
     */
    @SerializedName("userFriend")
    public List<UserFriend> userFriend;

    public int getCrossSection() {
        return this.crossSection;
    }

    public String getDescription() {
        return this.description;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public List<Message> getMessages() {
        return this.message;
    }

    public int getSex() {
        return this.sex;
    }

    public String getTitle() {
        return this.title;
    }

    public List<UserFriend> getUserFriend() {
        return this.userFriend;
    }

    public boolean isAdviser() {
        return this.adviser;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    public boolean isStudent() {
        return this.isStudent;
    }

    public void setAdviser(boolean adviser) {
        this.adviser = adviser;
    }

    public void setCrossSection(int crossSection) {
        this.crossSection = crossSection;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStudent(boolean student) {
        this.isStudent = student;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserFriend(List<UserFriend> userFriend) {
        this.userFriend = userFriend;
    }
}
