/*
 * Describes one game or quiz entry as the server sends it: its questions, the coin stakes and
 * outcome, the two clans, and flags for who asked, whether it was accepted and which side has
 * answered. Gson fills the public fields from the annotated keys, and the getters and setters
 * touch those same fields. A value set in code is therefore indistinguishable from one parsed from
 * JSON. Nothing in the class ties fields to each other, so callers keep counts and flags
 * consistent themselves.
 */
package com.norverio.phosphor.data.model;

import com.norverio.phosphor.data.model.test.Question;
import com.norverio.phosphor.data.model.user.User;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Fun implements Serializable {
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
    @SerializedName("title")
    public String title;
    @SerializedName("id")
    public int id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SerializedName("type")
    public String type;

    public boolean isRequester() {
        return requester;
    }

    public void setRequester(boolean requester) {
        this.requester = requester;
    }

    /**
     * requester and accept are separate flags, and nothing here links one to the other. Absent
     * keys parse to false.
     */
    @SerializedName("requester")
    public boolean requester;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @SerializedName("time")
    public int time;

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    @SerializedName("accept")
    public boolean accept;

    public boolean isRequesterAnswered() {
        return requesterAnswered;
    }

    public void setRequesterAnswered(boolean requesterAnswered) {
        this.requesterAnswered = requesterAnswered;
    }

    public boolean isRequestedUserAnswered() {
        return requestedUserAnswered;
    }

    public void setRequestedUserAnswered(boolean requestedUserAnswered) {
        this.requestedUserAnswered = requestedUserAnswered;
    }

    /**
     * Each side's answer state is its own boolean, so a game where only one player has answered
     * shows one true and one false. Both default to false.
     */
    @SerializedName("requesterAnswered")
    public boolean requesterAnswered;
    @SerializedName("requestedUserAnswered")
    public boolean requestedUserAnswered;



    public boolean isMyGames() {
        return myGames;
    }

    public void setMyGames(boolean myGames) {
        this.myGames = myGames;
    }

    @SerializedName("myGames")
    public boolean myGames;

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    @SerializedName("ended")
    public boolean ended;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Coin stake kept as an int. setLoseCoin overwrites it without any check, so zero or negative
     * values pass through.
     */
    @SerializedName("loseCoin")
    public int loseCoin;

    public int getLoseCoin() {
        return loseCoin;
    }

    public void setLoseCoin(int loseCoin) {
        this.loseCoin = loseCoin;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public void setQuestion(List<Question> question) {
        this.question = question;
    }

    @SerializedName("question")
    public List<Question> question;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    /**
     * Set separately from question, so it need not equal question.size(). For example, a reply
     * with a count but no question list leaves question null while this stays nonzero.
     */
    @SerializedName("questionCount")
    public int questionCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWinnerStatus() {
        return winnerStatus;
    }

    public void setWinnerStatus(int winnerStatus) {
        this.winnerStatus = winnerStatus;
    }

    /**
     * Kept alongside the winner name and winnerCoin. Gson fills each of the three only from its
     * own key, so any of them can be absent while the others are present.
     */
    @SerializedName("winnerStatus")
    public int winnerStatus;
    @SerializedName("winnerCoin")
    public int winnerCoin;
    @SerializedName("winner")
    public String winner;
    /**
     * clan1 and clan2 are two separate Clan objects. Either is null when its key is missing, so
     * code reading them must check for null.
     */
    @SerializedName("clan1")
    public Clan clan1;
    @SerializedName("clan2")
    public Clan clan2;

    public Clan getClan1() {
        return clan1;
    }

    public void setClan1(Clan clan1) {
        this.clan1 = clan1;
    }

    public Clan getClan2() {
        return clan2;
    }

    public void setClan2(Clan clan2) {
        this.clan2 = clan2;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public int getWinnerCoin() {
        return winnerCoin;
    }

    public void setWinnerCoin(int winnerCoin) {
        this.winnerCoin = winnerCoin;
    }

    /**
     * The signed-in user as the server left it, sent with the replies that take or pay coins.
     */
    @SerializedName("user")
    public User user;

    /**
     * There is no matching setter, so user changes only through Gson or a direct write to the
     * public field.
     */
    public User getUser() {
        return user;
    }
}
