package com.milenor.custombox.DB;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of an Xtream-style server login (player_api.php with user and password only).
 */
public class AuthX {
    @SerializedName("user_info")
    public Account userInfo;

    /**
     * auth is 1 for a valid account; expDate is the expiry as epoch seconds.
     */
    public static class Account {
        public int auth;
        /**
         * This is a String, not a number, so it must be parsed before comparing it with the
         * current time.
         */
        @SerializedName("exp_date")
        public String expDate;
        public String username;
    }
}
