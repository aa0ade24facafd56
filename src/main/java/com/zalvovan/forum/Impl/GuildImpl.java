/*
 * Fetches the forum API base URL from the session's constants on every call; without it the
 * listener hears a failure at once and no request is sent. Each public method wraps its listener
 * in a PlatformListener that reads the answer's fields with defaults. It then hands the API URL
 * and a string body to GuildNetwork, and NetworkHelper.platformAnswer turns the reply into that
 * listener's call. withdrawGuildMember and closeGuild chain requests: a failed step goes straight
 * to the caller, and the next starts only after the earlier one succeeds.
 */
package com.zalvovan.forum.Impl;

import com.zalvovan.ForumArticleParameter;
import com.zalvovan.ForumCharacterParameter;
import com.zalvovan.ForumCommunityType;
import com.zalvovan.ForumGuild;
import com.zalvovan.ForumGuildParameter;
import com.zalvovan.ForumPlayerParameter;
import com.zalvovan.Result;
import com.zalvovan.forum.network.GuildNetwork;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.network.NetworkHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The forum API calls behind ForumGuild: each builds its body from the parameter objects, sends
 * it through GuildNetwork to the forum API ("forumApiUrl") and turns the answer
 * {errorCode, errorMessage, resultData} into the listener's arguments.
 */
public class GuildImpl {
    /**
     * Code of the failures built here: no API URL, no such guild, or a character that does not
     * lead the guild.
     */
    static final int ERROR_NO_FORUM = 196609;
    private static final GuildImpl instance = new GuildImpl();

    public static GuildImpl getInstance() {
        return instance;
    }

    /**
     * Adapts a PlatformListener to the HttpAsyncTaskListener that GuildNetwork takes.
     */
    private static HttpAsyncTask.HttpAsyncTaskListener answer(NetworkHelper.PlatformListener answer) {
        return NetworkHelper.platformAnswer(answer);
    }

    /** The forum API's URL; without it the listener hears a failed Result and null is returned. */
    private static String api(NetworkHelper.PlatformListener failed) {
        // The listener is called synchronously with an empty JSONObject, so its opt reads give
        // defaults: 0, false or "", and null for the player or character objects.
        String url = ConfigurationImpl.getInstance().getForumApiURL();
        if (url == null) {
            failed.onAnswer(new Result(ERROR_NO_FORUM, "no forum API before the session's constants"), new JSONObject());
        }
        return url;
    }

    /**
     * Gives an empty string when there is no session or no game token yet.
     */
    private static String token() {
        com.zalvovan.core.SessionImpl session = com.zalvovan.core.SessionImpl.getInstance();
        return session == null || session.getGameToken() == null ? "" : session.getGameToken();
    }

    /**
     * Flattens the top-level keys into strings with optString, so a level of 5 becomes "5" and
     * nested values become their JSON text.
     */
    private static Map<String, String> body(JSONObject json) {
        Map<String, String> body = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            body.put(key, json.optString(key));
        }
        return body;
    }

    public void isNews(ForumCommunityType type, String guildId, final ForumGuild.IsNewsListener listener) {
        // Missing fields read as a count of 0 and isNews false.
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result, data.optInt("count"), data.optBoolean("isNews"));
        String url = api(answer);
        if (url != null) {
            Map<String, String> body = new HashMap<>();
            body.put("type", type.getTypeToString());
            // The official community is addressed by its type string and guildId is ignored; other
            // types use guildId.
            GuildNetwork.isNews(url, body, type == ForumCommunityType.OFFICIAL ? type.getTypeToString() : guildId, answer(answer));
        }
    }

    public void createArticle(String guildId, ForumArticleParameter article, final ForumGuild.CreateArticleListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result, data.optLong("articleId"), data.optLong("bbsId"));
        String url = api(answer);
        if (url != null) {
            // The article type goes as its own argument, beside the flattened body.
            GuildNetwork.createArticle(url, guildId, article.getArticleType(), body(article.toJSONObject()), answer(answer));
        }
    }

    public void createGamePlayer(ForumPlayerParameter player, final ForumGuild.CreateGamePlayerListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            // Player calls carry the session's game token, or "" when there is none.
            GuildNetwork.createGamePlayer(url, token(), body(player.toJSONObject()), answer(answer));
        }
    }

    public void updateGamePlayer(ForumPlayerParameter player, final ForumGuild.UpdateGamePlayerListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.updateGamePlayer(url, token(), body(player.toJSONObject()), answer(answer));
        }
    }

    public void requestGamePlayer(final ForumGuild.RequestGamePlayerListener listener) {
        // The player object is built only on success; a failure gives null.
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result, result.isSuccess() ? new ForumPlayerParameter(data) : null);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.requestGamePlayer(url, token(), answer(answer));
        }
    }

    public void createGuildMember(ForumCharacterParameter character, int level, final ForumGuild.CreateGuildMemberListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            Map<String, String> body = body(character.toJSONObject());
            // Added after flattening, so it replaces any memberLevel in the character's JSON; a
            // level of 3 is sent as "3".
            body.put("memberLevel", String.valueOf(level));
            GuildNetwork.createGuildMember(url, character.getGuildId(), body, answer(answer));
        }
    }

    /** The character's guild and that guild's member count come from the forum before the call. */
    public void withdrawGuildMember(String characterServerName, final String characterId, int option,
                                    final ForumGuild.WithdrawUserListener listener) {
        final NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        final String url = api(answer);
        if (url == null) {
            return;
        }
        // First request: the character, for its guildId. A failed lookup reaches the listener with
        // this answer's data, and nothing more is sent.
        GuildNetwork.requestGameCharacter(url, characterId, answer((result, character) -> {
            final String guildId = character.optString("guildId");
            if (!result.isSuccess()) {
                answer.onAnswer(result, character);
                return;
            }
            // Second request: the guild, for guildMemberCount, which reads 0 when absent and is
            // sent with the withdrawal.
            GuildNetwork.isGuild(url, guildId, answer((checked, guild) -> {
                if (!checked.isSuccess()) {
                    answer.onAnswer(checked, guild);
                    return;
                }
                // The withdrawal is sent only after both lookups succeed, and its answer reaches
                // the listener.
                GuildNetwork.withdrawGuildMember(url, guildId, characterId, guild.optInt("guildMemberCount"), answer(answer));
            }));
        }));
    }

    public void isGuild(String guildId, final ForumGuild.CheckGuildExistenceListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result, data.optBoolean("isGuild"));
        String url = api(answer);
        if (url != null) {
            GuildNetwork.isGuild(url, guildId, answer(answer));
        }
    }

    public void createGuild(ForumGuildParameter guild, final ForumGuild.CreateGuildListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.createGuild(url, body(guild.toJSONObject()), answer(answer));
        }
    }

    public void updateGuild(ForumGuildParameter guild, final ForumGuild.UpdateGuildInfoListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            // The guild's ID goes as its own argument as well as in whatever the flattened JSON
            // holds.
            GuildNetwork.updateGuild(url, guild.getGuildId(), body(guild.toJSONObject()), answer(answer));
        }
    }

    /** Only the guild's leader closes it; the leader is the one the forum holds for the guild. */
    public void closeGuild(final String guildId, final String characterId, final ForumGuild.CloseGuildListener listener) {
        final NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        final String url = api(answer);
        if (url == null) {
            return;
        }
        // One guild lookup supplies both isGuild and managerCharacterId.
        GuildNetwork.isGuild(url, guildId, answer((result, guild) -> {
            String leader = guild.optString("managerCharacterId");
            // A failed lookup passes its Result on; a successful one that reports isGuild false
            // becomes an ERROR_NO_FORUM Result.
            if (!result.isSuccess() || !guild.optBoolean("isGuild")) {
                answer.onAnswer(result.isSuccess() ? new Result(ERROR_NO_FORUM, "no guild " + guildId) : result, guild);
            } else if (!leader.equals(characterId)) {
                answer.onAnswer(new Result(ERROR_NO_FORUM, characterId + " does not lead guild " + guildId), guild);
            } else {
                // Here leader equals characterId, so the caller's character is the one sent.
                GuildNetwork.closeGuild(url, guildId, leader, answer(answer));
            }
        }));
    }

    public void createGameCharacter(ForumCharacterParameter character, final ForumGuild.CreateGameCharacterListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.createGameCharacter(url, body(character.toJSONObject()), answer(answer));
        }
    }

    public void updateGameCharacter(ForumCharacterParameter character, final ForumGuild.UpdateGameCharacterListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.updateGameCharacter(url, character.getCharacterId(), body(character.toJSONObject()), answer(answer));
        }
    }

    public void deleteGameCharacter(String characterId, final ForumGuild.DeleteGameCharacterListener listener) {
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.deleteGameCharacter(url, characterId, answer(answer));
        }
    }

    public void requestGameCharacter(String characterId, final ForumGuild.RequestGameCharacterListener listener) {
        // As for players, the character object is built only on success; a failure gives null.
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result, result.isSuccess() ? new ForumCharacterParameter(data) : null);
        String url = api(answer);
        if (url != null) {
            GuildNetwork.requestGameCharacter(url, characterId, answer(answer));
        }
    }

    public void officialCafeId(final ForumGuild.OfficialCafeIdListener listener) {
        // cafeId reads as "" when the answer has none.
        NetworkHelper.PlatformListener answer = (result, data) -> listener.onReceived(result, data.optString("cafeId"));
        String url = api(answer);
        if (url != null) {
            GuildNetwork.officialCafeId(url, answer(answer));
        }
    }
}
