package com.umeng.share;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class R {

    public static PatchRedirect patch$Redirect;

    public static final class color {
        public static final int umeng_socialize_color_group = 2131100254;
        public static final int umeng_socialize_comments_bg = 2131100255;
        public static final int umeng_socialize_divider = 2131100256;
        public static final int umeng_socialize_edit_bg = 2131100257;
        public static final int umeng_socialize_grid_divider_line = 2131100258;
        public static final int umeng_socialize_list_item_bgcolor = 2131100259;
        public static final int umeng_socialize_list_item_textcolor = 2131100260;
        public static final int umeng_socialize_shareactivity = 2131100261;
        public static final int umeng_socialize_shareactivitydefault = 2131100262;
        public static final int umeng_socialize_text_friends_list = 2131100263;
        public static final int umeng_socialize_text_share_content = 2131100264;
        public static final int umeng_socialize_text_time = 2131100265;
        public static final int umeng_socialize_text_title = 2131100266;
        public static final int umeng_socialize_text_ucenter = 2131100267;
        public static final int umeng_socialize_ucenter_bg = 2131100268;
        public static final int umeng_socialize_web_bg = 2131100269;
        public static PatchRedirect patch$Redirect;

        public color() {
        }
    }

    public static final class dimen {
        public static final int alphabet_size = 2131165270;
        public static final int umeng_socialize_pad_window_height = 2131165647;
        public static final int umeng_socialize_pad_window_width = 2131165648;
        public static PatchRedirect patch$Redirect;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int retry_btn_default = 2131231696;
        public static final int retry_btn_press = 2131231697;
        public static final int retry_btn_selector = 2131231698;
        public static final int umeng_socialize_back_icon = 2131231963;
        public static final int umeng_socialize_btn_bg = 2131231964;
        public static final int umeng_socialize_copy = 2131231965;
        public static final int umeng_socialize_copyurl = 2131231966;
        public static final int umeng_socialize_delete = 2131231967;
        public static final int umeng_socialize_edit_bg = 2131231968;
        public static final int umeng_socialize_fav = 2131231969;
        public static final int umeng_socialize_menu_default = 2131231970;
        public static final int umeng_socialize_more = 2131231971;
        public static final int umeng_socialize_qq = 2131231972;
        public static final int umeng_socialize_qzone = 2131231973;
        public static final int umeng_socialize_share_music = 2131231974;
        public static final int umeng_socialize_share_video = 2131231975;
        public static final int umeng_socialize_share_web = 2131231976;
        public static final int umeng_socialize_sina = 2131231977;
        public static final int umeng_socialize_wechat = 2131231978;
        public static final int umeng_socialize_wxcircle = 2131231979;
        public static final int weibosdk_common_shadow_top = 2131232043;
        public static final int weibosdk_empty_failed = 2131232044;
        public static PatchRedirect patch$Redirect;

        public drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131297469;
        public static final int umeng_back = 2131298032;
        public static final int umeng_share_btn = 2131298033;
        public static final int umeng_socialize_follow = 2131298034;
        public static final int umeng_socialize_follow_check = 2131298035;
        public static final int umeng_socialize_titlebar = 2131298036;
        public static final int umeng_title = 2131298037;
        public static final int webView = 2131298187;
        public static PatchRedirect patch$Redirect;

        public id() {
        }
    }

    public static final class layout {
        public static final int umeng_socialize_oauth_dialog = 2131493361;
        public static PatchRedirect patch$Redirect;

        public layout() {
        }
    }

    public static final class string {
        public static final int umeng_example_home_btn_plus = 2131755733;
        public static final int umeng_socialize_cancel_btn_str = 2131755734;
        public static final int umeng_socialize_content_hint = 2131755735;
        public static final int umeng_socialize_female = 2131755736;
        public static final int umeng_socialize_mail = 2131755737;
        public static final int umeng_socialize_male = 2131755738;
        public static final int umeng_socialize_send_btn_str = 2131755739;
        public static final int umeng_socialize_share = 2131755740;
        public static final int umeng_socialize_sina = 2131755741;
        public static final int umeng_socialize_sms = 2131755742;
        public static final int umeng_socialize_text_add_custom_platform = 2131755743;
        public static final int umeng_socialize_text_alipay_key = 2131755744;
        public static final int umeng_socialize_text_dingding_key = 2131755745;
        public static final int umeng_socialize_text_douban_key = 2131755746;
        public static final int umeng_socialize_text_dropbox_key = 2131755747;
        public static final int umeng_socialize_text_evernote_key = 2131755748;
        public static final int umeng_socialize_text_facebook_key = 2131755749;
        public static final int umeng_socialize_text_facebookmessager_key = 2131755750;
        public static final int umeng_socialize_text_flickr_key = 2131755751;
        public static final int umeng_socialize_text_foursquare_key = 2131755752;
        public static final int umeng_socialize_text_googleplus_key = 2131755753;
        public static final int umeng_socialize_text_instagram_key = 2131755754;
        public static final int umeng_socialize_text_kakao_key = 2131755755;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131755756;
        public static final int umeng_socialize_text_line_key = 2131755757;
        public static final int umeng_socialize_text_linkedin_key = 2131755758;
        public static final int umeng_socialize_text_more_key = 2131755759;
        public static final int umeng_socialize_text_pinterest_key = 2131755760;
        public static final int umeng_socialize_text_pocket_key = 2131755761;
        public static final int umeng_socialize_text_qq_key = 2131755762;
        public static final int umeng_socialize_text_qq_zone_key = 2131755763;
        public static final int umeng_socialize_text_renren_key = 2131755764;
        public static final int umeng_socialize_text_sina_key = 2131755765;
        public static final int umeng_socialize_text_tencent_key = 2131755766;
        public static final int umeng_socialize_text_tumblr_key = 2131755767;
        public static final int umeng_socialize_text_twitter_key = 2131755768;
        public static final int umeng_socialize_text_vkontakte_key = 2131755769;
        public static final int umeng_socialize_text_waitting_share = 2131755770;
        public static final int umeng_socialize_text_weixin_circle_key = 2131755771;
        public static final int umeng_socialize_text_weixin_fav_key = 2131755772;
        public static final int umeng_socialize_text_weixin_key = 2131755773;
        public static final int umeng_socialize_text_wenxin_fav = 2131755774;
        public static final int umeng_socialize_text_whatsapp_key = 2131755775;
        public static final int umeng_socialize_text_ydnote_key = 2131755776;
        public static final int umeng_socialize_text_yixin_key = 2131755777;
        public static final int umeng_socialize_text_yixincircle_key = 2131755778;
        public static PatchRedirect patch$Redirect;

        public string() {
        }
    }

    public static final class style {
        public static final int ACPLDialog = 2131820544;
        public static final int Theme_UMDefault = 2131821093;
        public static final int Theme_UMDialog = 2131821094;
        public static final int umeng_socialize_action_bar_item_im = 2131821417;
        public static final int umeng_socialize_action_bar_item_tv = 2131821418;
        public static final int umeng_socialize_action_bar_itemlayout = 2131821419;
        public static final int umeng_socialize_divider = 2131821420;
        public static final int umeng_socialize_edit_padding = 2131821421;
        public static final int umeng_socialize_list_item = 2131821422;
        public static final int umeng_socialize_popup_dialog = 2131821423;
        public static PatchRedirect patch$Redirect;

        public style() {
        }
    }

    public R() {
    }
}
