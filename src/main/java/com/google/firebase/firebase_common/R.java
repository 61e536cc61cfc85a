package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968894;
        public static final int fontProviderAuthority = 2130968896;
        public static final int fontProviderCerts = 2130968897;
        public static final int fontProviderFetchStrategy = 2130968898;
        public static final int fontProviderFetchTimeout = 2130968899;
        public static final int fontProviderPackage = 2130968900;
        public static final int fontProviderQuery = 2130968901;
        public static final int fontStyle = 2130968902;
        public static final int fontWeight = 2130968904;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099835;
        public static final int notification_icon_bg_color = 2131099836;
        public static final int notification_material_background_media_default_color = 2131099837;
        public static final int primary_text_default_material_dark = 2131099864;
        public static final int ripple_material_light = 2131100215;
        public static final int secondary_text_default_material_dark = 2131100218;
        public static final int secondary_text_default_material_light = 2131100219;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165292;
        public static final int compat_button_inset_vertical_material = 2131165293;
        public static final int compat_button_padding_horizontal_material = 2131165294;
        public static final int compat_button_padding_vertical_material = 2131165295;
        public static final int compat_control_corner_material = 2131165296;
        public static final int notification_action_icon_size = 2131165448;
        public static final int notification_action_text_size = 2131165449;
        public static final int notification_big_circle_margin = 2131165450;
        public static final int notification_content_margin_start = 2131165451;
        public static final int notification_large_icon_height = 2131165452;
        public static final int notification_large_icon_width = 2131165453;
        public static final int notification_main_column_padding_top = 2131165454;
        public static final int notification_media_narrow_margin = 2131165455;
        public static final int notification_right_icon_size = 2131165456;
        public static final int notification_right_side_padding_top = 2131165457;
        public static final int notification_small_icon_background_padding = 2131165458;
        public static final int notification_small_icon_size_as_large = 2131165459;
        public static final int notification_subtext_size = 2131165460;
        public static final int notification_top_pad = 2131165461;
        public static final int notification_top_pad_large_text = 2131165462;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230944;
        public static final int notification_bg = 2131230945;
        public static final int notification_bg_low = 2131230946;
        public static final int notification_bg_low_normal = 2131230947;
        public static final int notification_bg_low_pressed = 2131230948;
        public static final int notification_bg_normal = 2131230949;
        public static final int notification_bg_normal_pressed = 2131230950;
        public static final int notification_icon_background = 2131230951;
        public static final int notification_template_icon_bg = 2131230952;
        public static final int notification_template_icon_low_bg = 2131230953;
        public static final int notification_tile_bg = 2131230954;
        public static final int notify_panel_notification_icon_bg = 2131230955;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296285;
        public static final int action_container = 2131296294;
        public static final int action_divider = 2131296296;
        public static final int action_image = 2131296298;
        public static final int action_text = 2131296305;
        public static final int actions = 2131296307;
        public static final int async = 2131296353;
        public static final int blocking = 2131296361;
        public static final int cancel_action = 2131296370;
        public static final int chronometer = 2131296420;
        public static final int end_padder = 2131296479;
        public static final int forever = 2131296517;
        public static final int icon = 2131296553;
        public static final int icon_group = 2131296554;
        public static final int info = 2131296562;
        public static final int italic = 2131296565;
        public static final int line1 = 2131296581;
        public static final int line3 = 2131296582;
        public static final int media_actions = 2131296626;
        public static final int normal = 2131296659;
        public static final int notification_background = 2131296660;
        public static final int notification_main_column = 2131296661;
        public static final int notification_main_column_container = 2131296662;
        public static final int right_icon = 2131296742;
        public static final int right_side = 2131296743;
        public static final int status_bar_latest_event_content = 2131296808;
        public static final int text = 2131296823;
        public static final int text2 = 2131296824;
        public static final int time = 2131296837;
        public static final int title = 2131296838;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int google_play_services_version = 2131361807;
        public static final int status_bar_notification_info_maxnum = 2131361817;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492967;
        public static final int notification_action_tombstone = 2131492968;
        public static final int notification_media_action = 2131492971;
        public static final int notification_media_cancel_action = 2131492972;
        public static final int notification_template_big_media = 2131492973;
        public static final int notification_template_big_media_custom = 2131492974;
        public static final int notification_template_big_media_narrow = 2131492975;
        public static final int notification_template_big_media_narrow_custom = 2131492976;
        public static final int notification_template_custom_big = 2131492977;
        public static final int notification_template_icon_group = 2131492978;
        public static final int notification_template_lines_media = 2131492979;
        public static final int notification_template_media = 2131492980;
        public static final int notification_template_media_custom = 2131492981;
        public static final int notification_template_part_chronometer = 2131492982;
        public static final int notification_template_part_time = 2131492983;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131755177;
        public static final int status_bar_notification_info_overflow = 2131755533;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820859;
        public static final int TextAppearance_Compat_Notification_Info = 2131820860;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820861;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820862;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820863;
        public static final int TextAppearance_Compat_Notification_Media = 2131820864;
        public static final int TextAppearance_Compat_Notification_Time = 2131820865;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820866;
        public static final int TextAppearance_Compat_Notification_Title = 2131820867;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820868;
        public static final int Widget_Compat_NotificationActionContainer = 2131821040;
        public static final int Widget_Compat_NotificationActionText = 2131821041;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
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
        public static final int[] FontFamily = {2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968894, 2130968902, 2130968903, 2130968904, 2130969346};

        private styleable() {
        }
    }
}
