package com.milenor.custombox.DB;

/**
 * The answer of an Xtream-style server login (player_api.php with user and password only).
 */
public class AuthX {

    public Account userInfo;

    /**
     * auth is 1 for a valid account; expDate is the expiry as epoch seconds.
     */
    public static class Account {
        public int auth;
        public String expDate;
        public String username;
    }
}
