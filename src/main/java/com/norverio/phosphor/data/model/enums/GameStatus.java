package com.norverio.phosphor.data.model.enums;

/**
 * Outcome of an ended game for the user (Fun.winnerStatus); 0 means none was given.
 */
public enum GameStatus {
    Equal(1),
    Win(2),
    Loose(3);

    private final int value;

    GameStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
