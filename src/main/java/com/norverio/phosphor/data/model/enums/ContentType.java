package com.norverio.phosphor.data.model.enums;

/**
 * Kinds of learning content; the value is Content.type on both sides of the wire.
 */
public enum ContentType {
    text(1),
    audio(2),
    video(3),
    question(4);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
