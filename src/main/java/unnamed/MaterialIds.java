/*
 * Holds animator and motion-spec resource ids as int literals rather than references to an R
 * class. Because the values are copied in, each one must match the id that the packaged resources
 * actually use, or the wrong resource is loaded.
 */
package unnamed;

public abstract class MaterialIds {
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec = 2130837505;
    public static final int design_fab_show_motion_spec = 2130837506;
    /**
     * The values here do not continue from the three above, so each constant has to be kept in
     * step on its own rather than derived from a base.
     */
    public static final int mtrl_btn_state_list_anim = 2130837545;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837546;
    public static final int mtrl_card_state_list_anim = 2130837547;
    public static final int mtrl_chip_state_list_anim = 2130837548;
    public static final int mtrl_extended_fab_hide_motion_spec = 2130837551;
    public static final int mtrl_extended_fab_show_motion_spec = 2130837552;
    public static final int mtrl_extended_fab_state_list_animator = 2130837553;
    public static final int mtrl_fab_hide_motion_spec = 2130837554;
    public static final int mtrl_fab_show_motion_spec = 2130837555;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837556;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837557;
    public static final int scale_with_alpha = 2130837558;
}
