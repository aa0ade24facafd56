/*
 * Carries a game character's forum fields (id, name, image, status, server, info and guild) as
 * strings. They are filled with empty strings, from a JSONObject using the same key names, or
 * through setters. toJSONObject writes the fields back under those keys and skips any that a
 * setter has set to null, so a JSON-built object round-trips its known keys while unknown input
 * keys are dropped.
 */
package com.zalvovan;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumCharacterParameter {

    /**
     * Package-private, so other classes in this package can read or write them without the
     * accessors.
     */
    String characterId;		 	// User 고유ID
    String characterName;  		// User nick name
    String characterImgUrl;		// profile image
    String statusCd;			// status code
    String serverId;			// server_id
    String serverName;			// server_name
    String characterInfo;		// 캐릭터 정보
    String guildId;				// 해당 캐릭터의 길드 ID

    /**
     * Each key falls back to an empty string when absent, so a partial object such as
     * {"characterId":"7"} leaves the other seven fields empty; a null argument gives the same
     * all-empty state as the no-argument constructor.
     */
    public ForumCharacterParameter(JSONObject jsonObject){
        if(jsonObject != null) {
            characterId = jsonObject.optString("characterId", "");
            characterName = jsonObject.optString("characterName", "");
            characterImgUrl = jsonObject.optString("characterImgUrl", "");
            statusCd = jsonObject.optString("statusCd", "");           // status code
            serverId = jsonObject.optString("serverId", "");           // server_id
            serverName = jsonObject.optString("serverName", "");      // server_name
            characterInfo = jsonObject.optString("characterInfo", ""); // 캐릭터 정보
            guildId = jsonObject.optString("guildId", "");
        } else {
            characterId = "";		 	// User 고유ID
            characterName = "";  		// User nick name
            characterImgUrl = "";		// profile image
            statusCd = "";			// status code
            serverId = "";			// server_id
            serverName = "";			// server_name
            characterInfo = "";		// 캐릭터 정보
            guildId = "";				// 해당 캐릭터의 길드 ID
        }
    }

    /**
     * Gives all empty strings, so getters return an empty string rather than null until a setter
     * changes the field.
     */
    public ForumCharacterParameter() {
        characterId = "";		 	// User 고유ID
        characterName = "";  		// User nick name
        characterImgUrl = "";		// profile image
        statusCd = "";			// status code
        serverId = "";			// server_id
        serverName = "";			// server_name
        characterInfo = "";		// 캐릭터 정보
        guildId = "";				// 해당 캐릭터의 길드 ID
    }

    public String getCharacterId() {
        return characterId;
    }

    /**
     * Setters do not check for null; a null field prints as null in toString and is left out of
     * toJSONObject.
     */
    public void setCharacterId(String userId) {
        this.characterId = userId;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getCharacterImgUrl() {
        return characterImgUrl;
    }

    public void setCharacterImgUrl(String characterImgUrl) {
        this.characterImgUrl = characterImgUrl;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCharacterInfo() {
        return characterInfo;
    }

    public void setCharacterInfo(String characterInfo) {
        this.characterInfo = characterInfo;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    @Override
    public String toString() {
        // Produces single-quoted values for logs, for example
        // ForumCharacterParameter{characterId='7', characterName='', ...}.
        return "ForumCharacterParameter{" +
                "characterId='" + characterId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", characterImgUrl='" + characterImgUrl + '\'' +
                ", statusCd='" + statusCd + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", characterInfo='" + characterInfo + '\'' +
                ", guildId='" + guildId + '\'' +
                '}';
    }

    /**
     * A JSONException from put is caught and printed, and whatever was already added is returned;
     * the result is never null.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();

        try {
            if (characterId != null) {
                result.put("characterId", characterId);
            }
            if (characterName != null) {
                result.put("characterName", characterName);
            }
            if (characterImgUrl != null) {
                result.put("characterImgUrl", characterImgUrl);
            }
            if (statusCd != null) {
                result.put("statusCd", statusCd);
            }
            if (serverId != null) {
                result.put("serverId", serverId);
            }
            if (serverName != null) {
                result.put("serverName", serverName);
            }
            if (characterInfo != null) {
                result.put("characterInfo", characterInfo);
            }
            if (guildId != null) {
                result.put("guildId", guildId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
