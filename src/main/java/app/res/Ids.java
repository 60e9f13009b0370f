/*
 * Holds named int identifiers as public static final fields. Most are fixed at declaration; the
 * nine blank finals, such as buttons_holder, camera and title, receive their values in the static
 * block, which runs when the class is initialized.
 */
package app.res;

public final class Ids {
	/**
	 * Values climb in declaration order with gaps, for example action0 at 2131296305 and then
	 * action_bar at 2131296309, so never derive one id from another by arithmetic.
	 */
	public static final int action0 = 2131296305;
	public static final int action_bar = 2131296309;
	public static final int action_bar_activity_content = 2131296310;
	public static final int action_bar_container = 2131296311;
	public static final int action_bar_root = 2131296312;
	public static final int action_bar_spinner = 2131296313;
	public static final int action_bar_subtitle = 2131296314;
	public static final int action_bar_title = 2131296315;
	public static final int action_container = 2131296316;
	public static final int action_context_bar = 2131296317;
	public static final int action_divider = 2131296318;
	public static final int action_image = 2131296319;
	public static final int action_menu_divider = 2131296320;
	public static final int action_menu_presenter = 2131296321;
	public static final int action_mode_bar = 2131296322;
	public static final int action_mode_bar_stub = 2131296323;
	public static final int action_mode_close_button = 2131296324;
	public static final int action_text = 2131296325;
	public static final int actions = 2131296326;
	public static final int activity_chooser_view_content = 2131296327;
	public static final int add = 2131296328;
	public static final int alertTitle = 2131296331;
	public static final int always = 2131296335;
	public static final int beginning = 2131296359;
	public static final int bottom = 2131296362;
	public static final int buttonPanel = 2131296389;
	/**
	 * Blank final whose value, 2131296390, comes from the static block; since it is not a constant
	 * expression it cannot be a case label in a switch, unlike buttonPanel just above.
	 */
	public static final int buttons_holder;
	/**
	 * Names are scoped per class: Ids.camera is 2131296392, while Drawables.camera is 2131165307
	 * and Strings.camera is 2131820633, so picking the wrong holder class yields a different
	 * number.
	 */
	public static final int camera;
	public static final int cancel;
	public static final int cancel_action = 2131296394;
	public static final int card;
	public static final int checkbox = 2131296405;
	public static final int chronometer = 2131296415;
	public static final int collapseActionView = 2131296423;
	public static final int contentPanel = 2131296439;
	public static final int custom = 2131296447;
	public static final int customPanel = 2131296448;
	public static final int decor_content_parent = 2131296461;
	public static final int default_activity_button = 2131296462;
	public static final int disableHome = 2131296477;
	public static final int edit_query = 2131296501;
	public static final int end = 2131296514;
	public static final int end_padder = 2131296516;
	public static final int expand_activities_button = 2131296520;
	public static final int expanded_menu = 2131296521;
	public static final int first_layer;
	public static final int gallery;
	public static final int home = 2131296558;
	public static final int homeAsUp = 2131296559;
	public static final int icon = 2131296564;
	public static final int icon_group = 2131296566;
	public static final int ifRoom = 2131296568;
	public static final int image = 2131296571;
	public static final int info = 2131296586;
	public static final int line1 = 2131296633;
	/**
	 * line3 directly follows line1 in value (2131296633, 2131296634); no line2 field is declared
	 * here.
	 */
	public static final int line3 = 2131296634;
	public static final int listMode = 2131296637;
	public static final int list_item = 2131296638;
	public static final int loading_text;
	public static final int media_actions = 2131296663;
	public static final int middle = 2131296666;
	public static final int multiply = 2131296701;
	public static final int never = 2131296729;
	public static final int none = 2131296734;
	public static final int normal = 2131296735;
	public static final int notification_background = 2131296737;
	public static final int notification_main_column = 2131296738;
	public static final int notification_main_column_container = 2131296739;
	public static final int parentPanel = 2131296751;
	public static final int progress_circular = 2131296767;
	public static final int progress_horizontal = 2131296768;
	public static final int radio = 2131296770;
	public static final int right_icon = 2131296785;
	public static final int right_side = 2131296786;
	public static final int screen = 2131296798;
	public static final int scrollIndicatorDown = 2131296800;
	public static final int scrollIndicatorUp = 2131296801;
	public static final int scrollView = 2131296802;
	public static final int search_badge = 2131296805;
	public static final int search_bar = 2131296806;
	public static final int search_button = 2131296807;
	public static final int search_close_btn = 2131296808;
	public static final int search_edit_frame = 2131296809;
	public static final int search_go_btn = 2131296810;
	public static final int search_mag_icon = 2131296811;
	public static final int search_plate = 2131296812;
	public static final int search_src_text = 2131296813;
	public static final int search_voice_btn = 2131296814;
	public static final int second_layer;
	public static final int select_dialog_listview = 2131296819;
	public static final int shortcut = 2131296825;
	public static final int showCustom = 2131296826;
	public static final int showHome = 2131296827;
	public static final int showTitle = 2131296828;
	public static final int spacer = 2131296840;
	public static final int split_action_bar = 2131296846;
	public static final int src_atop = 2131296851;
	public static final int src_in = 2131296852;
	public static final int src_over = 2131296853;
	public static final int status_bar_latest_event_content = 2131296863;
	public static final int submenuarrow = 2131296866;
	public static final int submit_area = 2131296867;
	public static final int tabMode = 2131296871;
	public static final int text = 2131296890;
	public static final int text2 = 2131296891;
	public static final int textSpacerNoButtons = 2131296895;
	public static final int textSpacerNoTitle = 2131296896;
	public static final int time = 2131296910;
	/**
	 * Blank final set to 2131296917 in the static block, which keeps it just below
	 * titleDividerNoCustom (2131296918) in the ascending order.
	 */
	public static final int title;
	public static final int titleDividerNoCustom = 2131296918;
	public static final int title_template = 2131296919;
	public static final int top = 2131296922;
	public static final int topPanel = 2131296923;
	public static final int up = 2131296997;
	public static final int useLogo = 2131296998;
	public static final int withText = 2131297035;
	public static final int wrap_content = 2131297038;

	static {
		// Exactly one assignment per blank final, nine in all; removing one leaves its field
		// unassigned and the class no longer compiles, and assigning a field that already has a
		// declared value is also a compile error.
		buttons_holder = 2131296390;
		camera = 2131296392;
		cancel = 2131296393;
		card = 2131296396;
		first_layer = 2131296532;
		gallery = 2131296546;
		loading_text = 2131296640;
		second_layer = 2131296815;
		title = 2131296917;
	}
}
