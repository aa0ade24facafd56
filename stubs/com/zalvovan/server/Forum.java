// Part of the platform stand-in (see PlatformServer): the forum API that GuildNetwork calls,
// keeping guilds, members, players, characters and articles in memory.
package com.zalvovan.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Forum {
    static final int ERROR_NOT_FOUND = 1404;
    static final int ERROR_CONFLICT = 1409;
    static final int ERROR_FORBIDDEN = 1403;

    private final Map<String, JSONObject> guilds = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, JSONObject> characters = new HashMap<>();
    private final Map<String, JSONObject> players = new HashMap<>();
    private final List<JSONObject> articles = new ArrayList<>();

    /** The answer's resultData for one forum request; path is below the forum API's base. */
    JSONObject handle(String method, String path, Map<String, String> params, String cookie)
            throws PlatformServer.PlatformError, JSONException {
        String[] part = path.substring(1).split("/");
        // The route is the path with its ids as "*": "/guild/G1/member/C1" is "guild/*/member/*".
        String route = method + " " + path.substring(1)
                .replaceAll("^(guild|character)/[^/]+", "$1/*").replaceAll("^(player/info|player)/[^/]+$", "$1/*")
                .replaceAll("/member/[^/]+$", "/member/*");
        switch (route) {
            case "GET guild/*":
                return guildCheck(part[1]);
            case "POST guild":
                return createGuild(params);
            case "PUT guild/*":
                guild(part[1]).put("guildName", params.getOrDefault("guildName", "")).put("guildInfo", params.getOrDefault("guildInfo", ""));
                return new JSONObject();
            case "DELETE guild/*":
                return closeGuild(part[1], params.get("charId"));
            case "POST guild/*/member":
                return addMember(part[1], params);
            case "DELETE guild/*/member/*":
                return withdraw(part[1], part[3], params.get("guildMemberCount"));
            case "POST guild/*/article":
                return article(part[1], params);
            case "GET player/*":
                return found(players.get(part[1]), "player");
            case "POST player/info/*":
            case "PUT player/info/*":
                players.put(part[2], new JSONObject(params));
                return new JSONObject();
            case "POST character":
                characters.put(required(params, "characterId"), new JSONObject(params));
                return new JSONObject();
            case "GET character/*":
                return found(characters.get(part[1]), "character");
            case "PUT character/*":
                found(characters.get(part[1]), "character");
                characters.put(part[1], new JSONObject(params).put("characterId", part[1]));
                return new JSONObject();
            case "DELETE character/*":
                found(characters.remove(part[1]), "character");
                return new JSONObject();
            case "GET character/*/news":
                return news(part[1]);
            case "GET cafe/officialCafeId":
                return new JSONObject().put("cafeId", "official_" + cookieValue(cookie, "GameCode"));
            default:
                throw new PlatformServer.PlatformError(ERROR_NOT_FOUND, "no forum route " + route, null);
        }
    }

    private static String required(Map<String, String> params, String key) throws PlatformServer.PlatformError {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new PlatformServer.PlatformError(ERROR_CONFLICT, key + " is required", null);
        }
        return value;
    }

    private static JSONObject found(JSONObject value, String what) throws PlatformServer.PlatformError {
        if (value == null) {
            throw new PlatformServer.PlatformError(ERROR_NOT_FOUND, "no such " + what, null);
        }
        return value;
    }

    private static String cookieValue(String cookie, String name) {
        for (String part : (cookie == null ? "" : cookie).split(";\\s*")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return "";
    }

    private JSONObject guild(String guildId) throws PlatformServer.PlatformError {
        return found(guilds.get(guildId), "guild");
    }

    private JSONObject guildCheck(String guildId) throws JSONException {
        JSONObject guild = guilds.get(guildId);
        if (guild == null) {
            return new JSONObject().put("isGuild", false);
        }
        return new JSONObject().put("isGuild", true).put("guildMemberCount", members.get(guildId).size())
                .put("managerCharacterId", guild.optString("managerCharacterId"));
    }

    private JSONObject createGuild(Map<String, String> params) throws PlatformServer.PlatformError, JSONException {
        String guildId = required(params, "guildId");
        if (guilds.containsKey(guildId)) {
            throw new PlatformServer.PlatformError(ERROR_CONFLICT, "guild exists", null);
        }
        guilds.put(guildId, new JSONObject(params));
        Set<String> guildMembers = new LinkedHashSet<>();
        String leader = params.get("managerCharacterId");
        if (leader != null && !leader.isEmpty()) {
            guildMembers.add(leader);
        }
        members.put(guildId, guildMembers);
        return new JSONObject();
    }

    private JSONObject closeGuild(String guildId, String leader) throws PlatformServer.PlatformError {
        if (!guild(guildId).optString("managerCharacterId").equals(leader)) {
            throw new PlatformServer.PlatformError(ERROR_FORBIDDEN, "only the leader closes the guild", null);
        }
        guilds.remove(guildId);
        members.remove(guildId);
        return new JSONObject();
    }

    private JSONObject addMember(String guildId, Map<String, String> params) throws PlatformServer.PlatformError, JSONException {
        guild(guildId);
        String characterId = required(params, "characterId");
        members.get(guildId).add(characterId);
        JSONObject character = characters.get(characterId);
        if (character != null) {
            character.put("guildId", guildId);
        }
        return new JSONObject();
    }

    private JSONObject withdraw(String guildId, String characterId, String count) throws PlatformServer.PlatformError, JSONException {
        guild(guildId);
        Set<String> guildMembers = members.get(guildId);
        if (!String.valueOf(guildMembers.size()).equals(count)) {
            throw new PlatformServer.PlatformError(ERROR_CONFLICT, "member count is " + guildMembers.size(), null);
        }
        if (!guildMembers.remove(characterId)) {
            throw new PlatformServer.PlatformError(ERROR_NOT_FOUND, "not a member", null);
        }
        JSONObject character = characters.get(characterId);
        if (character != null) {
            character.put("guildId", "");
        }
        return new JSONObject();
    }

    private JSONObject article(String guildId, Map<String, String> params) throws PlatformServer.PlatformError, JSONException {
        guild(guildId);
        articles.add(new JSONObject(params).put("guildId", guildId));
        return new JSONObject().put("articleId", articles.size()).put("bbsId", Math.abs(guildId.hashCode() % 1000));
    }

    private JSONObject news(String club) throws JSONException {
        int count = 0;
        for (JSONObject article : articles) {
            if (article.optString("guildId").equals(club)) {
                count++;
            }
        }
        return new JSONObject().put("count", count).put("isNews", count > 0);
    }
}
