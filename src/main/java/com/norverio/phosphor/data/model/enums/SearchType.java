package com.norverio.phosphor.data.model.enums;

/**
 * What ActivitySearch searches: clans to join, or users to add to a clan.
 */
public enum SearchType {
    Clans,
    Users
}
