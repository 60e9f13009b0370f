package com.norverio.phosphor.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An education branch (field of study). grade is the grade index (crossSection) it
 * belongs to.
 */
public class EducationBranch implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("grade")
    public int grade;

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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }
}
