package com.zalvovan.eventcalendar;

public final class R {
    private R() {}

    public static final class attr {
        public static int adSize = 2130903078;
        public static int adSizes = 2130903079;
        public static int adUnitId = 2130903080;
        public static int buttonSize = 2130903127;
        public static int circleCrop = 2130903146;
        public static int colorScheme = 2130903164;
        public static int imageAspectRatio = 2130903318;
        public static int imageAspectRatioAdjust = 2130903319;
        public static int scopeUris = 2130903508;

        private attr() {}
    }

    public static final class color {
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
        public static int common_transparent = 2131034187;
        public static int eventcalendar_list_content_takeit_color = 2131034194;
        public static int eventcalendar_list_text_color1 = 2131034195;
        public static int eventcalendar_list_text_color2 = 2131034196;

        private color() {}
    }

    public static final class dimen {
        public static int ec_content_button_height = 2131099759;
        public static int ec_content_button_marginBottom = 2131099760;
        public static int ec_content_button_marginTop = 2131099761;
        public static int ec_content_button_width = 2131099762;
        public static int ec_content_rewarditem_button_height = 2131099763;
        public static int ec_content_rewarditem_button_width = 2131099764;
        public static int ec_list_item_image_size = 2131099765;
        public static int ec_list_item_size = 2131099766;
        public static int uiview_gnb_height = 2131099936;
        public static int uiview_gnb_left_button_width = 2131099937;
        public static int uiview_gnb_right_button_width = 2131099938;

        private dimen() {}
    }

    public static final class drawable {
        public static int attendance_title = 2131165263;
        public static int close_btn = 2131165272;
        public static int common_check_today = 2131165292;
        public static int common_check_today_00 = 2131165293;
        public static int common_check_today_01 = 2131165294;
        public static int common_check_today_02 = 2131165295;
        public static int common_check_today_03 = 2131165296;
        public static int common_check_today_04 = 2131165297;
        public static int common_check_today_05 = 2131165298;
        public static int common_check_today_06 = 2131165299;
        public static int common_check_today_07 = 2131165300;
        public static int common_close_icon = 2131165301;
        public static int common_confirmation_btn = 2131165302;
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
        public static int common_popup_bg = 2131165322;
        public static int common_popup_btn = 2131165323;
        public static int common_time_0 = 2131165324;
        public static int common_time_1 = 2131165325;
        public static int common_time_2 = 2131165326;
        public static int common_time_3 = 2131165327;
        public static int common_time_4 = 2131165328;
        public static int common_time_5 = 2131165329;
        public static int common_time_6 = 2131165330;
        public static int common_time_7 = 2131165331;
        public static int common_time_8 = 2131165332;
        public static int common_time_9 = 2131165333;
        public static int common_time_arrow = 2131165334;
        public static int common_time_box = 2131165335;
        public static int common_time_colon = 2131165336;
        public static int detail_text_watch = 2131165337;
        public static int detail_thumbnail_compensation = 2131165338;
        public static int ec_claim_btn = 2131165340;
        public static int ec_complete_btn = 2131165341;
        public static int ec_content_bg = 2131165342;
        public static int ec_join_btn = 2131165343;
        public static int ec_list_bg = 2131165344;
        public static int ec_list_event_tab = 2131165345;
        public static int ec_no_content = 2131165346;
        public static int ec_received_btn = 2131165347;
        public static int ec_takeit_2_btn = 2131165348;
        public static int ec_takeit_btn = 2131165349;
        public static int eventcalendar_list_content_takeit = 2131165350;
        public static int eventcalendar_list_image_stroke = 2131165351;
        public static int eventcalendar_list_item_arrow = 2131165352;
        public static int eventcalendar_list_item_bg = 2131165353;
        public static int eventcalendar_list_item_watch = 2131165354;
        public static int ic_plusone_medium_off_client = 2131165365;
        public static int ic_plusone_small_off_client = 2131165366;
        public static int ic_plusone_standard_off_client = 2131165367;
        public static int ic_plusone_tall_off_client = 2131165368;
        public static int keep_btn = 2131165370;
        public static int keep_btn_timer = 2131165371;
        public static int landscape_check_01_bg = 2131165372;
        public static int landscape_check_01_past = 2131165373;
        public static int landscape_check_02_bg = 2131165374;
        public static int landscape_check_02_past = 2131165375;
        public static int list_text_watch_nor = 2131165376;
        public static int list_text_watch_sel = 2131165377;
        public static int list_thumbnail_badge_end = 2131165378;
        public static int list_thumbnail_badge_exclamationmark = 2131165379;
        public static int list_thumbnail_badge_hot = 2131165380;
        public static int list_thumbnail_badge_new = 2131165381;
        public static int list_thumbnail_badge_scheduled = 2131165382;
        public static int list_thumbnail_notice = 2131165383;
        public static int list_thumbnail_other = 2131165384;
        public static int list_thumbnail_quest = 2131165385;
        public static int list_thumbnail_stroke = 2131165386;
        public static int list_thumbnail_win = 2131165387;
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
        public static int offer_package_text = 2131165644;
        public static int offer_title = 2131165645;
        public static int offer_withdrawal_text = 2131165646;
        public static int portrait_check_01_bg = 2131165647;
        public static int portrait_check_01_past = 2131165648;
        public static int portrait_check_02_bg = 2131165649;
        public static int portrait_check_02_past = 2131165650;
        public static int portrait_check_03_bg = 2131165651;
        public static int portrait_check_03_past = 2131165652;
        public static int portrait_list_arrow_down_icon = 2131165653;
        public static int portrait_list_arrow_up_icon = 2131165654;
        public static int portrait_list_sel = 2131165655;
        public static int portrait_list_sel_shadow = 2131165656;
        public static int portrait_scroll_bar = 2131165657;
        public static int portrait_title_line = 2131165658;
        public static int slot_gold_0 = 2131165661;
        public static int slot_gold_1 = 2131165662;
        public static int slot_gold_2 = 2131165663;
        public static int slot_gold_3 = 2131165664;
        public static int slot_gold_4 = 2131165665;
        public static int today_day = 2131165668;

        private drawable() {}
    }

    public static final class id {
        public static int adjust_height = 2131230785;
        public static int adjust_width = 2131230786;
        public static int arrow = 2131230796;
        public static int auto = 2131230799;
        public static int badge = 2131230804;
        public static int btn_received = 2131230818;
        public static int btn_takeit = 2131230819;
        public static int close = 2131230837;
        public static int content1 = 2131230851;
        public static int content_area = 2131230853;
        public static int content_button = 2131230854;
        public static int content_image = 2131230855;
        public static int content_layout = 2131230856;
        public static int content_line = 2131230857;
        public static int content_summary = 2131230858;
        public static int content_text = 2131230859;
        public static int content_title = 2131230860;
        public static int dark = 2131230864;
        public static int dialog_left_button = 2131230873;
        public static int dialog_message_text = 2131230874;
        public static int dialog_right_button = 2131230875;
        public static int empty_text = 2131230894;
        public static int event_title_text = 2131230897;
        public static int icon_only = 2131230921;
        public static int image = 2131230925;
        public static int image_frame = 2131230926;
        public static int item_content = 2131230931;
        public static int item_main = 2131230932;
        public static int light = 2131230939;
        public static int line = 2131230940;
        public static int list = 2131230944;
        public static int list_layout = 2131230947;
        public static int no_content_area = 2131231189;
        public static int no_list_layout = 2131231190;
        public static int none = 2131231191;
        public static int reward_button = 2131231232;
        public static int reward_layout = 2131231233;
        public static int standard = 2131231275;
        public static int tab = 2131231287;
        public static int text1 = 2131231303;
        public static int text1_layout = 2131231304;
        public static int text2 = 2131231305;
        public static int text_layout = 2131231310;
        public static int title_quest = 2131231315;
        public static int title_reward = 2131231316;
        public static int wide = 2131231340;

        private id() {}
    }

    public static final class integer {
        public static int google_play_services_version = 2131296260;

        private integer() {}
    }

    public static final class layout {
        public static int eventcalendar_popup = 2131427366;
        public static int eventcalendar_popup_content_item = 2131427367;
        public static int eventcalendar_popup_list_item = 2131427368;
        public static int eventcalendar_popup_list_item_content = 2131427369;
        public static int eventcalendar_popup_list_item_content_detail = 2131427370;
        public static int eventcalendar_popup_list_item_main = 2131427371;
        public static int nm_confirm_dialog_no_titlebar = 2131427379;
        public static int nm_network_error = 2131427397;

        private layout() {}
    }

    public static final class string {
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
        public static int event = 2131624034;
        public static int event_popup_claim = 2131624035;
        public static int event_popup_claim_all = 2131624036;
        public static int event_popup_ended = 2131624037;
        public static int event_popup_further_notice = 2131624038;
        public static int event_popup_no_content = 2131624039;
        public static int event_popup_no_event = 2131624040;
        public static int event_popup_no_event_description = 2131624041;
        public static int event_popup_remain_day = 2131624042;
        public static int event_popup_remain_hour = 2131624043;
        public static int event_popup_reward = 2131624044;
        public static int event_popup_start_day = 2131624045;
        public static int event_popup_start_hour = 2131624046;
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

        private string() {}
    }

    public static final class style {
        public static int ColumbusDialog = 2131689640;
        public static int EventCalendar_ContentButton = 2131689641;
        public static int EventCalendar_ContentRewardButton = 2131689642;
        public static int EventCalendar_ContentRewardItemButton = 2131689643;
        public static int EventCalendar_ContentRewardItemButton_Received = 2131689644;
        public static int EventCalendar_ContentRewardItemButton_Takeit = 2131689645;
        public static int EventCalendar_ContentRewardTitle1 = 2131689646;
        public static int EventCalendar_ContentRewardTitle2 = 2131689647;
        public static int EventCalendar_ContentSummary = 2131689648;
        public static int EventCalendar_ContentTitle = 2131689649;
        public static int EventCalendar_ListSummary = 2131689650;
        public static int EventCalendar_ListTitle = 2131689651;
        public static int Theme_IAPTheme = 2131689799;

        private style() {}
    }

    public static final class styleable {
        public static int AdsAttrs_adSize;
        public static int AdsAttrs_adSizes = 1;
        public static int AdsAttrs_adUnitId = 2;
        public static int LoadingImageView_circleCrop;
        public static int LoadingImageView_imageAspectRatio = 1;
        public static int LoadingImageView_imageAspectRatioAdjust = 2;
        public static int SignInButton_buttonSize;
        public static int SignInButton_colorScheme = 1;
        public static int SignInButton_scopeUris = 2;
        public static int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {}
    }
}
