/*
 * Groups integer resource identifiers into nested holders by kind: colors, dimensions,
 * notification drawables and layouts, status-bar values, view ids, and font-family attribute
 * arrays. Most values are integer literals, some set in declarations and some in static
 * initializer blocks; ViewIds takes its values from R.id. In FontFamilyIds, index constants select
 * positions within the two arrays. Nothing beyond these assignments runs.
 */
package unnamed;

import com.bramelix.yingsi.R;

/**
 * The resource Ids definition.
 */
public final class ResourceIds {
    /**
     * Blank finals set in a static block are not compile-time constants, so users read them when
     * this class initializes, and they cannot be switch case labels.
     */
    public static final class ColorIds {
        public static final int secondary_text_default_material_light;
        public static final int ripple_material_light;
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color;

        static {
            ripple_material_light = 2131624117;
            secondary_text_default_material_light = 2131624122;
            notification_action_color_filter = 2131623936;
            notification_icon_bg_color = 2131624099;
        }
    }

    /**
     * The static block assigns fields in a different order from their declarations. Java requires
     * each blank final to be assigned exactly once in it, so a new field without an assignment
     * here fails to compile.
     */
    public static final class DimenIds {
        public static final int compat_control_corner_material;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_action_icon_size;
        public static final int notification_action_text_size;
        public static final int notification_big_circle_margin;
        public static final int notification_large_icon_width;
        public static final int notification_large_icon_height;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;
        public static final int compat_button_inset_horizontal_material;
        public static final int compat_button_inset_vertical_material;
        public static final int compat_button_padding_horizontal_material;
        public static final int compat_button_padding_vertical_material;
        public static final int notification_small_icon_background_padding;
        public static final int notification_right_icon_size;
        public static final int notification_content_margin_start;
        public static final int notification_main_column_padding_top;
        public static final int notification_right_side_padding_top;
        public static final int notification_media_narrow_margin;

        static {
            // Blank lines split the assignments into groups only visually; order has no effect,
            // since each value is a literal.
            compat_control_corner_material = 2131361890;
            compat_button_inset_horizontal_material = 2131361886;
            compat_button_inset_vertical_material = 2131361887;
            compat_button_padding_horizontal_material = 2131361888;
            compat_button_padding_vertical_material = 2131361889;
            notification_small_icon_size_as_large = 2131362077;
            notification_small_icon_background_padding = 2131362076;
            notification_large_icon_width = 2131362074;
            notification_large_icon_height = 2131362073;
            notification_big_circle_margin = 2131362072;
            notification_subtext_size = 2131362078;

            notification_right_icon_size = 2131362075;
            notification_content_margin_start = 2131361819;
            notification_main_column_padding_top = 2131361820;
            notification_right_side_padding_top = 2131361817;
            notification_media_narrow_margin = 2131361821;

            notification_action_icon_size = 2131362070;
            notification_action_text_size = 2131362071;
            notification_top_pad = 2131362079;
            notification_top_pad_large_text = 2131362080;
        }
    }

    /**
     * Mixes two styles. Fields with literal initializers are compile-time constants inlined into
     * code that reads them, while blank finals get their values in the static block.
     */
    public static final class NotificationDrawableIds {
        public static final int notification_icon_background;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2130837896;
        public static final int notification_bg_low_pressed = 2130837897;
        public static final int notification_bg_normal = 2130837898;
        public static final int notification_bg_normal_pressed = 2130837899;
        public static final int notification_action_background = 2130837893;

        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2130837901;
        public static final int notify_panel_notification_icon_bg = 2130837902;

        static {
            // Only the five blank finals are assigned here; fields that already have initializers
            // cannot be assigned again.
            notification_icon_background = 2130837900;
            notification_bg = 2130837894;
            notification_bg_low = 2130837895;


            notification_template_icon_bg = 2130838046;
            notification_template_icon_low_bg = 2130838047;
        }
    }

    /**
     * Same split as the drawable holder: three values assigned in the static block and three
     * declared as constants.
     */
    public static final class NotificationLayoutIds {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2130968840;
        public static final int notification_template_part_chronometer = 2130968844;
        public static final int notification_template_part_time = 2130968845;

        static {
            notification_action = 2130968831;
            notification_action_tombstone = 2130968832;
            notification_template_custom_big = 2130968839;
        }
    }

    /**
     * Holds a single value assigned in its static block.
     */
    public static final class StatusBarInfoIds {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131296306;
        }
    }
    /**
     * Single-value holder like the one above, kept as a separate class.
     */
    public static final class StatusBarMaxNumIds {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131558409;
        }
    }
    /**
     * Most fields are blank finals filled from R.id in the static block. forever, icon_group,
     * async, blocking, normal and italic instead take R.id in their declarations.
     */
    public static final class ViewIds {
        public static final int notification_main_column_container;
        public static final int notification_main_column;
        public static final int notification_background;
        public static final int tag_transition_group;
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int chronometer;
        public static final int time;
        public static final int line1;
        public static final int line3;
        public static final int right_icon;
        public static final int right_side;
        public static final int info;
        public static final int title;
        public static final int text;
        public static final int icon;
        public static final int forever = R.id.forever;

        public static final int icon_group = R.id.icon_group;
        public static final int async = R.id.async;
        public static final int blocking = R.id.blocking;
        public static final int text2;
        public static final int normal = R.id.normal;
        public static final int italic = R.id.italic;


        static {
            // Each blank final above must be assigned here exactly once, including text2, which is
            // declared apart from the others.
            notification_main_column_container = R.id.notification_main_column_container;
            notification_main_column = R.id.notification_main_column;
            notification_background = R.id.notification_background;
            tag_transition_group = R.id.tag_transition_group;

            action_container = R.id.action_container;
            action_divider = R.id.action_divider;
            action_image = R.id.action_image;
            action_text = R.id.action_text;
            actions = R.id.actions;
            chronometer = R.id.chronometer;
            time = R.id.time;
            right_icon = R.id.right_icon;
            right_side = R.id.right_side;
            info = R.id.info;
            icon = R.id.icon;
            text = R.id.text;
            text2 = R.id.text2;
            title = R.id.title;
            line1 = R.id.line1;
            line3 = R.id.line3;
        }

    }

    /**
     * Each index constant names a position in its array, so
     * FontFamily[FontFamily_fontProviderQuery] is FontFamily[2], the third element. Indices and
     * array order must change together.
     */
    public static final class FontFamilyIds {
        public static final int[] FontFamily;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;

        static {
            // Indices 0 to 5 each map to one element of the six-element FontFamily array.
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderPackage = 1;
            FontFamily_fontProviderQuery = 2;
            FontFamily_fontProviderCerts = 3;
            FontFamily_fontProviderFetchStrategy = 4;
            FontFamily_fontProviderFetchTimeout = 5;
            FontFamily = new int[]{
                    2130772294,
                    2130772295,
                    2130772296,
                    2130772297,
                    2130772298,
                    2130772299
            };
            // These indices are not in declaration order: fontStyle is 3 and font is 4, so
            // FontFamilyFont[FontFamilyFont_font] reads the fifth element.
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_font = 4;
            FontFamilyFont_fontStyle = 3;
            FontFamilyFont_fontWeight = 5;
            // Six elements, addressed 0 to 5 by the constants above.
            FontFamilyFont = new int[] {
                    16844082,
                    16844083,
                    16844095,
                    2130772300,
                    2130772301,
                    2130772302
            };
        }

    }
}
