/*
 * Holds int constants marked @DrawableRes, one per drawable name, so callers can pass a drawable
 * reference by field name instead of a raw number. Every field except ma_dialog_bg_dark is a
 * compile-time constant and is inlined into any class that reads it. ma_dialog_bg_dark is a blank
 * final filled by the static initializer at the end. Values rise strictly down the list as the
 * names go in alphabetical order, from 2131165190 to 2131165354, with a few numbers skipped.
 */
package app.ads;

import androidx.annotation.DrawableRes;

/**
 * Declared final so it cannot be subclassed. Every member is static, so code reads the values as
 * AdResources.name without an instance.
 */
public final class AdResources {
   /**
    * Blank final: it has no initializer here, so it is not a compile-time constant. Callers read
    * it at run time instead of having the number copied into their class files, and it cannot
    * serve as a switch case label. The static block at the end must assign it exactly once or the
    * class will not compile.
    */
   @DrawableRes public static final int ma_dialog_bg_dark;
   /**
    * Compile-time constant, so javac copies 2131165190 into every class that reads it; changing a
    * value here reaches those classes only once they are recompiled. From this line the values run
    * without a gap, one per line: abc_vector_test, 85 lines further down, holds 2131165190 + 85 =
    * 2131165275.
    */
   @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
   @DrawableRes public static final int abc_action_bar_item_background_material = 2131165191;
   @DrawableRes public static final int abc_btn_borderless_material = 2131165192;
   @DrawableRes public static final int abc_btn_check_material = 2131165193;
   @DrawableRes public static final int abc_btn_check_material_anim = 2131165194;
   @DrawableRes public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
   @DrawableRes public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
   @DrawableRes public static final int abc_btn_colored_material = 2131165197;
   @DrawableRes public static final int abc_btn_default_mtrl_shape = 2131165198;
   @DrawableRes public static final int abc_btn_radio_material = 2131165199;
   @DrawableRes public static final int abc_btn_radio_material_anim = 2131165200;
   @DrawableRes public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
   @DrawableRes public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
   @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
   @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
   @DrawableRes public static final int abc_cab_background_internal_bg = 2131165205;
   @DrawableRes public static final int abc_cab_background_top_material = 2131165206;
   @DrawableRes public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
   @DrawableRes public static final int abc_control_background_material = 2131165208;
   @DrawableRes public static final int abc_dialog_material_background = 2131165209;
   @DrawableRes public static final int abc_edit_text_material = 2131165210;
   @DrawableRes public static final int abc_ic_ab_back_material = 2131165211;
   @DrawableRes public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
   @DrawableRes public static final int abc_ic_clear_material = 2131165213;
   @DrawableRes public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
   @DrawableRes public static final int abc_ic_go_search_api_material = 2131165215;
   @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
   @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
   @DrawableRes public static final int abc_ic_menu_overflow_material = 2131165218;
   @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
   @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
   @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
   @DrawableRes public static final int abc_ic_search_api_material = 2131165222;
   @DrawableRes public static final int abc_ic_star_black_16dp = 2131165223;
   @DrawableRes public static final int abc_ic_star_black_36dp = 2131165224;
   @DrawableRes public static final int abc_ic_star_black_48dp = 2131165225;
   @DrawableRes public static final int abc_ic_star_half_black_16dp = 2131165226;
   @DrawableRes public static final int abc_ic_star_half_black_36dp = 2131165227;
   @DrawableRes public static final int abc_ic_star_half_black_48dp = 2131165228;
   @DrawableRes public static final int abc_ic_voice_search_api_material = 2131165229;
   @DrawableRes public static final int abc_item_background_holo_dark = 2131165230;
   @DrawableRes public static final int abc_item_background_holo_light = 2131165231;
   @DrawableRes public static final int abc_list_divider_material = 2131165232;
   @DrawableRes public static final int abc_list_divider_mtrl_alpha = 2131165233;
   @DrawableRes public static final int abc_list_focused_holo = 2131165234;
   @DrawableRes public static final int abc_list_longpressed_holo = 2131165235;
   @DrawableRes public static final int abc_list_pressed_holo_dark = 2131165236;
   @DrawableRes public static final int abc_list_pressed_holo_light = 2131165237;
   @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
   @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 2131165239;
   @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 2131165240;
   @DrawableRes public static final int abc_list_selector_disabled_holo_light = 2131165241;
   @DrawableRes public static final int abc_list_selector_holo_dark = 2131165242;
   @DrawableRes public static final int abc_list_selector_holo_light = 2131165243;
   @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
   @DrawableRes public static final int abc_popup_background_mtrl_mult = 2131165245;
   @DrawableRes public static final int abc_ratingbar_indicator_material = 2131165246;
   @DrawableRes public static final int abc_ratingbar_material = 2131165247;
   @DrawableRes public static final int abc_ratingbar_small_material = 2131165248;
   @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
   @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
   @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
   @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
   @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
   @DrawableRes public static final int abc_seekbar_thumb_material = 2131165254;
   @DrawableRes public static final int abc_seekbar_tick_mark_material = 2131165255;
   @DrawableRes public static final int abc_seekbar_track_material = 2131165256;
   @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 2131165257;
   @DrawableRes public static final int abc_spinner_textfield_background_material = 2131165258;
   @DrawableRes public static final int abc_switch_thumb_material = 2131165259;
   @DrawableRes public static final int abc_switch_track_mtrl_alpha = 2131165260;
   @DrawableRes public static final int abc_tab_indicator_material = 2131165261;
   @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
   @DrawableRes public static final int abc_text_cursor_material = 2131165263;
   @DrawableRes public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
   @DrawableRes public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
   @DrawableRes public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
   @DrawableRes public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
   @DrawableRes public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
   @DrawableRes public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
   @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
   @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 2131165271;
   @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
   @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
   @DrawableRes public static final int abc_textfield_search_material = 2131165274;
   @DrawableRes public static final int abc_vector_test = 2131165275;
   /**
    * The unbroken run started by the first abc_ field continues through ad_tick_bg (2131165276)
    * and the avd_, btn_ and design_ entries, ending at design_snackbar_background with 2131165292.
    */
   @DrawableRes public static final int ad_tick_bg = 2131165276;
   @DrawableRes public static final int avd_hide_password = 2131165277;
   @DrawableRes public static final int avd_show_password = 2131165278;
   @DrawableRes public static final int btn_checkbox_checked_mtrl = 2131165279;
   @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165280;
   @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 2131165281;
   @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165282;
   @DrawableRes public static final int btn_radio_off_mtrl = 2131165283;
   @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 2131165284;
   @DrawableRes public static final int btn_radio_on_mtrl = 2131165285;
   @DrawableRes public static final int btn_radio_on_to_off_mtrl_animation = 2131165286;
   @DrawableRes public static final int design_bottom_navigation_item_background = 2131165287;
   @DrawableRes public static final int design_fab_background = 2131165288;
   @DrawableRes public static final int design_ic_visibility = 2131165289;
   @DrawableRes public static final int design_ic_visibility_off = 2131165290;
   @DrawableRes public static final int design_password_eye = 2131165291;
   @DrawableRes public static final int design_snackbar_background = 2131165292;
   /**
    * The numbers jump here: design_snackbar_background holds 2131165292 and this field holds
    * 2131165309, so the sixteen values 2131165293 to 2131165308 have no field in this class. Code
    * that walks a range of these values, or derives one id from another by an offset, would land
    * on numbers with no name here.
    */
   @DrawableRes public static final int ic_mtrl_checked_circle = 2131165309;
   @DrawableRes public static final int ic_mtrl_chip_checked_black = 2131165310;
   @DrawableRes public static final int ic_mtrl_chip_checked_circle = 2131165311;
   @DrawableRes public static final int ic_mtrl_chip_close_circle = 2131165312;
   /**
    * 2131165313 has no field in this class. The next value, 2131165315, belongs to
    * ma_dialog_bg_dark, which is declared at the top and assigned in the static block instead of
    * appearing on its own line in this sequence.
    */
   @DrawableRes public static final int ma_dialog_bg = 2131165314;
   /**
    * The five ma_gift fields are consecutive, 2131165316 to 2131165320, so with the values as
    * listed ma_gift_1 + 4 equals ma_gift_5. That holds only while all five keep these exact
    * numbers.
    */
   @DrawableRes public static final int ma_gift_1 = 2131165316;
   @DrawableRes public static final int ma_gift_2 = 2131165317;
   @DrawableRes public static final int ma_gift_3 = 2131165318;
   @DrawableRes public static final int ma_gift_4 = 2131165319;
   @DrawableRes public static final int ma_gift_5 = 2131165320;
   /**
    * The material_ic_ and mtrl_ entries continue without a gap from 2131165321 up to
    * navigation_empty_icon at 2131165337.
    */
   @DrawableRes public static final int material_ic_calendar_black_24dp = 2131165321;
   @DrawableRes public static final int material_ic_clear_black_24dp = 2131165322;
   @DrawableRes public static final int material_ic_edit_black_24dp = 2131165323;
   @DrawableRes public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165324;
   @DrawableRes public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165325;
   @DrawableRes public static final int material_ic_menu_arrow_down_black_24dp = 2131165326;
   @DrawableRes public static final int material_ic_menu_arrow_up_black_24dp = 2131165327;
   @DrawableRes public static final int mtrl_dialog_background = 2131165328;
   @DrawableRes public static final int mtrl_dropdown_arrow = 2131165329;
   @DrawableRes public static final int mtrl_ic_arrow_drop_down = 2131165330;
   @DrawableRes public static final int mtrl_ic_arrow_drop_up = 2131165331;
   @DrawableRes public static final int mtrl_ic_cancel = 2131165332;
   @DrawableRes public static final int mtrl_ic_error = 2131165333;
   @DrawableRes public static final int mtrl_popupmenu_background = 2131165334;
   @DrawableRes public static final int mtrl_popupmenu_background_dark = 2131165335;
   @DrawableRes public static final int mtrl_tabs_default_indicator = 2131165336;
   @DrawableRes public static final int navigation_empty_icon = 2131165337;
   /**
    * Another skipped number: navigation_empty_icon holds 2131165337 and this field holds
    * 2131165339, so 2131165338 has no name in this class.
    */
   @DrawableRes public static final int notification_action_background = 2131165339;
   @DrawableRes public static final int notification_bg = 2131165340;
   @DrawableRes public static final int notification_bg_low = 2131165341;
   @DrawableRes public static final int notification_bg_low_normal = 2131165342;
   @DrawableRes public static final int notification_bg_low_pressed = 2131165343;
   @DrawableRes public static final int notification_bg_normal = 2131165344;
   @DrawableRes public static final int notification_bg_normal_pressed = 2131165345;
   @DrawableRes public static final int notification_icon_background = 2131165346;
   @DrawableRes public static final int notification_template_icon_bg = 2131165347;
   @DrawableRes public static final int notification_template_icon_low_bg = 2131165348;
   @DrawableRes public static final int notification_tile_bg = 2131165349;
   @DrawableRes public static final int notify_panel_notification_icon_bg = 2131165350;
   /**
    * 2131165351 is skipped between notify_panel_notification_icon_bg (2131165350) and this field
    * (2131165352).
    */
   @DrawableRes public static final int test_custom_background = 2131165352;
   @DrawableRes public static final int tooltip_frame_dark = 2131165353;
   /**
    * Largest value in the class. The span from 2131165190 to 2131165354 covers 165 numbers. Of
    * those, 19 are skipped (16 + 1 + 1 + 1), leaving the 146 fields declared here.
    */
   @DrawableRes public static final int tooltip_frame_light = 2131165354;

   static {
      // Runs once, when the class is initialized, before any read of ma_dialog_bg_dark can see a
      // value. 2131165315 fits between ma_dialog_bg (2131165314) and ma_gift_1 (2131165316),
      // keeping the sequence rising.
      ma_dialog_bg_dark = 2131165315;
   }
}
