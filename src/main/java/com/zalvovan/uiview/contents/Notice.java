package com.zalvovan.uiview.contents;

/** The platform's notices: at start (Intro) and in game (InGame). */
public class Notice {
    public static class Intro extends Contents {
        @Override
        public String getUrl() {
            throw new UnsupportedOperationException("issue #7");
        }
    }

    public static class InGame extends Contents {
        @Override
        public String getUrl() {
            throw new UnsupportedOperationException("issue #7");
        }
    }
}
