package com.evmeto.init.api;

public final class R {
    public static final class attr {
        public static final int font = 2130969232;
        public static final int fontProviderAuthority = 2130969234;
        public static final int fontProviderCerts = 2130969235;
        public static final int fontProviderFetchStrategy = 2130969236;
        public static final int fontProviderFetchTimeout = 2130969237;
        public static final int fontProviderPackage = 2130969238;
        public static final int fontProviderQuery = 2130969239;
        public static final int fontStyle = 2130969240;
        public static final int fontWeight = 2130969242;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131100117;
        public static final int notification_icon_bg_color = 2131100118;
        public static final int ripple_material_light = 2131100159;
        public static final int secondary_text_default_material_light = 2131100163;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165308;
        public static final int compat_button_inset_vertical_material = 2131165309;
        public static final int compat_button_padding_horizontal_material = 2131165310;
        public static final int compat_button_padding_vertical_material = 2131165311;
        public static final int compat_control_corner_material = 2131165312;
        public static final int notification_action_icon_size = 2131165580;
        public static final int notification_action_text_size = 2131165581;
        public static final int notification_big_circle_margin = 2131165582;
        public static final int notification_content_margin_start = 2131165583;
        public static final int notification_large_icon_height = 2131165584;
        public static final int notification_large_icon_width = 2131165585;
        public static final int notification_main_column_padding_top = 2131165586;
        public static final int notification_media_narrow_margin = 2131165587;
        public static final int notification_right_icon_size = 2131165588;
        public static final int notification_right_side_padding_top = 2131165589;
        public static final int notification_small_icon_background_padding = 2131165590;
        public static final int notification_small_icon_size_as_large = 2131165591;
        public static final int notification_subtext_size = 2131165592;
        public static final int notification_top_pad = 2131165593;
        public static final int notification_top_pad_large_text = 2131165594;
    }
    public static final class drawable {
        public static final int notification_action_background = 2131231630;
        public static final int notification_bg = 2131231631;
        public static final int notification_bg_low = 2131231632;
        public static final int notification_bg_low_normal = 2131231633;
        public static final int notification_bg_low_pressed = 2131231634;
        public static final int notification_bg_normal = 2131231635;
        public static final int notification_bg_normal_pressed = 2131231636;
        public static final int notification_icon_background = 2131231637;
        public static final int notification_template_icon_bg = 2131231638;
        public static final int notification_template_icon_low_bg = 2131231639;
        public static final int notification_tile_bg = 2131231640;
        public static final int notify_panel_notification_icon_bg = 2131231641;
    }
    public static final class id {
        public static final int action_container = 2131296349;
        public static final int action_divider = 2131296351;
        public static final int action_image = 2131296352;
        public static final int action_text = 2131296359;
        public static final int actions = 2131296360;
        public static final int async = 2131296382;
        public static final int blocking = 2131296430;
        public static final int chronometer = 2131296512;
        public static final int forever = 2131296887;
        public static final int icon = 2131297075;
        public static final int icon_group = 2131297080;
        public static final int info = 2131297113;
        public static final int italic = 2131297136;
        public static final int line1 = 2131297218;
        public static final int line3 = 2131297219;
        public static final int normal = 2131297383;
        public static final int notification_background = 2131297386;
        public static final int notification_main_column = 2131297387;
        public static final int notification_main_column_container = 2131297388;
        public static final int right_icon = 2131297695;
        public static final int right_side = 2131297696;
        public static final int text = 2131297897;
        public static final int text2 = 2131297898;
        public static final int time = 2131297926;
        public static final int title = 2131297931;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361817;
    }
    public static final class layout {
        public static final int notification_action = 2131493246;
        public static final int notification_action_tombstone = 2131493247;
        public static final int notification_template_custom_big = 2131493254;
        public static final int notification_template_icon_group = 2131493255;
        public static final int notification_template_part_chronometer = 2131493259;
        public static final int notification_template_part_time = 2131493260;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755708;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820966;
        public static final int TextAppearance_Compat_Notification_Info = 2131820967;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820969;
        public static final int TextAppearance_Compat_Notification_Time = 2131820972;
        public static final int TextAppearance_Compat_Notification_Title = 2131820974;
        public static final int Widget_Compat_NotificationActionContainer = 2131821221;
        public static final int Widget_Compat_NotificationActionText = 2131821222;
    }
    public static final class styleable {
        public static final int[] FontFamily = { 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969232, 2130969240, 2130969241, 2130969242, 2130970302 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
