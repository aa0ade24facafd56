package com.zalvovan.uiview.contents;

/** The platform's notices: at start (Intro) and in game (InGame). */
public class Notice {
    public static class Intro extends Contents {
        @Override
        public String getUrl() {
            return url(page("noticeUrl", "/intro", false));
        }
    }

    public static class InGame extends Contents {
        @Override
        public String getUrl() {
            return url(page("noticeUrl", "/ingame", false));
        }
    }
}
