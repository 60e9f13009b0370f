/*
 * Holds one friend or contact entry parsed from JSON by Gson, with each key fixed by
 * @SerializedName. Unlike User, it carries no Room annotations. Every accessor only reads or
 * assigns its public field. Serializable lets it travel in Intent extras or inside a serialized
 * UserGroup's member list.
 */
package com.norverio.phosphor.data.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserFriend implements Serializable {

    @SerializedName("adviseStatus")
    public int adviseStatus;
    @SerializedName("blocked")
    public boolean blocked;
    @SerializedName("confirm")
    public boolean confirm;
    /**
     * Kept as the raw string from the payload. Nothing here parses it as a date.
     */
    @SerializedName("createDate")
    public String createDate;
    @SerializedName("crossSection")
    public int crossSection;
    @SerializedName("family")
    public String family;
    @SerializedName("id")
    public String id;
    @SerializedName("image")
    public String image;
    @SerializedName("name")
    public String name;
    /**
     * rank is a String here, while User stores rank as an int, so comparing the two needs parsing
     * first. A missing key leaves it null.
     */
    @SerializedName("rank")
    public String rank;
    /**
     * Also kept as a String and null when absent. Nothing in this class interprets it as a number.
     */
    @SerializedName("rate")
    public String rate;
    @SerializedName("userName")
    public String userName;
    /**
     * The JSON key stays "isCaptain". It is read through isCaptain() and written through
     * setCaptain(boolean).
     */
    @SerializedName("isCaptain")
    public boolean isCaptain;

    public int getAdviseStatus() {
        return this.adviseStatus;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public int getCrossSection() {
        return this.crossSection;
    }

    public String getFamily() {
        return this.family;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getRank() {
        return this.rank;
    }

    public String getRate() {
        return this.rate;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public boolean isCaptain() {
        return isCaptain;
    }

    public boolean isConfirm() {
        return this.confirm;
    }

    public void setAdviseStatus(int adviseStatus) {
        this.adviseStatus = adviseStatus;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setCaptain(boolean captain) {
        isCaptain = captain;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCrossSection(int crossSection) {
        this.crossSection = crossSection;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
