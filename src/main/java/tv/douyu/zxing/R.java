package tv.douyu.zxing;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {
    public static PatchRedirect patch$Redirect;

    public static final class attr {
        public static PatchRedirect patch$Redirect;
        public static final int scanner_color = 2130969892;
    }

    public static final class color {
        public static PatchRedirect patch$Redirect;
        public static final int possible_result_points = 2131100138;
        public static final int qr_code_finder_frame = 2131100147;
        public static final int qr_code_finder_laser = 2131100148;
        public static final int qr_code_finder_mask = 2131100149;
        public static final int qr_code_flash_light_text_color = 2131100150;
        public static final int qr_code_flashlight_bg = 2131100151;
        public static final int qr_code_white = 2131100152;
        public static final int result_view = 2131100157;
        public static final int viewfinder_mask = 2131100274;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165268;
        public static PatchRedirect patch$Redirect;
        public static final int text_size_16sp = 2131165618;
        public static final int title_bar_height = 2131165619;
    }

    public static final class id {
        public static PatchRedirect patch$Redirect;
        public static final int qr_code_fl_scanner = 2131297602;
    }

    public static final class layout {
        public static PatchRedirect patch$Redirect;
        public static final int layout_qr_code_scanner = 2131493162;
    }

    public static final class string {
        public static final int app_name = 2131755054;
        public static PatchRedirect patch$Redirect;
        public static final int qc_code_close = 2131755600;
        public static final int qr_code_auto_scan_notification = 2131755602;
        public static final int qr_code_camera_not_found = 2131755603;
        public static final int qr_code_camera_not_open = 2131755604;
        public static final int qr_code_close_flash_light = 2131755605;
        public static final int qr_code_could_not_read_qr_code_from_picture = 2131755606;
        public static final int qr_code_could_not_read_qr_code_from_scanner = 2131755607;
        public static final int qr_code_notification = 2131755608;
        public static final int qr_code_open_flash_light = 2131755609;
        public static final int qr_code_positive_button_confirm = 2131755610;
        public static final int qr_code_positive_button_know = 2131755611;
        public static final int qr_code_select_picture = 2131755612;
        public static final int scan_text = 2131755632;
        public static final int title_activity_scan_qr_code = 2131755721;
    }

    public static final class styleable {
        public static final int ViewfinderView_scanner_color = 0;
        public static PatchRedirect patch$Redirect;
        public static final int[] ViewfinderView = {R.attr.scanner_color};
    }
}
