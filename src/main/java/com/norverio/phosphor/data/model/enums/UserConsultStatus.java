package com.norverio.phosphor.data.model.enums;

/**
 * State of a consultation request, as listed to an adviser (UserConsult.statusType).
 */
public enum UserConsultStatus {
    WAITING(1),
    ACCEPTED(2),
    DONE(3);

    private final int value;

    UserConsultStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
