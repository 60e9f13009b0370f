package app.res.ids;

/** Resources for application res/animator */
public final class AnimatorResources {

    /** Resource Tag: animator */
    public static final int design_appbar_state_list_animator =
                2130837504;

    /** Resource Tag: animator */
    public static final int design_fab_hide_motion_spec;

    /** Resource Tag: animator */
    public static final int design_fab_show_motion_spec;

    /** Resource Tag: animator */
    public static final int linear_indeterminate_line1_head_interpolator =
                2130837513;

    /** Resource Tag: animator */
    public static final int linear_indeterminate_line1_tail_interpolator =
                2130837514;

    /** Resource Tag: animator */
    public static final int linear_indeterminate_line2_head_interpolator =
                2130837515;

    /** Resource Tag: animator */
    public static final int linear_indeterminate_line2_tail_interpolator =
                2130837516;

    /** Resource Tag: animator */
    public static final int mtrl_btn_state_list_anim =
                2130837517;

    /** Resource Tag: animator */
    public static final int mtrl_btn_unelevated_state_list_anim =
                2130837518;

    /** Resource Tag: animator */
    public static final int mtrl_card_state_list_anim =
                2130837519;

    /** Resource Tag: animator */
    public static final int mtrl_chip_state_list_anim =
                2130837520;

    /** Resource Tag: animator */
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec =
                2130837521;

    /** Resource Tag: animator */
    public static final int mtrl_extended_fab_change_size_expand_motion_spec =
                2130837522;

    /** Resource Tag: animator */
    public static final int mtrl_extended_fab_hide_motion_spec =
                2130837523;

    /** Resource Tag: animator */
    public static final int mtrl_extended_fab_show_motion_spec =
                2130837524;

    /** Resource Tag: animator */
    public static final int mtrl_extended_fab_state_list_animator =
                2130837525;

    /** Resource Tag: animator */
    public static final int mtrl_fab_hide_motion_spec =
                2130837526;

    /** Resource Tag: animator */
    public static final int mtrl_fab_show_motion_spec =
                2130837527;

    /** Resource Tag: animator */
    public static final int mtrl_fab_transformation_sheet_collapse_spec;

    /** Resource Tag: animator */
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Each of these blank finals must be assigned exactly once in this block, or the class
        // does not compile. Because the value is set here and not in the declaration, the field is
        // not a compile-time constant. Other classes read it at run time instead of inlining it,
        // and it cannot be used as a switch case label.
        design_fab_hide_motion_spec = 2130837505;
        // 2130837506 is one past design_fab_hide_motion_spec at 2130837505, which is one past
        // design_appbar_state_list_animator at 2130837504.
        design_fab_show_motion_spec = 2130837506;
        // 2130837528 follows mtrl_fab_show_motion_spec at 2130837527. Every value in this class is
        // distinct, and reusing one would make two names resolve to the same resource.
        mtrl_fab_transformation_sheet_collapse_spec = 2130837528;
        mtrl_fab_transformation_sheet_expand_spec = 2130837529;
    }

}
