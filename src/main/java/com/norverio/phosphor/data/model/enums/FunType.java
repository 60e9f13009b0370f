package com.norverio.phosphor.data.model.enums;

/**
 * Kinds of coin game; the value is the id of the game's Item in the fun menu.
 */
public enum FunType {
    OneCoinTowCoin(1),
    WithFriend(2),
    Group(3),
    Random(4);

    private final int value;

    FunType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
