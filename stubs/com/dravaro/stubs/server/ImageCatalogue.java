// Stand-in for the image-search services' photo libraries (not reachable here): a small catalogue of
// plain one-colour placeholder images made in code, searched by word, category, colour and type, with
// paging, answered in the JSON shapes of the image-search API (pixabay.com/api) and of the Unsplash API.
package com.dravaro.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class ImageCatalogue {
    /** English word, Korean word, category: every category of the search API has a word; a word may stand in several. */
    static final String[][] WORDS = {
            {"love", "사랑", "feelings"}, {"heart", "하트", "feelings"}, {"happy", "행복", "feelings"},
            {"sad", "슬픔", "feelings"}, {"thanks", "감사", "feelings"}, {"birthday", "생일", "food"},
            {"coffee", "커피", "food"}, {"cake", "케이크", "food"}, {"sea", "바다", "nature"},
            {"sky", "하늘", "nature"}, {"flowers", "꽃", "nature"}, {"forest", "숲", "nature"},
            {"mountain", "산", "nature"}, {"snow", "눈", "nature"}, {"moon", "달", "nature"},
            {"star", "별", "nature"}, {"sunset", "노을", "nature"}, {"spring", "봄", "nature"},
            {"summer", "여름", "nature"}, {"autumn", "가을", "nature"}, {"winter", "겨울", "nature"},
            {"beach", "해변", "places"}, {"city", "도시", "buildings"}, {"building", "건물", "buildings"},
            {"road", "도로", "transportation"}, {"car", "자동차", "transportation"}, {"travel", "여행", "travel"},
            {"book", "책", "education"}, {"school", "학교", "education"}, {"paper", "종이", "backgrounds"},
            {"pattern", "패턴", "backgrounds"}, {"vintage", "빈티지", "backgrounds"}, {"cat", "고양이", "animals"},
            {"kitten", "새끼고양이", "animals"}, {"dog", "강아지", "animals"}, {"music", "음악", "music"},
            {"business", "비즈니스", "business"}, {"computer", "컴퓨터", "computer"}, {"people", "사람", "people"},
            {"fashion", "패션", "fashion"}, {"sports", "스포츠", "sports"}, {"health", "건강", "health"},
            {"science", "과학", "science"}, {"industry", "산업", "industry"}, {"church", "교회", "religion"},
            {"sunrise", "해돋이", "nature"}, {"sand", "모래", "nature"}, {"raindrop", "빗방울", "nature"},
            {"balloon", "풍선", "fashion"}, {"pen", "펜", "industry"}, {"camera", "카메라", "industry"},
            {"skyline", "스카이라인", "buildings"}, {"highway", "고속도로", "backgrounds"},
            {"fantasy", "판타지", "backgrounds"}, {"fields", "들판", "nature"}, {"celebration", "축하", "feelings"},
            {"beach", "해변", "nature"}, {"field", "필드", "nature"}, {"night", "밤하늘", "nature"},
            {"splashing", "스플래쉬", "backgrounds"}, {"paper", "종이", "industry"}, {"book", "책", "industry"},
            {"coffee", "커피", "backgrounds"}, {"animal", "동물", "animals"}};
    static final String[] COLORS = {"grayscale", "red", "orange", "yellow", "green", "turquoise", "blue",
            "lilac", "pink", "white", "black", "brown"};
    static final int[] RGB = {0x808080, 0xd32f2f, 0xf57c00, 0xfbc02d, 0x388e3c, 0x00acc1, 0x1976d2,
            0x8e24aa, 0xf06292, 0xfafafa, 0x212121, 0x6d4c41};
    static final int[][] SIZES = {{1920, 1280}, {1280, 1920}, {1080, 1080}, {960, 640}};
    static final int PER_WORD = 6;

    /** One placeholder image; everything about it is computed from its index. */
    static final class Entry {
        final int id, word, color, width, height, likes;
        final boolean photo;

        Entry(int n) {
            word = n / PER_WORD;
            int j = n % PER_WORD;
            id = 100000 + n;
            color = (word * 5 + j * 7) % COLORS.length;
            photo = j % 3 != 2;
            width = SIZES[(word + j) % SIZES.length][0];
            height = SIZES[(word + j) % SIZES.length][1];
            likes = (n * 37) % 500;
        }

        String type() { return photo ? "photo" : "illustration"; }
        String ext() { return photo ? ".jpg" : ".png"; }
        String category() { return WORDS[word][2]; }

        /** A search term matches the word (either language), the category, the colour or the type. */
        boolean matches(String term) {
            String t = term.toLowerCase(Locale.ROOT);
            return t.equals(WORDS[word][0]) || t.equals(WORDS[word][1]) || t.equals(category())
                    || t.equals(COLORS[color]) || t.equals(type());
        }
    }

    static final List<Entry> ENTRIES = new ArrayList<>();
    static {
        for (int n = 0; n < WORDS.length * PER_WORD; n++) ENTRIES.add(new Entry(n));
    }

    static Entry find(String id) {
        try {
            int n = Integer.parseInt(id) - 100000;
            return n >= 0 && n < ENTRIES.size() ? ENTRIES.get(n) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<Entry> search(String q, String category, String colors, String type, int minW, int minH, String order) {
        List<String> terms = q == null || q.isBlank() ? List.of() : Arrays.asList(q.trim().split("[\\s+]+"));
        List<String> colorList = colors == null || colors.isBlank() ? List.of() : Arrays.asList(colors.split(","));
        List<Entry> res = new ArrayList<>();
        for (Entry e : ENTRIES) {
            // Each term must equal one of these fields exactly, so a word outside the table finds
            // nothing here, while the real service matches its image tags more loosely and returns
            // related images.
            if (!terms.stream().allMatch(e::matches)) continue;
            if (category != null && !category.isEmpty() && !category.equals(e.category())) continue;
            if (!colorList.isEmpty() && !colorList.contains(COLORS[e.color])) continue;
            if (type != null && !type.equals("all") && !type.equals(e.type())) continue;
            if (e.width < minW || e.height < minH) continue;
            res.add(e);
        }
        if ("latest".equals(order)) res.sort(Comparator.comparingInt((Entry e) -> e.id).reversed());
        else if ("oldest".equals(order)) res.sort(Comparator.comparingInt((Entry e) -> e.id));
        else if (!"relevant".equals(order)) res.sort(Comparator.comparingInt((Entry e) -> e.likes).reversed());
        return res;
    }

    static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** GET pixabay.com/api: returns {status, body}; the API's 400 answers for a missing key and a page out of range. */
    static Object[] pixabay(Map<String, String> p) {
        // Any non-empty key is accepted here; the real API rejects a key it does not know.
        if (p.getOrDefault("key", "").isEmpty()) return new Object[]{400, "[ERROR 400] \"key\" is required."};
        int perPage = Math.max(3, Math.min(200, toInt(p.get("per_page"), 20)));
        int page = Math.max(1, toInt(p.get("page"), 1));
        List<Entry> hits = search(p.get("q"), p.get("category"), p.get("colors"), p.getOrDefault("image_type", "all"),
                toInt(p.get("min_width"), 0), toInt(p.get("min_height"), 0), p.getOrDefault("order", "popular"));
        int from = (page - 1) * perPage;
        if (from > 0 && from >= hits.size()) return new Object[]{400, "[ERROR 400] \"page\" is out of valid range."};
        boolean ko = "ko".equals(p.get("lang"));
        JSONArray arr = new JSONArray();
        for (Entry e : hits.subList(from, Math.min(hits.size(), from + perPage))) {
            String word = WORDS[e.word][ko ? 1 : 0];
            JSONObject o = new JSONObject(true);
            o.put("id", e.id);
            o.put("pageURL", "https://pixabay.com/" + e.type() + "s/" + WORDS[e.word][0] + "-" + e.id + "/");
            o.put("type", e.type());
            o.put("tags", word + ", " + e.category() + ", " + COLORS[e.color]);
            putSized(o, "preview", "https://cdn.pixabay.com/photo/" + e.id + "_150" + e.ext(), e, 150);
            putSized(o, "webformat", "https://pixabay.com/get/" + e.id + "_640" + e.ext(), e, 640);
            o.put("largeImageURL", "https://pixabay.com/get/" + e.id + "_1280" + e.ext());
            o.put("imageWidth", e.width);
            o.put("imageHeight", e.height);
            o.put("views", e.likes * 40);
            o.put("downloads", e.likes * 12);
            o.put("likes", e.likes);
            o.put("comments", e.likes / 20);
            o.put("user_id", 1 + e.word);
            o.put("user", "user" + (1 + e.word));
            o.put("userImageURL", "");
            arr.add(o);
        }
        JSONObject res = new JSONObject(true);
        res.put("total", hits.size());
        // Here totalHits always equals total, while the real API caps totalHits at the number of
        // hits a client may page through (500 by default).
        res.put("totalHits", hits.size());
        res.put("hits", arr);
        return new Object[]{200, res.toJSONString()};
    }

    private static void putSized(JSONObject o, String name, String url, Entry e, int side) {
        int[] wh = scaled(e, side);
        o.put(name + "URL", url);
        o.put(name + "Width", wh[0]);
        o.put(name + "Height", wh[1]);
    }

    /** Width and height with the longer side set to side. */
    static int[] scaled(Entry e, int side) {
        return e.width >= e.height ? new int[]{side, Math.max(1, e.height * side / e.width)}
                : new int[]{Math.max(1, e.width * side / e.height), side};
    }

    /** One photo in the Unsplash API's shape. */
    static JSONObject unsplashPhoto(Entry e) {
        String img = "https://images.unsplash.com/photo-" + e.id;
        JSONObject urls = new JSONObject(true);
        urls.put("raw", img);
        urls.put("full", img + "?fm=jpg");
        urls.put("regular", img + "?fm=jpg&w=1080");
        urls.put("small", img + "?fm=jpg&w=400");
        urls.put("thumb", img + "?fm=jpg&w=200");
        JSONObject userLinks = new JSONObject(true);
        userLinks.put("html", "https://unsplash.com/@user" + (1 + e.word));
        JSONObject user = new JSONObject(true);
        user.put("id", "user" + (1 + e.word));
        user.put("username", "user" + (1 + e.word));
        user.put("name", "User " + (1 + e.word));
        user.put("links", userLinks);
        JSONObject links = new JSONObject(true);
        links.put("html", "https://unsplash.com/photos/" + e.id);
        links.put("download_location", "https://api.unsplash.com/photos/" + e.id + "/download");
        String date = java.time.Instant.ofEpochSecond(1577836800L + (e.id - 100000) * 86400L).toString();
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(e.id));
        o.put("created_at", date);
        o.put("updated_at", date);
        o.put("width", e.width);
        o.put("height", e.height);
        o.put("color", String.format("#%06x", RGB[e.color]));
        o.put("likes", e.likes);
        o.put("description", WORDS[e.word][0] + " " + COLORS[e.color]);
        o.put("urls", urls);
        o.put("user", user);
        o.put("links", links);
        return o;
    }

    /** Unsplash GET /photos (a JSON array) and /search/photos ({total, total_pages, results}). */
    static String unsplash(boolean search, Map<String, String> p) {
        int perPage = Math.max(1, Math.min(30, toInt(p.get("per_page"), 10)));
        int page = Math.max(1, toInt(p.get("page"), 1));
        // The color value is compared with the catalogue's colour names, so Unsplash colours that
        // are missing here, such as black_and_white or teal, give no results, while the real API
        // accepts them.
        List<Entry> hits = search ? search(p.getOrDefault("query", ""), null, p.get("color"), null, 0, 0,
                p.getOrDefault("order_by", "relevant")) : search(null, null, null, null, 0, 0, p.getOrDefault("order_by", "latest"));
        JSONArray arr = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) arr.add(unsplashPhoto(hits.get(i)));
        if (!search) return arr.toJSONString();
        JSONObject res = new JSONObject(true);
        res.put("total", hits.size());
        res.put("total_pages", (hits.size() + perPage - 1) / perPage);
        res.put("results", arr);
        return res.toJSONString();
    }

    /** A solid-colour JPEG (or PNG when png) of the given size. */
    static byte[] image(int rgb, int width, int height, boolean png) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[width];
        Arrays.fill(row, rgb);
        for (int y = 0; y < height; y++) img.setRGB(0, y, width, 1, row, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
