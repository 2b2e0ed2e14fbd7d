/*
 * Checks the local web API through real HTTP calls to the address in API: a keyword search must
 * return the expected places per city, ordered by distance, and a favourite one user adds must
 * show up in that user's list but not in another's. A LocalServers start and stop wraps each test,
 * the private helpers build the requests and decode the JSON replies, and the user is picked by
 * the Cookie header on each call.
 */
package com.qihoo.around.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The local web API answers from its data: a keyword search, and a favourite added then listed. */
public class LocalServersTest {

    private static final String API = "http://shenbian.haosou.com/api";

    /**
     * Paired with tearDown, so every test runs between one LocalServers start and one stop.
     */
    @Before
    public void setUp() throws Exception {
        LocalServers.start();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    private static String get(String url, String cookie) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        // The URL is the assertion message, so a non-200 reply shows which request failed before
        // any body is read.
        assertEquals(url, 200, conn.getResponseCode());
        InputStream in = conn.getInputStream();
        try {
            // Decodes the whole body as UTF-8 because the names in the replies are Chinese.
            return new String(Util.readAll(in), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Percent-encodes as UTF-8; keywords, city names and cookie values are non-ASCII or contain
     * '&' and '='.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static JsonArray search(String keyword, String city, String x, String y) throws Exception {
        // Only keyword and city are encoded; x and y are passed as given, so callers must supply
        // plain decimal text.
        String json = get(API + "/search?keyword=" + enc(keyword) + "&batch=1&cityname=" + enc(city)
                + "&mso_x=" + x + "&mso_y=" + y + "&src=maround_app", null);
        // Only the "poi" array of the reply is returned; other fields of the search answer are
        // ignored.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("poi");
    }

    @Test
    public void keywordSearchAnswersTheMatchingPlacesNearestFirst() throws Exception {
        JsonArray beijing = search("火锅", "北京", "116.397", "39.908");
        assertEquals(1, beijing.size());
        assertEquals("老北京涮羊肉", beijing.get(0).getAsJsonObject().get("name").getAsString());

        JsonArray shanghai = search("火锅", "上海", "121.475", "31.232");
        assertEquals(1, shanghai.size());
        assertEquals("海底捞火锅(人民广场店)", shanghai.get(0).getAsJsonObject().get("name").getAsString());

        // another keyword, nearest first from the caller's position
        JsonArray hotels = search("酒店", "北京", "116.409", "39.908");
        // From 116.409, 39.908 two hotels match. The distance field is a string, so both are
        // parsed to int before comparing, to prove the first row is the nearer one.
        assertEquals(2, hotels.size());
        assertEquals("北京饭店", hotels.get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(Integer.parseInt(hotels.get(0).getAsJsonObject().get("distance").getAsString())
                < Integer.parseInt(hotels.get(1).getAsJsonObject().get("distance").getAsString()));
    }

    @Test
    public void favouriteAddedIsListedForThatUserOnly() throws Exception {
        // The Q cookie value is URL-encoded because it holds '&' and '=', which would otherwise
        // split the cookie; each user gets its own qid.
        String alice = "Q=" + enc("u=alice&qid=1001&t=x") + ";T=t1";
        String bob = "Q=" + enc("u=bob&qid=1002&t=y") + ";T=t2";
        // Before any add, check answers with an empty body, which is the "not a favourite" reply.
        assertEquals("", get(API + "/favorite/check?type=2&pguid=bj007&coupon_id=", alice));

        JsonObject added = JsonParser.parseString(get(API + "/favorite/add?type=2&pguid=bj007&sn=&coupon_id=", alice)).getAsJsonObject();
        assertEquals(0, added.get("errno").getAsInt());
        // Once added, the same check returns a non-empty body.
        assertFalse(get(API + "/favorite/check?type=2&pguid=bj007&coupon_id=", alice).isEmpty());

        JsonArray list = JsonParser.parseString(get(API + "/favorite/list?type=0&start=0&count=0&state=0", alice))
                .getAsJsonObject().getAsJsonArray("data");
        // The entry carries the pguid used in add plus the place's details under "poi".
        assertEquals(1, list.size());
        assertEquals("bj007", list.get(0).getAsJsonObject().get("pguid").getAsString());
        assertEquals("故宫博物院", list.get(0).getAsJsonObject().getAsJsonObject("poi").get("name").getAsString());

        JsonArray other = JsonParser.parseString(get(API + "/favorite/list?type=0&start=0&count=0&state=0", bob))
                .getAsJsonObject().getAsJsonArray("data");
        // Bob's list is empty, so favourites are kept per cookie user and not globally.
        assertEquals(0, other.size());
    }
}
