package com.solviro.widget.pager;

public final class R {
    public static final class anim {
        public static final int aa = 2131034112;
        public static final int fade_in = 2131034136;
        public static final int fade_out = 2131034137;
    }

    public static final class color {
        public static final int black = 2131623963;
        public static final int book_split_button = 2131623970;
        public static final int book_split_button_pressed = 2131623972;
        public static final int brown = 2131623982;
        public static final int brown_btn_bg = 2131623983;
        public static final int brown_btn_disabled_bg = 2131623985;
        public static final int brown_btn_text = 2131623986;
        public static final int chapter_indicator = 2131624003;
        public static final int chapter_list_refresh_press_bg = 2131624004;
        public static final int chapter_normal = 2131624005;
        public static final int click_refresh_normal = 2131624006;
        public static final int click_refresh_pressed = 2131624007;
        public static final int common_dark = 2131624023;
        public static final int dark = 2131624024;
        public static final int fb_custom_bg = 2131624051;
        public static final int fb_custom_text = 2131624052;
        public static final int fb_server_bg = 2131624053;
        public static final int fb_server_text = 2131624054;
        public static final int form_brown_bg = 2131624057;
        public static final int form_brown_btn_active_bg = 2131624058;
        public static final int form_brown_btn_disabled_bg = 2131624059;
        public static final int form_brown_btn_normal_bg = 2131624061;
        public static final int form_brown_btn_normal_text = 2131624062;
        public static final int form_brown_edittext_hintColor = 2131624063;
        public static final int form_brown_edittext_textColor = 2131624064;
        public static final int item_pressed_bg = 2131624079;
        public static final int light_brown = 2131624080;
        public static final int light_brown_divider = 2131624081;
        public static final int light_brown_pressed = 2131624082;
        public static final int login_button_bg = 2131624089;
        public static final int login_button_disabled_bg = 2131624090;
        public static final int login_button_pressed_bg = 2131624091;
        public static final int login_edittext_bg = 2131624094;
        public static final int login_edittext_hint_color = 2131624095;
        public static final int login_tips_color = 2131624097;
        public static final int money_select_bg = 2131624112;
        public static final int money_select_pressed_bg = 2131624113;
        public static final int money_select_selected_bg = 2131624114;
        public static final int read_actionbar_selected = 2131624150;
        public static final int read_bottom_color = 2131624151;
        public static final int read_bottom_margin_line_color = 2131624152;
        public static final int read_bottom_split_line_color = 2131624153;
        public static final int read_btn_active = 2131624154;
        public static final int read_btn_normal = 2131624155;
        public static final int recommend_title_color = 2131624218;
        public static final int red = 2131624219;
        public static final int reply_list_divider = 2131624221;
        public static final int rr_more_btn = 2131624225;
        public static final int rr_more_btn_pressed = 2131624226;
        public static final int setting_list_fragment_pressed = 2131624235;
        public static final int setting_login_normal_pressed = 2131624236;
        public static final int setting_logout_btn_pressed = 2131624237;
        public static final int setting_sign_normal_pressed = 2131624238;
        public static final int shelf_item_bg = 2131624239;
        public static final int toplevel_pressed = 2131624269;
        public static final int transparent = 2131624271;
        public static final int transparent_cover = 2131624272;
        public static final int transparent_cover_search = 2131624273;
        public static final int transparent_read_chapter_name = 2131624274;
        public static final int white = 2131624282;
        public static final int white_pressed = 2131624283;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361826;
        public static final int activity_vertical_margin = 2131361889;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2130838056;
        public static final int read_right_shadow = 2130838372;
        public static final int read_shadow = 2130838385;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131691676;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130968678;

        public layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131755012;

        public menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131296355;
        public static final int app_name = 2131296360;
        public static final int hello_world = 2131296511;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427512;

        public style() {
        }
    }
}
