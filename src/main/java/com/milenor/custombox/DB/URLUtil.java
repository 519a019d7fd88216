package com.milenor.custombox.DB;

/**
 * Builds the stream URLs of an Xtream-style server: {host}/{type}/{user}/{password}/{id}.{extension},
 * for example http://host:8000/movie/user/pass/12.mp4. A host without a scheme gets "http://", as
 * ApiClient does with the same setting.
 */
public class URLUtil {

    public static String toURl(String host, String type, String user, String pwd, Long id, String ext) {
        String base = host.contains("://") ? host : "http://" + host;
        if (!base.endsWith("/")) {
            base += "/";
        }
        return base + type + "/" + user + "/" + pwd + "/" + id + "." + ext;
    }

    /**
     * id must not be null, because it is unboxed with longValue.
     */
    public static String toURlLive(String host, String type, String user, String pwd, Integer id, String ext) {
        return toURl(host, type, user, pwd, id.longValue(), ext);
    }
}
