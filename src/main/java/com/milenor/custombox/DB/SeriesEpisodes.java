package com.milenor.custombox.DB;

import java.util.List;
import java.util.Map;

/**
 * A series with its episodes by season number (player_api.php action get_series_info).
 */
public class SeriesEpisodes {
    public MovieInfo.Info info;
    /**
     * Keyed by season number as text, for example "1" for season one's episodes.
     */
    public Map<String, List<SeriesEntry>> episodes;
}
