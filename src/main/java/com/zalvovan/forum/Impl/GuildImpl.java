package com.zalvovan.forum.Impl;

import com.zalvovan.ForumArticleParameter;
import com.zalvovan.ForumCharacterParameter;
import com.zalvovan.ForumCommunityType;
import com.zalvovan.ForumGuild;
import com.zalvovan.ForumGuildParameter;
import com.zalvovan.ForumPlayerParameter;

/** The forum API calls behind ForumGuild, sent through GuildNetwork. */
public class GuildImpl {
    private static final GuildImpl instance = new GuildImpl();

    public static GuildImpl getInstance() {
        return instance;
    }

    public void isNews(ForumCommunityType type, String guildId, ForumGuild.IsNewsListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void createArticle(String guildId, ForumArticleParameter article, ForumGuild.CreateArticleListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void createGamePlayer(ForumPlayerParameter player, ForumGuild.CreateGamePlayerListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void updateGamePlayer(ForumPlayerParameter player, ForumGuild.UpdateGamePlayerListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void requestGamePlayer(ForumGuild.RequestGamePlayerListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void createGuildMember(ForumCharacterParameter character, int level, ForumGuild.CreateGuildMemberListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void withdrawGuildMember(String characterServerName, String characterId, int option, ForumGuild.WithdrawUserListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void isGuild(String guildId, ForumGuild.CheckGuildExistenceListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void createGuild(ForumGuildParameter guild, ForumGuild.CreateGuildListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void updateGuild(ForumGuildParameter guild, ForumGuild.UpdateGuildInfoListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void closeGuild(String guildId, String characterId, ForumGuild.CloseGuildListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void createGameCharacter(ForumCharacterParameter character, ForumGuild.CreateGameCharacterListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void updateGameCharacter(ForumCharacterParameter character, ForumGuild.UpdateGameCharacterListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void deleteGameCharacter(String characterId, ForumGuild.DeleteGameCharacterListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void requestGameCharacter(String characterId, ForumGuild.RequestGameCharacterListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }

    public void officialCafeId(ForumGuild.OfficialCafeIdListener listener) {
        throw new UnsupportedOperationException("issue #8");
    }
}
