// Stand-in for the game platform's servers (GMC2 constants, sign-in, channels, logs, ...): one
// small in-memory HTTP server on 127.0.0.1, started by tests and by the example. Its state comes
// only from the requests it receives. Each area adds its routes in handle().
package com.zalvovan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {
    /** The port the shipped settings point at (res/values/settings.xml). */
    public static final int DEFAULT_PORT = 18480;
    static final int ERROR_UNKNOWN_PLAYER = 65539;
    static final int ERROR_INVALID_TOKEN = 65540;
    static final int ERROR_USED_CHANNEL_ID = 327682;
    static final int ERROR_NEW_CHANNEL_ID = 327683;
    static final int ERROR_NO_CODE = 524289;
    static final int ERROR_CODE_PARAMETER = 524290;
    static final int ERROR_CODE_LENGTH = 524291;
    static final int ERROR_CODE_CHARACTER = 524292;
    static final int ERROR_CODE_TAKEN = 524296;
    static final int ERROR_WRONG_PASSWORD = 1001;
    static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<String> requests = new ArrayList<>();
    private final List<com.sun.net.httpserver.Headers> headers = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    /** "channel:channelID" to the player it is linked to. */
    private final Map<String, String> channelLinks = new HashMap<>();
    /** Transfer codes to {playerID, password, seq}. */
    private final Map<String, JSONObject> transferCodes = new HashMap<>();
    private long transferSeq;
    private final Forum forum = new Forum();
    /** Email sign-in accounts: email to {password, userKey}. */
    private final Map<String, JSONObject> emailAccounts = new HashMap<>();
    /** EveryZalvovan accounts: email to account ID. */
    private final Map<String, String> accounts = new HashMap<>();
    /** Players who agreed to the location-based service. */
    private final List<String> lbsAgreements = new ArrayList<>();
    /** Per player, the push allow types: notice, game, nightNotice to ON or OFF. */
    private final Map<String, JSONObject> pushSettings = new HashMap<>();

    static class Player {
        final String playerID;
        final String joinedCountryCode;
        String countryCode;
        String gameToken;

        Player(String playerID, String countryCode) {
            this.playerID = playerID;
            this.joinedCountryCode = countryCode;
            this.countryCode = countryCode;
        }
    }

    /** A failed request: an errorCode and message in the platform's answer. */
    static class PlatformError extends Exception {
        final int code;
        final JSONObject data;

        PlatformError(int code, String message, JSONObject data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1 and the given port (0: any free port). */
    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The requests received so far, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** For each request received so far, the value of the header, or null. */
    public synchronized List<String> header(String name) {
        List<String> values = new ArrayList<>();
        for (com.sun.net.httpserver.Headers request : headers) {
            values.add(request.getFirst(name));
        }
        return values;
    }

    /** The logs received so far. */
    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        parse(query, params);
        parse(read(exchange.getRequestBody()), params);
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            headers.add(exchange.getRequestHeaders());
        }
        int status = 200;
        String type = "application/json";
        Object answer;
        try {
            synchronized (this) {
                answer = handle(exchange, path, params);
            }
            if (answer instanceof String) {
                type = "text/html";
            } else if (answer == null) {
                status = 404;
                answer = new JSONObject().put("errorCode", 404).put("errorMessage", "no route " + path);
            }
        } catch (PlatformError e) {
            answer = error(e.code, e.getMessage(), e.data);
        } catch (JSONException e) {
            status = 500;
            answer = error(500, e.getMessage(), null);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (exchange.getResponseHeaders().containsKey("Location")) {
            status = 302;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request (JSON, or a page's HTML), or null when no route takes it. */
    private Object handle(HttpExchange exchange, String path, Map<String, String> params)
            throws PlatformError, JSONException {
        if (path.matches("/gmc2/v4/constants/[^/]+/versions/[^/]+")) {
            return new JSONObject().put("errorCode", 0).put("errorMessage", "").put("resultData", constants());
        }
        if (path.startsWith("/forum/api/")) {
            return ok(forum.handle(exchange.getRequestMethod(), path.substring("/forum/api".length()), params,
                    exchange.getRequestHeaders().getFirst("Cookie")));
        }
        if (path.startsWith("/forum/web/")) {
            return page("forum " + path.substring("/forum/web/".length()));
        }
        if (path.matches("/(notice|cs)/\\w+|/promotion|/coupon")) {
            return page(path.substring(1) + " " + params.getOrDefault("location", ""));
        }
        switch (path) {
            case "/auth/player":
                return ok(player(params));
            case "/auth/signIn":
                return ok(signIn(params, exchange.getRemoteAddress().getAddress().getHostAddress()));
            case "/auth/channel/connect":
                return ok(connectChannel(params));
            case "/auth/channel/select":
                return ok(selectChannel(params));
            case "/auth/channel/disconnect":
                return ok(disconnectChannel(params));
            case "/tos/terms":
            case "/tos/personal":
            case "/tos/lbs":
                return page(path.substring(path.lastIndexOf('/') + 1) + " terms");
            case "/tos/agreement":
                lbsAgreements.add(signedIn(params).playerID);
                return ok(new JSONObject());
            case "/push/settings":
                return ok(pushSettings(exchange.getRequestMethod(), params));
            case "/transfer/code":
                return ok(new JSONObject().put("code", registeredCode(signedIn(params))));
            case "/transfer/register":
                return ok(registerCode(params));
            case "/transfer/verify":
                return ok(verifyCode(params));
            case "/transfer/load":
                return ok(loadPlayer(params));
            case "/account":
                return "<html><body><form method=\"post\" action=\"/account/signin\">"
                        + "<input name=\"email\"><input type=\"submit\"></form></body></html>";
            case "/account/signin":
                return redirect(exchange, "nm" + params.getOrDefault("gameCode", "lineage2") + "://everyzalvovan/signin?channelID="
                        + accounts.computeIfAbsent(params.getOrDefault("email", ""), email -> "EZ" + (accounts.size() + 1)));
            case "/emailauth/authenticate":
                return "<html><body><form method=\"post\" action=\"/emailauth/signin\">"
                        + "<input name=\"email\"><input name=\"password\" type=\"password\"><input type=\"submit\"></form></body></html>";
            case "/emailauth/account":
            case "/emailauth/recovery":
            case "/emailauth/result":
                return page(path.substring(1));
            case "/emailauth/signin":
                return redirect(exchange, url() + "/emailauth/result?" + emailSignIn(params));
            case "/log":
                logs.add(new JSONObject(params));
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    /** The URLs of this server's services under the keys the SDK reads. */
    private JSONObject constants() throws JSONException {
        String base = url();
        return new JSONObject()
                .put("authUrl", base + "/auth")
                .put("logUrl", base + "/log")
                .put("termsUrl", base + "/tos/terms")
                .put("personalUrl", base + "/tos/personal")
                .put("lbsUrl", base + "/tos/lbs")
                .put("agreementUrl", base + "/tos/agreement")
                .put("integrateLBS", "false")
                .put("tosSubTitle", "false")
                .put("strokeColor", "#2C2C2C")
                .put("pushUrl", base + "/push/settings")
                .put("transferUrl", base + "/transfer")
                .put("noticeUrl", base + "/notice")
                .put("promotionUrl", base + "/promotion")
                .put("couponUrl", base + "/coupon")
                .put("customerSupportUrl", base + "/cs")
                .put("accountUrl", base + "/account")
                .put("forumApiUrl", base + "/forum/api")
                .put("forumWebViewUrl", base + "/forum/web")
                .put("emailAuthUrl", base + "/emailauth");
    }

    private JSONObject player(Map<String, String> params) throws JSONException {
        Player player = players.get(params.getOrDefault("playerID", ""));
        if (player == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            player = new Player(id, params.getOrDefault("countryCode", ""));
            players.put(id, player);
        }
        return new JSONObject().put("playerID", player.playerID).put("countryCode", player.countryCode);
    }

    private Player known(Map<String, String> params) throws PlatformError {
        Player player = players.get(params.getOrDefault("playerID", ""));
        if (player == null) {
            throw new PlatformError(ERROR_UNKNOWN_PLAYER, "unknown player", null);
        }
        return player;
    }

    private Player signedIn(Map<String, String> params) throws PlatformError {
        Player player = known(params);
        if (player.gameToken == null || !player.gameToken.equals(params.get("gameToken"))) {
            throw new PlatformError(ERROR_INVALID_TOKEN, "invalid game token", null);
        }
        return player;
    }

    private JSONObject signIn(Map<String, String> params, String ip) throws PlatformError, JSONException {
        Player player = known(params);
        String country = params.get("countryCode");
        if (country != null && !country.isEmpty()) {
            player.countryCode = country;
        }
        player.gameToken = UUID.randomUUID().toString();
        return new JSONObject().put("playerID", player.playerID).put("gameToken", player.gameToken)
                .put("countryCode", player.countryCode).put("joinedCountryCode", player.joinedCountryCode)
                .put("region", "KR".equals(player.countryCode) ? "korea" : "global").put("ipAddress", ip);
    }

    private JSONObject connectChannel(Map<String, String> params) throws PlatformError, JSONException {
        Player player = signedIn(params);
        String owner = channelLinks.get(params.get("channel") + ":" + params.get("channelID"));
        if (owner == null) {
            throw new PlatformError(ERROR_NEW_CHANNEL_ID, "new channel ID", null);
        }
        if (!owner.equals(player.playerID)) {
            throw new PlatformError(ERROR_USED_CHANNEL_ID, "channel ID used by another player",
                    new JSONObject().put("playerID", owner));
        }
        return new JSONObject().put("playerID", owner);
    }

    private JSONObject selectChannel(Map<String, String> params) throws PlatformError, JSONException {
        Player player = signedIn(params);
        String key = params.get("channel") + ":" + params.get("channelID");
        if ("LOAD_CHANNEL_CONNECTION".equals(params.get("option"))) {
            String owner = channelLinks.get(key);
            if (owner == null) {
                throw new PlatformError(ERROR_NEW_CHANNEL_ID, "no player has this channel ID", null);
            }
            return new JSONObject().put("playerID", owner);
        }
        unlink(player.playerID, params.get("channel"));
        channelLinks.put(key, player.playerID);
        return new JSONObject().put("playerID", player.playerID);
    }

    private JSONObject disconnectChannel(Map<String, String> params) throws PlatformError {
        unlink(signedIn(params).playerID, params.get("channel"));
        return new JSONObject();
    }

    private void unlink(String playerID, String channel) {
        channelLinks.entrySet().removeIf(link -> link.getKey().startsWith(channel + ":") && link.getValue().equals(playerID));
    }

    private String registeredCode(Player player) throws PlatformError {
        for (Map.Entry<String, JSONObject> code : transferCodes.entrySet()) {
            if (code.getValue().optString("playerID").equals(player.playerID)) {
                return code.getKey();
            }
        }
        throw new PlatformError(ERROR_NO_CODE, "no code registered", null);
    }

    private JSONObject registerCode(Map<String, String> params) throws PlatformError, JSONException {
        Player player = signedIn(params);
        String code = checkedCode(params);
        JSONObject taken = transferCodes.get(code);
        if (taken != null && !taken.optString("playerID").equals(player.playerID)) {
            throw new PlatformError(ERROR_CODE_TAKEN, "code already used", null);
        }
        transferCodes.values().removeIf(entry -> entry.optString("playerID").equals(player.playerID));
        transferCodes.put(code, new JSONObject().put("playerID", player.playerID)
                .put("password", params.get("password")).put("seq", ++transferSeq));
        return new JSONObject();
    }

    private String checkedCode(Map<String, String> params) throws PlatformError {
        String code = params.getOrDefault("code", "");
        if (code.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
            throw new PlatformError(ERROR_CODE_PARAMETER, "code and password are required", null);
        }
        if (code.length() != 12) {
            throw new PlatformError(ERROR_CODE_LENGTH, "a code has 12 characters", null);
        }
        for (char c : code.toCharArray()) {
            if (CODE_CHARACTERS.indexOf(c) < 0) {
                throw new PlatformError(ERROR_CODE_CHARACTER, "unusable character " + c, null);
            }
        }
        return code;
    }

    private JSONObject verifyCode(Map<String, String> params) throws PlatformError, JSONException {
        JSONObject entry = transferCodes.get(checkedCode(params));
        if (entry == null || !entry.optString("password").equals(params.get("password"))) {
            throw new PlatformError(ERROR_NO_CODE, "no such code and password", null);
        }
        Player player = players.get(entry.optString("playerID"));
        return new JSONObject().put("playerID", player.playerID).put("seq", entry.optLong("seq"))
                .put("region", "KR".equals(player.countryCode) ? "korea" : "global");
    }

    private JSONObject loadPlayer(Map<String, String> params) throws PlatformError {
        for (JSONObject entry : transferCodes.values()) {
            if (entry.optString("playerID").equals(params.get("loadPlayerID"))
                    && String.valueOf(entry.optLong("seq")).equals(params.get("seq"))) {
                return new JSONObject();
            }
        }
        throw new PlatformError(ERROR_NO_CODE, "no verified transfer for this player", null);
    }

    /** Stores (POST) or answers (GET) the player's push allow types; OFF until set. */
    private JSONObject pushSettings(String method, Map<String, String> params) throws PlatformError, JSONException {
        Player player = signedIn(params);
        JSONObject settings = pushSettings.get(player.playerID);
        if (settings == null) {
            settings = new JSONObject().put("notice", "OFF").put("game", "OFF").put("nightNotice", "OFF");
            pushSettings.put(player.playerID, settings);
        }
        if ("POST".equals(method)) {
            for (String key : new String[] {"notice", "game", "nightNotice"}) {
                settings.put(key, "ON".equals(params.get(key)) ? "ON" : "OFF");
            }
        }
        return settings;
    }

    /** Signs in (or up) an email account; the query of the result page, with a new access token. */
    private String emailSignIn(Map<String, String> params) throws JSONException {
        String email = params.getOrDefault("email", "");
        String password = params.getOrDefault("password", "");
        JSONObject account = emailAccounts.get(email);
        if (account == null) {
            account = new JSONObject().put("password", password).put("userKey", "EM" + (emailAccounts.size() + 1));
            emailAccounts.put(email, account);
        }
        if (email.isEmpty() || !account.optString("password").equals(password)) {
            return "resultCode=" + ERROR_WRONG_PASSWORD + "&resultMessage=wrong+email+or+password";
        }
        return "resultCode=0&accessToken=" + UUID.randomUUID() + "&userKey=" + account.optString("userKey");
    }

    /** Answers a redirect to the location, as a page that signed in would. */
    private static String redirect(HttpExchange exchange, String location) {
        exchange.getResponseHeaders().set("Location", location);
        return "<html><body><a href=\"" + location + "\">continue</a></body></html>";
    }

    public synchronized boolean agreedToLBS(String playerID) {
        return lbsAgreements.contains(playerID);
    }

    private static String page(String title) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("errorMessage", "").put("resultData", data);
    }

    private static JSONObject error(int code, String message, JSONObject data) {
        try {
            JSONObject answer = new JSONObject().put("errorCode", code).put("errorMessage", message);
            return data == null ? answer : answer.put("resultData", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
