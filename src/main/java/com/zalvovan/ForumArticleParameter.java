/*
 * Holds the inputs for a forum post: its type plus the nickname, the previous and new level names,
 * a title and body text. An instance starts with GUILDMEMBER_JOIN and empty strings, or it can be
 * read from a JSONObject whose articleType is a number. toJSONObject writes it back with the
 * type's numeric code, so both directions share the same keys.
 */
package com.zalvovan;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumArticleParameter {

    /**
     * Fields are package-private and may become null through the setters.
     */
    ForumArticleType articleType;    //인증글 타입
    String nickname;                //  user nickname
    String prevLevelName;           // 이전 캐릭터레벨
    String afterLevelName;          // 바뀐 캐릭터레벨
    String title;                   // 인증글 제목
    String content;                 // 인증글 내용

    /**
     * 기본 인증글 타입은 GUILDMEMBER_JOIN 입니다.
     */
    public ForumArticleParameter(){
        articleType = ForumArticleType.GUILDMEMBER_JOIN;
        nickname = "";                                   // user nickname
        prevLevelName = "";                              // 이전 캐릭터레벨
        afterLevelName = "";                             // 바뀐 캐릭터레벨
        title = "";                                      // 인증글 제목
        content = "";                                    // 인증글 내용
    }

    public ForumArticleParameter(JSONObject jsonObject) {
        if(jsonObject != null) {
            // optInt falls back to 0 when the key is missing. Values outside 0 to 3, for example
            // 7, also land on GUILDMEMBER_JOIN, so after a round trip through toJSONObject such
            // input comes out as 0.
            int articleType = jsonObject.optInt("articleType", 0);
            switch (articleType) {
                case 0: //GUILDMEMBER_JOIN
                    this.articleType = ForumArticleType.GUILDMEMBER_JOIN;
                    break;
                case 1: //NOTICE
                    this.articleType = ForumArticleType.NOTICE;
                    break;
                case 2: //MEMBERLEVEL_CHANGE
                    this.articleType = ForumArticleType.MEMBERLEVEL_CHANGE;
                    break;
                case 3: //CUSTOM
                    this.articleType = ForumArticleType.CUSTOM;
                    break;
                default: //GUILDMEMBER_JOIN
                    this.articleType = ForumArticleType.GUILDMEMBER_JOIN;
                    break;
            }
            // Missing string keys become empty strings, never null.
            nickname = jsonObject.optString("nickname", "");
            prevLevelName = jsonObject.optString("prevLevelName", "");
            afterLevelName = jsonObject.optString("afterLevelName", "");
            title = jsonObject.optString("title", "");
            content = jsonObject.optString("content", "");
        } else {
            // A null argument yields the same state as the no-argument constructor.
            articleType = ForumArticleType.GUILDMEMBER_JOIN;
            nickname = "";                                   // user nickname
            prevLevelName = "";                              // 이전 캐릭터레벨
            afterLevelName = "";                             // 바뀐 캐릭터레벨
            title = "";                                      // 인증글 제목
            content = "";                                    // 인증글 내용
        }
    }

    public ForumArticleType getArticleType() {
        return articleType;
    }

    /**
     * A null type is stored as is; toJSONObject then omits articleType, and reading that JSON back
     * restores GUILDMEMBER_JOIN.
     */
    public void setArticleType(ForumArticleType type) {
        this.articleType = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public String getPrevLevelName() {
        return prevLevelName;
    }

    public void setPrevLevelName(String levelName) {
        this.prevLevelName = levelName;
    }

    public String getAfterLevelName() {
        return afterLevelName;
    }

    public void setAfterLevelName(String levelName) {
        this.afterLevelName = levelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    /**
     * Each null field is left out rather than written; a JSONException is printed and the partly
     * filled object is still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();

        try {
            if (articleType != null) {
                result.put("articleType", articleType.getArticleTypeToInt());
            }
            if (nickname != null) {
                result.put("nickname", nickname);
            }
            if (prevLevelName != null) {
                result.put("prevLevelName", prevLevelName);
            }
            if (afterLevelName != null) {
                result.put("afterLevelName", afterLevelName);
            }
            if (title != null) {
                result.put("title", title);
            }
            if (content != null) {
                result.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
