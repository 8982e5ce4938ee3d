/*
 * Stand-in for the OS server: OAuth2 tokens for the users of users.properties, and the protected /api/{resource}.
 */
package com.garnedor.os.stub;

import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.common.utils.OsJwtUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

/**
 * Serves, on loopback, an OAuth2-style token endpoint and a protected /api/ endpoint that read
 * only form-encoded request bodies, building and reading tokens with OsJwtUtil. The client id and
 * secret are fixed values, users come from users.properties, and scope is always all. A refresh
 * token carries a refresh claim, so /api/ refuses it. The bearer token is read only from the
 * access_token form field, never from a header.
 */
public class OsServerStub {

    /** args: the port */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("OS server stand-in on http://127.0.0.1:" + args[0]);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        Properties users = new Properties();
        try (InputStream in = OsServerStub.class.getResourceAsStream("/users.properties")) {
            users.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth/token", ex -> answer(ex, token(users, form(ex))));
        server.createContext("/api/", ex -> answer(ex, api(ex.getRequestURI().getPath().substring(5), form(ex))));
        server.start();
        return server;
    }

    private static Map<String, Object> token(Properties users, Map<String, String> params) {
        if (!"client".equals(params.get("client_id")) || !"secret".equals(params.get("client_secret"))) {
            return map("error", "invalid_client");
        }
        String user = null;
        if ("password".equals(params.get("grant_type"))) {
            String password = users.getProperty(String.valueOf(params.get("username")));
            user = password != null && password.equals(params.get("password")) ? params.get("username") : null;
        } else if ("refresh_token".equals(params.get("grant_type"))) {
            Map<String, Object> claims = OsJwtUtil.parseToken(String.valueOf(params.get("refresh_token")));
            user = Boolean.TRUE.equals(claims.get("refresh")) ? (String) claims.get("user_name") : null;
        }
        if (user == null) {
            return map("error", "invalid_grant");
        }
        long now = System.currentTimeMillis() / 1000;
        String accessToken = OsJwtUtil.buildToken(map("user_name", user, "client_id", "client", "scope", "all",
                "exp", now + 3600, "jti", UUID.randomUUID().toString()));
        String refreshToken = OsJwtUtil.buildToken(map("user_name", user, "refresh", true, "exp", now + 86400));
        return map("access_token", accessToken, "token_type", "bearer", "refresh_token", refreshToken,
                "expires_in", 3600, "scope", "all");
    }

    private static Map<String, Object> api(String resource, Map<String, String> params) {
        Map<String, Object> claims = OsJwtUtil.parseToken(String.valueOf(params.remove("access_token")));
        if (claims.isEmpty() || claims.containsKey("refresh")) {
            return map("error", "invalid_token");
        }
        return map("resource", resource, "user_name", claims.get("user_name"), "params", params);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
        while (body.hasNext()) {
            String[] pair = body.next().split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return form;
    }

    private static void answer(HttpExchange exchange, Map<String, Object> body) throws IOException {
        Object error = body.get("error");
        byte[] bytes = JsonUtil.toJson(body).getBytes("UTF-8");
        exchange.sendResponseHeaders(error == null ? 200 : "invalid_grant".equals(error) ? 400 : 401, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
