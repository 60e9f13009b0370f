package com.norverio.phosphor.data.model.enums;

/**
 * The coin boxes offered in the coin box screen.
 */
public enum CoinBoxType {
    Box10,
    Box20,
    Box50,
    Box100
}
