package app.res.ids;

/** Resources for application res/drawable */
public final class DrawableResources {

    /** Resource Tag: drawable */
    public static final int abc_ab_share_pack_mtrl_alpha =
                2131165190;

    /** Resource Tag: drawable */
    public static final int abc_action_bar_item_background_material =
                2131165191;

    /** Resource Tag: drawable */
    public static final int abc_btn_borderless_material =
                2131165192;

    /** Resource Tag: drawable */
    public static final int abc_btn_check_material =
                2131165193;

    /** Resource Tag: drawable */
    public static final int abc_btn_check_material_anim =
                2131165194;

    /** Resource Tag: drawable */
    public static final int abc_btn_check_to_on_mtrl_000 =
                2131165195;

    /** Resource Tag: drawable */
    public static final int abc_btn_check_to_on_mtrl_015 =
                2131165196;

    /** Resource Tag: drawable */
    public static final int abc_btn_colored_material =
                2131165197;

    /** Resource Tag: drawable */
    public static final int abc_btn_default_mtrl_shape =
                2131165198;

    /** Resource Tag: drawable */
    public static final int abc_btn_radio_material =
                2131165199;

    /** Resource Tag: drawable */
    public static final int abc_btn_radio_material_anim =
                2131165200;

    /** Resource Tag: drawable */
    public static final int abc_btn_radio_to_on_mtrl_000 =
                2131165201;

    /** Resource Tag: drawable */
    public static final int abc_btn_radio_to_on_mtrl_015 =
                2131165202;

    /** Resource Tag: drawable */
    public static final int abc_btn_switch_to_on_mtrl_00001 =
                2131165203;

    /** Resource Tag: drawable */
    public static final int abc_btn_switch_to_on_mtrl_00012 =
                2131165204;

    /** Resource Tag: drawable */
    public static final int abc_cab_background_internal_bg =
                2131165205;

    /** Resource Tag: drawable */
    public static final int abc_cab_background_top_material =
                2131165206;

    /** Resource Tag: drawable */
    public static final int abc_cab_background_top_mtrl_alpha =
                2131165207;

    /** Resource Tag: drawable */
    public static final int abc_control_background_material =
                2131165208;

    /** Resource Tag: drawable */
    public static final int abc_dialog_material_background =
                2131165209;

    /** Resource Tag: drawable */
    public static final int abc_edit_text_material =
                2131165210;

    /** Resource Tag: drawable */
    public static final int abc_ic_ab_back_material =
                2131165211;

    /** Resource Tag: drawable */
    public static final int abc_ic_arrow_drop_right_black_24dp =
                2131165212;

    /** Resource Tag: drawable */
    public static final int abc_ic_clear_material =
                2131165213;

    /** Resource Tag: drawable */
    public static final int abc_ic_commit_search_api_mtrl_alpha =
                2131165214;

    /** Resource Tag: drawable */
    public static final int abc_ic_go_search_api_material =
                2131165215;

    /** Resource Tag: drawable */
    public static final int abc_ic_menu_copy_mtrl_am_alpha =
                2131165216;

    /** Resource Tag: drawable */
    public static final int abc_ic_menu_cut_mtrl_alpha =
                2131165217;

    /** Resource Tag: drawable */
    public static final int abc_ic_menu_overflow_material =
                2131165218;

    /** Resource Tag: drawable */
    public static final int abc_ic_menu_paste_mtrl_am_alpha =
                2131165219;

    /** Resource Tag: drawable */
    public static final int abc_ic_menu_selectall_mtrl_alpha =
                2131165220;

    /** Resource Tag: drawable */
    public static final int abc_ic_menu_share_mtrl_alpha =
                2131165221;

    /** Resource Tag: drawable */
    public static final int abc_ic_search_api_material =
                2131165222;

    /** Resource Tag: drawable */
    public static final int abc_ic_voice_search_api_material =
                2131165223;

    /** Resource Tag: drawable */
    public static final int abc_item_background_holo_dark =
                2131165224;

    /** Resource Tag: drawable */
    public static final int abc_item_background_holo_light =
                2131165225;

    /** Resource Tag: drawable */
    public static final int abc_list_divider_material =
                2131165226;

    /** Resource Tag: drawable */
    public static final int abc_list_divider_mtrl_alpha =
                2131165227;

    /** Resource Tag: drawable */
    public static final int abc_list_focused_holo =
                2131165228;

    /** Resource Tag: drawable */
    public static final int abc_list_longpressed_holo =
                2131165229;

    /** Resource Tag: drawable */
    public static final int abc_list_pressed_holo_dark =
                2131165230;

    /** Resource Tag: drawable */
    public static final int abc_list_pressed_holo_light =
                2131165231;

    /** Resource Tag: drawable */
    public static final int abc_list_selector_background_transition_holo_dark =
                2131165232;

    /** Resource Tag: drawable */
    public static final int abc_list_selector_background_transition_holo_light =
                2131165233;

    /** Resource Tag: drawable */
    public static final int abc_list_selector_disabled_holo_dark =
                2131165234;

    /** Resource Tag: drawable */
    public static final int abc_list_selector_disabled_holo_light =
                2131165235;

    /** Resource Tag: drawable */
    public static final int abc_list_selector_holo_dark =
                2131165236;

    /** Resource Tag: drawable */
    public static final int abc_list_selector_holo_light =
                2131165237;

    /** Resource Tag: drawable */
    public static final int abc_menu_hardkey_panel_mtrl_mult =
                2131165238;

    /** Resource Tag: drawable */
    public static final int abc_popup_background_mtrl_mult =
                2131165239;

    /** Resource Tag: drawable */
    public static final int abc_ratingbar_indicator_material =
                2131165240;

    /** Resource Tag: drawable */
    public static final int abc_ratingbar_material =
                2131165241;

    /** Resource Tag: drawable */
    public static final int abc_ratingbar_small_material =
                2131165242;

    /** Resource Tag: drawable */
    public static final int abc_scrubber_control_off_mtrl_alpha =
                2131165243;

    /** Resource Tag: drawable */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 =
                2131165244;

    /** Resource Tag: drawable */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 =
                2131165245;

    /** Resource Tag: drawable */
    public static final int abc_scrubber_primary_mtrl_alpha =
                2131165246;

    /** Resource Tag: drawable */
    public static final int abc_scrubber_track_mtrl_alpha =
                2131165247;

    /** Resource Tag: drawable */
    public static final int abc_seekbar_thumb_material =
                2131165248;

    /** Resource Tag: drawable */
    public static final int abc_seekbar_tick_mark_material =
                2131165249;

    /** Resource Tag: drawable */
    public static final int abc_seekbar_track_material =
                2131165250;

    /** Resource Tag: drawable */
    public static final int abc_spinner_mtrl_am_alpha =
                2131165251;

    /** Resource Tag: drawable */
    public static final int abc_spinner_textfield_background_material =
                2131165252;

    /** Resource Tag: drawable */
    public static final int abc_switch_thumb_material =
                2131165255;

    /** Resource Tag: drawable */
    public static final int abc_switch_track_mtrl_alpha =
                2131165256;

    /** Resource Tag: drawable */
    public static final int abc_tab_indicator_material =
                2131165257;

    /** Resource Tag: drawable */
    public static final int abc_tab_indicator_mtrl_alpha =
                2131165258;

    /** Resource Tag: drawable */
    public static final int abc_text_cursor_material =
                2131165259;

    /** Resource Tag: drawable */
    public static final int abc_textfield_activated_mtrl_alpha =
                2131165263;

    /** Resource Tag: drawable */
    public static final int abc_textfield_default_mtrl_alpha =
                2131165264;

    /** Resource Tag: drawable */
    public static final int abc_textfield_search_activated_mtrl_alpha =
                2131165265;

    /** Resource Tag: drawable */
    public static final int abc_textfield_search_default_mtrl_alpha =
                2131165266;

    /** Resource Tag: drawable */
    public static final int abc_textfield_search_material =
                2131165267;

    /** Resource Tag: drawable */
    public static final int abc_vector_test =
                2131165268;

    /** Resource Tag: drawable */
    public static final int avd_hide_password =
                2131165269;

    /** Resource Tag: drawable */
    public static final int avd_show_password =
                2131165270;

    /** Resource Tag: drawable */
    public static final int btn_checkbox_checked_mtrl =
                2131165292;

    /** Resource Tag: drawable */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation =
                2131165293;

    /** Resource Tag: drawable */
    public static final int btn_checkbox_unchecked_mtrl =
                2131165294;

    /** Resource Tag: drawable */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation =
                2131165295;

    /** Resource Tag: drawable */
    public static final int btn_radio_off_mtrl =
                2131165300;

    /** Resource Tag: drawable */
    public static final int btn_radio_off_to_on_mtrl_animation =
                2131165301;

    /** Resource Tag: drawable */
    public static final int btn_radio_on_mtrl =
                2131165302;

    /** Resource Tag: drawable */
    public static final int btn_radio_on_to_off_mtrl_animation =
                2131165303;

    /** Resource Tag: drawable */
    public static final int design_fab_background =
                2131165327;

    /** Resource Tag: drawable */
    public static final int design_ic_visibility =
                2131165328;

    /** Resource Tag: drawable */
    public static final int design_ic_visibility_off =
                2131165329;

    /** Resource Tag: drawable */
    public static final int design_password_eye;

    /** Resource Tag: drawable */
    public static final int design_snackbar_background =
                2131165331;

    /** Resource Tag: drawable */
    public static final int ic_clock_black_24dp =
                2131165353;

    /** Resource Tag: drawable */
    public static final int ic_keyboard_black_24dp =
                2131165382;

    /** Resource Tag: drawable */
    public static final int ic_mtrl_checked_circle =
                2131165398;

    /** Resource Tag: drawable */
    public static final int ic_mtrl_chip_checked_black =
                2131165399;

    /** Resource Tag: drawable */
    public static final int ic_mtrl_chip_checked_circle =
                2131165400;

    /** Resource Tag: drawable */
    public static final int ic_mtrl_chip_close_circle =
                2131165401;

    /** Resource Tag: drawable */
    public static final int material_cursor_drawable =
                2131165489;

    /** Resource Tag: drawable */
    public static final int material_ic_calendar_black_24dp;

    /** Resource Tag: drawable */
    public static final int material_ic_clear_black_24dp =
                2131165491;

    /** Resource Tag: drawable */
    public static final int material_ic_edit_black_24dp;

    /** Resource Tag: drawable */
    public static final int material_ic_keyboard_arrow_left_black_24dp =
                2131165493;

    /** Resource Tag: drawable */
    public static final int material_ic_keyboard_arrow_next_black_24dp =
                2131165494;

    /** Resource Tag: drawable */
    public static final int material_ic_keyboard_arrow_previous_black_24dp =
                2131165495;

    /** Resource Tag: drawable */
    public static final int material_ic_keyboard_arrow_right_black_24dp =
                2131165496;

    /** Resource Tag: drawable */
    public static final int material_ic_menu_arrow_down_black_24dp =
                2131165497;

    /** Resource Tag: drawable */
    public static final int material_ic_menu_arrow_up_black_24dp =
                2131165498;

    /** Resource Tag: drawable */
    public static final int mtrl_dialog_background =
                2131165503;

    /** Resource Tag: drawable */
    public static final int mtrl_dropdown_arrow;

    /** Resource Tag: drawable */
    public static final int mtrl_ic_arrow_drop_down;

    /** Resource Tag: drawable */
    public static final int mtrl_ic_arrow_drop_up =
                2131165506;

    /** Resource Tag: drawable */
    public static final int mtrl_ic_cancel;

    /** Resource Tag: drawable */
    public static final int mtrl_ic_error =
                2131165508;

    /** Resource Tag: drawable */
    public static final int mtrl_navigation_bar_item_background;

    /** Resource Tag: drawable */
    public static final int mtrl_popupmenu_background =
                2131165510;

    /** Resource Tag: drawable */
    public static final int mtrl_popupmenu_background_dark =
                2131165511;

    /** Resource Tag: drawable */
    public static final int mtrl_tabs_default_indicator =
                2131165512;

    /** Resource Tag: drawable */
    public static final int navigation_empty_icon;

    /** Resource Tag: drawable */
    public static final int notification_action_background =
                2131165514;

    /** Resource Tag: drawable */
    public static final int notification_bg =
                2131165515;

    /** Resource Tag: drawable */
    public static final int notification_bg_low =
                2131165516;

    /** Resource Tag: drawable */
    public static final int notification_bg_low_normal =
                2131165517;

    /** Resource Tag: drawable */
    public static final int notification_bg_low_pressed =
                2131165518;

    /** Resource Tag: drawable */
    public static final int notification_bg_normal =
                2131165519;

    /** Resource Tag: drawable */
    public static final int notification_bg_normal_pressed =
                2131165520;

    /** Resource Tag: drawable */
    public static final int notification_icon_background =
                2131165521;

    /** Resource Tag: drawable */
    public static final int notification_template_icon_bg =
                2131165522;

    /** Resource Tag: drawable */
    public static final int notification_template_icon_low_bg =
                2131165523;

    /** Resource Tag: drawable */
    public static final int notification_tile_bg =
                2131165524;

    /** Resource Tag: drawable */
    public static final int notify_panel_notification_icon_bg =
                2131165525;

    /** Resource Tag: drawable */
    public static final int test_custom_background =
                2131165556;

    /** Resource Tag: drawable */
    public static final int tooltip_frame_dark =
                2131165557;

    /** Resource Tag: drawable */
    public static final int tooltip_frame_light =
                2131165558;

    static {
        // As in the class above, each blank final here needs exactly one assignment in this block
        // or compilation fails. Set here, they are not constant expressions. Callers load them
        // when this class initializes and cannot use them as switch case labels, while the
        // literal-initialized fields are inlined into calling code. 2131165330 fills the gap
        // between design_ic_visibility_off at 2131165329 and design_snackbar_background at
        // 2131165331.
        design_password_eye = 2131165330;
        // 2131165490 sits between material_cursor_drawable at 2131165489 and
        // material_ic_clear_black_24dp at 2131165491.
        material_ic_calendar_black_24dp = 2131165490;
        // 2131165492 falls between 2131165491 and material_ic_keyboard_arrow_left_black_24dp at
        // 2131165493.
        material_ic_edit_black_24dp = 2131165492;
        // This value and the next one, 2131165505, follow mtrl_dialog_background at 2131165503 and
        // precede mtrl_ic_arrow_drop_up at 2131165506.
        mtrl_dropdown_arrow = 2131165504;
        mtrl_ic_arrow_drop_down = 2131165505;
        // 2131165507 sits between mtrl_ic_arrow_drop_up at 2131165506 and mtrl_ic_error at
        // 2131165508.
        mtrl_ic_cancel = 2131165507;
        // 2131165509 sits between mtrl_ic_error at 2131165508 and mtrl_popupmenu_background at
        // 2131165510.
        mtrl_navigation_bar_item_background = 2131165509;
        // 2131165513 comes right after mtrl_tabs_default_indicator at 2131165512 and before
        // notification_action_background at 2131165514. None of these assignments reads another
        // field, so their order within the block does not matter.
        navigation_empty_icon = 2131165513;
    }

}
