package com.milenor.custombox.DB;

/**
 * A film's details (player_api.php action get_vod_info); the app attaches the film it was asked for.
 */
public class MovieInfo {
    public Info info;
    public String movieName;
    /**
     * transient keeps it out of serialization. It is never read from the answer and stays null
     * until setVodChan is called.
     */
    private transient VodChan vodChan;

    public Info getInfo() {
        return info;
    }

    public void setVodChan(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    /**
     * The details of a film, a series or an episode.
     */
    public static class Info {
        /**
         * The names follow the answer's keys, snake_case included; any field is null when the
         * answer omits it.
         */
        public String backdrop;
        public String movie_image;
        public String rating_kinopoisk;
        public String rating;
        public String director;
        public String cast;
        public String releasedate;
        public String plot;

        public String getBackdrop() {
            return backdrop;
        }

        public String getMovie_image() {
            return movie_image;
        }
    }
}
