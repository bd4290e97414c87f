/*
 * Maps dimension resource names to fixed integer identifiers. Android code passes these to
 * Resources lookups such as getDimension or getDimensionPixelSize, or uses them in style and
 * layout references, to read the actual size. The class holds no state and no logic: every member
 * is a public static final int read directly by class name. The values rise strictly in the same
 * order as the names are listed, so every identifier here is distinct. No call order applies, and
 * a number means something only against the packaged resource table it belongs with.
 */
package com.branonia.flutterdriverschool;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Every use is a static field read, and no caller can add or override an entry.
 */
public final class R$dimen {
  /**
   * Each field is a compile-time constant variable, so javac copies its value into any class that
   * reads it rather than linking to this field. If a value here changes, callers compiled earlier
   * keep the old number until they are rebuilt. In decimal, 0x7f070008 is 127·2^24 + 7·65536 + 8 =
   * 2130706432 + 458752 + 8 = 2131165192. That is well inside the positive int range, so it never
   * reads back negative.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070008;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f070009;
  public static final int abc_action_bar_default_height_material = 0x7f07000a;
  public static final int abc_action_bar_default_padding_end_material = 0x7f07000b;
  public static final int abc_action_bar_default_padding_start_material = 0x7f07000c;
  public static final int abc_action_bar_elevation_material = 0x7f07000d;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000e;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000f;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f070010;
  public static final int abc_action_bar_stacked_max_height = 0x7f070011;
  public static final int abc_action_bar_stacked_tab_max_width = 0x7f070012;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070013;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070014;
  public static final int abc_action_button_min_height_material = 0x7f070015;
  public static final int abc_action_button_min_width_material = 0x7f070016;
  public static final int abc_action_button_min_width_overflow_material = 0x7f070017;
  /**
   * The value is an identifier, not a height. Calling getDimensionPixelSize with it returns the
   * resolved size in pixels for the current display metrics, and getDimension returns the
   * unrounded float. Using the raw constant as a pixel count would give a size of roughly two
   * billion.
   */
  public static final int abc_alert_dialog_button_bar_height = 0x7f070018;
  public static final int abc_alert_dialog_button_dimen = 0x7f070019;
  public static final int abc_button_inset_horizontal_material = 0x7f07001a;
  public static final int abc_button_inset_vertical_material = 0x7f07001b;
  public static final int abc_button_padding_horizontal_material = 0x7f07001c;
  public static final int abc_button_padding_vertical_material = 0x7f07001d;
  public static final int abc_cascading_menus_min_smallest_width = 0x7f07001e;
  public static final int abc_config_prefDialogWidth = 0x7f07001f;
  public static final int abc_control_corner_material = 0x7f070020;
  public static final int abc_control_inset_material = 0x7f070021;
  public static final int abc_control_padding_material = 0x7f070022;
  public static final int abc_dialog_corner_radius_material = 0x7f070023;
  public static final int abc_dialog_fixed_height_major = 0x7f070024;
  public static final int abc_dialog_fixed_height_minor = 0x7f070025;
  public static final int abc_dialog_fixed_width_major = 0x7f070026;
  public static final int abc_dialog_fixed_width_minor = 0x7f070027;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070028;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f070029;
  public static final int abc_dialog_min_width_major = 0x7f07002a;
  public static final int abc_dialog_min_width_minor = 0x7f07002b;
  public static final int abc_dialog_padding_material = 0x7f07002c;
  public static final int abc_dialog_padding_top_material = 0x7f07002d;
  public static final int abc_dialog_title_divider_material = 0x7f07002e;
  /**
   * The dark and light variants have separate identifiers, 0x7f07002f and 0x7f070030, that differ
   * only in their last step. Nothing in this class picks between them based on theme, so the
   * caller must choose the right one explicitly.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f07002f;
  public static final int abc_disabled_alpha_material_light = 0x7f070030;
  public static final int abc_dropdownitem_icon_width = 0x7f070031;
  public static final int abc_dropdownitem_text_padding_left = 0x7f070032;
  public static final int abc_dropdownitem_text_padding_right = 0x7f070033;
  public static final int abc_edit_text_inset_bottom_material = 0x7f070034;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f070035;
  public static final int abc_edit_text_inset_top_material = 0x7f070036;
  public static final int abc_floating_window_z = 0x7f070037;
  public static final int abc_list_item_padding_horizontal_material = 0x7f07003b;
  public static final int abc_panel_menu_list_width = 0x7f07003c;
  public static final int abc_progress_bar_height_material = 0x7f07003d;
  public static final int abc_search_view_preferred_height = 0x7f07003e;
  public static final int abc_search_view_preferred_width = 0x7f07003f;
  public static final int abc_seekbar_track_background_height_material = 0x7f070040;
  public static final int abc_seekbar_track_progress_height_material = 0x7f070041;
  public static final int abc_select_dialog_padding_start_material = 0x7f070042;
  public static final int abc_switch_padding = 0x7f070043;
  /**
   * The text size entries each name a separate resource. Because getDimension converts using the
   * unit stored in the resource, a size defined in scaled units follows the user's font scale,
   * while the identifier itself never changes with that setting.
   */
  public static final int abc_text_size_body_1_material = 0x7f070044;
  public static final int abc_text_size_body_2_material = 0x7f070045;
  public static final int abc_text_size_button_material = 0x7f070046;
  public static final int abc_text_size_caption_material = 0x7f070047;
  public static final int abc_text_size_display_1_material = 0x7f070048;
  public static final int abc_text_size_display_2_material = 0x7f070049;
  public static final int abc_text_size_display_3_material = 0x7f07004a;
  public static final int abc_text_size_display_4_material = 0x7f07004b;
  public static final int abc_text_size_headline_material = 0x7f07004c;
  public static final int abc_text_size_large_material = 0x7f07004d;
  public static final int abc_text_size_medium_material = 0x7f07004e;
  public static final int abc_text_size_menu_header_material = 0x7f07004f;
  public static final int abc_text_size_menu_material = 0x7f070050;
  public static final int abc_text_size_small_material = 0x7f070051;
  public static final int abc_text_size_subhead_material = 0x7f070052;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f070053;
  public static final int abc_text_size_title_material = 0x7f070054;
  public static final int abc_text_size_title_material_toolbar = 0x7f070055;
  /**
   * The names with this prefix are used as they stand. Their identifiers continue the same
   * ascending run, rising from 0x7f070055 to 0x7f070058 between the last abc entry and this one.
   * They are ordinary entries in the same table and are read the same way as every other field.
   */
  public static final int anythink_confirm_dialog_btn_height = 0x7f070058;
  public static final int anythink_confirm_dialog_margin = 0x7f070059;
  public static final int anythink_confirm_dialog_text_size_large = 0x7f07005a;
  public static final int anythink_confirm_dialog_text_size_normal = 0x7f07005b;
  public static final int anythink_myoffer_ad_choice_margin_bottom = 0x7f07005c;
  public static final int anythink_myoffer_ad_choice_margin_right = 0x7f07005d;
  public static final int anythink_myoffer_ad_choice_margin_right_media_view = 0x7f07005e;
  public static final int anythink_myoffer_banner_ad_logo_height = 0x7f07005f;
  /**
   * The plain, _l, _s and _xs logo heights are four independent identifiers, 0x7f07005f through
   * 0x7f070062. Asking for one size never falls back to another, so the calling code must choose
   * which variant applies.
   */
  public static final int anythink_myoffer_banner_ad_logo_height_l = 0x7f070060;
  public static final int anythink_myoffer_banner_ad_logo_height_s = 0x7f070061;
  public static final int anythink_myoffer_banner_ad_logo_height_xs = 0x7f070062;
  public static final int anythink_myoffer_banner_ad_logo_width = 0x7f070063;
  public static final int anythink_myoffer_banner_ad_logo_width_l = 0x7f070064;
  public static final int anythink_myoffer_banner_ad_logo_width_s = 0x7f070065;
  public static final int anythink_myoffer_banner_ad_logo_width_xs = 0x7f070066;
  public static final int anythink_myoffer_half_screen_button_size = 0x7f070067;
  /**
   * Landscape and portrait sizes are kept as separate constants, 0x7f070068 and 0x7f070069.
   * Orientation is not detected here, and the caller decides which identifier to resolve.
   */
  public static final int anythink_myoffer_half_screen_desc_size_landscape = 0x7f070068;
  public static final int anythink_myoffer_half_screen_desc_size_portrait = 0x7f070069;
  public static final int anythink_myoffer_half_screen_feedback_button_padding_left_right = 0x7f07006a;
  public static final int anythink_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f07006b;
  public static final int anythink_myoffer_half_screen_icon_size = 0x7f07006c;
  public static final int anythink_myoffer_half_screen_title_size_landscape = 0x7f07006d;
  public static final int anythink_myoffer_half_screen_title_size_portrait = 0x7f07006e;
  public static final int anythink_myoffer_landscape_banner_cta_max_width = 0x7f07006f;
  public static final int anythink_myoffer_landscape_banner_cta_padding_horizontal = 0x7f070070;
  public static final int anythink_myoffer_normal_ad_logo_height = 0x7f070071;
  public static final int anythink_myoffer_normal_ad_logo_width = 0x7f070072;
  public static final int anythink_myoffer_panel_text_size_large = 0x7f070073;
  public static final int anythink_myoffer_panel_text_size_middle = 0x7f070074;
  public static final int anythink_myoffer_panel_text_size_small = 0x7f070075;
  public static final int anythink_myoffer_splash_cta_height = 0x7f070076;
  public static final int anythink_myoffer_splash_cta_padding_horizontal = 0x7f070077;
  public static final int anythink_myoffer_splash_cta_padding_horizontal_v2 = 0x7f070078;
  public static final int anythink_myoffer_splash_cta_text_size = 0x7f070079;
  public static final int anythink_myoffer_spread_max_distance_large = 0x7f07007a;
  public static final int anythink_myoffer_spread_max_distance_normal = 0x7f07007b;
  public static final int anythink_video_common_alertview_bg_padding = 0x7f07007c;
  public static final int anythink_video_common_alertview_button_height = 0x7f07007d;
  public static final int anythink_video_common_alertview_button_margintop = 0x7f07007e;
  public static final int anythink_video_common_alertview_button_radius = 0x7f07007f;
  public static final int anythink_video_common_alertview_button_textsize = 0x7f070080;
  public static final int anythink_video_common_alertview_button_width = 0x7f070081;
  public static final int anythink_video_common_alertview_content_margintop = 0x7f070082;
  public static final int anythink_video_common_alertview_content_size = 0x7f070083;
  public static final int anythink_video_common_alertview_contentview_maxwidth = 0x7f070084;
  public static final int anythink_video_common_alertview_contentview_minwidth = 0x7f070085;
  public static final int anythink_video_common_alertview_title_size = 0x7f070086;
  /**
   * Card dimensions start at 0x7f070093. The jump from 0x7f070086 only reflects that the
   * identifiers follow alphabetical name order. It does not indicate any grouping that code could
   * rely on.
   */
  public static final int cardview_compat_inset_shadow = 0x7f070093;
  public static final int cardview_default_elevation = 0x7f070094;
  public static final int cardview_default_radius = 0x7f070095;
  public static final int compat_button_inset_horizontal_material = 0x7f070098;
  public static final int compat_button_inset_vertical_material = 0x7f070099;
  public static final int compat_button_padding_horizontal_material = 0x7f07009a;
  public static final int compat_button_padding_vertical_material = 0x7f07009b;
  public static final int compat_control_corner_material = 0x7f07009c;
  public static final int compat_notification_large_icon_max_height = 0x7f07009d;
  public static final int compat_notification_large_icon_max_width = 0x7f07009e;
  /**
   * The design_ group runs from 0x7f0700b1 to 0x7f0700dc. Because the identifiers follow name
   * order, adding or renaming a resource could shift every later number. Code should therefore
   * refer to these fields by name and never copy a literal value elsewhere.
   */
  public static final int design_appbar_elevation = 0x7f0700b1;
  public static final int design_bottom_navigation_active_item_max_width = 0x7f0700b2;
  public static final int design_bottom_navigation_active_item_min_width = 0x7f0700b3;
  public static final int design_bottom_navigation_active_text_size = 0x7f0700b4;
  public static final int design_bottom_navigation_elevation = 0x7f0700b5;
  public static final int design_bottom_navigation_height = 0x7f0700b6;
  public static final int design_bottom_navigation_icon_size = 0x7f0700b7;
  public static final int design_bottom_navigation_item_max_width = 0x7f0700b8;
  public static final int design_bottom_navigation_item_min_width = 0x7f0700b9;
  public static final int design_bottom_navigation_margin = 0x7f0700ba;
  public static final int design_bottom_navigation_shadow_height = 0x7f0700bb;
  public static final int design_bottom_navigation_text_size = 0x7f0700bc;
  public static final int design_bottom_sheet_modal_elevation = 0x7f0700bd;
  public static final int design_bottom_sheet_peek_height_min = 0x7f0700be;
  public static final int design_fab_border_width = 0x7f0700bf;
  public static final int design_fab_elevation = 0x7f0700c0;
  public static final int design_fab_image_size = 0x7f0700c1;
  public static final int design_fab_size_mini = 0x7f0700c2;
  public static final int design_fab_size_normal = 0x7f0700c3;
  public static final int design_fab_translation_z_hovered_focused = 0x7f0700c4;
  public static final int design_fab_translation_z_pressed = 0x7f0700c5;
  public static final int design_navigation_elevation = 0x7f0700c6;
  public static final int design_navigation_icon_padding = 0x7f0700c7;
  public static final int design_navigation_icon_size = 0x7f0700c8;
  public static final int design_navigation_item_horizontal_padding = 0x7f0700c9;
  public static final int design_navigation_item_icon_padding = 0x7f0700ca;
  public static final int design_navigation_max_width = 0x7f0700cb;
  public static final int design_navigation_padding_bottom = 0x7f0700cc;
  public static final int design_navigation_separator_vertical_padding = 0x7f0700cd;
  public static final int design_snackbar_action_inline_max_width = 0x7f0700ce;
  public static final int design_snackbar_background_corner_radius = 0x7f0700cf;
  public static final int design_snackbar_elevation = 0x7f0700d0;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700d1;
  public static final int design_snackbar_max_width = 0x7f0700d2;
  public static final int design_snackbar_min_width = 0x7f0700d3;
  public static final int design_snackbar_padding_horizontal = 0x7f0700d4;
  public static final int design_snackbar_padding_vertical = 0x7f0700d5;
  public static final int design_snackbar_padding_vertical_2lines = 0x7f0700d6;
  public static final int design_snackbar_text_size = 0x7f0700d7;
  public static final int design_tab_max_width = 0x7f0700d8;
  public static final int design_tab_scrollable_min_width = 0x7f0700d9;
  public static final int design_tab_text_size = 0x7f0700da;
  public static final int design_tab_text_size_2line = 0x7f0700db;
  public static final int design_textinput_caption_translate_y = 0x7f0700dc;
  /**
   * This entry has a similar name to abc_disabled_alpha_material_dark, but it has a different
   * identifier: 0x7f0700e4 against 0x7f07002f. The two are not interchangeable in lookups, even if
   * they happen to resolve to the same value.
   */
  public static final int disabled_alpha_material_dark = 0x7f0700e4;
  public static final int disabled_alpha_material_light = 0x7f0700e5;
  public static final int fastscroll_default_thickness = 0x7f0700f0;
  public static final int fastscroll_margin = 0x7f0700f1;
  public static final int fastscroll_minimum_range = 0x7f0700f2;
  public static final int highlight_alpha_material_colored = 0x7f0700fc;
  public static final int highlight_alpha_material_dark = 0x7f0700fd;
  public static final int highlight_alpha_material_light = 0x7f0700fe;
  public static final int hint_alpha_material_dark = 0x7f0700ff;
  public static final int hint_alpha_material_light = 0x7f070100;
  public static final int hint_pressed_alpha_material_dark = 0x7f070101;
  public static final int hint_pressed_alpha_material_light = 0x7f070102;
  /**
   * The three item_touch_helper entries are consecutive, 0x7f070115 to 0x7f070117. Each is
   * resolved on its own, and no relationship such as the maximum velocity exceeding the escape
   * velocity is enforced by this class.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070115;
  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070116;
  public static final int item_touch_helper_swipe_escape_velocity = 0x7f070117;
  /**
   * The camelCase part of this name is kept exactly as written. Field names here correspond one to
   * one with resource names, so code must spell the field the same way to compile.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070126;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f070127;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070128;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070129;
  public static final int mtrl_bottomappbar_height = 0x7f07012a;
  public static final int mtrl_btn_corner_radius = 0x7f07012b;
  public static final int mtrl_btn_dialog_btn_min_width = 0x7f07012c;
  public static final int mtrl_btn_disabled_elevation = 0x7f07012d;
  /**
   * The z-offset entries for disabled, focused, hovered, pressed and default buttons are separate
   * identifiers. Picking the one for a given button state is left entirely to the caller, and this
   * class only supplies the numbers.
   */
  public static final int mtrl_btn_disabled_z = 0x7f07012e;
  public static final int mtrl_btn_elevation = 0x7f07012f;
  public static final int mtrl_btn_focused_z = 0x7f070130;
  public static final int mtrl_btn_hovered_z = 0x7f070131;
  public static final int mtrl_btn_icon_btn_padding_left = 0x7f070132;
  public static final int mtrl_btn_icon_padding = 0x7f070133;
  public static final int mtrl_btn_inset = 0x7f070134;
  public static final int mtrl_btn_letter_spacing = 0x7f070135;
  public static final int mtrl_btn_padding_bottom = 0x7f070136;
  public static final int mtrl_btn_padding_left = 0x7f070137;
  public static final int mtrl_btn_padding_right = 0x7f070138;
  public static final int mtrl_btn_padding_top = 0x7f070139;
  public static final int mtrl_btn_pressed_z = 0x7f07013a;
  public static final int mtrl_btn_stroke_size = 0x7f07013b;
  public static final int mtrl_btn_text_btn_icon_padding = 0x7f07013c;
  public static final int mtrl_btn_text_btn_padding_left = 0x7f07013d;
  public static final int mtrl_btn_text_btn_padding_right = 0x7f07013e;
  public static final int mtrl_btn_text_size = 0x7f07013f;
  public static final int mtrl_btn_z = 0x7f070140;
  public static final int mtrl_card_elevation = 0x7f070141;
  public static final int mtrl_card_spacing = 0x7f070142;
  public static final int mtrl_chip_pressed_translation_z = 0x7f070143;
  public static final int mtrl_chip_text_size = 0x7f070144;
  public static final int mtrl_fab_elevation = 0x7f070145;
  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070146;
  public static final int mtrl_fab_translation_z_pressed = 0x7f070147;
  public static final int mtrl_navigation_elevation = 0x7f070148;
  public static final int mtrl_navigation_item_horizontal_padding = 0x7f070149;
  public static final int mtrl_navigation_item_icon_padding = 0x7f07014a;
  public static final int mtrl_snackbar_background_corner_radius = 0x7f07014b;
  public static final int mtrl_snackbar_margin = 0x7f07014c;
  /**
   * The text input box entries, 0x7f07014d to 0x7f070154, include two stroke widths for default
   * and focused. Both must be resolved separately if code switches between them.
   */
  public static final int mtrl_textinput_box_bottom_offset = 0x7f07014d;
  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f07014e;
  public static final int mtrl_textinput_box_corner_radius_small = 0x7f07014f;
  public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070150;
  public static final int mtrl_textinput_box_padding_end = 0x7f070151;
  public static final int mtrl_textinput_box_stroke_width_default = 0x7f070152;
  public static final int mtrl_textinput_box_stroke_width_focused = 0x7f070153;
  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070154;
  public static final int mtrl_toolbar_default_height = 0x7f070155;
  /**
   * The notification group spans 0x7f070158 to 0x7f070166. Like every other field here, its
   * members are plain ints, so passing one to a method that expects a color or string identifier
   * still compiles. The mismatch surfaces only when the lookup runs.
   */
  public static final int notification_action_icon_size = 0x7f070158;
  public static final int notification_action_text_size = 0x7f070159;
  public static final int notification_big_circle_margin = 0x7f07015a;
  public static final int notification_content_margin_start = 0x7f07015b;
  public static final int notification_large_icon_height = 0x7f07015c;
  public static final int notification_large_icon_width = 0x7f07015d;
  public static final int notification_main_column_padding_top = 0x7f07015e;
  public static final int notification_media_narrow_margin = 0x7f07015f;
  public static final int notification_right_icon_size = 0x7f070160;
  public static final int notification_right_side_padding_top = 0x7f070161;
  public static final int notification_small_icon_background_padding = 0x7f070162;
  public static final int notification_small_icon_size_as_large = 0x7f070163;
  public static final int notification_subtext_size = 0x7f070164;
  public static final int notification_top_pad = 0x7f070165;
  public static final int notification_top_pad_large_text = 0x7f070166;
  /**
   * The subtitle entries form a contiguous run, 0x7f07017e to 0x7f070181. Being contiguous is
   * simply a result of name order and is not something code should iterate over.
   */
  public static final int subtitle_corner_radius = 0x7f07017e;
  public static final int subtitle_outline_width = 0x7f07017f;
  public static final int subtitle_shadow_offset = 0x7f070180;
  public static final int subtitle_shadow_radius = 0x7f070181;
  /**
   * The tooltip entries close the list, and 0x7f070199 is the largest value in the class. Measured
   * from the first field, the span is 0x7f070199 − 0x7f070008 = 0x191, or 401 steps. No value here
   * is 0, which Android reserves to mean no resource, so any field can be passed as a real
   * identifier.
   */
  public static final int tooltip_corner_radius = 0x7f070192;
  public static final int tooltip_horizontal_padding = 0x7f070193;
  public static final int tooltip_margin = 0x7f070194;
  public static final int tooltip_precise_anchor_extra_offset = 0x7f070195;
  public static final int tooltip_precise_anchor_threshold = 0x7f070196;
  public static final int tooltip_vertical_padding = 0x7f070197;
  public static final int tooltip_y_offset_non_touch = 0x7f070198;
  public static final int tooltip_y_offset_touch = 0x7f070199;

  /**
   * The constructor is private and empty, so no code can create an instance. It holds nothing and
   * does nothing beyond preventing construction, because all fields are static.
   */
  private R$dimen() {}
}
