/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the catalogue read from
 * data.json and the answers computed from it, in the JSON field names the app's DB models read.
 * Live programmes repeat each channel's daily schedule over today and the past days; play URLs and
 * logos of the code-based package servers are AES-encrypted with the app's key, as the app decrypts
 * them. Codes are never valid and orders never paid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milenor.custombox.util.Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Catalogue {
    /** How many past days the guide and the archives reach back. */
    private static final int GUIDE_DAYS = 3;
    private static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
    private static final DateTimeFormatter LISTING_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    /** The renewal token getrew.php hands out is this prefix and the code; product/post accepts only such. */
    private static final String TOKEN_PREFIX = "RT-";

    private final JsonObject data;
    private final String streamHost;

    Catalogue(Path file) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
        streamHost = data.get("streamHost").getAsString();
    }

    // ---- licence and payment: always refused, always unpaid

    /** authlogin and getcode: the code's state is never "1" (active), and no credentials come with it. */
    static Map<String, Object> refusedCode(String code) {
        return map("code_info", map("code", code, "status", 0));
    }

    /** act.php: status "000" is a failed activation. */
    static Map<String, Object> refusedActivation() {
        return map("authentification", Collections.singletonList(map("status", "000", "msg", "Invalid code")));
    }

    /** sync_code/get: no new code exists for the old one. */
    static Map<String, Object> refusedNewCode(String code) {
        return map("status", 0, "old_code", code, "new_code", "");
    }

    /**
     * authcheck.php: the server type of the code's series (the data file's codeSeries, by the code's first
     * digits), "000" for a code of no series; the location is the caller's. The type's own check refuses the code.
     */
    Map<String, Object> ipCheck(String code) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", "000");
        for (JsonObject series : list("codeSeries")) {
            if (code != null && code.startsWith(str(series, "prefix"))) {
                entry.put("type", str(series, "type"));
            }
        }
        for (Map.Entry<String, JsonElement> field : data.getAsJsonObject("location").entrySet()) {
            entry.put(field.getKey(), field.getValue().getAsString());
        }
        return entry;
    }

    static Map<String, Object> unpaidOrder(String oldCode) {
        return map("resultStatusCode", "EXECUTE_FAIL", "resultMessage", "The payment was not completed.",
                "payment_message", "unpaid", "redirectUrl", "", "newCode", "", "oldCode", oldCode);
    }

    /** toolianpay_api: the card order, unpaid, sends the card holder to the 3-D Secure page of that order. */
    static Map<String, Object> cardOrder(String oldCode, String orderNo) {
        Map<String, Object> order = unpaidOrder(oldCode);
        try {
            order.put("redirectUrl", "http://shop.example/order/3ds?order_no=" + URLEncoder.encode(String.valueOf(orderNo), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return order;
    }

    /** The 3-D Secure page of a card order: the stand-in checks no card, and the order stays unpaid. */
    static String threeDSecurePage(String orderNo) {
        return "<html><body><h1>3-D Secure</h1><p>Order " + orderNo + ": the backend stand-in checks no card;"
                + " the order stays unpaid.</p></body></html>";
    }

    // ---- renewal shop

    Map<String, Object> renewInfo(String code) {
        JsonObject renew = data.getAsJsonObject("renew");
        String seller = renew.get("seller").getAsString();
        return map("seller", seller,
                "renew", map("renew_img", renew.get("renew_img").getAsString(), "token", TOKEN_PREFIX + code, "seller", seller,
                        "renew_msg", String.format(renew.get("renew_msg").getAsString(), code),
                        "renew_url", renew.get("renew_url").getAsString() + "?code=" + code),
                "ad_img", renew.get("ad_img").getAsString(), "load_ad", renew.get("load_ad").getAsString());
    }

    Map<String, Object> products(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return map("status", 0, "message", "Unknown renewal token", "data", new ArrayList<>());
        }
        String currency = data.get("currency").getAsString();
        List<Object> products = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject prices = product.getAsJsonObject("price");
            List<Object> byCurrency = new ArrayList<>();
            for (Map.Entry<String, JsonElement> price : prices.entrySet()) {
                String amount = price.getValue().getAsString();
                byCurrency.add(map("currency", price.getKey(), "price", amount, "original_price", amount));
            }
            products.add(map("product_model", str(product, "product_model"), "produc_type", str(product, "produc_type"),
                    "produc_valid", str(product, "produc_valid"), "product_name", str(product, "product_name"),
                    "product_price", prices.get(currency).getAsString(), "currency", currency, "price_by_currency", byCurrency));
        }
        return map("status", 1, "message", "", "gateway_list", data.getAsJsonObject("gateways"), "data", products);
    }

    // ---- versions and downloads

    BackendServer.Reply versionFile(String name) {
        JsonObject versions = data.getAsJsonObject("versions");
        JsonObject files = data.getAsJsonObject("files");
        if (versions.has(name)) {
            JsonObject version = versions.getAsJsonObject(name).deepCopy();
            String file = version.remove("file").getAsString();
            version.addProperty("url", "http://version.example/boxvendor2018/" + file);
            version.addProperty("md", md5(files.get(file).getAsString().getBytes(StandardCharsets.UTF_8)));
            return BackendServer.Reply.json(version);
        }
        if (files.has(name)) {
            return new BackendServer.Reply(200, "application/octet-stream", files.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
        }
        return BackendServer.Reply.status(404);
    }

    // ---- code-based package servers (activation hosts, packages.example)

    Map<String, Object> packages(String packId) {
        List<Object> bouquets = new ArrayList<>();
        for (JsonObject pack : list("packages")) {
            if (packId == null || packId.equals(str(pack, "id"))) {
                bouquets.add(map("id", num(pack, "id"), "name", str(pack, "name"), "type", str(pack, "type"), "logo", str(pack, "logo")));
            }
        }
        return map("bouquets", bouquets);
    }

    /** The package channels: play URL and logo encrypted, now and next from the schedule. */
    Map<String, Object> packageChannels(String packId) {
        ZonedDateTime now = ZonedDateTime.now();
        List<Object> channels = new ArrayList<>();
        for (JsonObject channel : list("channels")) {
            if (packId != null && !packId.equals(str(channel, "package"))) {
                continue;
            }
            Map<String, Object> item = map("name", str(channel, "name"),
                    "ch", encrypt(streamHost + "live/" + str(channel, "id") + ".ts?"),
                    "logo", encrypt(str(channel, "logo")), "packId", num(channel, "package"));
            List<Programme> coming = new ArrayList<>();
            for (Programme programme : programmes(channel, now.toLocalDate(), now.toLocalDate().plusDays(1))) {
                if (programme.stop.isAfter(now)) {
                    coming.add(programme);
                }
            }
            putProgramme(item, "current", coming.get(0));
            putProgramme(item, "next", coming.get(1));
            channels.add(item);
        }
        return map("channels", channels);
    }

    private static void putProgramme(Map<String, Object> item, String name, Programme programme) {
        item.put(name, programme.title);
        item.put("start_" + name, programme.start.format(CLOCK));
        item.put("end_" + name, programme.stop.format(CLOCK));
        item.put("desc_" + name, programme.desc);
    }

    /** packages.example: the answer depends on the list asked for. */
    Map<String, Object> packageList(String list) {
        if ("livePackage".equals(list)) {
            return packages(null);
        }
        if ("liveChannel".equals(list)) {
            return packageChannels(null);
        }
        List<Object> items = new ArrayList<>();
        if ("vodFilm".equals(list)) {
            for (JsonObject category : list("filmCategories")) {
                items.add(map("id", num(category, "id"), "name", str(category, "name"), "type", "1", "parentId", 0));
            }
            return map("bouquets", items);
        }
        if ("vodSeries".equals(list)) {
            // groups under 101, each series under its group, each season under its series
            for (JsonObject category : list("seriesCategories")) {
                items.add(map("id", num(category, "id"), "name", str(category, "name"), "type", "2", "parentId", 101));
            }
            for (JsonObject series : list("series")) {
                items.add(map("id", num(series, "id"), "name", str(series, "name"), "logo", str(series, "logo"), "type", "2",
                        "parentId", num(series, "category")));
                for (String season : series.getAsJsonObject("seasons").keySet()) {
                    items.add(map("id", seasonId(series, season), "name", "Season " + season, "logo", str(series, "logo"),
                            "type", "2", "parentId", num(series, "id")));
                }
            }
            return map("bouquets", items);
        }
        if ("vodChannel".equals(list)) {
            for (JsonObject film : list("films")) {
                items.add(map("name", str(film, "name"), "ch", encrypt(streamHost + "movie/" + str(film, "id") + "." + str(film, "ext") + "?"),
                        "logo", str(film, "logo"), "actors", str(film, "cast"), "date", str(film, "releasedate"),
                        "desc", str(film, "plot"), "packId", num(film, "category")));
            }
            for (JsonObject series : list("series")) {
                for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("seasons").entrySet()) {
                    for (JsonElement element : season.getValue().getAsJsonArray()) {
                        JsonObject episode = element.getAsJsonObject();
                        items.add(map("name", str(episode, "title"),
                                "ch", encrypt(streamHost + "series/" + str(episode, "id") + "." + str(episode, "ext") + "?"),
                                "logo", str(series, "logo"), "actors", str(series, "cast"), "date", str(series, "releasedate"),
                                "desc", str(series, "plot"), "packId", seasonId(series, season.getKey())));
                    }
                }
            }
            return map("channels", items);
        }
        return new LinkedHashMap<>();
    }

    private static long seasonId(JsonObject series, String season) {
        return num(series, "id") * 100 + Long.parseLong(season);
    }

    // ---- code-based subscription servers (.../AppApi/)

    Map<String, Object> liveCategories() {
        List<Object> categories = new ArrayList<>();
        for (JsonObject category : list("liveCategories")) {
            categories.add(map("categoryId", num(category, "id"), "categoryName", str(category, "name")));
        }
        return map("category", categories);
    }

    /** Live channels of a category, or all; the play URL carries the code. */
    Map<String, Object> codeChannels(String code, String category) {
        List<Object> channels = new ArrayList<>();
        for (JsonObject channel : list("channels")) {
            if (category == null || category.equals(str(channel, "category"))) {
                long archive = num(channel, "archiveDays");
                channels.add(map("channelTitle", str(channel, "name"), "channelId", num(channel, "id"),
                        "channelUrl", streamHost + "live/" + code + "/" + code + "/" + str(channel, "id") + ".ts",
                        "channelThumbnail", str(channel, "logo"), "catId", num(channel, "category"),
                        "tv_archive", archive > 0 ? 1 : 0, "tvArchiveDuration", archive));
            }
        }
        return map("channels", channels);
    }

    /** Type 1: the series, each as a category with its cover; type 2: the film categories. */
    Map<String, Object> vodCategories(String type) {
        List<Object> categories = new ArrayList<>();
        if ("1".equals(type)) {
            for (JsonObject series : list("series")) {
                categories.add(map("categoryId", num(series, "id"), "categoryName", str(series, "name"), "cover", str(series, "logo")));
            }
        } else if ("2".equals(type)) {
            for (JsonObject category : list("filmCategories")) {
                categories.add(map("categoryId", num(category, "id"), "categoryName", str(category, "name")));
            }
        }
        return map("category", categories);
    }

    /** One page (from 1) of a film category; totalpage counts the pages of the whole category. */
    Map<String, Object> vodPage(String code, String vodType, String categoryId, String page) {
        List<JsonObject> films = new ArrayList<>();
        if ("movie".equals(vodType)) {
            for (JsonObject film : list("films")) {
                if (categoryId == null || categoryId.equals(str(film, "category"))) {
                    films.add(film);
                }
            }
        }
        int size = data.get("vodPageSize").getAsInt();
        int pages = (films.size() + size - 1) / size;
        int from = (Math.max(1, page == null ? 1 : Integer.parseInt(page)) - 1) * size;
        List<Object> channels = new ArrayList<>();
        for (JsonObject film : films.subList(Math.min(from, films.size()), Math.min(from + size, films.size()))) {
            channels.add(map("channelTitle", str(film, "name"), "channelType", "movie", "channelId", num(film, "id"),
                    "channelUrl", streamHost + "movie/" + code + "/" + code + "/" + str(film, "id") + "." + str(film, "ext"),
                    "channelThumbnails", str(film, "logo"), "catId", num(film, "category"), "series", "", "sets", ""));
        }
        return map("totalpage", String.valueOf(pages), "channels", channels);
    }

    Map<String, Object> codeVodInfo(String vodId) {
        JsonObject film = find("films", vodId);
        return map("vodinfo", film == null ? new ArrayList<>() : Collections.singletonList(info(film)));
    }

    // ---- Xtream-style stream servers: the sign-in and player_api.php actions

    /** The data file's account with this user name and password, or null. */
    Map<String, Object> signIn(String username, String password) {
        for (JsonObject account : list("accounts")) {
            if (str(account, "username").equals(username) && str(account, "password").equals(password)) {
                return map("auth", 1, "username", username, "exp_date", str(account, "expDate"));
            }
        }
        return null;
    }

    static Map<String, Object> accountInfo(Map<String, Object> account) {
        return map("user_info", account == null ? map("auth", 0) : account);
    }

    BackendServer.Reply playerApi(Map<String, Object> account, Map<String, String> p) {
        String category = p.get("category_id");
        List<Object> items = new ArrayList<>();
        switch (p.get("action")) {
            case "get_live_categories":
                return BackendServer.Reply.json(categories("liveCategories"));
            case "get_vod_categories":
                return BackendServer.Reply.json(categories("filmCategories"));
            case "get_series_categories":
                return BackendServer.Reply.json(categories("seriesCategories"));
            case "get_live_streams":
                for (JsonObject channel : inCategory("channels", category)) {
                    long archive = num(channel, "archiveDays");
                    items.add(map("num", items.size() + 1, "name", str(channel, "name"), "stream_type", "live",
                            "stream_id", num(channel, "id"), "stream_icon", str(channel, "logo"), "epg_channel_id", str(channel, "epg"),
                            "category_id", str(channel, "category"), "tv_archive", archive > 0 ? "1" : "0", "tv_archive_duration", archive));
                }
                return BackendServer.Reply.json(items);
            case "get_vod_streams":
                for (JsonObject film : inCategory("films", category)) {
                    items.add(map("name", str(film, "name"), "stream_type", "movie", "stream_id", num(film, "id"),
                            "stream_icon", str(film, "logo"), "category_id", num(film, "category"), "container_extension", str(film, "ext")));
                }
                return BackendServer.Reply.json(items);
            case "get_series":
                for (JsonObject series : inCategory("series", category)) {
                    items.add(map("name", str(series, "name"), "series_id", num(series, "id"), "cover", str(series, "logo"),
                            "category_id", num(series, "category")));
                }
                return BackendServer.Reply.json(items);
            case "get_vod_info": {
                JsonObject film = find("films", p.get("vod_id"));
                return film == null ? BackendServer.Reply.status(404)
                        : BackendServer.Reply.json(map("info", info(film), "movieName", str(film, "name")));
            }
            case "get_series_info": {
                JsonObject series = find("series", p.get("series_id"));
                if (series == null) {
                    return BackendServer.Reply.status(404);
                }
                Map<String, Object> episodes = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("seasons").entrySet()) {
                    List<Object> entries = new ArrayList<>();
                    for (JsonElement element : season.getValue().getAsJsonArray()) {
                        JsonObject episode = element.getAsJsonObject();
                        entries.add(map("id", str(episode, "id"), "title", str(episode, "title"), "container_extension", str(episode, "ext"),
                                "season", season.getKey(), "episode_num", String.valueOf(entries.size() + 1), "info", info(series)));
                    }
                    episodes.put(season.getKey(), entries);
                }
                return BackendServer.Reply.json(map("info", info(series), "episodes", episodes));
            }
            case "get_short_epg":
                return BackendServer.Reply.json(listings(find("channels", p.get("stream_id")), true));
            case "get_simple_data_table":
                return BackendServer.Reply.json(listings(find("channels", p.get("stream_id")), false));
            default:
                return BackendServer.Reply.status(404);
        }
    }

    /**
     * A channel's programmes of today and the past days, those inside its archive replayable; or, when
     * coming, those not over yet of today and tomorrow, the one on air first.
     */
    private Map<String, Object> listings(JsonObject channel, boolean coming) {
        List<Object> listings = new ArrayList<>();
        if (channel != null) {
            ZonedDateTime now = ZonedDateTime.now();
            ZonedDateTime archiveStart = now.minusDays(num(channel, "archiveDays"));
            LocalDate today = now.toLocalDate();
            for (Programme programme : programmes(channel, coming ? today : today.minusDays(GUIDE_DAYS), coming ? today.plusDays(1) : today)) {
                if (coming && !programme.stop.isAfter(now)) {
                    continue;
                }
                boolean archived = programme.stop.isBefore(now) && !programme.start.isBefore(archiveStart);
                listings.add(map("title", base64(programme.title), "description", base64(programme.desc),
                        "start", programme.start.format(LISTING_TIME), "end", programme.stop.format(LISTING_TIME),
                        "start_timestamp", String.valueOf(programme.start.toEpochSecond()),
                        "stop_timestamp", String.valueOf(programme.stop.toEpochSecond()), "has_archive", archived ? 1 : 0));
            }
        }
        return map("epg_listings", listings);
    }

    /** The XMLTV guide of every channel over today and the past days. */
    String xmltv() {
        ZonedDateTime now = ZonedDateTime.now();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"backend stand-in\">\n");
        for (JsonObject channel : list("channels")) {
            xml.append("  <channel id=\"").append(xml(str(channel, "epg"))).append("\"><display-name>")
                    .append(xml(str(channel, "name"))).append("</display-name></channel>\n");
        }
        for (JsonObject channel : list("channels")) {
            for (Programme programme : programmes(channel, now.toLocalDate().minusDays(GUIDE_DAYS), now.toLocalDate())) {
                xml.append("  <programme start=\"").append(programme.start.format(XMLTV_TIME))
                        .append("\" stop=\"").append(programme.stop.format(XMLTV_TIME))
                        .append("\" channel=\"").append(xml(str(channel, "epg"))).append("\"><title>")
                        .append(xml(programme.title)).append("</title><desc>").append(xml(programme.desc)).append("</desc></programme>\n");
            }
        }
        return xml.append("</tv>\n").toString();
    }

    // ---- helpers

    private static final class Programme {
        final ZonedDateTime start;
        final ZonedDateTime stop;
        final String title;
        final String desc;

        Programme(ZonedDateTime start, ZonedDateTime stop, String title, String desc) {
            this.start = start;
            this.stop = stop;
            this.title = title;
            this.desc = desc;
        }
    }

    /** The channel's daily schedule laid over each day from first to last; each runs until the next starts. */
    private static List<Programme> programmes(JsonObject channel, LocalDate first, LocalDate last) {
        ZoneId zone = ZoneId.systemDefault();
        JsonArray schedule = channel.getAsJsonArray("programmes");
        List<Programme> programmes = new ArrayList<>();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            for (int i = 0; i < schedule.size(); i++) {
                JsonObject item = schedule.get(i).getAsJsonObject();
                ZonedDateTime start = day.atTime(LocalTime.parse(str(item, "start"))).atZone(zone);
                ZonedDateTime stop = i + 1 < schedule.size()
                        ? day.atTime(LocalTime.parse(str(schedule.get(i + 1).getAsJsonObject(), "start"))).atZone(zone)
                        : day.plusDays(1).atStartOfDay(zone);
                programmes.add(new Programme(start, stop, str(item, "title"), str(item, "desc")));
            }
        }
        return programmes;
    }

    private List<Object> categories(String name) {
        List<Object> categories = new ArrayList<>();
        for (JsonObject category : list(name)) {
            categories.add(map("category_id", num(category, "id"), "category_name", str(category, "name"), "parent_id", 0));
        }
        return categories;
    }

    private List<JsonObject> inCategory(String name, String category) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : list(name)) {
            if (category == null || category.equals(str(item, "category"))) {
                items.add(item);
            }
        }
        return items;
    }

    private static Map<String, Object> info(JsonObject item) {
        return map("backdrop", str(item, "backdrop"), "movie_image", str(item, "logo"), "rating_kinopoisk", str(item, "rating"),
                "rating", str(item, "rating"), "director", str(item, "director"), "cast", str(item, "cast"),
                "releasedate", str(item, "releasedate"), "plot", str(item, "plot"));
    }

    private JsonObject find(String name, String id) {
        for (JsonObject item : list(name)) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private static String str(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private static long num(JsonObject object, String name) {
        return object.get(name).getAsLong();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** AES/CBC with the app's key as key and IV, padded with spaces (the app trims them), in Base64. */
    private static String encrypt(String plain) {
        try {
            byte[] key = Constants.aesKey.getBytes(StandardCharsets.UTF_8);
            byte[] raw = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(raw, (raw.length + 15) / 16 * 16);
            Arrays.fill(padded, raw.length, padded.length, (byte) ' ');
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
