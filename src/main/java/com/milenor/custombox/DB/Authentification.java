package com.milenor.custombox.DB;

import java.util.List;

/**
 * The answer of act.php: status "001" with msg "... after N days", or "000" with msg
 * "Expired account".
 */
public class Authentification {

    public List<Item> authentification;

    public static class Item {
        /**
         * Compared as text, so the leading zeros in "001" and "000" matter.
         */
        public String status;
        public String msg;
    }
}
