/*
 * Pairs names with int identifiers as public static final fields; seven of them are blank finals
 * given their values in the static block rather than at declaration.
 */
package app.res;

public final class Strings {
	/**
	 * Values ascend down the list with gaps, for example abc_capital_on at 2131820587 and then
	 * abc_search_hint at 2131820598.
	 */
	public static final int abc_action_bar_home_description = 2131820580;
	public static final int abc_action_bar_up_description = 2131820581;
	public static final int abc_action_menu_overflow_description = 2131820582;
	public static final int abc_action_mode_done = 2131820583;
	public static final int abc_activity_chooser_view_see_all = 2131820584;
	public static final int abc_activitychooserview_choose_application = 2131820585;
	public static final int abc_capital_off = 2131820586;
	public static final int abc_capital_on = 2131820587;
	public static final int abc_search_hint = 2131820598;
	public static final int abc_searchview_description_clear = 2131820599;
	public static final int abc_searchview_description_query = 2131820600;
	public static final int abc_searchview_description_search = 2131820601;
	public static final int abc_searchview_description_submit = 2131820602;
	public static final int abc_searchview_description_voice = 2131820603;
	public static final int abc_shareactionprovider_share_with = 2131820604;
	public static final int abc_shareactionprovider_share_with_application = 2131820605;
	public static final int abc_toolbar_collapse_description = 2131820606;
	/**
	 * Blank final assigned 2131820613 in the static block; it is not a constant expression, so it
	 * can't be used where Java demands one, such as a case label.
	 */
	public static final int activity_destroyed;
	public static final int app_name = 2131820626;
	/**
	 * Shares its name with Ids.camera and Drawables.camera but holds a different value, so qualify
	 * it with this class.
	 */
	public static final int camera = 2131820633;
	public static final int cancel = 2131820634;
	public static final int choose = 2131820641;
	public static final int gallery = 2131820693;
	public static final int image_content_type;
	public static final int image_file_name;
	public static final int loading = 2131820709;
	public static final int no_providers;
	public static final int provider_package;
	public static final int search_menu_title = 2131820821;
	public static final int status_bar_notification_info_overflow = 2131820831;
	public static final int video_content_type;
	public static final int wrong_authority;

	static {
		// Each of the seven blank finals is assigned exactly once here, as the language requires
		// before initialization completes.
		activity_destroyed = 2131820613;
		image_content_type = 2131820703;
		image_file_name = 2131820704;
		no_providers = 2131820803;
		provider_package = 2131820812;
		video_content_type = 2131820875;
		wrong_authority = 2131820883;
	}
}
