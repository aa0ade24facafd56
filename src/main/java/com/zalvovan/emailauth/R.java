package com.zalvovan.emailauth;

public final class R {
    private R() {}

    public static final class dimen {
        public static int nm_email_auth_dimmed_height = 2131099796;
        public static int nm_email_auth_dimmed_width = 2131099797;
        public static int nm_email_auth_recovery_close_button_height = 2131099798;
        public static int nm_email_auth_recovery_close_button_width = 2131099799;
        public static int nm_email_auth_recovery_confirm_button_height = 2131099800;
        public static int nm_email_auth_recovery_confirm_button_text_size = 2131099801;
        public static int nm_email_auth_recovery_description_margin_top = 2131099802;
        public static int nm_email_auth_recovery_email_gap = 2131099803;
        public static int nm_email_auth_recovery_email_padding_left = 2131099804;
        public static int nm_email_auth_recovery_email_padding_right = 2131099805;
        public static int nm_email_auth_recovery_email_text_size = 2131099806;
        public static int nm_email_auth_recovery_padding_horizontal = 2131099807;
        public static int nm_email_auth_recovery_padding_vertical = 2131099808;
        public static int nm_email_auth_recovery_width = 2131099809;
        public static int nm_email_auth_title_bar_height = 2131099810;
        public static int nm_email_auth_title_text_size = 2131099811;

        private dimen() {}
    }

    public static final class drawable {
        public static int nm_email_auth_back = 2131165467;
        public static int nm_email_auth_background_color = 2131165468;
        public static int nm_email_auth_close = 2131165469;
        public static int nm_email_auth_progressbar = 2131165470;
        public static int nm_email_auth_recovery = 2131165471;
        public static int nm_email_auth_recovery_drawable = 2131165472;
        public static int nm_email_auth_recovery_pressed = 2131165473;
        public static int nm_email_auth_recovery_text = 2131165474;
        public static int nm_email_auth_recovery_text_drawable = 2131165475;
        public static int nm_email_auth_recovery_text_pressed = 2131165476;

        private drawable() {}
    }

    public static final class id {
        public static int nm_email_auth_back = 2131231023;
        public static int nm_email_auth_button_stroke = 2131231024;
        public static int nm_email_auth_close = 2131231025;
        public static int nm_email_auth_dimmed = 2131231026;
        public static int nm_email_auth_error_layout = 2131231027;
        public static int nm_email_auth_inprogress_frame = 2131231028;
        public static int nm_email_auth_progressbar = 2131231029;
        public static int nm_email_auth_recovery_close = 2131231030;
        public static int nm_email_auth_recovery_confirm = 2131231031;
        public static int nm_email_auth_recovery_email_address = 2131231032;
        public static int nm_email_auth_recovery_email_address_sub = 2131231033;
        public static int nm_email_auth_title = 2131231034;
        public static int nm_email_auth_title_bar = 2131231035;
        public static int nm_email_auth_title_stroke = 2131231036;
        public static int nm_email_auth_webview = 2131231037;
        public static int nm_email_auth_webview_frame = 2131231038;

        private id() {}
    }

    public static final class layout {
        public static int nm_email_auth_authenticate_view = 2131427387;
        public static int nm_email_auth_recovery_view = 2131427388;

        private layout() {}
    }

    public static final class string {
        public static int nm_email_auth_auto_signin_fail_message = 2131624080;
        public static int nm_email_auth_back = 2131624081;
        public static int nm_email_auth_close = 2131624082;
        public static int nm_email_auth_recovery_confirm = 2131624083;
        public static int nm_email_auth_recovery_description = 2131624084;
        public static int nm_email_auth_recovery_title = 2131624085;

        private string() {}
    }
}
