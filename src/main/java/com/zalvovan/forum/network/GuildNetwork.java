/*
 * Builds REST request URLs for guilds, guild members, players, articles, characters and the
 * official cafe id, and sends each one through a single helper. Every public method appends fixed
 * path segments and caller values to BASE_URL, picks an HTTP method, and passes an optional body
 * map to sendPacket. sendPacket creates a fresh HttpAsyncTask per call, attaches the session
 * cookie, and reports the outcome only through the listener. Caller values are appended exactly as
 * given, so any characters that need escaping must be escaped by the caller.
 */
package com.zalvovan.forum.network;

import com.zalvovan.ForumArticleType;
import com.zalvovan.Result;
import com.zalvovan.forum.Impl.SessionImpl;
import com.zalvovan.network.HttpAsyncTask;

import java.security.InvalidParameterException;
import java.util.Map;

public class GuildNetwork {
    private static final String TAG = GuildNetwork.class.getName();

    /**
     * Checks a guild with a GET on the guild path plus a type=check query; for example, guildId
     * "42" gives BASE_URL + "/guild/42?type=check".
     */
    static public void isGuild(final String BASE_URL, String guildId, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild/").append(guildId);
        url.append("?type=check");
        sendPacket(url.toString(), "GET", null, listener);
    }

    /**
     * Posts the body to the guild collection path with no id, so the guild's data comes only from
     * the body map.
     */
    static public void createGuild(final String BASE_URL, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild");
        sendPacket(url.toString(), "POST", body, listener);
    }

    /**
     * Uses the same path as isGuild but without the query, sending the body with PUT.
     */
    static public void updateGuild(final String BASE_URL, String guildId, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild/").append(guildId);
        sendPacket(url.toString(), "PUT", body, listener);
    }

    /**
     * Sends a DELETE on the guild path with the leader's character id as the charId query value,
     * and no body.
     */
    static public void closeGuild(final String BASE_URL, String guildId, String leaderCharId, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild/").append(guildId);
        url.append("?charId=").append(leaderCharId);
        sendPacket(url.toString(), "DELETE", null, listener);
    }

    /**
     * Adds a member by posting the body to the guild's /member sub-path.
     */
    static public void createGuildMember(final String BASE_URL, String guildId, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild/").append(guildId);
        url.append("/member");
        sendPacket(url.toString(), "POST", body, listener);
    }

    /**
     * The member count is appended as a decimal int; for example, guild "7", character "c1" and
     * count 3 give BASE_URL + "/guild/7/member/c1?guildMemberCount=3".
     */
    static public void withdrawGuildMember(final String BASE_URL, String guildId, String charId, int guildMemberCount, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild/").append(guildId);
        url.append("/member/").append(charId);
        url.append("?guildMemberCount=").append(guildMemberCount);
        sendPacket(url.toString(), "DELETE", null, listener);
    }

    /**
     * The token is placed directly in the path segment after /player/.
     */
    static public void requestGamePlayer(final String BASE_URL, String token, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/player/").append(token);
        sendPacket(url.toString(), "GET", null, listener);
    }

    /**
     * Shares the /player/info/{token} path with updateGamePlayer; only the method differs (POST
     * here, PUT there).
     */
    static public void createGamePlayer(final String BASE_URL, String token, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/player/info/").append(token);
        sendPacket(url.toString(), "POST", body, listener);
    }

    static public void updateGamePlayer(final String BASE_URL, String token, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/player/info/").append(token);
        sendPacket(url.toString(), "PUT", body, listener);
    }

    /**
     * The article type becomes the type query value through getArticleTypeToString, so articleType
     * must be non-null.
     */
    static public void createArticle(final String BASE_URL, String guildId, ForumArticleType articleType, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/guild/").append(guildId);
        url.append("/article?type=").append(articleType.getArticleTypeToString());
        sendPacket(url.toString(), "POST", body, listener);
    }

    /**
     * Issues a GET but still hands the body to sendPacket, which forwards it to the task whenever
     * it is non-empty.
     */
    static public void isNews(final String BASE_URL, final Map<String, String> body, String club_id, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/character/").append(club_id);
        url.append("/news");
        sendPacket(url.toString(), "GET", body, listener);
    }

    static public void createGameCharacter(final String BASE_URL, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/character");
        sendPacket(url.toString(), "POST", body, listener);
    }

    static public void updateGameCharacter(final String BASE_URL, String characterId, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/character/").append(characterId);
        sendPacket(url.toString(), "PUT", body, listener);
    }

    static public void deleteGameCharacter(final String BASE_URL, String characterId, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/character/").append(characterId);
        sendPacket(url.toString(), "DELETE", null, listener);
    }

    /**
     * Shares the /character/{id} path with update and delete; the HTTP method alone selects the
     * operation.
     */
    static public void requestGameCharacter(final String BASE_URL, String characterId, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/character/").append(characterId);
        sendPacket(url.toString(), "GET", null, listener);
    }

    static public void officialCafeId(final String BASE_URL, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        url.append("/cafe/officialCafeId");
        sendPacket(url.toString(), "GET", null, listener);
    }

    /**
     * Every request goes through here; callers never receive an exception, only a listener
     * callback.
     */
    static private void sendPacket(final String reqUrl, final String method, final Map<String, String> body, final HttpAsyncTask.HttpAsyncTaskListener listener) {
        HttpAsyncTask netTask = new HttpAsyncTask(reqUrl, method);
        try {
            // The current session cookie string is read on each call, so a request always carries
            // the cookies present at send time.
            netTask.addHeader("Cookie", SessionImpl.getInstance().getCookieString());

            // A null or empty map selects the listener-only execute overload, so an empty body and
            // no body behave the same.
            if(body != null && !body.isEmpty()) {
                netTask.execute(body, listener);
            } else {
                netTask.execute(listener);
            }

        } catch (InvalidParameterException e) {
            // On InvalidParameterException the listener receives a Result with a fixed code, the
            // exception message, and "{}" as the response text, so failures arrive through the
            // same callback as replies.
            e.printStackTrace();
            if(listener != null) {
                listener.onReceive(new Result(196610, e.getMessage()), "{}");
            }
        } catch (IllegalStateException e) {
            // IllegalStateException is handled the same way with a different fixed code; both
            // handlers do nothing when the listener is null.
            e.printStackTrace();
            if(listener != null) {
                listener.onReceive(new Result(196609, e.getMessage()), "{}");
            }
        }
    }
}
