package com.norverio.phosphor.data.model.enums;

/**
 * Kinds of test. The value is the id of the test's Item in the test list and the type sent to
 * the server; 0 is left for "unset".
 */
public enum TestType {
    TestCross(1),
    TestFinal(2),
    TestFast(3),
    TestNormal(4),
    TestFree(5),
    TestFriends(6);

    private final int value;

    TestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
