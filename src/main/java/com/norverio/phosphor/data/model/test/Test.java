/*
 * Gson-mapped test that is used in both directions. For the request, the type, the content groups
 * and the questions are set through setters. The four marking fields have getters only and are
 * filled when the server's reply is parsed. Each Question in the list can carry the user's result.
 */
package com.norverio.phosphor.data.model.test;

import com.norverio.phosphor.data.model.content.ContentGroup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A test: its TestType value, the content groups (with pages) it covers and its questions.
 */
public class Test implements Serializable {
    @SerializedName("type")
    public int type;
    @SerializedName("contentGroups")
    public List<ContentGroup> contentGroups;
    @SerializedName("questions")
    public List<Question> questions;
    /** The marking the server sends back for a corrected test. */
    @SerializedName("correctCount")
    public int correctCount;
    @SerializedName("score")
    public int score;
    @SerializedName("coin")
    public int coin;
    @SerializedName("userCoin")
    public int userCoin;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ContentGroup> getContentGroups() {
        return contentGroups;
    }

    public void setContentGroups(List<ContentGroup> contentGroups) {
        this.contentGroups = contentGroups;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * There are no setters for the marking fields: Gson fills them by reflection, so on a Test
     * built in code they stay 0.
     */
    public int getCorrectCount() {
        return correctCount;
    }

    public int getScore() {
        return score;
    }

    public int getCoin() {
        return coin;
    }

    public int getUserCoin() {
        return userCoin;
    }
}
