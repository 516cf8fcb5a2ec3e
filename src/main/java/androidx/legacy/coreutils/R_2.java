/*
 * Collects fixed resource ids into one uninstantiable holder class per resource kind, plus
 * styleable arrays with index constants that point into them. The plain int fields are
 * compile-time constants that Java copies into every class reading them, so changing a value here
 * does not affect code that is not recompiled. Within each kind the values share a hex prefix but
 * have gaps between them, so no id may be derived from another by arithmetic. Each styleable index
 * constant names a slot in the array with the same prefix, e.g. FontFamily_fontProviderQuery is
 * slot 6 of the eight-entry FontFamily array.
 */
package androidx.legacy.coreutils;

/**
 * Resource identifiers used by the legacy core utilities library.
 */
final public class R_2 {
  private R_2() {
  }

  /**
   * Several of these reappear in decimal inside the styleable arrays below: alpha, 0x7f040031, is
   * 2130968625, the fourth ColorStateListItem entry, which matches ColorStateListItem_alpha = 3.
   */
  final public static class attr {
    public static final int alpha = 0x7f040031;
    public static final int font = 0x7f040230;
    public static final int fontProviderAuthority = 0x7f040232;
    public static final int fontProviderCerts = 0x7f040233;
    public static final int fontProviderFetchStrategy = 0x7f040235;
    public static final int fontProviderFetchTimeout = 0x7f040236;
    public static final int fontProviderPackage = 0x7f040237;
    public static final int fontProviderQuery = 0x7f040238;
    public static final int fontStyle = 0x7f04023a;
    public static final int fontVariationSettings = 0x7f04023b;
    public static final int fontWeight = 0x7f04023c;
    /**
     * As 2130969919 this is the tenth and last FontFamilyFont entry, which is why
     * FontFamilyFont_ttcIndex is 9.
     */
    public static final int ttcIndex = 0x7f04053f;

    private attr() {
    }
  }

  /**
   * Ids jump from 0x7f060330 to 0x7f060341 and skip 0x7f060342, so neighbouring names do not mean
   * neighbouring values.
   */
  final public static class color {
    public static final int notification_action_color_filter = 0x7f06032f;
    public static final int notification_icon_bg_color = 0x7f060330;
    public static final int ripple_material_light = 0x7f060341;
    public static final int secondary_text_default_material_light = 0x7f060343;

    private color() {
    }
  }

  /**
   * The compat_ block runs 0x7f070058 to 0x7f07005e in steps of one and the notification_ block
   * 0x7f070310 to 0x7f07031e, with a wide gap between the two blocks.
   */
  final public static class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070058;
    public static final int compat_button_inset_vertical_material = 0x7f070059;
    public static final int compat_button_padding_horizontal_material = 0x7f07005a;
    public static final int compat_button_padding_vertical_material = 0x7f07005b;
    public static final int compat_control_corner_material = 0x7f07005c;
    public static final int compat_notification_large_icon_max_height = 0x7f07005d;
    public static final int compat_notification_large_icon_max_width = 0x7f07005e;
    public static final int notification_action_icon_size = 0x7f070310;
    public static final int notification_action_text_size = 0x7f070311;
    public static final int notification_big_circle_margin = 0x7f070312;
    public static final int notification_content_margin_start = 0x7f070313;
    public static final int notification_large_icon_height = 0x7f070314;
    public static final int notification_large_icon_width = 0x7f070315;
    public static final int notification_main_column_padding_top = 0x7f070316;
    public static final int notification_media_narrow_margin = 0x7f070317;
    public static final int notification_right_icon_size = 0x7f070318;
    public static final int notification_right_side_padding_top = 0x7f070319;
    public static final int notification_small_icon_background_padding = 0x7f07031a;
    public static final int notification_small_icon_size_as_large = 0x7f07031b;
    public static final int notification_subtext_size = 0x7f07031c;
    public static final int notification_top_pad = 0x7f07031d;
    public static final int notification_top_pad_large_text = 0x7f07031e;

    private dimen() {
    }
  }

  /**
   * 0x7f080244 is skipped between notification_icon_background and notification_template_icon_bg,
   * so lookups must use the named fields.
   */
  final public static class drawable {
    public static final int notification_action_background = 0x7f08023c;
    public static final int notification_bg = 0x7f08023d;
    public static final int notification_bg_low = 0x7f08023e;
    public static final int notification_bg_low_normal = 0x7f08023f;
    public static final int notification_bg_low_pressed = 0x7f080240;
    public static final int notification_bg_normal = 0x7f080241;
    public static final int notification_bg_normal_pressed = 0x7f080242;
    public static final int notification_icon_background = 0x7f080243;
    public static final int notification_template_icon_bg = 0x7f080245;
    public static final int notification_template_icon_low_bg = 0x7f080246;
    public static final int notification_tile_bg = 0x7f080247;
    public static final int notify_panel_notification_icon_bg = 0x7f080248;

    private drawable() {
    }
  }

  /**
   * None of these values equals any of the three ids in androidx.fragment.R_2.id, though both
   * classes use the 0x7f0a prefix.
   */
  final public static class id {
    public static final int action_container = 0x7f0a0050;
    public static final int action_divider = 0x7f0a0054;
    public static final int action_image = 0x7f0a0061;
    public static final int action_text = 0x7f0a0072;
    public static final int actions = 0x7f0a007c;
    public static final int async = 0x7f0a0096;
    public static final int blocking = 0x7f0a00a7;
    public static final int chronometer = 0x7f0a0109;
    public static final int forever = 0x7f0a02a5;
    public static final int icon = 0x7f0a02ce;
    public static final int icon_group = 0x7f0a02cf;
    public static final int info = 0x7f0a02de;
    public static final int italic = 0x7f0a02e6;
    public static final int line1 = 0x7f0a0349;
    public static final int line3 = 0x7f0a034a;
    public static final int normal = 0x7f0a03d2;
    public static final int notification_background = 0x7f0a03d4;
    public static final int notification_main_column = 0x7f0a03d5;
    public static final int notification_main_column_container = 0x7f0a03d6;
    public static final int right_icon = 0x7f0a0441;
    public static final int right_side = 0x7f0a0442;
    public static final int tag_transition_group = 0x7f0a04da;
    public static final int tag_unhandled_key_event_manager = 0x7f0a04db;
    public static final int tag_unhandled_key_listeners = 0x7f0a04dc;
    public static final int text = 0x7f0a04e0;
    public static final int text2 = 0x7f0a04e1;
    public static final int time = 0x7f0a04fc;
    public static final int title = 0x7f0a04fd;

    private id() {
    }
  }

  final public static class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0b0046;

    private integer() {
    }
  }

  /**
   * Layout ids skip 0x7f0d00c0 to 0x7f0d00c5 and 0x7f0d00c8 to 0x7f0d00ca, so the six values are
   * not a contiguous range.
   */
  final public static class layout {
    public static final int notification_action = 0x7f0d00be;
    public static final int notification_action_tombstone = 0x7f0d00bf;
    public static final int notification_template_custom_big = 0x7f0d00c6;
    public static final int notification_template_icon_group = 0x7f0d00c7;
    public static final int notification_template_part_chronometer = 0x7f0d00cb;
    public static final int notification_template_part_time = 0x7f0d00cc;

    private layout() {
    }
  }

  final public static class string {
    public static final int status_bar_notification_info_overflow = 0x7f140281;

    private string() {
    }
  }

  final public static class style {
    public static final int TextAppearance_Compat_Notification = 0x7f150211;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f150212;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f150214;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f150217;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f150219;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f15038f;
    public static final int Widget_Compat_NotificationActionText = 0x7f150390;

    private style() {
    }
  }

  /**
   * Index constants are listed by name, not by slot, and each index is only valid for the array
   * whose name prefixes it.
   */
  final public static class styleable {
    /**
     * ColorStateListItem slots are android_color 0, android_alpha 1, android_lStar 2, then alpha 3
     * and lStar 4, so the prefixed and unprefixed forms of one attribute read from different
     * slots.
     */
    public static final int ColorStateListItem_alpha = 0x3;
    public static final int ColorStateListItem_android_alpha = 0x1;
    public static final int ColorStateListItem_android_color = 0x0;
    public static final int ColorStateListItem_android_lStar = 0x2;
    public static final int ColorStateListItem_lStar = 0x4;
    /**
     * Indices follow the array's numeric order, not the names: android_fontWeight is 1 and
     * android_fontStyle 2, and FontFamilyFont_font is 5 because the sixth entry, 2130969136,
     * equals attr.font, 0x7f040230.
     */
    public static final int FontFamilyFont_android_font = 0x0;
    public static final int FontFamilyFont_android_fontStyle = 0x2;
    public static final int FontFamilyFont_android_fontVariationSettings = 0x4;
    public static final int FontFamilyFont_android_fontWeight = 0x1;
    public static final int FontFamilyFont_android_ttcIndex = 0x3;
    public static final int FontFamilyFont_font = 0x5;
    public static final int FontFamilyFont_fontStyle = 0x6;
    public static final int FontFamilyFont_fontVariationSettings = 0x7;
    public static final int FontFamilyFont_fontWeight = 0x8;
    public static final int FontFamilyFont_ttcIndex = 0x9;
    /**
     * FontFamily holds 2130969138 to 2130969145 in steps of one, so slot i is 2130969138 + i; slot
     * 3, 2130969141, is attr.fontProviderFetchStrategy, 0x7f040235, matching
     * FontFamily_fontProviderFetchStrategy = 3.
     */
    public static final int FontFamily_fontProviderAuthority = 0x0;
    public static final int FontFamily_fontProviderCerts = 0x1;
    public static final int FontFamily_fontProviderFallbackQuery = 0x2;
    public static final int FontFamily_fontProviderFetchStrategy = 0x3;
    public static final int FontFamily_fontProviderFetchTimeout = 0x4;
    public static final int FontFamily_fontProviderPackage = 0x5;
    public static final int FontFamily_fontProviderQuery = 0x6;
    public static final int FontFamily_fontProviderSystemFontFamily = 0x7;
    /**
     * GradientColorItem has two slots; its first value, 16843173, is also ColorStateListItem's
     * first, so color sits at index 0 in both arrays.
     */
    public static final int GradientColorItem_android_color = 0x0;
    public static final int GradientColorItem_android_offset = 0x1;
    /**
     * GradientColor's twelve slots follow array order, not the alphabetical order of these lines:
     * startColor 0, endColor 1, type 2, centerX 3, and startX through endY take 8 to 11.
     */
    public static final int GradientColor_android_centerColor = 0x7;
    public static final int GradientColor_android_centerX = 0x3;
    public static final int GradientColor_android_centerY = 0x4;
    public static final int GradientColor_android_endColor = 0x1;
    public static final int GradientColor_android_endX = 0xa;
    public static final int GradientColor_android_endY = 0xb;
    public static final int GradientColor_android_gradientRadius = 0x5;
    public static final int GradientColor_android_startColor = 0x0;
    public static final int GradientColor_android_startX = 0x8;
    public static final int GradientColor_android_startY = 0x9;
    public static final int GradientColor_android_tileMode = 0x6;
    public static final int GradientColor_android_type = 0x2;
    /**
     * Every array lists its values in ascending order, the smaller values first and the 0x7f04
     * ones last; inserting a value would shift all later slots and every index constant that
     * points past it.
     */
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968625, 2130969258};
    public static final int[] FontFamily = {2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969136, 2130969146, 2130969147, 2130969148, 2130969919};
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] GradientColorItem = {16843173, 16844052};

    private styleable() {
    }
  }
}
