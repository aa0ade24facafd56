/*
 * Static entry points for guild, member, player, character, article and cafe-id requests, where
 * every public method follows one pattern. A method logs its start, reads the current Activity
 * from ActivityManager, and if there is none reports a Result with code 196610 straight to the
 * caller's listener and stops. Otherwise it wraps the caller's listener in an anonymous listener
 * of the same interface and passes that wrapper, with the arguments, to the matching GuildImpl
 * method. The wrapper logs the end and re-delivers the result on that Activity's UI thread. The
 * class keeps no state besides the log tag.
 */
package com.zalvovan;

import android.app.Activity;
import android.util.Log;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.forum.Impl.GuildImpl;

/**
 * Guild forum API. Each call is forwarded to {@link GuildImpl} and the result is delivered on the UI thread.
 */
public class ForumGuild {
    /**
     * The tag is the fully qualified class name, so every start and end entry below is logged
     * under "com.zalvovan.ForumGuild".
     */
    private static final String TAG = ForumGuild.class.getName();

    /**
     * Represents a listener for checking news
     */
    public interface IsNewsListener {
        /**
         * count and isNews are whatever GuildImpl reports, or 0 and false when the request was
         * refused for lack of an Activity.
         */
        void onReceived(Result result, int count, boolean isNews);
    }

    /**
     * Checks whether news exist
     *
     * @param type community type {@link ForumCommunityType}
     * @param guildId guildId for guild
     * @param callbackListener Represents a listener for checking news
     */
    public static void isNews(ForumCommunityType type, String guildId, final IsNewsListener callbackListener) {
        // The start entry and the end entry logged by the wrapper below bracket the round trip
        // through GuildImpl; the end entry is not written when isNews returns.
        Log.d(TAG, "'isNews' function start");
        // The Activity is read once and held in a final local, so the result is later posted to
        // this same Activity even if ActivityManager holds a different one by then.
        final Activity activity = ActivityManager.getInstance().getActivity();

        // Without an Activity there is no UI thread to post to, so the request is refused before
        // GuildImpl is reached.
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (callbackListener != null) {
                // On this path the listener runs synchronously on the caller's thread, before
                // isNews returns, and no end entry is logged; 0 and false are the fixed defaults.
                callbackListener.onReceived(new Result(196610, "Activity is null"), 0, false);
            }

            return;
        }

        // The wrapper has the same IsNewsListener type, so GuildImpl receives it like any caller's
        // listener; its only job is to move delivery onto the UI thread.
        IsNewsListener isNewsListener = new IsNewsListener() {
            @Override
            public void onReceived(final Result result, final int count, final boolean isNews) {
                // Logged even when the caller passed a null listener, so the end entry shows that
                // GuildImpl answered, not that anyone was notified.
                Log.d(TAG, "'isNews' function end");
                if (callbackListener != null) {
                    // runOnUiThread runs the Runnable at once if the current thread is already the
                    // UI thread, and otherwise queues it; the parameters are final so the
                    // anonymous Runnable can capture them.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onReceived(result, count, isNews);
                        }
                    });
                }
            }
        };

        // The wrapper is passed, never callbackListener itself; type and guildId go through
        // without checks, so nulls reach GuildImpl as given.
        GuildImpl.getInstance().isNews(type, guildId, isNewsListener);
    }

    /**
     * Represents a listener for creating an article.
     */
    public interface CreateArticleListener {
        /**
         * articleId and bbsId are longs; on the refused path both are -1.
         */
        void onReceived(Result result, long articleId, long bbsId);
    }

    /**
     * Creates an article.
     *
     * @param guildId guild id
     * @param forumBoardInfo article parameter
     * @param callbackListener Represents a listener for creating an article.
     */
    public static void createGuildArticle(String guildId, ForumArticleParameter forumBoardInfo, final ForumGuild.CreateArticleListener callbackListener) {
        Log.d(TAG, "'createGuildArticle' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();

        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (callbackListener != null) {
                // Both ids are reported as -1 here, alongside the 196610 Result, rather than 0.
                callbackListener.onReceived(new Result(196610, "Activity is null"), -1, -1);
            }

            return;
        }

        ForumGuild.CreateArticleListener articleListener = new ForumGuild.CreateArticleListener() {
            @Override
            public void onReceived(final Result result, final long articleId, final long bbsId) {
                // The wrapper forwards articleId and bbsId unchanged; only the thread they are
                // delivered on changes.
                Log.d(TAG, "'createGuildArticle' function end");
                if (callbackListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onReceived(result, articleId, bbsId);
                        }
                    });
                }
            }
        };

        // The argument named forumBoardInfo is a ForumArticleParameter and is forwarded with
        // guildId to GuildImpl.createArticle, a method whose name differs from this one.
        GuildImpl.getInstance().createArticle(guildId, forumBoardInfo, articleListener);
    }

    /**
     * Represents a Creating GamePlayer listener
     */
    public interface CreateGamePlayerListener {
        /**
         * Only a Result comes back, so success or failure has to be read from it.
         */
        void onReceived(Result result);
    }

    /**
     * Creates GamePlayer
     *
     * @param userData ForumPlayerParameter for class as a parameter
     * @param createGamePlayerListener Represents a Creating GamePlayer listener
     */
    public static void createGamePlayer(ForumPlayerParameter userData, final ForumGuild.CreateGamePlayerListener createGamePlayerListener) {
        Log.d(TAG, "'createGamePlayer' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (createGamePlayerListener != null) {
                // The same refusal code 196610 and message are used by every method in this class.
                createGamePlayerListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        // A null createGamePlayerListener does not stop the request: it still goes to GuildImpl,
        // and its result is dropped after the end entry is logged.
        ForumGuild.CreateGamePlayerListener uiThreadListener = new ForumGuild.CreateGamePlayerListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'createGamePlayer' function end");
                if (createGamePlayerListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createGamePlayerListener.onReceived(result);
                        }
                    });
                }
            }
        };

        // userData is the only input; this class passes the reference along without reading any of
        // its fields.
        GuildImpl.getInstance().createGamePlayer(userData, uiThreadListener);
    }

    /**
     * Represents a listener for updating player
     */
    public interface UpdateGamePlayerListener {
        void onReceived(Result result);
    }

    /**
     * Updates a game player.
     *
     * @param userData ForumPlayerParameter
     * @param updateGamePlayerListener Represents a listener for updating player
     */
    public static void updateGamePlayer(ForumPlayerParameter userData, final ForumGuild.UpdateGamePlayerListener updateGamePlayerListener) {
        // Same flow as createGamePlayer; only the GuildImpl method called at the end differs.
        Log.d(TAG, "'updateGamePlayer' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (updateGamePlayerListener != null) {
                updateGamePlayerListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        // The wrapper posts to the Activity reference captured above, whatever that Activity's
        // state is by the time GuildImpl answers.
        ForumGuild.UpdateGamePlayerListener uiThreadListener = new ForumGuild.UpdateGamePlayerListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'updateGamePlayer' function end");
                if (updateGamePlayerListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGamePlayerListener.onReceived(result);
                        }
                    });
                }
            }
        };

        // GuildImpl.getInstance() is called at request time rather than cached in this class, so
        // each request goes to whatever instance it returns then.
        GuildImpl.getInstance().updateGamePlayer(userData, uiThreadListener);
    }

    /**
     * Represents a listener for requesting user data
     */
    public interface RequestGamePlayerListener {
        /**
         * myInfo carries the player data; on the refused path it is a freshly built
         * ForumPlayerParameter rather than null.
         */
        void onReceived(Result result, ForumPlayerParameter myInfo);
    }

    /**
     * Requests the game player data.
     *
     * @param requestGamePlayerListener Represents a listener for requesting user data
     */
    public static void requestGamePlayer(final ForumGuild.RequestGamePlayerListener requestGamePlayerListener) {
        // Takes no arguments, so which player's data is fetched is left entirely to GuildImpl.
        Log.d(TAG, "'requestGamePlayer' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (requestGamePlayerListener != null) {
                // An empty ForumPlayerParameter is passed instead of null, so the listener
                // receives an object on this path.
                requestGamePlayerListener.onReceived(new Result(196610, "Activity is null"), new ForumPlayerParameter());
            }

            return;
        }

        ForumGuild.RequestGamePlayerListener uiThreadListener = new ForumGuild.RequestGamePlayerListener() {
            @Override
            public void onReceived(final Result result, final ForumPlayerParameter forumUser) {
                Log.d(TAG, "'requestGamePlayer' function end");
                if (requestGamePlayerListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // forumUser is the object GuildImpl supplied, passed through as is.
                            requestGamePlayerListener.onReceived(result, forumUser);
                        }
                    });
                }
            }
        };

        GuildImpl.getInstance().requestGamePlayer(uiThreadListener);
    }

    /**
     * Represents a listener for create member
     */
    public interface CreateGuildMemberListener {
        void onReceived(Result result);
    }

    /**
     * Creates a guild member.
     *
     * @param user ForumCharacterParameter
     * @param level member level, see {@link ForumMemberLevel#getLevelIntValue()}
     * @param createGuildMemberListener Represents a listener for create member
     */
    public static void createGuildMember(ForumCharacterParameter user, int level, final ForumGuild.CreateGuildMemberListener createGuildMemberListener) {
        // level is a raw int; the Javadoc points at ForumMemberLevel.getLevelIntValue, where STAFF
        // gives 0 and NORMAL gives 1, and this method checks no range.
        Log.d(TAG, "'createGuildMember' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (createGuildMemberListener != null) {
                createGuildMemberListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.CreateGuildMemberListener uiThreadListener = new ForumGuild.CreateGuildMemberListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'createGuildMember' function end");
                if (createGuildMemberListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createGuildMemberListener.onReceived(result);
                        }
                    });
                }
            }
        };

        // user, level and the wrapper are handed to GuildImpl.createGuildMember in that order.
        GuildImpl.getInstance().createGuildMember(user, level, uiThreadListener);
    }

    /**
     * Represents a listener for withdrawing a user
     */
    public interface WithdrawUserListener {
        void onReceived(Result result);
    }

    /**
     * Withdraws a member from a guild.
     *
     * @param characterServerName forum character server name
     * @param characterId forum character id
     * @param option close option
     * @param withdrawUserListener Represents a listener for withdrawing a user
     */
    public static void withdrawGuildMember(String characterServerName, String characterId, int option, final ForumGuild.WithdrawUserListener withdrawUserListener) {
        // characterServerName and characterId are forwarded as given, and option is an int this
        // class passes through without interpreting.
        Log.d(TAG, "'withdrawGuildMember' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (withdrawUserListener != null) {
                withdrawUserListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.WithdrawUserListener uiThreadListener = new ForumGuild.WithdrawUserListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'withdrawGuildMember' function end");
                if (withdrawUserListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            withdrawUserListener.onReceived(result);
                        }
                    });
                }
            }
        };

        // All three caller values go to GuildImpl.withdrawGuildMember unchanged, followed by the
        // wrapper.
        GuildImpl.getInstance().withdrawGuildMember(characterServerName, characterId, option, uiThreadListener);
    }

    /**
     * Represents a listener for checking guild existence
     */
    public interface CheckGuildExistenceListener {
        /**
         * isGuild is also false when the request was refused for lack of an Activity, so the
         * Result has to be checked before a false is trusted.
         */
        void onReceived(Result result, boolean isGuild);
    }

    /**
     * Checks whether a guild exists.
     *
     * @param guildId guild id
     * @param checkGuildExistenceListener Represents a listener for checking guild existence
     */
    public static void checkGuildExistence(String guildId, final ForumGuild.CheckGuildExistenceListener checkGuildExistenceListener) {
        Log.d(TAG, "'checkGuildExistence' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (checkGuildExistenceListener != null) {
                checkGuildExistenceListener.onReceived(new Result(196610, "Activity is null"), false);
            }

            return;
        }

        ForumGuild.CheckGuildExistenceListener uiThreadListener = new ForumGuild.CheckGuildExistenceListener() {
            @Override
            public void onReceived(final Result result, final boolean isGuild) {
                Log.d(TAG, "'checkGuildExistence' function end");
                if (checkGuildExistenceListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkGuildExistenceListener.onReceived(result, isGuild);
                        }
                    });
                }
            }
        };

        // The public name checkGuildExistence maps to GuildImpl.isGuild.
        GuildImpl.getInstance().isGuild(guildId, uiThreadListener);
    }

    /**
     * Represents a listener for close guild
     */
    public interface CloseGuildListener {
        /**
         * Declared here but taken by closeGuild, which comes after createGuild and updateGuild.
         */
        void onReceived(Result result);
    }

    /**
     * Represents a listener for updating a guild member
     */
    public interface UpdateGuildMemberListener {
        void onReceived(Result result);
    }

    /**
     * Represents a listener for create guild
     */
    public interface CreateGuildListener {
        void onReceived(Result result);
    }

    /**
     * Creates a guild.
     *
     * @param guildCreationData guild information data
     * @param createGuildListener Represents a listener for create guild
     */
    public static void createGuild(ForumGuildParameter guildCreationData, final ForumGuild.CreateGuildListener createGuildListener) {
        Log.d(TAG, "'createGuild' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (createGuildListener != null) {
                createGuildListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.CreateGuildListener uiThreadListener = new ForumGuild.CreateGuildListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'createGuild' function end");
                if (createGuildListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createGuildListener.onReceived(result);
                        }
                    });
                }
            }
        };

        // The same ForumGuildParameter type serves both createGuild and updateGuild; which of its
        // fields are read is decided by GuildImpl.
        GuildImpl.getInstance().createGuild(guildCreationData, uiThreadListener);
    }

    /**
     * Represents a listener for update guild
     */
    public interface UpdateGuildInfoListener {
        void onReceived(Result result);
    }

    /**
     * Updates a guild.
     *
     * @param guildUpdateData updated guild information
     * @param updateGuildInfoListener Represents a listener for update guild
     */
    public static void updateGuild(ForumGuildParameter guildUpdateData, final ForumGuild.UpdateGuildInfoListener updateGuildInfoListener) {
        // Differs from createGuild only in the listener type, UpdateGuildInfoListener, and the
        // GuildImpl method called.
        Log.d(TAG, "'updateGuild' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (updateGuildInfoListener != null) {
                updateGuildInfoListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.UpdateGuildInfoListener uiThreadListener = new ForumGuild.UpdateGuildInfoListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'updateGuild' function end");
                if (updateGuildInfoListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGuildInfoListener.onReceived(result);
                        }
                    });
                }
            }
        };

        GuildImpl.getInstance().updateGuild(guildUpdateData, uiThreadListener);
    }

    /**
     * Closes the guild.
     *
     * @param guildId guild id
     * @param characterId forum character id
     * @param closeGuildListener Represents a listener for close guild
     */
    public static void closeGuild(String guildId, String characterId, final ForumGuild.CloseGuildListener closeGuildListener) {
        // guildId and characterId are both Strings and go to GuildImpl.closeGuild without checks.
        Log.d(TAG, "'closeGuild' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (closeGuildListener != null) {
                closeGuildListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.CloseGuildListener uiThreadListener = new ForumGuild.CloseGuildListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'closeGuild' function end");
                if (closeGuildListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeGuildListener.onReceived(result);
                        }
                    });
                }
            }
        };

        GuildImpl.getInstance().closeGuild(guildId, characterId, uiThreadListener);
    }

    /**
     * Represents a listener for create character
     */
    public interface CreateGameCharacterListener {
        void onReceived(Result result);
    }

    /**
     * Creates a character.
     *
     * @param forumCharacterInfo character info
     * @param createGameCharacterListener Represents a listener for create character
     */
    public static void createGameCharacter(ForumCharacterParameter forumCharacterInfo, final ForumGuild.CreateGameCharacterListener createGameCharacterListener) {
        // createGameCharacter, updateGameCharacter and deleteGameCharacter share the single-Result
        // listener shape, so their callers learn the outcome only from the Result.
        Log.d(TAG, "'createGameCharacter' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (createGameCharacterListener != null) {
                createGameCharacterListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        // Each call builds a fresh wrapper, so concurrent requests never share a closure or a
        // captured Activity.
        ForumGuild.CreateGameCharacterListener uiThreadListener = new ForumGuild.CreateGameCharacterListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'createGameCharacter' function end");
                if (createGameCharacterListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createGameCharacterListener.onReceived(result);
                        }
                    });
                }
            }
        };

        GuildImpl.getInstance().createGameCharacter(forumCharacterInfo, uiThreadListener);
    }

    /**
     * Represents a listener for update character
     */
    public interface UpdateGameCharacterListener {
        void onReceived(Result result);
    }

    /**
     * Updates a character.
     *
     * @param userData ForumCharacterParameter
     * @param updateGameCharacterListener Represents a listener for update character
     */
    public static void updateGameCharacter(ForumCharacterParameter userData, final ForumGuild.UpdateGameCharacterListener updateGameCharacterListener) {
        Log.d(TAG, "'updateGameCharacter' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (updateGameCharacterListener != null) {
                updateGameCharacterListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.UpdateGameCharacterListener uiThreadListener = new ForumGuild.UpdateGameCharacterListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'updateGameCharacter' function end");
                if (updateGameCharacterListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGameCharacterListener.onReceived(result);
                        }
                    });
                }
            }
        };

        // userData is a ForumCharacterParameter here, unlike updateGamePlayer, where the parameter
        // with the same name holds a ForumPlayerParameter.
        GuildImpl.getInstance().updateGameCharacter(userData, uiThreadListener);
    }

    /**
     * Represents a listener for delete character
     */
    public interface DeleteGameCharacterListener {
        void onReceived(Result result);
    }

    /**
     * Deletes a character.
     *
     * @param characterId forum character id
     * @param deleteGameCharacterListener Represents a listener for delete character
     */
    public static void deleteGameCharacter(String characterId, final ForumGuild.DeleteGameCharacterListener deleteGameCharacterListener) {
        // Only the character id is sent, with no server name, unlike withdrawGuildMember.
        Log.d(TAG, "'deleteGameCharacter' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (deleteGameCharacterListener != null) {
                deleteGameCharacterListener.onReceived(new Result(196610, "Activity is null"));
            }

            return;
        }

        ForumGuild.DeleteGameCharacterListener uiThreadListener = new ForumGuild.DeleteGameCharacterListener() {
            @Override
            public void onReceived(final Result result) {
                Log.d(TAG, "'deleteGameCharacter' function end");
                if (deleteGameCharacterListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteGameCharacterListener.onReceived(result);
                        }
                    });
                }
            }
        };

        GuildImpl.getInstance().deleteGameCharacter(characterId, uiThreadListener);
    }

    /**
     * Represents a listener for requesting game character
     */
    public interface RequestGameCharacterListener {
        /**
         * forumCharacterParameter holds the fetched character; on the refused path it is a new,
         * empty ForumCharacterParameter.
         */
        void onReceived(Result result, ForumCharacterParameter forumCharacterParameter);
    }

    /**
     * Requests a character.
     *
     * @param characterId forum character id
     * @param requestGameCharacterListener Represents a listener for requesting game character
     */
    public static void requestGameCharacter(String characterId, final ForumGuild.RequestGameCharacterListener requestGameCharacterListener) {
        Log.d(TAG, "'requestGameCharacter' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (requestGameCharacterListener != null) {
                // An empty object rather than null, mirroring requestGamePlayer's refused path.
                requestGameCharacterListener.onReceived(new Result(196610, "Activity is null"), new ForumCharacterParameter());
            }

            return;
        }

        ForumGuild.RequestGameCharacterListener uiThreadListener = new ForumGuild.RequestGameCharacterListener() {
            @Override
            public void onReceived(final Result result, final ForumCharacterParameter forumUserList) {
                Log.d(TAG, "'requestGameCharacter' function end");
                if (requestGameCharacterListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parameter named forumUserList is a single
                            // ForumCharacterParameter and is passed on unchanged.
                            requestGameCharacterListener.onReceived(result, forumUserList);
                        }
                    });
                }
            }
        };

        GuildImpl.getInstance().requestGameCharacter(characterId, uiThreadListener);
    }

    /**
     * Represents a listener for getting official cafe id
     */
    public interface OfficialCafeIdListener {
        /**
         * resultValue is the cafe id as a String; on the refused path it is the empty string.
         */
        void onReceived(Result result, String resultValue);
    }

    /**
     * Requests the official cafe id.
     *
     * @param officialCafeIdListener Represents a listener for getting official cafe id
     */
    public static void officialCafeId(final ForumGuild.OfficialCafeIdListener officialCafeIdListener) {
        Log.d(TAG, "'officialCafeId' function start");
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            if (officialCafeIdListener != null) {
                // The empty string, not null, is the no-Activity default for the cafe id.
                officialCafeIdListener.onReceived(new Result(196610, "Activity is null"), "");
            }

            return;
        }

        // The wrapper is named officialCafeIdListener1 so it differs from the captured caller
        // listener it forwards to.
        ForumGuild.OfficialCafeIdListener officialCafeIdListener1 = new ForumGuild.OfficialCafeIdListener() {
            @Override
            public void onReceived(final Result result, final String cafeId) {
                Log.d(TAG, "'officialCafeId' function end");
                if (officialCafeIdListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            officialCafeIdListener.onReceived(result, cafeId);
                        }
                    });
                }
            }
        };

        // As in requestGamePlayer, no input is sent, so GuildImpl alone chooses which cafe id to
        // report.
        GuildImpl.getInstance().officialCafeId(officialCafeIdListener1);
    }

    /**
     * Represents a listener for checking the connected account
     */
    public interface CheckConnectionAccountListener {
        /**
         * Delivers a Result, a ForumPlayerParameter and a flag for whether the account is
         * connected.
         */
        void onReceived(Result result, ForumPlayerParameter player, boolean isConnected);
    }
}
