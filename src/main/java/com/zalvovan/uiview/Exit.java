package com.zalvovan.uiview;

import com.zalvovan.UIView;

/** Asks the player whether to quit the game. */
public class Exit {
    public static final int EXIT = 1002;

    public static void show(UIView.UIViewListener listener) {
        throw new UnsupportedOperationException("issue #7");
    }
}
