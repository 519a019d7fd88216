package com.milenor.custombox.DB;

import java.util.List;

/**
 * The programmes of one channel (player_api.php action get_simple_data_table).
 */
public class Listings {
    /**
     * The name is the answer's key. The list is null when the answer has no epg_listings.
     */
    public List<Epg> epg_listings;
}
