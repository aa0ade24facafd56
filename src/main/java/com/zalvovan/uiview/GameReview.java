package com.zalvovan.uiview;

import com.zalvovan.UIView;

/** Asks the player to review the game and opens the store page when accepted. */
public class GameReview {
    public static final int GAME_REVIEW = 1001;

    public static void show(UIView.UIViewListener listener) {
        throw new UnsupportedOperationException("issue #7");
    }
}
