// Stands in for the app's own web API (AppConfig.shenbianHost: /api/*, /order/*, /coupon/*) and
// the map rest API (restapi.map.haosou.com/api/simple): every answer is computed from the request
// and the data files in data/ (pois.json, home.json, movies.json, coupons.json, cities.json);
// favourites and coupons are kept per user (the qid of the caller's Q cookie/header).
package com.qihoo.around.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers HTTP requests by first checking the Host header: map rest hosts go to restApi (a city's
 * districts or a reverse geocode), place-search hosts go to placeSearch, the shortener host goes
 * to shortener, and any other host is routed by path to the place list, detail, promotion, home,
 * film, favourite, coupon and order handlers. The constructor reads the data files once into pois,
 * home, movies, coupons and cities. The list handlers share find, which filters and sorts places,
 * and page, which slices the result by batch or page. Favourites, per-user coupons, the favourite
 * id counter and the short URLs live only in this object's fields. The handlers that touch them
 * run inside synchronized (this), while restApi and placeSearch run outside it.
 */
public class AppApiHandler implements HttpHandler {

    static final int PAGE_SIZE = 10;
    /** The kinds the life list (cate=life) shows besides "life" itself. */
    static final java.util.Set<String> LIFE = new java.util.HashSet<String>(java.util.Arrays.asList(
            "bank", "toilet", "hospital", "gas", "car_park"));
    /** The list adapters' placeholder codes (Poi.cat) of the categories. */
    static final Map<String, Integer> CAT = new HashMap<String, Integer>();

    static {
        CAT.put("cinema", 2);
        CAT.put("catering", 3);
        CAT.put("hotel", 31);
        CAT.put("business", 38);
        CAT.put("gas", 40);
    }
    /** Favourite types: 1 a coupon, 2 a place (FavoriteBean.Favorite.isPoiType/isCouponType). */
    static final int TYPE_COUPON = 1;
    static final int TYPE_POI = 2;

    final List<JsonObject> pois = new ArrayList<JsonObject>();
    final JsonObject home;
    final JsonArray movies;
    final JsonArray coupons;
    final JsonArray cities;

    /** user -> favourites (id, pguid, type, coupon_id) in the order added. */
    final Map<String, List<JsonObject>> favorites = new HashMap<String, List<JsonObject>>();
    /** user -> coupon id -> status (0 usable, 1 used). */
    final Map<String, Map<String, Integer>> userCoupons = new HashMap<String, Map<String, Integer>>();
    long nextId = 1;

    public AppApiHandler() throws IOException {
        for (JsonElement e : JsonParser.parseString(LocalServers.readData("pois.json")).getAsJsonArray()) {
            pois.add(e.getAsJsonObject());
        }
        home = JsonParser.parseString(LocalServers.readData("home.json")).getAsJsonObject();
        movies = JsonParser.parseString(LocalServers.readData("movies.json")).getAsJsonArray();
        coupons = JsonParser.parseString(LocalServers.readData("coupons.json")).getAsJsonArray();
        cities = JsonParser.parseString(LocalServers.readData("cities.json")).getAsJsonArray();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = Util.query(ex);
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        if (host.startsWith("restapi.map.")) {
            if ("/api/simple".equals(path)) {
                restApi(ex, q);
            } else {
                Util.notFound(ex);
            }
            return;
        }
        if (host.startsWith("restapi.maps.") || host.startsWith("places-api.")) {
            if ("/api/simple".equals(path)) {
                placeSearch(ex, q);
            } else {
                Util.notFound(ex);
            }
            return;
        }
        if (host.startsWith("shortener.")) {
            synchronized (this) {
                shortener(ex, q, path);
            }
            return;
        }
        synchronized (this) {
            if ("/api/search".equals(path)) {
                search(ex, q, Util.param(q, "cate", null));
            } else if ("/api/business".equals(path)) {
                search(ex, q, "business");
            } else if ("/api/takeout".equals(path)) {
                takeout(ex, q);
            } else if ("/api/promotion".equals(path)) {
                promotion(ex, q);
            } else if ("/api/detail".equals(path)) {
                detail(ex, q);
            } else if ("/api/banner".equals(path)) {
                banner(ex, q);
            } else if ("/api/cards".equals(path)) {
                cards(ex, q);
            } else if ("/api/door".equals(path)) {
                // the home-service partners (DoorBean: product ids whose order tokens TabDoorFragment asks for)
                Util.json(ex, home.get("door"));
            } else if ("/api/movie/hot".equals(path)) {
                hotMovies(ex, q);
            } else if (path.startsWith("/api/favorite/")) {
                favorite(ex, q, path.substring("/api/favorite/".length()));
            } else if ("/coupon/getUserList".equals(path)) {
                couponList(ex, q);
            } else if ("/coupon/sendSpec".equals(path)) {
                couponSend(ex, q);
            } else if ("/order/lastTime".equals(path)) {
                JsonObject o = new JsonObject();
                o.addProperty("errno", Util.user(ex, q) == null ? 1 : 0);
                // no order is ever placed through this server
                o.addProperty("data", 0L);
                Util.json(ex, o);
            } else if ("/order/getQtokens".equals(path)) {
                tokens(ex, q);
            } else if ("/order/getQtoken".equals(path)) {
                String url = Util.param(q, "url", null);
                String user = Util.user(ex, q);
                if (url == null) {
                    Util.notFound(ex);
                    return;
                }
                if (user != null) {
                    url += (url.contains("?") ? "&" : "?") + "qtoken=" + token(user, Util.param(q, "pid", "0"));
                }
                ex.getResponseHeaders().set("Location", url);
                ex.sendResponseHeaders(302, -1);
            } else if ("/order/detail".equals(path)) {
                orderPage(ex, q);
            } else {
                Util.notFound(ex);
            }
        }
    }

    // ---- places ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String cityOf(String name) {
        if (name == null) {
            return null;
        }
        name = name.trim().replace("市", "");
        return name.length() == 0 ? null : name;
    }

    /** Distance in metres from the request's mso_x/mso_y, or -1 without a location. */
    static double distance(JsonObject poi, Map<String, List<String>> q) {
        double x = Util.doubleParam(q, "mso_x");
        double y = Util.doubleParam(q, "mso_y");
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return -1;
        }
        return Util.distance(x, y, num(poi, "x"), num(poi, "y"));
    }

    /**
     * Whether a place matches a search text: each of its space-separated words is in the name,
     * type, tags, address or category (a picked suggestion searches "name district").
     */
    static boolean matches(JsonObject poi, String word) {
        for (String w : word.trim().toLowerCase(Locale.US).split("\\s+")) {
            boolean found = w.length() == 0;
            for (String key : new String[]{"name", "type", "tags", "address", "category"}) {
                found |= str(poi, key).toLowerCase(Locale.US).contains(w);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Category names of the list screens -> the categories of the data. */
    static String category(String cate) {
        if (cate == null || cate.length() == 0) {
            return null;
        }
        if ("scene".equals(cate) || "scenery".equals(cate)) {
            return "spot";
        }
        if ("food".equals(cate)) {
            return "catering";
        }
        if ("movie".equals(cate)) {
            return "cinema";
        }
        if ("relax".equals(cate)) {
            return "leisure";
        }
        return cate;
    }

    /**
     * The places the request asks for: in its city (cityname) and category, matching every
     * keyword value, within the distance filter, at the star and price filters, ordered by the
     * sort filter (nearest first by default when a location is given).
     */
    List<JsonObject> find(Map<String, List<String>> q, String cate) {
        final Map<JsonObject, Double> dist = new HashMap<JsonObject, Double>();
        String city = cityOf(Util.param(q, "cityname", null));
        String category = category(cate);
        int within = Util.intParam(q, "distance", 0);
        String star = Util.param(q, "star", null);
        String price = Util.param(q, "price", null);
        List<String> words = new ArrayList<String>();
        if (q.get("keyword") != null) {
            words.addAll(q.get("keyword"));
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : pois) {
            if (city != null && !city.equals(str(p, "city"))) {
                continue;
            }
            if (category != null && !category.equals(str(p, "category"))
                    && !("life".equals(category) && LIFE.contains(str(p, "category")))) {
                continue;
            }
            boolean all = true;
            for (String w : words) {
                all &= matches(p, w);
            }
            if (!all) {
                continue;
            }
            JsonObject detail = p.getAsJsonObject("detail");
            if (star != null && !star.equals(str(detail, "hotel_star"))) {
                continue;
            }
            if (price != null) {
                String[] range = price.split(",", -1);
                double avg = num(detail, "avg_price");
                try {
                    if (range[0].length() > 0 && avg < Double.parseDouble(range[0])) {
                        continue;
                    }
                    if (range.length > 1 && range[1].length() > 0 && avg > Double.parseDouble(range[1])) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    // not a range: no price filter
                }
            }
            double d = distance(p, q);
            if (within > 0 && d >= 0 && d > within) {
                continue;
            }
            dist.put(p, d);
            out.add(p);
        }
        final String sort = Util.param(q, "sort", "");
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if ("score".equals(sort)) {
                    return Double.compare(num(b.getAsJsonObject("detail"), "avg_rating"), num(a.getAsJsonObject("detail"), "avg_rating"));
                }
                if ("price".equals(sort)) {
                    return Double.compare(num(a.getAsJsonObject("detail"), "avg_price"), num(b.getAsJsonObject("detail"), "avg_price"));
                }
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
        return out;
    }

    /** The page of a list (batch or page, 1-based; pagesize/page_size/count, default 10). */
    static <T> List<T> page(List<T> all, Map<String, List<String>> q) {
        int page = Math.max(1, Util.intParam(q, "batch", Util.intParam(q, "page", 1)));
        int size = Util.intParam(q, "pagesize", Util.intParam(q, "page_size", PAGE_SIZE));
        if (size <= 0) {
            size = PAGE_SIZE;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** A place as DefaultListBean.Poi reads it, with its distance from the caller. */
    JsonObject poiJson(JsonObject p, Map<String, List<String>> q) {
        JsonObject o = p.deepCopy();
        o.remove("tags");
        o.addProperty("id", str(p, "pguid"));
        o.addProperty("title", str(p, "name"));
        o.addProperty("clickurl", "360around://com.qihoo.around.detail?pguid=" + str(p, "pguid"));
        // Poi.city is the city code (the detail's nearby links look it up in Constants.cityMap)
        o.addProperty("city", cityCode(str(p, "city")));
        o.addProperty("cityname", str(p, "city"));
        JsonArray tels = new JsonArray();
        tels.add(str(p, "tel"));
        o.add("tels", tels);
        double d = distance(p, q);
        if (d >= 0) {
            // without a place the field is left out (the lists parse any distance given)
            o.addProperty("distance", String.valueOf(Math.round(d)));
        }
        if (CAT.containsKey(str(p, "category"))) {
            o.addProperty("cat", CAT.get(str(p, "category")));
        }
        if ("cinema".equals(str(p, "category"))) {
            o.addProperty("avg_rating", str(p.getAsJsonObject("detail"), "avg_rating"));
            o.getAsJsonObject("detail").add("movies", cinemaMovies(str(p, "city")));
        }
        return o;
    }

    void search(HttpExchange ex, Map<String, List<String>> q, String cate) throws IOException {
        List<JsonObject> all = find(q, cate);
        JsonObject o = new JsonObject();
        o.addProperty("totalcount", all.size());
        JsonArray list = new JsonArray();
        for (JsonObject p : page(all, q)) {
            list.add(poiJson(p, q));
        }
        o.add("poi", list);
        Util.json(ex, o);
    }

    void detail(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        JsonObject p = byPguid(Util.param(q, "pguid", ""));
        if (p == null) {
            Util.notFound(ex);
        } else {
            Util.json(ex, poiJson(p, q));
        }
    }

    JsonObject byPguid(String pguid) {
        for (JsonObject p : pois) {
            if (str(p, "pguid").equals(pguid)) {
                return p;
            }
        }
        return null;
    }

    void takeout(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        List<JsonObject> all = find(q, "takeout");
        JsonObject o = new JsonObject();
        o.addProperty("totalcount", all.size());
        JsonArray list = new JsonArray();
        for (JsonObject p : page(all, q)) {
            JsonObject t = p.getAsJsonObject("takeout").deepCopy();
            t.addProperty("name", str(p, "name"));
            t.addProperty("thumb_url", str(p.getAsJsonObject("detail"), "photo_url"));
            t.addProperty("book_url", "http://m.map.haosou.com/onebox/?type=detail&pguid=" + str(p, "pguid"));
            t.addProperty("food_avg_score", num(p.getAsJsonObject("detail"), "avg_rating"));
            list.add(t);
        }
        o.add("data", list);
        Util.json(ex, o);
    }

    // ---- promotions ----

    void promotion(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String type = Util.param(q, "type", "groupon");
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        if ("groupon".equals(type)) {
            // GrouponListActivity asks for all groupons with the kind's own name as keyword
            if (q.get("keyword") != null) {
                q.get("keyword").remove("商户团购");
            }
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject p : find(q, null)) {
                if (p.getAsJsonObject("detail").has("coupons")) {
                    all.add(p);
                }
            }
            for (JsonObject p : page(all, q)) {
                JsonObject item = new JsonObject();
                item.addProperty("name", str(p, "name"));
                item.addProperty("pguid", str(p, "pguid"));
                double d = distance(p, q);
                item.addProperty("distance", d < 0 ? "" : String.valueOf(Math.round(d)));
                item.add("detail", p.getAsJsonObject("detail").deepCopy());
                list.add(item);
            }
            o.addProperty("totalcount", all.size());
            o.add("poi", list);
            Util.json(ex, o);
            return;
        }
        JsonArray entries = home.getAsJsonObject("promotions").getAsJsonArray(type);
        if (entries == null) {
            Util.notFound(ex);
            return;
        }
        // the entries whose place is in the caller's city (and distance), and whose place or own
        // text (e.g. the bank of a card offer) matches every keyword
        Map<String, List<String>> near = new LinkedHashMap<String, List<String>>(q);
        List<String> words = near.remove("keyword");
        // the card-offer list (PromotionListActivity's CreditLoader) always asks with the kind's
        // own name as keyword: every card offer is one
        if ("credit".equals(type) && words != null) {
            words.remove("信用卡优惠商户");
        }
        List<JsonObject> places = find(near, null);
        List<JsonObject[]> all = new ArrayList<JsonObject[]>();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject p = byPguid(str(entry, "pguid"));
            if (p == null || !places.contains(p)) {
                continue;
            }
            boolean match = true;
            for (int i = 0; words != null && i < words.size(); i++) {
                String w = words.get(i).trim();
                match &= matches(p, w) || entry.toString().contains(w);
            }
            if (match) {
                all.add(new JsonObject[]{entry, p});
            }
        }
        for (JsonObject[] pair : page(all, q)) {
            JsonObject entry = pair[0];
            JsonObject p = pair[1];
            double d = Math.max(0, distance(p, q));
            JsonObject item = new JsonObject();
            if ("feature".equals(type)) {
                item.addProperty("title", str(entry, "title"));
                item.addProperty("brief", str(entry, "brief"));
                item.addProperty("poi_name", str(p, "name"));
                item.addProperty("url", str(entry, "url"));
                item.add("imgs", new JsonArray());
                item.addProperty("viewed", (int) num(entry, "viewed"));
            } else if ("credit".equals(type)) {
                item.addProperty("name", str(p, "name"));
                item.addProperty("datasite", str(entry, "datasite"));
                item.addProperty("description", str(entry, "description"));
                item.addProperty("detail_url", "360around://com.qihoo.around.detail?pguid=" + str(p, "pguid"));
                item.addProperty("photo_url", "");
            } else {
                item.addProperty("name", str(entry, "name"));
                item.addProperty("addr", str(p, "address"));
                item.addProperty("url", "360around://com.qihoo.around.detail?pguid=" + str(p, "pguid"));
                JsonObject depth = new JsonObject();
                depth.addProperty("id", str(entry, "id"));
                depth.addProperty("photo_url", "");
                depth.addProperty("price", str(entry, "price"));
                depth.addProperty("showdate", str(entry, "showdate"));
                item.add("depth", depth);
            }
            item.addProperty("distance", Math.round(d));
            list.add(item);
        }
        if ("feature".equals(type)) {
            JsonObject result = new JsonObject();
            result.addProperty("totalcount", all.size());
            result.add("data", list);
            o.add("result", result);
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("totalcount", all.size());
            body.add("poi", list);
            // ShowBean wraps the list in "data"; the other beans read it at the top
            o = "show".equals(type) ? new JsonObject() : body;
            if ("show".equals(type)) {
                o.add("data", body);
            }
        }
        Util.json(ex, o);
    }

    // ---- home ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("errmsg", "");
        o.add("data", data);
        return o;
    }

    /** The banners of the caller's city (entries without a city are everywhere). */
    JsonArray banners(String key, String city) {
        JsonArray out = new JsonArray();
        JsonArray all = home.getAsJsonObject("banners").getAsJsonArray(key);
        for (JsonElement e : all) {
            String c = str(e.getAsJsonObject(), "city");
            if (c.length() == 0 || city == null || c.equals(city)) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.remove("city");
                out.add(b);
            }
        }
        return out;
    }

    void banner(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String type = Util.param(q, "type", "");
        String city = cityOf(Util.param(q, "cityname", null));
        JsonObject data = new JsonObject();
        if ("index".equals(type)) {
            data.add("index_banner", banners("index", city));
            data.add("index_cates", banners("cates", city));
        } else if ("shangmen".equals(type)) {
            data.add("a_shangmen_banner", banners("shangmen", city));
        } else {
            Util.notFound(ex);
            return;
        }
        Util.json(ex, ok(data));
    }

    /**
     * The home cards near the caller: groupons, films on in the city, life places, and the
     * entries of the show, activity, feature and credit lists whose place is in the city.
     */
    void cards(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        JsonObject data = new JsonObject();
        JsonArray sort = new JsonArray();
        String city = cityOf(Util.param(q, "cityname", null));
        for (JsonElement e : home.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            String source = str(card, "source");
            if ("movies".equals(source)) {
                for (JsonElement m : movies) {
                    JsonObject movie = m.getAsJsonObject();
                    if (city != null && !movie.getAsJsonArray("cities").toString().contains("\"" + city + "\"")) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("name", str(movie, "title"));
                    item.addProperty("score", num(movie, "sc"));
                    item.addProperty("photo_url", str(movie, "thumb"));
                    item.addProperty("brief", str(movie, "scm"));
                    item.addProperty("showdate", str(movie, "showdate"));
                    item.addProperty("pid", str(movie, "id"));
                    item.addProperty("h5_url", "http://m.map.haosou.com/onebox/?type=movie&id=" + str(movie, "id") + "&src=360around");
                    items.add(item);
                }
            } else if (home.getAsJsonObject("promotions").has(source)) {
                List<JsonObject> places = find(q, null);
                for (JsonElement pe : home.getAsJsonObject("promotions").getAsJsonArray(source)) {
                    JsonObject entry = pe.getAsJsonObject();
                    JsonObject p = byPguid(str(entry, "pguid"));
                    if (p == null || !places.contains(p) || items.size() >= 3) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    // the rows as HotShowAdapter, SelectAdapter and CreditCardAdapter read them
                    item.addProperty("name", "credit".equals(source) ? str(p, "name")
                            : str(entry, "feature".equals(source) ? "title" : "name"));
                    for (String k : new String[]{"brief", "showdate", "price", "datasite", "description"}) {
                        item.addProperty(k, str(entry, k));
                    }
                    item.addProperty("addr", str(p, "address"));
                    item.addProperty("pid", str(p, "pguid"));
                    item.addProperty("distance", Math.max(0, Math.round(distance(p, q))));
                    item.addProperty("feature".equals(source) ? "h5_url" : "native_url", "feature".equals(source) ? str(entry, "url")
                            : "360around://com.qihoo.around.detail?pguid=" + str(p, "pguid"));
                    items.add(item);
                }
            } else {
                for (JsonObject p : find(q, null)) {
                    JsonObject detail = p.getAsJsonObject("detail");
                    String cat = str(p, "category");
                    boolean take = "groupon".equals(source) ? detail.has("coupons")
                            : "life".equals(cat) || LIFE.contains(cat) || "beauty".equals(cat) || "leisure".equals(cat);
                    if (!take || items.size() >= 3) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("name", str(p, "name"));
                    item.addProperty("score", num(detail, "avg_rating"));
                    item.addProperty("photo_url", str(detail, "photo_url"));
                    item.addProperty("addr", str(p, "address"));
                    item.addProperty("pid", str(p, "pguid"));
                    item.addProperty("distance", Math.max(0, Math.round(distance(p, q))));
                    item.addProperty("native_url", "360around://com.qihoo.around.detail?pguid=" + str(p, "pguid"));
                    if (detail.has("coupons")) {
                        JsonObject c = detail.getAsJsonArray("coupons").get(0).getAsJsonObject();
                        item.addProperty("snippt", str(c, "name"));
                        item.addProperty("price", str(c, "price"));
                        item.addProperty("market_price", str(c, "market_price"));
                        item.addProperty("datasite", str(c, "src_name"));
                    } else {
                        item.addProperty("snippt", str(p, "type"));
                        item.addProperty("price", str(detail, "avg_price"));
                    }
                    items.add(item);
                }
            }
            if (items.size() == 0) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("templet_id", card.get("templet_id").getAsInt());
            entry.addProperty("name", str(card, "name"));
            sort.add(entry);
            JsonObject body = new JsonObject();
            for (String k : new String[]{"title", "icon", "jump_title", "h5_url", "native_url"}) {
                body.addProperty(k, str(card, k));
            }
            body.add("data", items);
            data.add(str(card, "name"), body);
        }
        data.add("sort", sort);
        Util.json(ex, ok(data));
    }

    // ---- movies ----

    void hotMovies(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String city = cityOf(Util.param(q, "cityname", null));
        JsonArray list = new JsonArray();
        for (JsonElement m : movies) {
            JsonObject movie = m.getAsJsonObject();
            if (city != null && !movie.getAsJsonArray("cities").toString().contains("\"" + city + "\"")) {
                continue;
            }
            JsonObject item = movie.deepCopy();
            item.remove("cities");
            int cinemas = 0;
            for (JsonObject p : pois) {
                if ("cinema".equals(str(p, "category")) && (city == null || city.equals(str(p, "city")))) {
                    cinemas++;
                }
            }
            item.addProperty("cnms", cinemas);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        Util.json(ex, o);
    }

    /** The films a cinema of that city shows today (AroundMovieBean's detail.movies). */
    JsonArray cinemaMovies(String city) {
        JsonArray items = new JsonArray();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JsonElement m : movies) {
            JsonObject movie = m.getAsJsonObject();
            if (!movie.getAsJsonArray("cities").toString().contains("\"" + city + "\"")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("img", str(movie, "thumb"));
            item.addProperty("nm", str(movie, "title"));
            item.addProperty("sc", num(movie, "sc"));
            item.addProperty("dur", (int) num(movie, "dur"));
            item.addProperty("rt", str(movie, "showdate"));
            JsonObject day = new JsonObject();
            day.addProperty("dt", today);
            day.addProperty("label", "今天");
            day.add("shows", new JsonArray());
            JsonArray timeline = new JsonArray();
            timeline.add(day);
            item.add("timeline", timeline);
            items.add(item);
        }
        JsonObject group = new JsonObject();
        group.addProperty("online_seat", 1);
        group.add("items", items);
        JsonArray out = new JsonArray();
        out.add(group);
        return out;
    }

    // ---- favourites ----

    void favorite(HttpExchange ex, Map<String, List<String>> q, String op) throws IOException {
        String user = Util.user(ex, q);
        if (!"list".equals(op) && !"add".equals(op) && !"cancel".equals(op) && !"check".equals(op) && !"delete".equals(op)) {
            Util.notFound(ex);
            return;
        }
        if (user == null) {
            JsonObject o = new JsonObject();
            o.addProperty("errno", 1);
            o.addProperty("errmsg", "not logged in");
            // the detail screen treats any body as success, so a caller without a user gets none
            Util.send(ex, 200, "application/json", "list".equals(op) || "delete".equals(op) ? o.toString() : "");
            return;
        }
        List<JsonObject> mine = favorites.get(user);
        if (mine == null) {
            mine = new ArrayList<JsonObject>();
            favorites.put(user, mine);
        }
        int type = Util.intParam(q, "type", 0);
        String pguid = Util.param(q, "pguid", "");
        String couponId = Util.param(q, "coupon_id", "");
        JsonObject found = null;
        for (JsonObject f : mine) {
            if (str(f, "pguid").equals(pguid) && str(f, "coupon_id").equals(couponId) && f.get("type").getAsInt() == type) {
                found = f;
            }
        }
        if ("add".equals(op)) {
            if (byPguid(pguid) == null) {
                Util.send(ex, 200, "application/json", "");
                return;
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("id", String.valueOf(nextId++));
                found.addProperty("pguid", pguid);
                found.addProperty("coupon_id", couponId);
                found.addProperty("type", type);
                mine.add(found);
            }
            Util.json(ex, ok(found));
        } else if ("check".equals(op) || "cancel".equals(op)) {
            // an empty body means "not a favourite" / "nothing cancelled"
            if (found == null) {
                Util.send(ex, 200, "application/json", "");
                return;
            }
            if ("cancel".equals(op)) {
                mine.remove(found);
            }
            Util.json(ex, ok(found));
        } else if ("delete".equals(op)) {
            int removed = 0;
            for (String id : Util.param(q, "ids", "").split(",")) {
                String favId = id.split("-")[0];
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (str(mine.get(i), "id").equals(favId)) {
                        mine.remove(i);
                        removed++;
                    }
                }
            }
            JsonObject o = ok(new JsonArray());
            o.addProperty("deleted", removed);
            Util.json(ex, o);
        } else {
            int start = Math.max(0, Util.intParam(q, "start", 0));
            int count = Util.intParam(q, "count", 0);
            JsonArray list = new JsonArray();
            List<JsonObject> newestFirst = new ArrayList<JsonObject>(mine);
            Collections.reverse(newestFirst);
            for (JsonObject f : newestFirst) {
                if (type != 0 && f.get("type").getAsInt() != type) {
                    continue;
                }
                JsonObject item = f.deepCopy();
                JsonObject p = byPguid(str(f, "pguid"));
                if (p != null) {
                    JsonObject poi = new JsonObject();
                    poi.addProperty("name", str(p, "name"));
                    poi.addProperty("address", str(p, "address"));
                    item.add("poi", poi);
                    JsonArray cs = p.getAsJsonObject("detail").getAsJsonArray("coupons");
                    if (f.get("type").getAsInt() == TYPE_COUPON && cs != null) {
                        item.add("coupon", cs.get(0));
                    }
                }
                list.add(item);
            }
            JsonArray pageOut = new JsonArray();
            for (int i = start; i < list.size() && (count <= 0 || i < start + count); i++) {
                pageOut.add(list.get(i));
            }
            Util.json(ex, ok(pageOut));
        }
    }

    // ---- coupons ----

    JsonObject couponById(String id, String code) {
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "coupon_id").equals(id) || (code != null && str(c, "coupon_code").equals(code))) {
                return c;
            }
        }
        return null;
    }

    static JsonObject error(int errno, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", msg);
        return o;
    }

    /** Gives a coupon (by coupon_id or coupon_code) to the caller, once. */
    void couponSend(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String user = Util.user(ex, q);
        if (user == null) {
            Util.json(ex, error(1, "请先登录"));
            return;
        }
        JsonObject c = couponById(Util.param(q, "coupon_id", ""), Util.param(q, "coupon_code", null));
        if (c == null) {
            Util.json(ex, error(2, "优惠券不存在"));
            return;
        }
        Map<String, Integer> mine = userCoupons.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<String, Integer>();
            userCoupons.put(user, mine);
        }
        if (mine.containsKey(str(c, "coupon_id"))) {
            Util.json(ex, error(3, "已经领取过了"));
            return;
        }
        mine.put(str(c, "coupon_id"), 0);
        Util.json(ex, ok(new JsonObject()));
    }

    /** The caller's coupons: status 0 usable, 1 used, 9 expired (end_time passed); state filters. */
    void couponList(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String user = Util.user(ex, q);
        if (user == null) {
            Util.json(ex, error(1, "请先登录"));
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int state = Util.intParam(q, "state", -1);
        List<JsonObject> all = new ArrayList<JsonObject>();
        Map<String, Integer> mine = userCoupons.get(user);
        if (mine != null) {
            for (Map.Entry<String, Integer> e : mine.entrySet()) {
                JsonObject c = couponById(e.getKey(), null).deepCopy();
                int status = e.getValue();
                if (status == 0 && str(c, "end_time").compareTo(today) < 0) {
                    status = 9;
                }
                if (state >= 0 && state != status) {
                    continue;
                }
                c.addProperty("status", status);
                c.remove("coupon_code");
                all.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : page(all, q)) {
            list.add(c);
        }
        Util.json(ex, ok(list));
    }

    // ---- orders ----

    static String token(String user, String pid) {
        return Integer.toHexString((user + ":" + pid).hashCode() & 0x7fffffff);
    }

    /** The caller's order token for the product pid: {"data":{"<pid>":"<token>"}}. */
    void tokens(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String user = Util.user(ex, q);
        if (user == null) {
            Util.json(ex, error(1, "not logged in"));
            return;
        }
        String pid = Util.param(q, "pid", "0");
        JsonObject data = new JsonObject();
        data.addProperty(pid, token(user, pid));
        Util.json(ex, ok(data));
    }

    /** The queue-number page of a restaurant (an H5 page). */
    void orderPage(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        JsonObject p = byPguid(Util.param(q, "pguid", ""));
        if (p == null) {
            Util.notFound(ex);
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + str(p, "name") + "</title></head><body><h1>"
                + str(p, "name") + "</h1><p>" + str(p, "address") + "</p><p>订单 " + Util.param(q, "id", "")
                + "</p></body></html>";
        Util.send(ex, 200, "text/html", html);
    }

    // ---- map rest API ----

    /**
     * sid=1005&type=area&citycode=C: the districts of a city (AreaBean); sid=7001&x=..&y=..: the
     * nearest place's city and address (reverse geocode).
     */
    void restApi(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String sid = Util.param(q, "sid", "");
        if ("1005".equals(sid)) {
            String code = Util.param(q, "citycode", "");
            for (JsonElement e : cities) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "code").equals(code) || str(c, "name").equals(cityOf(code))) {
                    JsonArray list = new JsonArray();
                    for (JsonElement a : c.getAsJsonArray("areas")) {
                        JsonObject area = a.getAsJsonObject().deepCopy();
                        area.addProperty("cityname", str(c, "name"));
                        list.add(area);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("status", "0");
                    o.add("area_list", list);
                    Util.json(ex, o);
                    return;
                }
            }
            Util.notFound(ex);
        } else if ("7001".equals(sid)) {
            double x = Util.doubleParam(q, "x");
            double y = Util.doubleParam(q, "y");
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonObject p : pois) {
                double d = Util.distance(x, y, num(p, "x"), num(p, "y"));
                if (d < bestD) {
                    bestD = d;
                    best = p;
                }
            }
            if (best == null || Double.isNaN(x) || Double.isNaN(y)) {
                Util.notFound(ex);
                return;
            }
            // the address of the nearest place: "<district><road...>"
            String address = str(best, "address");
            String county = address.indexOf('区') > 0 ? address.substring(0, address.indexOf('区') + 1) : "";
            JsonObject o = new JsonObject();
            o.addProperty("status", "0");
            o.addProperty("province", str(best, "city") + "市");
            o.addProperty("city", str(best, "city") + "市");
            o.addProperty("city_name", str(best, "city"));
            o.addProperty("adcode", areaCode(str(best, "city"), county));
            o.addProperty("county", county);
            o.addProperty("road", address.substring(county.length()));
            o.addProperty("house_no", "");
            o.addProperty("address", address);
            o.addProperty("aoi", bestD < 300 ? str(best, "name") : "");
            o.addProperty("location", str(best, "name"));
            Util.json(ex, o);
        } else {
            Util.notFound(ex);
        }
    }

    /**
     * The place search API: sid=1014 store suggestions (names containing the keyword in the city:
     * {list:[{name,pguid,district,adcode,x,y}]}), sid=1000 places of a kind (keyword, e.g.
     * residential areas "小区") in the city, nearest to mp=lat,lng first ({poi:[..]}).
     */
    void placeSearch(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String sid = Util.param(q, "sid", "");
        String keyword = Util.param(q, "keyword", "");
        String city = cityOf(Util.param(q, "cityname", Util.param(q, "city", null)));
        String mp = Util.param(q, "mp", null);
        if (mp != null && mp.contains(",")) {
            // mp is "lat,lng"; the distances below read mso_x/mso_y
            String[] ll = mp.split(",");
            Util.addQuery(q, "mso_y=" + ll[0].trim() + "&mso_x=" + ll[1].trim());
        }
        final Map<JsonObject, Double> dist = new HashMap<JsonObject, Double>();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : pois) {
            if ((city == null || city.equals(str(p, "city"))) && matches(p, keyword)) {
                found.add(p);
                dist.put(p, distance(p, q));
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
        int number = Util.intParam(q, "number", PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(number, found.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(p, "name"));
            o.addProperty("pguid", str(p, "pguid"));
            o.addProperty("x", str(p, "x"));
            o.addProperty("y", str(p, "y"));
            if ("1014".equals(sid)) {
                String address = str(p, "address");
                String district = address.indexOf('区') > 0 ? address.substring(0, address.indexOf('区') + 1) : "";
                o.addProperty("district", district);
                o.addProperty("adcode", areaCode(str(p, "city"), district));
            } else {
                o.addProperty("address", str(p, "address"));
                double d = dist.get(p);
                o.addProperty("distance", d < 0 ? "" : String.valueOf(Math.round(d)));
            }
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.add("1014".equals(sid) ? "list" : "poi", list);
        Util.json(ex, o);
    }

    final Map<String, String> shortUrls = new LinkedHashMap<String, String>();

    /** POST /url/register (form url=..) -> {errno:0,data:{url:short}}; GET /s/<id> -> 302 to it. */
    void shortener(HttpExchange ex, Map<String, List<String>> q, String path) throws IOException {
        if ("/url/register".equals(path)) {
            String url = Util.param(q, "url", "");
            if (!url.startsWith("http")) {
                Util.json(ex, error(1, "url must be http(s)"));
                return;
            }
            String id = null;
            for (Map.Entry<String, String> e : shortUrls.entrySet()) {
                if (e.getValue().equals(url)) {
                    id = e.getKey();
                }
            }
            if (id == null) {
                id = Integer.toString(shortUrls.size() + 1, 36);
                shortUrls.put(id, url);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://shortener.example/s/" + id);
            Util.json(ex, ok(data));
        } else if (path.startsWith("/s/") && shortUrls.containsKey(path.substring(3))) {
            ex.getResponseHeaders().set("Location", shortUrls.get(path.substring(3)));
            ex.sendResponseHeaders(302, -1);
        } else {
            Util.notFound(ex);
        }
    }

    /** The adcode of a district of a city, else the city's code. */
    String areaCode(String city, String district) {
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "name").equals(city)) {
                for (JsonElement a : c.getAsJsonArray("areas")) {
                    if (str(a.getAsJsonObject(), "name").equals(district)) {
                        return str(a.getAsJsonObject(), "adcode");
                    }
                }
                return str(c, "code");
            }
        }
        return "";
    }

    String cityCode(String name) {
        for (JsonElement e : cities) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                return str(e.getAsJsonObject(), "code");
            }
        }
        return "";
    }

    static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
