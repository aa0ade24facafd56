/*
 * Holds one player's forum profile in mutable fields and converts it to and from org.json objects.
 * Fields are filled from a JSONObject by the constructor, changed through setters, and written
 * back by toJSONObject. toJSONObject uses the same keys the constructor reads, so a round trip
 * keeps every non-null value. Numeric fields use -1 and text fields the empty string when unset,
 * except statusCd, which starts as "Y".
 */
package com.zalvovan;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPlayerParameter {
    /**
     * These initial values apply to the no-argument constructor and also to absent JSON keys,
     * because the JSON constructor passes the same values as its fallbacks.
     */
    long userSeq = -1;
    long playerSeq=-1;
    String gameCode="";
    String playerId="";
    String playerName="";
    String guildId="";
    String languageCd="";
    /**
     * Unlike the other text fields, statusCd starts as "Y" rather than empty, and the JSON
     * constructor also falls back to "Y".
     */
    String statusCd="Y";
    String playerInfo="";
    long memberSeq=-1;
    String playerImgUrl="";
    String serverId="";
    String serverName="";
    String memberLevelCd="";
    String characterList="";

    public ForumPlayerParameter() {

    }

    /**
     * A null json leaves every field at its declared default instead of throwing. Each value is
     * read with optLong or optString, so a missing key yields the fallback, and so does a numeric
     * value that cannot be converted to a long. For example, {"playerId":"p1"} gives playerId
     * "p1", userSeq -1, statusCd "Y" and empty strings elsewhere.
     */
    public ForumPlayerParameter(JSONObject json) {
        if(json!=null){
            userSeq=json.optLong("userSeq",-1);
            playerSeq=json.optLong("playerSeq",-1);
            gameCode=json.optString("gameCode","");
            playerId=json.optString("playerId","");
            playerName=json.optString("playerName","");
            guildId=json.optString("guildId","");
            languageCd=json.optString("languageCd","");
            statusCd=json.optString("statusCd","Y");
            playerInfo=json.optString("playerInfo","");
            memberSeq=json.optLong("memberSeq",-1);
            playerImgUrl=json.optString("playerImgUrl","");
            serverId=json.optString("serverId","");
            serverName=json.optString("serverName","");
            memberLevelCd=json.optString("memberLevelCd","");
            characterList=json.optString("characterList","");
        }
    }

    public String getCharacterList() {
        return characterList;
    }

    /**
     * Setters store the value as given, including null. A null text field is left out of
     * toJSONObject and prints as null in toString.
     */
    public void setCharacterList(String characterList) {
        this.characterList = characterList;
    }


    public long getUserSeq() {
        return userSeq;
    }

    public void setUserSeq(long userSeq) {
        this.userSeq = userSeq;
    }

    public long getPlayerSeq() {
        return playerSeq;
    }

    public void setPlayerSeq(long playerSeq) {
        this.playerSeq = playerSeq;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getLanguageCd() {
        return languageCd;
    }

    public void setLanguageCd(String languageCd) {
        this.languageCd = languageCd;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public String getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(String playerInfo) {
        this.playerInfo = playerInfo;
    }

    public long getMemberSeq() {
        return memberSeq;
    }

    public void setMemberSeq(long memberSeq) {
        this.memberSeq = memberSeq;
    }

    public String getPlayerImgUrl() {
        return playerImgUrl;
    }

    public void setPlayerImgUrl(String playerImgUrl) {
        this.playerImgUrl = playerImgUrl;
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

    public String getMemberLevelCd() {
        return memberLevelCd;
    }

    public void setMemberLevelCd(String memberLevelCd) {
        this.memberLevelCd = memberLevelCd;
    }

    @Override
    public String toString() {
        // Text fields appear in single quotes and numeric fields bare, in declaration order, with
        // no escaping of the values.
        return "ForumPlayerParameter{" +
                "userSeq=" + userSeq +
                ", playerSeq=" + playerSeq +
                ", gameCode='" + gameCode + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", guildId='" + guildId + '\'' +
                ", languageCd='" + languageCd + '\'' +
                ", statusCd='" + statusCd + '\'' +
                ", playerInfo='" + playerInfo + '\'' +
                ", memberSeq=" + memberSeq +
                ", playerImgUrl='" + playerImgUrl + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", memberLevelCd='" + memberLevelCd + '\'' +
                ", characterList='" + characterList + '\'' +
                '}';
    }

    public JSONObject toJSONObject(){
        JSONObject result = new JSONObject();

        try {
            // The three numeric fields are always written, so a value of -1 appears in the output
            // rather than being omitted.
            result.put("userSeq", userSeq);
            result.put("playerSeq", playerSeq);
            result.put("memberSeq", memberSeq);

            // Each text field is written only when non-null. A field set to null through its
            // setter is therefore absent from the object, and reading that object back through the
            // JSON constructor restores the field's default.
            if(gameCode != null){
                result.put("gameCode", gameCode);
            }

            if(playerId != null){
                result.put("playerId", playerId);
            }

            if(playerName != null){
                result.put("playerName", playerName);
            }

            if(guildId != null){
                result.put("guildId", guildId);
            }

            if(languageCd != null){
                result.put("languageCd", languageCd);
            }

            if(statusCd != null){
                result.put("statusCd", statusCd);
            }

            if(playerInfo != null){
                result.put("playerInfo", playerInfo);
            }

            if(playerImgUrl != null){
                result.put("playerImgUrl", playerImgUrl);
            }

            if(serverId != null){
                result.put("serverId", serverId);
            }

            if(serverName != null){
                result.put("serverName", serverName);
            }

            if(memberLevelCd != null){
                result.put("memberLevelCd", memberLevelCd);
            }

            if(characterList != null){
                result.put("characterList", characterList);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }


        return result;
    }
}
