package com.umeng.message.lib;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
        public static PatchRedirect patch$Redirect;
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f0600db;
        public static final int emui_color_gray_10 = 0x7f0600dc;
        public static final int emui_color_gray_7 = 0x7f0600dd;
        public static final int notification_action_color_filter = 0x7f0601d5;
        public static final int notification_icon_bg_color = 0x7f0601d6;
        public static final int notification_material_background_media_default_color = 0x7f0601d7;
        public static PatchRedirect patch$Redirect;
        public static final int primary_text_default_material_dark = 0x7f0601ef;
        public static final int ripple_material_light = 0x7f0601ff;
        public static final int secondary_text_default_material_dark = 0x7f060202;
        public static final int secondary_text_default_material_light = 0x7f060203;
        public static final int upsdk_blue_text_007dff = 0x7f06026e;
        public static final int upsdk_category_button_select_pressed = 0x7f06026f;
        public static final int upsdk_white = 0x7f060270;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07007c;
        public static final int compat_button_inset_vertical_material = 0x7f07007d;
        public static final int compat_button_padding_horizontal_material = 0x7f07007e;
        public static final int compat_button_padding_vertical_material = 0x7f07007f;
        public static final int compat_control_corner_material = 0x7f070080;
        public static final int emui_master_body_2 = 0x7f0700b5;
        public static final int emui_master_subtitle = 0x7f0700b6;
        public static final int margin_l = 0x7f0700e0;
        public static final int margin_m = 0x7f0700e1;
        public static final int margin_xs = 0x7f0700e3;
        public static final int notification_action_icon_size = 0x7f07018c;
        public static final int notification_action_text_size = 0x7f07018d;
        public static final int notification_big_circle_margin = 0x7f07018e;
        public static final int notification_content_margin_start = 0x7f07018f;
        public static final int notification_large_icon_height = 0x7f070190;
        public static final int notification_large_icon_width = 0x7f070191;
        public static final int notification_main_column_padding_top = 0x7f070192;
        public static final int notification_media_narrow_margin = 0x7f070193;
        public static final int notification_right_icon_size = 0x7f070194;
        public static final int notification_right_side_padding_top = 0x7f070195;
        public static final int notification_small_icon_background_padding = 0x7f070196;
        public static final int notification_small_icon_size_as_large = 0x7f070197;
        public static final int notification_subtext_size = 0x7f070198;
        public static final int notification_top_pad = 0x7f070199;
        public static final int notification_top_pad_large_text = 0x7f07019a;
        public static PatchRedirect patch$Redirect;
    }

    public static final class drawable {
        public static final int mz_push_notification_small_icon = 0x7f080383;
        public static final int notification_action_background = 0x7f08038e;
        public static final int notification_bg = 0x7f08038f;
        public static final int notification_bg_low = 0x7f080390;
        public static final int notification_bg_low_normal = 0x7f080391;
        public static final int notification_bg_low_pressed = 0x7f080392;
        public static final int notification_bg_normal = 0x7f080393;
        public static final int notification_bg_normal_pressed = 0x7f080394;
        public static final int notification_icon_background = 0x7f080395;
        public static final int notification_template_icon_bg = 0x7f080396;
        public static final int notification_template_icon_low_bg = 0x7f080397;
        public static final int notification_tile_bg = 0x7f080398;
        public static final int notify_panel_notification_icon_bg = 0x7f080399;
        public static PatchRedirect patch$Redirect;
        public static final int push = 0x7f0803bc;
        public static final int push_small = 0x7f0803bf;
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f0804ec;
        public static final int upsdk_cancel_bg = 0x7f0804ed;
        public static final int upsdk_cancel_normal = 0x7f0804ee;
        public static final int upsdk_cancel_pressed = 0x7f0804ef;
        public static final int upsdk_cancel_pressed_bg = 0x7f0804f0;
        public static final int upsdk_third_download_bg = 0x7f0804f1;
        public static final int upsdk_update_all_button = 0x7f0804f2;
    }

    public static final class id {
        public static final int action = 0x7f090054;
        public static final int action0 = 0x7f090055;
        public static final int action_container = 0x7f09005d;
        public static final int action_divider = 0x7f09005f;
        public static final int action_image = 0x7f090060;
        public static final int action_text = 0x7f090067;
        public static final int actions = 0x7f090068;
        public static final int allsize_textview = 0x7f090074;
        public static final int appsize_textview = 0x7f09007c;
        public static final int async = 0x7f09007e;
        public static final int blocking = 0x7f0900ae;
        public static final int cancel_action = 0x7f0900c9;
        public static final int cancel_bg = 0x7f0900cb;
        public static final int cancel_imageview = 0x7f0900ce;
        public static final int chronometer = 0x7f090100;
        public static final int content_layout = 0x7f09014d;
        public static final int content_textview = 0x7f09014f;
        public static final int divider = 0x7f0901d4;
        public static final int download_info_progress = 0x7f0901d9;
        public static final int end_padder = 0x7f090215;
        public static final int forever = 0x7f090277;
        public static final int hms_message_text = 0x7f090313;
        public static final int hms_progress_bar = 0x7f090314;
        public static final int hms_progress_text = 0x7f090315;
        public static final int icon = 0x7f090333;
        public static final int icon_group = 0x7f090338;
        public static final int info = 0x7f090359;
        public static final int italic = 0x7f090370;
        public static final int line1 = 0x7f0903c2;
        public static final int line3 = 0x7f0903c3;
        public static final int media_actions = 0x7f09040d;
        public static final int name_layout = 0x7f09045b;
        public static final int name_textview = 0x7f09045c;
        public static final int normal = 0x7f090467;
        public static final int notification_background = 0x7f09046a;
        public static final int notification_main_column = 0x7f09046b;
        public static final int notification_main_column_container = 0x7f09046c;
        public static PatchRedirect patch$Redirect;
        public static final int push_big_bigtext_defaultView = 0x7f090528;
        public static final int push_big_bigview_defaultView = 0x7f090529;
        public static final int push_big_defaultView = 0x7f09052a;
        public static final int push_big_notification = 0x7f09052b;
        public static final int push_big_notification_content = 0x7f09052c;
        public static final int push_big_notification_date = 0x7f09052d;
        public static final int push_big_notification_icon = 0x7f09052e;
        public static final int push_big_notification_icon2 = 0x7f09052f;
        public static final int push_big_notification_title = 0x7f090530;
        public static final int push_big_pic_default_Content = 0x7f090531;
        public static final int push_big_text_notification_area = 0x7f090532;
        public static final int push_pure_bigview_banner = 0x7f090536;
        public static final int push_pure_bigview_expanded = 0x7f090537;
        public static final int right_btn = 0x7f09059e;
        public static final int right_icon = 0x7f09059f;
        public static final int right_side = 0x7f0905a0;
        public static final int scroll_layout = 0x7f0905cf;
        public static final int size_layout = 0x7f090614;
        public static final int status_bar_latest_event_content = 0x7f090634;
        public static final int text = 0x7f090669;
        public static final int text2 = 0x7f09066a;
        public static final int third_app_dl_progress_text = 0x7f090682;
        public static final int third_app_dl_progressbar = 0x7f090683;
        public static final int third_app_warn_text = 0x7f090684;
        public static final int time = 0x7f090686;
        public static final int title = 0x7f09068b;
        public static final int version_layout = 0x7f09071d;
        public static final int version_textview = 0x7f09071e;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0005;
        public static PatchRedirect patch$Redirect;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0019;
    }

    public static final class layout {
        public static final int hms_download_progress = 0x7f0c00eb;
        public static final int hwpush_layout2 = 0x7f0c00ec;
        public static final int notification_action = 0x7f0c017e;
        public static final int notification_action_tombstone = 0x7f0c017f;
        public static final int notification_media_action = 0x7f0c0180;
        public static final int notification_media_cancel_action = 0x7f0c0181;
        public static final int notification_template_big_media = 0x7f0c0182;
        public static final int notification_template_big_media_custom = 0x7f0c0183;
        public static final int notification_template_big_media_narrow = 0x7f0c0184;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c0185;
        public static final int notification_template_custom_big = 0x7f0c0186;
        public static final int notification_template_icon_group = 0x7f0c0187;
        public static final int notification_template_lines_media = 0x7f0c0188;
        public static final int notification_template_media = 0x7f0c0189;
        public static final int notification_template_media_custom = 0x7f0c018a;
        public static final int notification_template_part_chronometer = 0x7f0c018b;
        public static final int notification_template_part_time = 0x7f0c018c;
        public static PatchRedirect patch$Redirect;
        public static final int push_expandable_big_image_notification = 0x7f0c01b0;
        public static final int push_expandable_big_text_notification = 0x7f0c01b1;
        public static final int push_pure_pic_notification = 0x7f0c01b4;
        public static final int upsdk_app_dl_progress_dialog = 0x7f0c01f5;
        public static final int upsdk_ota_update_view = 0x7f0c01f6;
    }

    public static final class raw {
        public static final int keep = 0x7f0f0000;
        public static PatchRedirect patch$Redirect;
    }

    public static final class string {
        public static final int hms_abort = 0x7f100128;
        public static final int hms_abort_message = 0x7f100129;
        public static final int hms_bindfaildlg_message = 0x7f10012a;
        public static final int hms_bindfaildlg_title = 0x7f10012b;
        public static final int hms_cancel = 0x7f10012c;
        public static final int hms_check_failure = 0x7f10012d;
        public static final int hms_check_no_update = 0x7f10012e;
        public static final int hms_checking = 0x7f10012f;
        public static final int hms_confirm = 0x7f100130;
        public static final int hms_download_failure = 0x7f100131;
        public static final int hms_download_no_space = 0x7f100132;
        public static final int hms_download_retry = 0x7f100133;
        public static final int hms_downloading = 0x7f100134;
        public static final int hms_downloading_loading = 0x7f100135;
        public static final int hms_downloading_new = 0x7f100136;
        public static final int hms_gamebox_name = 0x7f100137;
        public static final int hms_install = 0x7f100138;
        public static final int hms_install_message = 0x7f100139;
        public static final int hms_retry = 0x7f10013a;
        public static final int hms_update = 0x7f10013b;
        public static final int hms_update_message = 0x7f10013c;
        public static final int hms_update_message_new = 0x7f10013d;
        public static final int hms_update_title = 0x7f10013e;
        public static PatchRedirect patch$Redirect;
        public static final int status_bar_notification_info_overflow = 0x7f1002bc;
        public static final int upsdk_app_dl_installing = 0x7f10030b;
        public static final int upsdk_app_download_info_new = 0x7f10030c;
        public static final int upsdk_app_size = 0x7f10030d;
        public static final int upsdk_app_version = 0x7f10030e;
        public static final int upsdk_cancel = 0x7f10030f;
        public static final int upsdk_checking_update_prompt = 0x7f100310;
        public static final int upsdk_choice_update = 0x7f100311;
        public static final int upsdk_connect_server_fail_prompt_toast = 0x7f100312;
        public static final int upsdk_detail = 0x7f100313;
        public static final int upsdk_getting_message_fail_prompt_toast = 0x7f100314;
        public static final int upsdk_install = 0x7f100315;
        public static final int upsdk_no_available_network_prompt_toast = 0x7f100316;
        public static final int upsdk_ota_app_name = 0x7f100317;
        public static final int upsdk_ota_cancel = 0x7f100318;
        public static final int upsdk_ota_force_cancel_new = 0x7f100319;
        public static final int upsdk_ota_notify_updatebtn = 0x7f10031a;
        public static final int upsdk_ota_title = 0x7f10031b;
        public static final int upsdk_storage_utils = 0x7f10031c;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f10031d;
        public static final int upsdk_third_app_dl_install_failed = 0x7f10031e;
        public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f10031f;
        public static final int upsdk_update_check_no_new_version = 0x7f100320;
        public static final int upsdk_updating = 0x7f100321;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f1101a6;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1101a7;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1101a8;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1101a9;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1101aa;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f1101ab;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1101ac;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1101ad;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1101ae;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1101af;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1102a5;
        public static final int Widget_Compat_NotificationActionText = 0x7f1102a6;
        public static PatchRedirect patch$Redirect;
        public static final int upsdkDlDialog = 0x7f110370;
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static PatchRedirect patch$Redirect;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, R.attr.font, R.attr.fontStyle, 0x7f040299, R.attr.fontWeight, 0x7f0406be};
    }

    public static final class attr {
        public static final int font = 0x7f040290;
        public static final int fontProviderAuthority = 0x7f040292;
        public static final int fontProviderCerts = 0x7f040293;
        public static final int fontProviderFetchStrategy = 0x7f040294;
        public static final int fontProviderFetchTimeout = 0x7f040295;
        public static final int fontProviderPackage = 0x7f040296;
        public static final int fontProviderQuery = 0x7f040297;
        public static final int fontStyle = 0x7f040298;
        public static final int fontWeight = 0x7f04029a;
        public static PatchRedirect patch$Redirect;
    }

}
