// Stands in for the account OAuth server (https://openapi.360.cn/oauth2/authorize.json) that the
// app's usercenter/AccountTokenFetcher asks for an access token (implicit grant, redirect_uri=oob):
// a signed-in caller (Cookie Q/T carrying its qid) gets 302 to "oob#access_token=..&expires_in=3600",
// anyone else a 401 JSON error.
package com.qihoo.around.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthHandler implements HttpHandler {

    static final int EXPIRES_IN = 3600;
    /** token -> user it was issued to. */
    final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!"/oauth2/authorize.json".equals(ex.getRequestURI().getPath())) {
            Util.notFound(ex);
            return;
        }
        Map<String, List<String>> q = Util.query(ex);
        String user = Util.user(ex, q);
        String clientId = Util.param(q, "client_id", null);
        if (user == null || clientId == null || !"token".equals(Util.param(q, "response_type", ""))) {
            Util.send(ex, 401, "application/json", "{\"error\":\"invalid_request\",\"error_description\":\"not signed in\"}");
            return;
        }
        String token = new BigInteger(130, random).toString(36);
        tokens.put(token, user);
        String redirect = Util.param(q, "redirect_uri", "oob");
        String state = Util.param(q, "state", null);
        ex.getResponseHeaders().set("Location", redirect + "#access_token=" + token + "&expires_in=" + EXPIRES_IN
                + (state == null ? "" : "&state=" + state));
        ex.sendResponseHeaders(302, -1);
    }
}
