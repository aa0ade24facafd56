package com.zalvovan.cafe;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int adSize = 2130903078;
        public static int adSizes = 2130903079;
        public static int adUnitId = 2130903080;
        public static int buttonSize = 2130903127;
        public static int circleCrop = 2130903146;
        public static int colorScheme = 2130903164;
        public static int imageAspectRatio = 2130903318;
        public static int imageAspectRatioAdjust = 2130903319;
        public static int scopeUris = 2130903508;
    }

    public static final class color {
        private color() {}

        public static int common_google_signin_btn_text_dark = 2131034176;
        public static int common_google_signin_btn_text_dark_default = 2131034177;
        public static int common_google_signin_btn_text_dark_disabled = 2131034178;
        public static int common_google_signin_btn_text_dark_focused = 2131034179;
        public static int common_google_signin_btn_text_dark_pressed = 2131034180;
        public static int common_google_signin_btn_text_light = 2131034181;
        public static int common_google_signin_btn_text_light_default = 2131034182;
        public static int common_google_signin_btn_text_light_disabled = 2131034183;
        public static int common_google_signin_btn_text_light_focused = 2131034184;
        public static int common_google_signin_btn_text_light_pressed = 2131034185;
    }

    public static final class dimen {
        private dimen() {}

        public static int nm_cafe_gnb_button_height = 2131099783;
        public static int nm_cafe_gnb_button_width = 2131099784;
        public static int nm_cafe_gnb_height = 2131099785;
        public static int uiview_gnb_height = 2131099936;
        public static int uiview_gnb_left_button_width = 2131099937;
        public static int uiview_gnb_right_button_width = 2131099938;
    }

    public static final class drawable {
        private drawable() {}

        public static int common_full_open_on_phone = 2131165303;
        public static int common_google_signin_btn_icon_dark = 2131165304;
        public static int common_google_signin_btn_icon_dark_focused = 2131165305;
        public static int common_google_signin_btn_icon_dark_normal = 2131165306;
        public static int common_google_signin_btn_icon_light = 2131165309;
        public static int common_google_signin_btn_icon_light_focused = 2131165310;
        public static int common_google_signin_btn_icon_light_normal = 2131165311;
        public static int common_google_signin_btn_text_dark = 2131165313;
        public static int common_google_signin_btn_text_dark_focused = 2131165314;
        public static int common_google_signin_btn_text_dark_normal = 2131165315;
        public static int common_google_signin_btn_text_light = 2131165318;
        public static int common_google_signin_btn_text_light_focused = 2131165319;
        public static int common_google_signin_btn_text_light_normal = 2131165320;
        public static int ic_plusone_medium_off_client = 2131165365;
        public static int ic_plusone_small_off_client = 2131165366;
        public static int ic_plusone_standard_off_client = 2131165367;
        public static int ic_plusone_tall_off_client = 2131165368;
        public static int nm_cafe_back_button = 2131165407;
        public static int nm_cafe_close_button = 2131165408;
        public static int nm_dialog_background = 2131165464;
        public static int nm_dialog_left_button = 2131165465;
        public static int nm_dialog_right_button = 2131165466;
        public static int nm_network_error_character = 2131165542;
        public static int nm_progress = 2131165570;
        public static int nm_promotion_checkbox = 2131165571;
        public static int nm_promotion_checkbox_checked = 2131165572;
        public static int nm_promotion_checkbox_drawable = 2131165573;
        public static int nm_promotion_close_button = 2131165574;
        public static int nm_promotion_close_button_drawable = 2131165575;
        public static int nm_promotion_close_button_pressed = 2131165576;
        public static int nm_promotion_progressbar = 2131165577;
        public static int nm_promotion_progressbar_1 = 2131165578;
        public static int nm_promotion_progressbar_2 = 2131165579;
        public static int nm_promotion_progressbar_3 = 2131165580;
        public static int nm_promotion_progressbar_4 = 2131165581;
        public static int nm_promotion_title_background = 2131165582;
    }

    public static final class id {
        private id() {}

        public static int adjust_height = 2131230785;
        public static int adjust_width = 2131230786;
        public static int auto = 2131230799;
        public static int dark = 2131230864;
        public static int dialog_left_button = 2131230873;
        public static int dialog_message_text = 2131230874;
        public static int dialog_right_button = 2131230875;
        public static int icon_only = 2131230921;
        public static int light = 2131230939;
        public static int nm_cafe_stroke_view = 2131230969;
        public static int nm_cafe_view_backpressed = 2131230970;
        public static int nm_cafe_view_close = 2131230971;
        public static int nm_cafe_view_error_layout = 2131230972;
        public static int nm_cafe_view_progressbar = 2131230973;
        public static int nm_cafe_view_title = 2131230974;
        public static int nm_cafe_view_webview = 2131230975;
        public static int none = 2131231191;
        public static int standard = 2131231275;
        public static int wide = 2131231340;
    }

    public static final class integer {
        private integer() {}

        public static int google_play_services_version = 2131296260;
    }

    public static final class layout {
        private layout() {}

        public static int nm_cafe_view = 2131427378;
        public static int nm_confirm_dialog_no_titlebar = 2131427379;
        public static int nm_network_error = 2131427397;
    }

    public static final class string {
        private string() {}

        public static int common_google_play_services_enable_button = 2131624013;
        public static int common_google_play_services_enable_text = 2131624014;
        public static int common_google_play_services_enable_title = 2131624015;
        public static int common_google_play_services_install_button = 2131624016;
        public static int common_google_play_services_install_title = 2131624018;
        public static int common_google_play_services_notification_ticker = 2131624020;
        public static int common_google_play_services_unknown_issue = 2131624021;
        public static int common_google_play_services_unsupported_text = 2131624022;
        public static int common_google_play_services_update_button = 2131624023;
        public static int common_google_play_services_update_text = 2131624024;
        public static int common_google_play_services_update_title = 2131624025;
        public static int common_google_play_services_updating_text = 2131624026;
        public static int common_google_play_services_wear_update_text = 2131624027;
        public static int common_open_on_phone = 2131624028;
        public static int common_signin_button_text = 2131624029;
        public static int common_signin_button_text_long = 2131624030;
        public static int nm_failed_to_purchase = 2131624086;
        public static int nm_promotion_not_show_today = 2131624104;
        public static int nm_promotion_unexpected_error = 2131624105;
        public static int nm_uiview_download_game_cancle = 2131624128;
        public static int nm_uiview_download_game_confirm = 2131624129;
        public static int nm_uiview_download_game_desc = 2131624130;
        public static int nm_uiview_network_error = 2131624131;
        public static int nm_uiview_ok = 2131624132;
        public static int nm_uiview_start_game_cancle = 2131624133;
        public static int nm_uiview_start_game_confirm = 2131624134;
        public static int nm_uiview_start_game_desc = 2131624135;
    }

    public static final class style {
        private style() {}

        public static int Theme_IAPTheme = 2131689799;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] AdsAttrs = { 2130903078, 2130903079, 2130903080 };
        public static int AdsAttrs_adSize = 0;
        public static int AdsAttrs_adSizes = 1;
        public static int AdsAttrs_adUnitId = 2;
        public static int[] LoadingImageView = { 2130903146, 2130903318, 2130903319 };
        public static int LoadingImageView_circleCrop = 0;
        public static int LoadingImageView_imageAspectRatio = 1;
        public static int LoadingImageView_imageAspectRatioAdjust = 2;
        public static int[] SignInButton = { 2130903127, 2130903164, 2130903508 };
        public static int SignInButton_buttonSize = 0;
        public static int SignInButton_colorScheme = 1;
        public static int SignInButton_scopeUris = 2;
    }
}
