/*
 * Gson-mapped quiz question carrying the question text, four option texts, an optional image and
 * two number-as-string slots: the right answer and the user's pick. The contentGroupId and page
 * pair ties a question to one page of a content group; ActivityAddQuestion fills both from the
 * chosen lesson before sending. Test holds a list of these for a whole test, so a question read
 * from the server can be sent back with its result set.
 */
package com.norverio.phosphor.data.model.test;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A four-option question. answer is the number ("1".."4") of the right option; result is the
 * number the user chose, sent back for marking.
 */
public class Question implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("question")
    public String question;
    @SerializedName("option1")
    public String option1;
    @SerializedName("option2")
    public String option2;
    @SerializedName("option3")
    public String option3;
    @SerializedName("option4")
    public String option4;
    @SerializedName("image")
    public String image;
    /**
     * A String rather than an int, so comparing it with result means comparing strings;
     * ActivityAddQuestion lets through only a single digit that matches [1-4].
     */
    @SerializedName("answer")
    public String answer;
    /**
     * Stays null until it is set; Gson leaves a null String out of the JSON by default.
     */
    @SerializedName("result")
    public String result;
    /** The content group (book) the question belongs to and its page there. */
    @SerializedName("contentGroupId")
    public int contentGroupId;
    /**
     * ActivityAddQuestion parses this from the group's pageStart string, so a pageStart of "12"
     * becomes 12.
     */
    @SerializedName("page")
    public int page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getContentGroupId() {
        return contentGroupId;
    }

    public void setContentGroupId(int contentGroupId) {
        this.contentGroupId = contentGroupId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
