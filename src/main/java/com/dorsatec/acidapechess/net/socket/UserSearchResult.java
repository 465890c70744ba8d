package com.dorsatec.acidapechess.net.socket;

/**
 * One player found by a name search on a chess server: the name as shown and the key the server
 * knows the player by.
 */
public final class UserSearchResult {
    private final String name;
    private final String key;

    public UserSearchResult(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
