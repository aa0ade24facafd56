/*
 * Holds guild data as eight Strings and one member count, built either from a JSONObject or with
 * empty defaults, and turned back into a JSONObject. toJSONObject writes the same keys the JSON
 * constructor reads, so the output of one can feed the other. Strings set to null are left out of
 * that output.
 */
package com.zalvovan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guild information parameter
 */
public class ForumGuildParameter {
    /**
     * Every String starts empty and the count starts at 0, which is all the no-argument
     * constructor leaves in place.
     */
    String characterId = "";
    String guildId = "";
    String guildName = "";
    String guildMarkImgUrl = "";
    String guildDescription = "";
    String guildInfo = "";
    String guildMembers = "";
    String managerCharacterId = "";
    int guildMemberCount = 0;

    /**
     * Each key is read with optString or optInt, so a missing key yields "" or 0 instead of
     * throwing; for example {"guildName":"A"} gives guildName "A" and guildMemberCount 0.
     */
    public ForumGuildParameter(JSONObject data) {
        if (data != null) {
            this.characterId = data.optString("characterId", "");
            this.guildId = data.optString("guildId", "");
            this.guildName = data.optString("guildName", "");
            this.guildMarkImgUrl = data.optString("guildMarkImgUrl", "");
            this.guildDescription = data.optString("guildDescription", "");
            this.guildInfo = data.optString("guildInfo", "");
            this.guildMembers = data.optString("guildMembers", "");
            this.managerCharacterId = data.optString("managerCharacterId", "");
            this.guildMemberCount = data.optInt("guildMemberCount", 0);
        } else {
            this.characterId = "";
            this.guildId = "";
            this.guildName = "";
            this.guildMarkImgUrl = "";
            this.guildDescription = "";
            this.guildInfo = "";
            this.guildMembers = "";
            this.managerCharacterId = "";
            this.guildMemberCount = 0;
        }
    }

    public ForumGuildParameter() {

    }

    public String getManagerCharacterId() {
        return managerCharacterId;
    }

    /**
     * Setters store whatever they receive, null included; a null stored here makes toJSONObject
     * omit managerCharacterId.
     */
    public void setManagerCharacterId(String managerCharacterId) {
        this.managerCharacterId = managerCharacterId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildMarkImgUrl() {
        return guildMarkImgUrl;
    }

    public void setGuildMarkImgUrl(String guildMarkImgUrl) {
        this.guildMarkImgUrl = guildMarkImgUrl;
    }

    public String getGuildDescription() {
        return guildDescription;
    }

    public void setGuildDescription(String guildDescription) {
        this.guildDescription = guildDescription;
    }

    public String getGuildInfo() {
        return guildInfo;
    }

    public void setGuildInfo(String guildInfo) {
        this.guildInfo = guildInfo;
    }

    public String getGuildMembers() {
        return guildMembers;
    }

    public void setGuildMembers(String guildMembers) {
        this.guildMembers = guildMembers;
    }

    public int getGuildMemberCount() {
        return guildMemberCount;
    }

    public void setGuildMemberCount(int guildMemberCount) {
        this.guildMemberCount = guildMemberCount;
    }

    /**
     * Builds a new JSONObject on each call and writes each of the eight String keys only when its
     * field is non-null.
     */
    public JSONObject toJSONObject() {
        JSONObject param = new JSONObject();
        try {
            if (characterId != null) {
                param.put("characterId", characterId);
            }

            if(guildId != null) {
                param.put("guildId", guildId);
            }

            if(guildName != null) {
                param.put("guildName", guildName);
            }

            if(guildMarkImgUrl != null) {
                param.put("guildMarkImgUrl", guildMarkImgUrl);
            }

            if(guildDescription != null) {
                param.put("guildDescription", guildDescription);
            }

            if(guildInfo != null) {
                param.put("guildInfo", guildInfo);
            }

            if(guildMembers != null) {
                param.put("guildMembers", guildMembers);
            }

            if(managerCharacterId != null) {
                param.put("managerCharacterId", managerCharacterId);
            }

            // The count needs no null check because an int always has a value, so guildMemberCount
            // appears in every output, 0 by default.
            param.put("guildMemberCount", guildMemberCount);
        } catch (JSONException e) {
            // If a put throws, the stack trace is printed and the object filled so far is still
            // returned, never null.
            e.printStackTrace();
        }

        return param;
    }
}
