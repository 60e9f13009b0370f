/*
 * Describes one user record that serves both as the Gson mapping of a JSON object and as a Room
 * row in tbl_user. Each field's JSON key is fixed by @SerializedName. Every field is public and
 * has a getter and setter that only read or assign it, with no validation or conversion. Room
 * builds instances through the no-argument constructor, because @Ignore hides the one that takes a
 * mobile number. Implementing Serializable lets an instance travel in an Intent or Bundle extra.
 */
package com.norverio.phosphor.data.model.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "tbl_user")
public class User implements Serializable {

    /**
     * When the JSON omits a key, Gson leaves the field at its Java default. That is 0 for ints,
     * false for booleans and null for Strings, except id, which keeps its initializer.
     */
    @SerializedName("age")
    public int age;
    @SerializedName("birthDate")
    public String birthDate;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("cityState")
    public String cityState;
    @SerializedName("coin")
    public int coin;
    @SerializedName("confirmCode")
    public String confirmCode;
    @SerializedName("countOfPointForNextRank")
    public int countOfPointForNextRank;
    @SerializedName("crossSection")
    public int crossSection;
    @SerializedName("crossSectionStart")
    public int crossSectionStart;
    @SerializedName("educationBranchId")
    public int educationBranchId;
    @SerializedName("enteredFunSection")
    public boolean enteredFunSection;
    @SerializedName("family")
    public String family;
    @SerializedName("freeConsultCount")
    public int freeConsultCount;
    @SerializedName("gem")
    public int gem;
    /**
     * Room requires a non-null primary key, so id starts as an empty string rather than null. Gson
     * runs the no-argument constructor, so a record parsed without an "id" key keeps that initial
     * value.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    public String id = "";
    @SerializedName("image")
    public String image;
    @SerializedName("inviterPhoneNumber")
    public String inviterPhoneNumber;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;
    @SerializedName("point")
    public int point;
    @SerializedName("provinceId")
    public int provinceId;
    @SerializedName("rank")
    public int rank;
    @SerializedName("reportCardImage")
    public String reportCardImage;
    @SerializedName("registerFirst")
    public boolean registerFirst;
    @SerializedName("school")
    public String school;
    @SerializedName("schoolDetail")
    public String schoolDetail;
    @SerializedName("sentReportCard")
    public boolean sentReportCard;
    @SerializedName("sex")
    public int sex;
    @SerializedName("state")
    public boolean state;
    @SerializedName("token")
    public String token;
    @SerializedName("userName")
    public String userName;
    @SerializedName("fcmToken")
    public String fcmToken;
    @SerializedName("adviser")
    public boolean adviser;
    /**
     * The field itself is named isDubious, so both the JSON key and the Room column use that
     * spelling. Its accessors are isDubious() and setDubious(boolean), whose names do not follow
     * the field's.
     */
    @SerializedName("isDubious")
    public boolean isDubious;

    /**
     * Room uses this constructor to build instances read from tbl_user. Keep it available and
     * argument-free so that Room has a usable constructor.
     */
    public User() {
    }

    @Ignore
    public User(String mobile) {
        this.mobile = mobile;
    }

    public int getAge() {
        return this.age;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getCityState() {
        return this.cityState;
    }

    public int getCoin() {
        return this.coin;
    }

    public String getConfirmCode() {
        return this.confirmCode;
    }

    public int getCountOfPointForNextRank() {
        return this.countOfPointForNextRank;
    }

    public int getCrossSection() {
        return this.crossSection;
    }

    public int getCrossSectionStart() {
        return this.crossSectionStart;
    }

    public int getEducationBranchId() {
        return this.educationBranchId;
    }

    public String getFamily() {
        return this.family;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public int getFreeConsultCount() {
        return this.freeConsultCount;
    }

    public int getGem() {
        return this.gem;
    }

    /**
     * Returns the String primary key. UserFriend also uses a String id, but UserGroup's id is an
     * int, so the two kinds of id cannot be mixed without conversion.
     */
    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getInviterPhoneNumber() {
        return this.inviterPhoneNumber;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public int getPoint() {
        return this.point;
    }

    public int getProvinceId() {
        return this.provinceId;
    }

    public int getRank() {
        return this.rank;
    }

    public String getReportCardImage() {
        return this.reportCardImage;
    }

    public String getSchool() {
        return this.school;
    }

    public String getSchoolDetail() {
        return this.schoolDetail;
    }

    public int getSex() {
        return this.sex;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isAdviser() {
        return this.adviser;
    }

    /**
     * The method shares its name with the field it returns, which Java allows because fields and
     * methods are looked up separately.
     */
    public boolean isDubious() {
        return this.isDubious;
    }

    public boolean isEnteredFunSection() {
        return this.enteredFunSection;
    }

    public boolean isRegisterFirst() {
        return this.registerFirst;
    }

    public boolean isSentReportCard() {
        return this.sentReportCard;
    }

    /**
     * Reads the boolean stored under the "state" key. No other code in this class gives it a
     * meaning.
     */
    public boolean isState() {
        return this.state;
    }

    public void setAdviser(boolean adviser) {
        this.adviser = adviser;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityState(String cityState) {
        this.cityState = cityState;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setConfirmCode(String confirmCode) {
        this.confirmCode = confirmCode;
    }

    public void setCountOfPointForNextRank(int countOfPointForNextRank) {
        this.countOfPointForNextRank = countOfPointForNextRank;
    }

    public void setCrossSection(int crossSection) {
        this.crossSection = crossSection;
    }

    public void setCrossSectionStart(int crossSectionStart) {
        this.crossSectionStart = crossSectionStart;
    }

    public void setDubious(boolean dubious) {
        isDubious = dubious;
    }

    public void setEducationBranchId(int educationBranchId) {
        this.educationBranchId = educationBranchId;
    }

    public void setEnteredFunSection(boolean enteredFunSection) {
        this.enteredFunSection = enteredFunSection;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setFreeConsultCount(int freeConsultCount) {
        this.freeConsultCount = freeConsultCount;
    }

    public void setGem(int gem) {
        this.gem = gem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInviterPhoneNumber(String inviterPhoneNumber) {
        this.inviterPhoneNumber = inviterPhoneNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRegisterFirst(boolean registerFirst) {
        this.registerFirst = registerFirst;
    }

    public void setReportCardImage(String reportCardImage) {
        this.reportCardImage = reportCardImage;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolDetail(String schoolDetail) {
        this.schoolDetail = schoolDetail;
    }

    public void setSentReportCard(boolean sentReportCard) {
        this.sentReportCard = sentReportCard;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
