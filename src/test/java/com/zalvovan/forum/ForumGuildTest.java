/*
 * Exercises each ForumGuild call against the forum API served by the Platform rule, after signing
 * in. The call helper hands a list to the call, whose callback adds its arguments to the list as
 * an array, and then blocks until the first answer arrives. ok asserts that this answer's Result
 * succeeded. One test walks a guild from creating characters and a player through creation,
 * membership, a notice article, news, withdrawal, closing and deletion. Another covers the
 * official cafe id and the update calls, and the last covers the failure without an activity.
 */
package com.zalvovan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvovan.ForumArticleParameter;
import com.zalvovan.ForumArticleType;
import com.zalvovan.ForumCharacterParameter;
import com.zalvovan.ForumCommunityType;
import com.zalvovan.ForumGuild;
import com.zalvovan.ForumGuildParameter;
import com.zalvovan.ForumPlayerParameter;
import com.zalvovan.Result;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.lineageII.Platform;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Each ForumGuild call against the forum API of the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumGuildTest {
    @Rule
    public Platform platform = new Platform();

    /** Runs a call and waits for its answer: [Result, other arguments...]. */
    private static Object[] call(Consumer<List<Object[]>> call) {
        // Only the first answer is returned; a later callback would add to the list unseen.
        List<Object[]> answers = new ArrayList<>();
        call.accept(answers);
        Platform.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private static Result ok(Object[] answer) {
        Result result = (Result) answer[0];
        assertTrue(result.toString(), result.isSuccess());
        return result;
    }

    /**
     * The name is derived from the id so that a read-back can be checked; for example, C1 gives
     * name-C1.
     */
    private static ForumCharacterParameter character(String id, String guildId) {
        ForumCharacterParameter character = new ForumCharacterParameter();
        character.setCharacterId(id);
        character.setCharacterName("name-" + id);
        character.setGuildId(guildId);
        return character;
    }

    @Test
    public void guildLifeFromCreationToClosing() {
        platform.signIn();
        // Two characters are created: C1 later manages the guild, and C2 joins and leaves it.
        ok(call(a -> ForumGuild.createGameCharacter(character("C1", ""), r -> a.add(new Object[] {r}))));
        ok(call(a -> ForumGuild.createGameCharacter(character("C2", ""), r -> a.add(new Object[] {r}))));
        Object[] read = call(a -> ForumGuild.requestGameCharacter("C1", (r, c) -> a.add(new Object[] {r, c})));
        assertEquals("name-C1", ((ForumCharacterParameter) read[1]).getCharacterName());

        ForumPlayerParameter player = new ForumPlayerParameter();
        player.setPlayerName("hero");
        ok(call(a -> ForumGuild.createGamePlayer(player, r -> a.add(new Object[] {r}))));
        Object[] me = call(a -> ForumGuild.requestGamePlayer((r, p) -> a.add(new Object[] {r, p})));
        assertEquals("hero", ((ForumPlayerParameter) me[1]).getPlayerName());

        ForumGuildParameter guild = new ForumGuildParameter();
        guild.setGuildId("G1");
        guild.setGuildName("Knights");
        guild.setManagerCharacterId("C1");
        // Existence is checked before and after createGuild, so the flag's change from false to
        // true shows the creation took effect.
        assertFalse((Boolean) call(a -> ForumGuild.checkGuildExistence("G1", (r, e) -> a.add(new Object[] {r, e})))[1]);
        ok(call(a -> ForumGuild.createGuild(guild, r -> a.add(new Object[] {r}))));
        assertTrue((Boolean) call(a -> ForumGuild.checkGuildExistence("G1", (r, e) -> a.add(new Object[] {r, e})))[1]);
        ok(call(a -> ForumGuild.createGuildMember(character("C2", "G1"), 1, r -> a.add(new Object[] {r}))));

        ForumArticleParameter article = new ForumArticleParameter();
        article.setArticleType(ForumArticleType.NOTICE);
        article.setTitle("Raid tonight");
        Object[] created = call(a -> ForumGuild.createGuildArticle("G1", article, (r, id, bbs) -> a.add(new Object[] {r, id, bbs})));
        // The server answers article ID 1 here, and the recorded request shows the article type
        // sent as type=notice on G1's article path.
        assertEquals(1L, created[1]);
        assertTrue(platform.server.requests().stream().anyMatch(r -> r.startsWith("POST /forum/api/guild/G1/article?type=notice")));
        // After the notice, isNews answers a count of 1 and true.
        Object[] news = call(a -> ForumGuild.isNews(ForumCommunityType.GUILD, "G1", (r, count, isNews) -> a.add(new Object[] {r, count, isNews})));
        assertEquals(1, news[1]);
        assertEquals(true, news[2]);

        ok(call(a -> ForumGuild.withdrawGuildMember("server", "C2", 0, r -> a.add(new Object[] {r}))));
        // The request names guild G1 and guildMemberCount=2, although the call passed only server,
        // C2 and 0, so both values come from earlier state.
        assertTrue(platform.server.requests().stream().anyMatch(r -> r.equals("DELETE /forum/api/guild/G1/member/C2?guildMemberCount=2")));
        // C2 is not the guild's manager, so closing by C2 fails; C1, the manager, then closes it,
        // and the guild no longer exists.
        Result notLeader = (Result) call(a -> ForumGuild.closeGuild("G1", "C2", r -> a.add(new Object[] {r})))[0];
        assertFalse(notLeader.isSuccess());
        ok(call(a -> ForumGuild.closeGuild("G1", "C1", r -> a.add(new Object[] {r}))));
        assertFalse((Boolean) call(a -> ForumGuild.checkGuildExistence("G1", (r, e) -> a.add(new Object[] {r, e})))[1]);
        // Once C2 is deleted, reading it back fails.
        ok(call(a -> ForumGuild.deleteGameCharacter("C2", r -> a.add(new Object[] {r}))));
        assertFalse(((Result) call(a -> ForumGuild.requestGameCharacter("C2", (r, c) -> a.add(new Object[] {r, c})))[0]).isSuccess());
    }

    @Test
    public void officialCafeIdAndUpdates() {
        platform.signIn();
        // The server answers official_lineage2 as the official cafe id.
        assertEquals("official_lineage2", call(a -> ForumGuild.officialCafeId((r, id) -> a.add(new Object[] {r, id})))[1]);
        ok(call(a -> ForumGuild.createGameCharacter(character("C1", ""), r -> a.add(new Object[] {r}))));
        ForumCharacterParameter renamed = character("C1", "");
        renamed.setCharacterName("renamed");
        ok(call(a -> ForumGuild.updateGameCharacter(renamed, r -> a.add(new Object[] {r}))));
        assertEquals("renamed", ((ForumCharacterParameter) call(a -> ForumGuild.requestGameCharacter("C1", (r, c) -> a.add(new Object[] {r, c})))[1]).getCharacterName());
        ForumPlayerParameter player = new ForumPlayerParameter();
        player.setPlayerName("second");
        ok(call(a -> ForumGuild.updateGamePlayer(player, r -> a.add(new Object[] {r}))));
        ForumGuildParameter unknown = new ForumGuildParameter();
        unknown.setGuildId("nope");
        // Updating a guild the server does not know answers code 1404.
        assertEquals(1404, ((Result) call(a -> ForumGuild.updateGuild(unknown, r -> a.add(new Object[] {r})))[0]).getCode());
    }

    @Test
    public void failsWithoutAnActivity() {
        platform.signIn();
        // Without an activity, officialCafeId fails with code 196610.
        ActivityManager.getInstance().setActivity(null);
        Result result = (Result) call(a -> ForumGuild.officialCafeId((r, id) -> a.add(new Object[] {r, id})))[0];
        assertEquals(196610, result.getCode());
    }
}
