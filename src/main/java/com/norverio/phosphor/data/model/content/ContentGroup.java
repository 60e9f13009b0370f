/*
 * A book or lesson read from the server with Gson under the given names, also carrying the user's
 * test setup. crossSection ties the group to a grade, while check, pageStart and pageEnd hold the
 * choices made before a test is started.
 */
package com.norverio.phosphor.data.model.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A book or lesson that holds contents. check, pageStart and pageEnd are the user's choice when
 * setting up a test; userTestHistory lists the tests the user already took on it.
 */
public class ContentGroup implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("hasAudioContent")
    public boolean hasAudioContent;
    /**
     * Grade index, 0 for the first grade up to 11 for the twelfth, matching the grade names in
     * Utils.
     */
    @SerializedName("crossSection")
    public int crossSection;
    @SerializedName("check")
    public boolean check;
    /**
     * Kept as text, so a page range is sent exactly as the user entered it and is not checked as a
     * number here.
     */
    @SerializedName("pageStart")
    public String pageStart;
    @SerializedName("pageEnd")
    public String pageEnd;
    /**
     * Starts empty, so a group the server sent without history reads as having none.
     */
    @SerializedName("userTestHistory")
    public List<Object> userTestHistory = new ArrayList<>();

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHasAudioContent() {
        return hasAudioContent;
    }

    public void setHasAudioContent(boolean hasAudioContent) {
        this.hasAudioContent = hasAudioContent;
    }

    public int getCrossSection() {
        return crossSection;
    }

    public void setCrossSection(int crossSection) {
        this.crossSection = crossSection;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPageStart() {
        return pageStart;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    public String getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(String pageEnd) {
        this.pageEnd = pageEnd;
    }

    /**
     * Only an absent key keeps the empty starting list; an explicit JSON null or
     * setUserTestHistory(null) replaces it with null. Elements are typed Object, so Gson fills
     * them with its generic maps, lists, strings and numbers rather than a model class.
     */
    public List<Object> getUserTestHistory() {
        return userTestHistory;
    }

    public void setUserTestHistory(List<Object> userTestHistory) {
        this.userTestHistory = userTestHistory;
    }
}
