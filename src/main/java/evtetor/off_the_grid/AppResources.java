/*
 * Maps names to int values, grouped into nested classes by kind: arrays, attributes, colors,
 * dimensions, drawables, view ids, integers, layouts, menus, mipmaps, plurals, strings, styles,
 * styleables and one xml entry. No code here computes anything. All data sits in static fields
 * that callers read by name, as in AppResources.layout.view_locked_screen. Each group's values
 * fall in their own numeric band, and no two bands overlap, so a value alone shows which group it
 * came from: attr values are all near 2130772000, while id values lie between 2131296266 and
 * 2131296817. The styleable group ties attr values to index positions, so those two groups must
 * change together.
 */
package evtetor.off_the_grid;

/**
 * Cannot be instantiated or subclassed, because it is final and its only constructor is private.
 * The nested classes follow the same pattern, each final with a private constructor, so they work
 * purely as namespaces for the fields inside them.
 */
public final class AppResources
{
	/**
	 * Private, so no code outside this class can create an instance. Each nested class repeats
	 * this with the same effect.
	 */
	private AppResources(){}

	/**
	 * Three values, 2130903040 through 2130903042, one apart and rising in field order. As in
	 * every group here, the fields are public static int without final. They are therefore not
	 * constant expressions: the compiler does not inline them into callers, and they cannot be
	 * used as case labels in a switch statement.
	 */
	public static final class array
	{
		private array(){}

		/**
		 * apps_allowed (2130903040) and plurals.number_of_apps_allowed (2131689473) share words
		 * but are separate fields with different values in different groups. Using one where the
		 * other is meant still compiles.
		 */
		public static int apps_allowed = 2130903040;

		/**
		 * week_days and week_days_initial are distinct entries, 2130903041 and 2130903042. The
		 * shared prefix creates no link between them in code, so each must be named exactly.
		 */
		public static int week_days = 2130903041;

		public static int week_days_initial = 2130903042;
	}
	/**
	 * Two runs of consecutive values: nine as_* fields from 2130772027 to 2130772035, and five
	 * fv_* fields from 2130772356 to 2130772360. The styleable group repeats these same numbers as
	 * literals inside its int arrays instead of referring to these fields. Changing a value here
	 * therefore leaves the matching array entry unchanged until it is edited by hand as well.
	 */
	public static final class attr
	{
		private attr(){}

		/**
		 * First of the as_* run. Its value, 2130772027, is entry 0 of styleable.ArraySelector,
		 * which is why ArraySelector_as_divider is 0.
		 */
		public static int as_divider = 2130772027;

		public static int as_is_editable = 2130772028;

		public static int as_option_color_selected = 2130772029;

		public static int as_option_color_unselected = 2130772030;

		public static int as_option_text_appearance = 2130772031;

		public static int as_option_text_size_selected = 2130772032;

		public static int as_option_text_size_unselected = 2130772033;

		public static int as_options = 2130772034;

		/**
		 * Last of the as_* run, at 2130772035. It is entry 8 of styleable.ArraySelector, so
		 * ArraySelector_as_options_initial_values has to stay 8 to match.
		 */
		public static int as_options_initial_values = 2130772035;

		/**
		 * Starts the fv_* run. Its value, 2130772356, is entry 0 of styleable.FocusView and is
		 * read through FocusView_fv_height, which is 0.
		 */
		public static int fv_height = 2130772356;

		public static int fv_type = 2130772357;

		public static int fv_width = 2130772358;

		public static int fv_x = 2130772359;

		/**
		 * Ends the fv_* run at 2130772360, the fifth and last entry of styleable.FocusView, so
		 * FocusView_fv_y is 4.
		 */
		public static int fv_y = 2130772360;
	}
	/**
	 * Twenty-six values between 2131099677 and 2131099904, rising in field order but not all
	 * consecutive. For example, colorAccent is 2131099700 while the field before it,
	 * backgroundTabsColor, is 2131099678. No value repeats within the group.
	 */
	public static final class color
	{
		private color(){}

		public static int backgroundDashTabsColor = 2131099677;

		public static int backgroundTabsColor = 2131099678;

		/**
		 * colorAccent, colorPrimary, colorPrimaryDark and colorPrimaryDisable form one unbroken
		 * run, 2131099700 to 2131099703. Each is a separate id even though three names share the
		 * colorPrimary prefix.
		 */
		public static int colorAccent = 2131099700;

		public static int colorPrimary = 2131099701;

		public static int colorPrimaryDark = 2131099702;

		public static int colorPrimaryDisable = 2131099703;

		public static int defaultColor = 2131099736;

		public static int iconGrayColor = 2131099785;

		public static int itemScheduleTimeColor = 2131099786;

		/**
		 * The five opacity* fields are consecutive, from 2131099863 to 2131099867. Because each is
		 * a plain int id, nothing in this class links one to another beyond the name.
		 */
		public static int opacityForBackground = 2131099863;

		public static int opacityForBackgroundLight = 2131099864;

		public static int opacityForDarkBackground = 2131099865;

		public static int opacityForDarkBackgroundSoft = 2131099866;

		public static int opacityWhiteBackground = 2131099867;

		public static int shadowToolbarColor = 2131099883;

		/**
		 * The seven text* color fields, textColor through textTabsColor, run unbroken from
		 * 2131099892 to 2131099898.
		 */
		public static int textColor = 2131099892;

		public static int textExtraDay = 2131099893;

		public static int textFormColor = 2131099894;

		public static int textGrayColor = 2131099895;

		public static int textGrayColorDark = 2131099896;

		public static int textGrayColorDarkMedium = 2131099897;

		public static int textTabsColor = 2131099898;

		/**
		 * translucentGrayColor, transparent, white and whiteHalfOpacity are the last four colors,
		 * 2131099901 to 2131099904. whiteHalfOpacity is the highest color value.
		 */
		public static int translucentGrayColor = 2131099901;

		public static int transparent = 2131099902;

		public static int white = 2131099903;

		public static int whiteHalfOpacity = 2131099904;
	}
	/**
	 * The largest group, with values from 2131165269 to 2131165687 rising in field order. Several
	 * name families form unbroken runs, which makes a misplaced edit easy to spot. For example,
	 * the item_schedule_* fields run from 2131165376 to 2131165397, and the view_locked_* fields
	 * from 2131165656 to 2131165684.
	 */
	public static final class dimen
	{
		private dimen(){}

		/**
		 * button_height_big holds the lowest dimen value, 2131165269. Every other dimen field is
		 * higher.
		 */
		public static int button_height_big = 2131165269;

		/**
		 * default_double_margin through default_toolbar_text_size form an unbroken run of eighteen
		 * fields, from 2131165297 to 2131165314.
		 */
		public static int default_double_margin = 2131165297;

		public static int default_drawer_menu_size = 2131165298;

		public static int default_empty_state_icon_size = 2131165299;

		public static int default_extra_small_margin = 2131165300;

		/**
		 * default_fab_margin (2131165301) and fab_margin (2131165363) are two distinct entries.
		 * Code that swaps one name for the other still compiles but reads a different value.
		 */
		public static int default_fab_margin = 2131165301;

		public static int default_margin = 2131165302;

		public static int default_margin_big = 2131165303;

		public static int default_margin_without_small_margin = 2131165304;

		/**
		 * default_radius (2131165305) and default_radius_half (2131165306) are separate from the
		 * plain radius field further down, which is 2131165573.
		 */
		public static int default_radius = 2131165305;

		public static int default_radius_half = 2131165306;

		public static int default_small_margin = 2131165307;

		public static int default_status_bar_height = 2131165308;

		public static int default_text_size_big = 2131165309;

		public static int default_text_size_extra_big = 2131165310;

		public static int default_text_size_extra_medium = 2131165311;

		public static int default_text_size_medium = 2131165312;

		public static int default_text_size_small = 2131165313;

		public static int default_toolbar_text_size = 2131165314;

		public static int design_navigation_icon_size = 2131165339;

		public static int fab_margin = 2131165363;

		public static int item_phone_contact_profile_picture = 2131165374;

		public static int item_phone_contact_profile_picture_border_radius = 2131165375;

		/**
		 * The item_schedule_* run has twenty-two fields and is the first of the unbroken runs in
		 * this group. Its ordering follows the names, which is why array_days at 2131165376 comes
		 * before clock at 2131165378.
		 */
		public static int item_schedule_array_days_percentage_top_as = 2131165376;

		public static int item_schedule_as_text_size = 2131165377;

		public static int item_schedule_clock_percentage_top_icon = 2131165378;

		public static int item_schedule_dash_percentage_left_text = 2131165379;

		public static int item_schedule_extra_day = 2131165380;

		public static int item_schedule_icon_size = 2131165381;

		public static int item_schedule_left_margin = 2131165382;

		public static int item_schedule_percentage_left_margin = 2131165383;

		public static int item_schedule_percentage_name_left_text = 2131165384;

		public static int item_schedule_percentage_right_margin = 2131165385;

		public static int item_schedule_right_margin = 2131165386;

		public static int item_schedule_text_amorpm_size = 2131165387;

		public static int item_schedule_text_extra_day = 2131165388;

		public static int item_schedule_text_time_size = 2131165389;

		public static int item_schedule_time_amorpm_final_percentage_left_text = 2131165390;

		public static int item_schedule_time_amorpm_initial_percentage_left_text = 2131165391;

		public static int item_schedule_time_final_percentage_left_text = 2131165392;

		public static int item_schedule_time_percentage_bottom_wrapper = 2131165393;

		public static int item_schedule_time_percentage_top_wrapper = 2131165394;

		public static int item_schedule_title_text_size = 2131165395;

		public static int item_schedule_top_margin_time = 2131165396;

		public static int item_schedule_wrapper_height = 2131165397;

		/**
		 * permissions_list_border_bottom and permissions_list_border_negative are adjacent,
		 * 2131165566 and 2131165567. They are the only permissions_list_* dimensions.
		 */
		public static int permissions_list_border_bottom = 2131165566;

		public static int permissions_list_border_negative = 2131165567;

		public static int radius = 2131165573;

		/**
		 * The screen_* dimensions run unbroken from 2131165574 here to 2131165636 at
		 * screen_schedules_fab_margin_bottom, one value per field. This covers the about,
		 * countdown, homepage, navigation drawer, permission and schedule form families in turn.
		 */
		public static int screen_about_collapsing_toolbar_height = 2131165574;

		public static int screen_about_faq_margin_left_right = 2131165575;

		public static int screen_about_faq_margin_top_bottom = 2131165576;

		public static int screen_countdown_message_text_size = 2131165577;

		public static int screen_countdown_percentage_bottom_message = 2131165578;

		public static int screen_countdown_percentage_left_message = 2131165579;

		public static int screen_countdown_percentage_right_message = 2131165580;

		public static int screen_homepage_percentage_bottom_logo = 2131165581;

		public static int screen_homepage_percentage_left_logo = 2131165582;

		public static int screen_homepage_percentage_right_logo = 2131165583;

		public static int screen_homepage_percentage_top_logo = 2131165584;

		public static int screen_navigation_drawer_height = 2131165585;

		public static int screen_navigation_drawer_margin_bottom_logo = 2131165586;

		public static int screen_navigation_drawer_margin_left_logo = 2131165587;

		public static int screen_navigation_drawer_margin_right_logo = 2131165588;

		public static int screen_navigation_drawer_margin_top_logo = 2131165589;

		public static int screen_permission_center_text_margin_left_right = 2131165590;

		public static int screen_permission_center_text_margin_top = 2131165591;

		public static int screen_permission_list_percentage_bottom_logo = 2131165592;

		public static int screen_permission_list_percentage_left_logo = 2131165593;

		public static int screen_permission_list_percentage_right_logo = 2131165594;

		public static int screen_permission_list_percentage_top_logo = 2131165595;

		public static int screen_permission_logo_margin_top = 2131165596;

		public static int screen_permission_percentage_bottom_logo = 2131165597;

		public static int screen_permission_percentage_left_logo = 2131165598;

		public static int screen_permission_percentage_left_message = 2131165599;

		public static int screen_permission_percentage_right_logo = 2131165600;

		public static int screen_permission_percentage_right_message = 2131165601;

		public static int screen_permission_percentage_top_logo = 2131165602;

		public static int screen_permission_percentage_top_message = 2131165603;

		public static int screen_permission_translucent_percentage_bottom_button = 2131165604;

		public static int screen_permission_translucent_percentage_bottom_logo = 2131165605;

		public static int screen_permission_translucent_percentage_left_logo = 2131165606;

		public static int screen_permission_translucent_percentage_right_logo = 2131165607;

		public static int screen_permission_translucent_percentage_top_logo = 2131165608;

		public static int screen_permission_translucent_percentage_top_message = 2131165609;

		/**
		 * The twenty-six screen_schedule_form_* dimensions occupy 2131165610 through 2131165635.
		 * screen_schedules_fab_margin_bottom follows at 2131165636 as a separate name family.
		 */
		public static int screen_schedule_form_action_button_text_size = 2131165610;

		public static int screen_schedule_form_array_selector_text_size = 2131165611;

		public static int screen_schedule_form_extra_day_text = 2131165612;

		public static int screen_schedule_form_percentage_bottom_from_text = 2131165613;

		public static int screen_schedule_form_percentage_bottom_from_wrapper = 2131165614;

		public static int screen_schedule_form_percentage_bottom_label_text = 2131165615;

		public static int screen_schedule_form_percentage_bottom_repeat_text = 2131165616;

		public static int screen_schedule_form_percentage_bottom_repeat_wrapper = 2131165617;

		public static int screen_schedule_form_percentage_bottom_to_text = 2131165618;

		public static int screen_schedule_form_percentage_bottom_to_wrapper = 2131165619;

		public static int screen_schedule_form_percentage_left_form = 2131165620;

		public static int screen_schedule_form_percentage_right_action_cancel_button = 2131165621;

		public static int screen_schedule_form_percentage_right_action_save_button = 2131165622;

		public static int screen_schedule_form_percentage_right_change_button = 2131165623;

		public static int screen_schedule_form_percentage_right_form = 2131165624;

		public static int screen_schedule_form_percentage_top_action_buttons = 2131165625;

		public static int screen_schedule_form_percentage_top_from_change_button = 2131165626;

		public static int screen_schedule_form_percentage_top_from_wrapper = 2131165627;

		public static int screen_schedule_form_percentage_top_label = 2131165628;

		public static int screen_schedule_form_percentage_top_repeat_wrapper = 2131165629;

		public static int screen_schedule_form_percentage_top_to_change_button = 2131165630;

		public static int screen_schedule_form_percentage_top_to_wrapper = 2131165631;

		public static int screen_schedule_form_time_am_pm_text_size = 2131165632;

		public static int screen_schedule_form_time_text_size = 2131165633;

		public static int screen_schedule_form_top_padding = 2131165634;

		public static int screen_schedule_form_wrapper_border = 2131165635;

		public static int screen_schedules_fab_margin_bottom = 2131165636;

		public static int subscriptions_list_item_icon_text_size = 2131165637;

		public static int tabs_indicator_height = 2131165642;

		public static int text_margin = 2131165644;

		public static int toolbar_searchview_list_divider_height = 2131165645;

		public static int toolbar_searchview_list_divider_padding_bottom = 2131165646;

		public static int underline_bottom = 2131165655;

		public static int view_locked_percentage_bottom_emergency_button = 2131165656;

		public static int view_locked_percentage_bottom_lock_img = 2131165657;

		public static int view_locked_percentage_bottom_logo = 2131165658;

		public static int view_locked_percentage_bottom_wrapper_lock = 2131165659;

		public static int view_locked_percentage_left_emergency_button = 2131165660;

		public static int view_locked_percentage_left_lock_img = 2131165661;

		public static int view_locked_percentage_left_margin = 2131165662;

		public static int view_locked_percentage_left_wrapper_lock = 2131165663;

		public static int view_locked_percentage_right_emergency_button = 2131165664;

		public static int view_locked_percentage_right_lock_img = 2131165665;

		public static int view_locked_percentage_right_logo = 2131165666;

		public static int view_locked_percentage_right_wrapper_lock = 2131165667;

		public static int view_locked_percentage_top_emergency_button = 2131165668;

		public static int view_locked_percentage_top_lock_img = 2131165669;

		public static int view_locked_percentage_top_logo = 2131165670;

		public static int view_locked_percentage_top_text_cost = 2131165671;

		public static int view_locked_percentage_top_text_current_time = 2131165672;

		public static int view_locked_percentage_top_text_locked_for_another = 2131165673;

		public static int view_locked_percentage_top_value_cost = 2131165674;

		public static int view_locked_percentage_top_value_current_time = 2131165675;

		public static int view_locked_percentage_top_value_locked_for_another = 2131165676;

		public static int view_locked_percentage_top_wrapper_lock = 2131165677;

		public static int view_locked_small_time_margin = 2131165678;

		public static int view_locked_unlock_wrapper_size_height = 2131165679;

		public static int view_locked_unlock_wrapper_size_width = 2131165680;

		public static int view_locked_unlock_wrapper_underline_size_height = 2131165681;

		public static int view_locked_unlock_wrapper_underline_size_width = 2131165682;

		public static int view_locked_wrapper_touch_space_margin_end = 2131165683;

		public static int view_locked_wrapper_touch_space_size = 2131165684;

		/**
		 * The three whitelist_checkbox_* fields, 2131165685 to 2131165687, close the group.
		 * whitelist_checkbox_size holds the highest dimen value.
		 */
		public static int whitelist_checkbox_border_size = 2131165685;

		public static int whitelist_checkbox_corners = 2131165686;

		public static int whitelist_checkbox_size = 2131165687;
	}
	/**
	 * Drawable values run from 2131230807 to 2131230978, rising in field order. The checkbox_*
	 * fields sit together at 2131230825 through 2131230829.
	 */
	public static final class drawable
	{
		private drawable(){}

		public static int array_separator_drawable = 2131230807;

		public static int background_about = 2131230810;

		public static int background_homepage = 2131230811;

		public static int background_locked = 2131230812;

		public static int background_permission = 2131230813;

		public static int border_bottom_gray = 2131230814;

		public static int border_top = 2131230815;

		public static int border_top_gray = 2131230816;

		public static int checkbox_default = 2131230825;

		public static int checkbox_disabled = 2131230826;

		public static int checkbox_selected = 2131230827;

		public static int checkbox_selected_disabled = 2131230828;

		public static int checkbox_selector = 2131230829;

		public static int date_frame = 2131230877;

		/**
		 * The ic_* drawables span 2131230886 (ic_add) to 2131230934 (ic_whitelist), with logo
		 * following at 2131230935. Names that differ only in a suffix, such as ic_close and
		 * ic_close_grey, are separate ids.
		 */
		public static int ic_add = 2131230886;

		public static int ic_arrow_back_gray = 2131230887;

		public static int ic_article_placeholder_icon = 2131230889;

		public static int ic_back_arrow = 2131230890;

		public static int ic_basic_permissions = 2131230891;

		public static int ic_battery_charging = 2131230892;

		public static int ic_check = 2131230894;

		public static int ic_chevron_right = 2131230895;

		public static int ic_clock = 2131230897;

		public static int ic_close = 2131230898;

		public static int ic_close_grey = 2131230899;

		public static int ic_draw_over = 2131230900;

		public static int ic_lock = 2131230904;

		public static int ic_logo_no_icon = 2131230905;

		public static int ic_logo_with_text = 2131230906;

		/**
		 * The ic_menu* drawables lie between 2131230907 and 2131230916. drawable.ic_menu_about
		 * (2131230908) and menu.menu_about (2131558403) are unrelated ints in different groups.
		 */
		public static int ic_menu = 2131230907;

		public static int ic_menu_about = 2131230908;

		public static int ic_menu_apps = 2131230909;

		public static int ic_menu_logo = 2131230912;

		public static int ic_menu_power = 2131230913;

		public static int ic_menu_schedule = 2131230914;

		public static int ic_menu_settings = 2131230915;

		public static int ic_menu_whitelist = 2131230916;

		public static int ic_notifications_access = 2131230921;

		public static int ic_open = 2131230922;

		public static int ic_overnight_moon = 2131230923;

		public static int ic_photo_camera = 2131230924;

		public static int ic_photo_camera_black = 2131230925;

		public static int ic_process_access = 2131230926;

		public static int ic_right_up_arrow = 2131230927;

		public static int ic_search = 2131230928;

		public static int ic_semicircular_up_arrow = 2131230929;

		public static int ic_share = 2131230930;

		public static int ic_signal_off = 2131230931;

		public static int ic_up_arrow = 2131230932;

		public static int ic_user_picture = 2131230933;

		public static int ic_whitelist = 2131230934;

		public static int logo = 2131230935;

		/**
		 * The shape_* drawables run from 2131230968 to 2131230972, and tabs_background follows at
		 * 2131230973.
		 */
		public static int shape_circle_line = 2131230968;

		public static int shape_circle_white_with_opacity = 2131230969;

		public static int shape_circle_with_opacity = 2131230970;

		public static int shape_radius_gray = 2131230971;

		public static int shape_radius_primary = 2131230972;

		public static int tabs_background = 2131230973;

		/**
		 * user, at 2131230978, is the highest drawable value. It is distinct from ic_user_picture,
		 * which is 2131230933.
		 */
		public static int user = 2131230978;
	}
	/**
	 * View ids, from 2131296266 to 2131296817, rising in field order. Several names also appear in
	 * other groups with other values. For example, action_search is 2131296318 here but 2131820574
	 * in string, and empty_state is 2131296415 here, 2131492937 in layout and 2131820658 in
	 * string. Since all are plain ints, passing the wrong group's field compiles without
	 * complaint.
	 */
	public static final class id
	{
		private id(){}

		public static int about_navigation_menu_item = 2131296266;

		public static int action_cancel = 2131296308;

		public static int action_search = 2131296318;

		public static int action_share = 2131296319;

		public static int action_upgrade = 2131296321;

		public static int adv_1 = 2131296327;

		public static int app_bar = 2131296331;

		public static int battery_view = 2131296337;

		public static int bottom_container_view = 2131296342;

		public static int button = 2131296349;

		public static int cancel_button = 2131296353;

		public static int charging_level = 2131296358;

		public static int content = 2131296381;

		public static int contentFrame = 2131296382;

		public static int content_main_fragment = 2131296384;

		public static int coordinatorLayout = 2131296386;

		public static int description = 2131296394;

		/**
		 * The seven dialog_duration_* ids are consecutive, 2131296401 to 2131296407. They are
		 * separate from layout.dialog_duration_picker, which is 2131492936.
		 */
		public static int dialog_duration_fl_container = 2131296401;

		public static int dialog_duration_np_hours = 2131296402;

		public static int dialog_duration_np_minutes = 2131296403;

		public static int dialog_duration_toolbar = 2131296404;

		public static int dialog_duration_tv_hours = 2131296405;

		public static int dialog_duration_tv_minutes = 2131296406;

		public static int dialog_duration_tv_title = 2131296407;

		public static int drawer_layout = 2131296412;

		public static int empty_state = 2131296415;

		public static int empty_state_icon = 2131296416;

		public static int empty_state_text = 2131296417;

		public static int enable = 2131296418;

		public static int enable_view = 2131296419;

		public static int feedback_form_buttons = 2131296428;

		public static int fragment_installed_apps_list_wrapper = 2131296439;

		/**
		 * The nine fragment_whitelist_contact_* ids run from 2131296440 to 2131296448. Note the
		 * singular contact here against the plural contacts in the matching layout names.
		 */
		public static int fragment_whitelist_contact_allow_all_button_wrapper = 2131296440;

		public static int fragment_whitelist_contact_allow_all_calls = 2131296441;

		public static int fragment_whitelist_contact_allow_all_view = 2131296442;

		public static int fragment_whitelist_contact_info = 2131296443;

		public static int fragment_whitelist_contact_list = 2131296444;

		public static int fragment_whitelist_contact_select_all_button = 2131296445;

		public static int fragment_whitelist_contact_select_all_button_wrapper = 2131296446;

		public static int fragment_whitelist_contact_select_all_view = 2131296447;

		public static int fragment_whitelist_contact_swiperefresh = 2131296448;

		public static int header = 2131296455;

		public static int header_about_list_text = 2131296456;

		/**
		 * The *_navigation_menu_item ids are spread across the group by name rather than kept
		 * together. about is at 2131296266, installed_apps at 2131296469, schedule at 2131296598,
		 * settings at 2131296686 and whitelist at 2131296817.
		 */
		public static int installed_apps_navigation_menu_item = 2131296469;

		public static int item_app_picture = 2131296476;

		public static int item_article_date_source_text = 2131296477;

		public static int item_article_logo_image = 2131296478;

		public static int item_article_summary_text = 2131296479;

		public static int item_article_title_text = 2131296480;

		/**
		 * item_installed_app_* (2131296481 to 2131296484) and item_phone_contact_* (2131296490 to
		 * 2131296493) are parallel sets of four fields each. Each set has its own checkbox
		 * wrapper, name, picture and selected id.
		 */
		public static int item_installed_app_checkbox_wrapper = 2131296481;

		public static int item_installed_app_name = 2131296482;

		public static int item_installed_app_picture = 2131296483;

		public static int item_installed_app_selected = 2131296484;

		public static int item_number = 2131296485;

		public static int item_permission_icon = 2131296486;

		public static int item_permission_icon_wrapper = 2131296487;

		public static int item_permission_number = 2131296488;

		public static int item_permission_title = 2131296489;

		public static int item_phone_contact_checkbox_wrapper = 2131296490;

		public static int item_phone_contact_name = 2131296491;

		public static int item_phone_contact_picture = 2131296492;

		public static int item_phone_contact_selected = 2131296493;

		public static int item_qa_answer_text = 2131296494;

		public static int item_qa_question_text = 2131296495;

		/**
		 * The ten item_schedule_* ids are consecutive, 2131296496 to 2131296505.
		 */
		public static int item_schedule_clock_icon = 2131296496;

		public static int item_schedule_close = 2131296497;

		public static int item_schedule_item_wrapper = 2131296498;

		public static int item_schedule_name = 2131296499;

		public static int item_schedule_time_end_amorpm = 2131296500;

		public static int item_schedule_time_end_time = 2131296501;

		public static int item_schedule_time_extra = 2131296502;

		public static int item_schedule_time_initial_amorpm = 2131296503;

		public static int item_schedule_time_initial_time = 2131296504;

		public static int item_schedule_time_wrapper = 2131296505;

		public static int list = 2131296516;

		public static int list_error = 2131296518;

		public static int list_error_text = 2131296519;

		public static int list_loading = 2131296521;

		public static int message = 2131296525;

		public static int message_whitelisted = 2131296526;

		public static int nav_view = 2131296557;

		public static int pager = 2131296574;

		public static int pagerTabLayout = 2131296575;

		public static int save_button = 2131296594;

		public static int schedule_navigation_menu_item = 2131296598;

		/**
		 * The screen_countdown_* ids run from 2131296600 to 2131296606. The screen_feedback_form_*
		 * ids follow directly at 2131296607 and 2131296608.
		 */
		public static int screen_countdown_cancel_button = 2131296600;

		public static int screen_countdown_complete_value = 2131296601;

		public static int screen_countdown_guideline_bottom_message = 2131296602;

		public static int screen_countdown_guideline_left_message = 2131296603;

		public static int screen_countdown_guideline_right_message = 2131296604;

		public static int screen_countdown_message_value = 2131296605;

		public static int screen_countdown_time_locked_value = 2131296606;

		public static int screen_feedback_form_email_input = 2131296607;

		public static int screen_feedback_form_feedback_input = 2131296608;

		/**
		 * Named with a trailing underscore and nothing after it. It is its own id, 2131296609,
		 * separate from the screen_homepage_* fields that follow at 2131296610 to 2131296617.
		 */
		public static int screen_homepage_ = 2131296609;

		public static int screen_homepage_go_off_the_grid_button = 2131296610;

		public static int screen_homepage_go_off_the_grid_main = 2131296611;

		public static int screen_homepage_guideline_logo_bottom = 2131296612;

		public static int screen_homepage_guideline_logo_left = 2131296613;

		public static int screen_homepage_guideline_logo_right = 2131296614;

		public static int screen_homepage_guideline_logo_top = 2131296615;

		public static int screen_homepage_guideline_useless = 2131296616;

		public static int screen_homepage_label_go_off_the_grid = 2131296617;

		public static int screen_installed_apps_list = 2131296618;

		/**
		 * The screen_permission_* and screen_permissions_list_title ids together span 2131296619
		 * to 2131296632.
		 */
		public static int screen_permission_guideline_bottom_button = 2131296619;

		public static int screen_permission_guideline_bottom_logo = 2131296620;

		public static int screen_permission_guideline_left_logo = 2131296621;

		public static int screen_permission_guideline_left_message = 2131296622;

		public static int screen_permission_guideline_right_logo = 2131296623;

		public static int screen_permission_guideline_right_message = 2131296624;

		public static int screen_permission_guideline_top_logo = 2131296625;

		public static int screen_permission_guideline_top_message = 2131296626;

		public static int screen_permission_list_button = 2131296627;

		public static int screen_permission_list_list = 2131296628;

		public static int screen_permission_logo_image = 2131296629;

		public static int screen_permission_message_body = 2131296630;

		public static int screen_permission_message_value = 2131296631;

		public static int screen_permissions_list_title = 2131296632;

		/**
		 * screen_schedule_days_as (2131296633) and screen_schedule_form_days_as (2131296636) are
		 * different ids despite the similar names.
		 */
		public static int screen_schedule_days_as = 2131296633;

		public static int screen_schedule_form_action_cancel_button = 2131296634;

		public static int screen_schedule_form_action_save_button = 2131296635;

		public static int screen_schedule_form_days_as = 2131296636;

		/**
		 * screen_schedule_form_final_frame_button (2131296637) and
		 * screen_schedule_form_initial_frame_button (2131296657) are far apart because the values
		 * follow name order, not pairing.
		 */
		public static int screen_schedule_form_final_frame_button = 2131296637;

		public static int screen_schedule_form_from_ampm_text = 2131296638;

		public static int screen_schedule_form_from_text = 2131296639;

		public static int screen_schedule_form_from_time_text = 2131296640;

		public static int screen_schedule_form_guideline_action_buttons_top = 2131296641;

		public static int screen_schedule_form_guideline_form_left = 2131296642;

		public static int screen_schedule_form_guideline_form_right = 2131296643;

		public static int screen_schedule_form_guideline_from_bottom_wrapper = 2131296644;

		public static int screen_schedule_form_guideline_from_text_bottom = 2131296645;

		public static int screen_schedule_form_guideline_from_top_wrapper = 2131296646;

		public static int screen_schedule_form_guideline_label_text_bottom = 2131296647;

		public static int screen_schedule_form_guideline_label_top_wrapper = 2131296648;

		public static int screen_schedule_form_guideline_repeat_bottom_button = 2131296649;

		public static int screen_schedule_form_guideline_repeat_text_bottom = 2131296650;

		public static int screen_schedule_form_guideline_repeat_top_button = 2131296651;

		public static int screen_schedule_form_guideline_right_action_cancel_button = 2131296652;

		public static int screen_schedule_form_guideline_right_action_save_button = 2131296653;

		public static int screen_schedule_form_guideline_to_bottom_wrapper = 2131296654;

		public static int screen_schedule_form_guideline_to_text_bottom = 2131296655;

		public static int screen_schedule_form_guideline_to_top_wrapper = 2131296656;

		public static int screen_schedule_form_initial_frame_button = 2131296657;

		public static int screen_schedule_form_label_text = 2131296658;

		public static int screen_schedule_form_label_text_input = 2131296659;

		public static int screen_schedule_form_repeat_text = 2131296660;

		public static int screen_schedule_form_to_ampm_text = 2131296661;

		public static int screen_schedule_form_to_ampm_text_extra = 2131296662;

		public static int screen_schedule_form_to_text = 2131296663;

		public static int screen_schedule_form_to_time_text = 2131296664;

		public static int screen_schedules_add_fab = 2131296665;

		public static int screen_schedules_list = 2131296666;

		public static int settings_navigation_menu_item = 2131296686;

		public static int submit_button = 2131296715;

		public static int text_enable = 2131296739;

		public static int title_whitelisted = 2131296749;

		public static int toolbar = 2131296750;

		public static int toolbar_container = 2131296751;

		public static int toolbar_layout = 2131296752;

		/**
		 * The tutorial_* ids run from 2131296761 to 2131296768. tutorial_schedule_gotit and
		 * tutorial_schedule_gotit_wrapper are adjacent but distinct.
		 */
		public static int tutorial_home_text = 2131296761;

		public static int tutorial_parent = 2131296762;

		public static int tutorial_schedule_gotit = 2131296763;

		public static int tutorial_schedule_gotit_wrapper = 2131296764;

		public static int tutorial_schedule_text = 2131296765;

		public static int tutorial_settings_gotit = 2131296766;

		public static int tutorial_settings_text = 2131296767;

		public static int tutorial_whitelist_text = 2131296768;

		/**
		 * The thirty view_locked_* ids run unbroken from 2131296777 to 2131296806.
		 * view_unlocked_wrapper and view_unlocked_wrapper_underline follow at 2131296811 and
		 * 2131296812.
		 */
		public static int view_locked_amount_title = 2131296777;

		public static int view_locked_amount_value = 2131296778;

		public static int view_locked_application_list = 2131296779;

		public static int view_locked_battery_button = 2131296780;

		public static int view_locked_current_time_value = 2131296781;

		public static int view_locked_emergency_text = 2131296782;

		public static int view_locked_guideline_emergency_button_bottom = 2131296783;

		public static int view_locked_guideline_emergency_button_left = 2131296784;

		public static int view_locked_guideline_emergency_button_right = 2131296785;

		public static int view_locked_guideline_emergency_button_top = 2131296786;

		public static int view_locked_guideline_lock_img_bottom = 2131296787;

		public static int view_locked_guideline_lock_img_left = 2131296788;

		public static int view_locked_guideline_lock_img_right = 2131296789;

		public static int view_locked_guideline_lock_img_top = 2131296790;

		public static int view_locked_guideline_logo_bottom = 2131296791;

		public static int view_locked_guideline_logo_right = 2131296792;

		public static int view_locked_guideline_logo_top = 2131296793;

		public static int view_locked_guideline_margin_left = 2131296794;

		public static int view_locked_guideline_margin_right = 2131296795;

		public static int view_locked_guideline_top_text_cost = 2131296796;

		public static int view_locked_guideline_top_text_locked_for_another = 2131296797;

		public static int view_locked_guideline_top_value_cost = 2131296798;

		public static int view_locked_guideline_top_value_locked_for_another = 2131296799;

		public static int view_locked_guideline_unlock_button = 2131296800;

		public static int view_locked_guideline_wrapper_lock_bottom = 2131296801;

		public static int view_locked_guideline_wrapper_lock_left = 2131296802;

		public static int view_locked_guideline_wrapper_lock_right = 2131296803;

		public static int view_locked_guideline_wrapper_lock_top = 2131296804;

		public static int view_locked_schedule_name = 2131296805;

		public static int view_locked_time_left_value = 2131296806;

		public static int view_unlocked_wrapper = 2131296811;

		public static int view_unlocked_wrapper_underline = 2131296812;

		public static int whitelist_navigation_menu_item = 2131296817;
	}
	/**
	 * A single value, 2131361802. Like the other one-field groups, plurals and xml, it still gets
	 * its own nested class and is reached as AppResources.integer.max_length_message.
	 */
	public static final class integer
	{
		private integer(){}

		public static int max_length_message = 2131361802;
	}
	/**
	 * Layout values run from 2131492892 to 2131493052, rising in field order. The sixteen
	 * activity_* layouts are one apart, from activity_about at 2131492892 to
	 * activity_subscriptions_list at 2131492907.
	 */
	public static final class layout
	{
		private layout(){}

		public static int activity_about = 2131492892;

		public static int activity_advideo = 2131492893;

		public static int activity_base_navigation = 2131492894;

		public static int activity_base_tabs = 2131492895;

		public static int activity_charges = 2131492896;

		public static int activity_countdown = 2131492897;

		public static int activity_feedback = 2131492898;

		public static int activity_homepage = 2131492899;

		public static int activity_installed_apps = 2131492900;

		public static int activity_permission = 2131492901;

		public static int activity_permissions_list = 2131492902;

		public static int activity_permissions_translucent = 2131492903;

		public static int activity_schedule_form = 2131492904;

		public static int activity_schedules = 2131492905;

		public static int activity_settings = 2131492906;

		public static int activity_subscriptions_list = 2131492907;

		public static int app_main = 2131492909;

		public static int array_selector_separator = 2131492910;

		public static int content_feedback = 2131492918;

		public static int content_main = 2131492919;

		public static int dialog_duration_picker = 2131492936;

		public static int empty_state = 2131492937;

		public static int fragment_countdown = 2131492939;

		public static int fragment_installed_apps = 2131492940;

		public static int fragment_installed_apps_header = 2131492941;

		public static int fragment_list = 2131492942;

		public static int fragment_schedule_form = 2131492943;

		public static int fragment_schedules = 2131492944;

		public static int fragment_settings_detail = 2131492945;

		public static int fragment_subscription_list = 2131492946;

		/**
		 * fragment_whitelist_contacts (2131492947), fragment_whitelist_contacts_list_header
		 * (2131492948) and fragment_whitelist_selected_contacts_list_header (2131492949) are three
		 * consecutive but separate layouts.
		 */
		public static int fragment_whitelist_contacts = 2131492947;

		public static int fragment_whitelist_contacts_list_header = 2131492948;

		public static int fragment_whitelist_selected_contacts_list_header = 2131492949;

		public static int header_about_list = 2131492950;

		public static int item_application_icon = 2131492952;

		public static int item_articles = 2131492953;

		public static int item_category = 2131492954;

		public static int item_checkbox_preference = 2131492955;

		public static int item_installed_app = 2131492956;

		public static int item_permission = 2131492957;

		public static int item_phone_contact = 2131492958;

		public static int item_qa = 2131492959;

		public static int item_schedule = 2131492960;

		public static int item_subscription = 2131492961;

		/**
		 * nav_header_main, at 2131492996, stands apart from the item_* layouts, which end at
		 * 2131492961.
		 */
		public static int nav_header_main = 2131492996;

		/**
		 * The seven tutorial_* layouts run from 2131493044 to 2131493050. Their names end in
		 * _screen or _timer, unlike the tutorial_* strings, so layout and string names do not line
		 * up one to one.
		 */
		public static int tutorial_apps_whitelist_screen = 2131493044;

		public static int tutorial_home_screen = 2131493045;

		public static int tutorial_home_screen_timer = 2131493046;

		public static int tutorial_installed_apps_screen = 2131493047;

		public static int tutorial_schedule_screen = 2131493048;

		public static int tutorial_settings_screen = 2131493049;

		public static int tutorial_whitelist_screen = 2131493050;

		/**
		 * view_locked_screen, at 2131493052, is the highest layout value.
		 */
		public static int view_locked_screen = 2131493052;
	}
	/**
	 * Six values: drawer_actions at 2131558400, then menu_about through menu_subscriptions at
	 * 2131558403 to 2131558407. menu_search (2131558406) is a separate int from both
	 * id.action_search and string.action_search.
	 */
	public static final class menu
	{
		private menu(){}

		public static int drawer_actions = 2131558400;

		public static int menu_about = 2131558403;

		public static int menu_apps = 2131558404;

		public static int menu_main = 2131558405;

		public static int menu_search = 2131558406;

		public static int menu_subscriptions = 2131558407;
	}
	/**
	 * Four consecutive values, 2131623936 to 2131623939. None of these ic_launcher* names appears
	 * in the drawable group.
	 */
	public static final class mipmap
	{
		private mipmap(){}

		public static int ic_launcher = 2131623936;

		public static int ic_launcher_background = 2131623937;

		public static int ic_launcher_foreground = 2131623938;

		public static int ic_launcher_round = 2131623939;
	}
	/**
	 * A single value, 2131689473, in its own band between mipmap and string.
	 */
	public static final class plurals
	{
		private plurals(){}

		public static int number_of_apps_allowed = 2131689473;
	}
	/**
	 * String values run from 2131820571 to 2131820901, rising in field order. Each field is an int
	 * and so holds only an identifying number, never the text itself. This is as true of
	 * default_web_client_id or base_encode as of any other field.
	 */
	public static final class string
	{
		private string(){}

		public static int about_title = 2131820571;

		public static int accept = 2131820572;

		public static int accessibility_service_description = 2131820573;

		public static int action_search = 2131820574;

		public static int action_settings = 2131820575;

		public static int action_share = 2131820576;

		public static int action_upgrade = 2131820577;

		public static int admod_id = 2131820578;

		public static int admod_video_id = 2131820579;

		public static int app_name = 2131820581;

		public static int ask_for_permissions_text = 2131820583;

		public static int ask_for_permissions_title = 2131820584;

		public static int auto_reply_msg = 2131820585;

		public static int auto_reply_msg_whitelisted_contact = 2131820586;

		public static int base_encode = 2131820587;

		public static int battery_level_label = 2131820588;

		public static int billing_client_unknown_error_dialog_message = 2131820589;

		public static int billing_query_error_dialog_message = 2131820590;

		public static int cancel = 2131820592;

		public static int com_crashlytics_android_build_id = 2131820598;

		public static int content_description_logo = 2131820640;

		public static int continue_ = 2131820641;

		/**
		 * countdown_day through countdown_year run unbroken from 2131820644 to 2131820650. They
		 * follow name order, so countdown_month sits between countdown_min and countdown_seconds.
		 */
		public static int countdown_day = 2131820644;

		public static int countdown_hour = 2131820645;

		public static int countdown_min = 2131820646;

		public static int countdown_month = 2131820647;

		public static int countdown_seconds = 2131820648;

		public static int countdown_text = 2131820649;

		public static int countdown_year = 2131820650;

		public static int custom_message_suffix = 2131820651;

		public static int default_schedule = 2131820652;

		public static int default_web_client_id = 2131820653;

		public static int disabled = 2131820654;

		public static int email = 2131820655;

		public static int email_error = 2131820656;

		public static int emergency = 2131820657;

		public static int empty_state = 2131820658;

		public static int empty_state_allowing_all = 2131820659;

		public static int empty_state_no_contacts = 2131820660;

		public static int empty_state_no_schedules = 2131820661;

		public static int empty_state_no_whitelisted = 2131820662;

		public static int enable_auto_reply_dialog_message = 2131820663;

		public static int enable_hard_core_mode_dialog_message = 2131820664;

		public static int enabled = 2131820665;

		/**
		 * The error* strings lie between 2131820666 and 2131820675. Each validation message is its
		 * own id, so adding or renaming one does not shift the others.
		 */
		public static int error = 2131820666;

		public static int error_24_hours = 2131820667;

		public static int error_application = 2131820668;

		public static int error_broken_link = 2131820669;

		public static int error_date_final = 2131820670;

		public static int error_date_initial = 2131820671;

		public static int error_no_days = 2131820673;

		public static int error_overlapping = 2131820674;

		public static int error_wrong_time = 2131820675;

		public static int extra_day = 2131820678;

		public static int facebook_app_id = 2131820681;

		public static int faq = 2131820685;

		public static int feedback_dialog_do_you_like = 2131820687;

		public static int feedback_dialog_rate = 2131820688;

		public static int feedback_form_button_cancel = 2131820689;

		public static int feedback_form_button_submit = 2131820690;

		public static int feedback_form_feedback_error = 2131820691;

		public static int feedback_form_feedback_hint = 2131820692;

		public static int feedback_form_title = 2131820693;

		public static int firebase_database_url = 2131820694;

		/**
		 * The six font_* strings are consecutive, 2131820695 to 2131820700.
		 */
		public static int font_bold = 2131820695;

		public static int font_italic = 2131820696;

		public static int font_light = 2131820697;

		public static int font_medium = 2131820698;

		public static int font_regular = 2131820699;

		public static int font_thin = 2131820700;

		/**
		 * The fragment_installed_apps_info and fragment_whitelist_* strings run from 2131820701 to
		 * 2131820710. Two of these end in _title and _title_infinity and are separate entries.
		 */
		public static int fragment_installed_apps_info = 2131820701;

		public static int fragment_whitelist_all_apps_title = 2131820702;

		public static int fragment_whitelist_all_contacts_allow_all_calls = 2131820703;

		public static int fragment_whitelist_all_contacts_info = 2131820704;

		public static int fragment_whitelist_all_contacts_select_all_label = 2131820705;

		public static int fragment_whitelist_all_contacts_title = 2131820706;

		public static int fragment_whitelist_whitelisted_apps_title = 2131820707;

		public static int fragment_whitelist_whitelisted_contact_removed = 2131820708;

		public static int fragment_whitelist_whitelisted_contacts_title = 2131820709;

		public static int fragment_whitelist_whitelisted_contacts_title_infinity = 2131820710;

		public static int from = 2131820711;

		public static int gcm_defaultSenderId = 2131820712;

		public static int general = 2131820713;

		public static int google_api_key = 2131820714;

		public static int google_app_id = 2131820715;

		public static int google_crash_reporting_api_key = 2131820716;

		public static int google_storage_bucket = 2131820717;

		public static int infinity = 2131820720;

		public static int installed_apps_title = 2131820721;

		public static int item_articles_source_date = 2131820722;

		public static int label = 2131820723;

		public static int later = 2131820724;

		public static int make_a_call = 2131820725;

		public static int message_successfully_added_schedule = 2131820726;

		public static int message_successfully_edited_schedule = 2131820727;

		public static int message_successfully_removed_schedule = 2131820728;

		public static int no = 2131820767;

		public static int no_network_dialog_message = 2131820768;

		public static int oft = 2131820777;

		public static int ok = 2131820778;

		public static int pick_time_hours = 2131820784;

		public static int pick_time_minutes = 2131820785;

		public static int pick_time_title = 2131820786;

		public static int project_id = 2131820788;

		public static int rate = 2131820789;

		public static int remove_ads_dialog_message = 2131820790;

		public static int repeat = 2131820791;

		public static int save = 2131820799;

		public static int schedule_title = 2131820800;

		public static int screen_about_faq_header_text = 2131820801;

		public static int screen_about_oot_header_text = 2131820802;

		/**
		 * Title strings come in pairs with separate ids: about_title (2131820571) and
		 * screen_about_title (2131820803), settings_title (2131820865) and screen_settings_title
		 * (2131820850), whitelist_title (2131820899) and screen_whitelist_title (2131820853).
		 */
		public static int screen_about_title = 2131820803;

		public static int screen_countdown_message_end = 2131820804;

		public static int screen_countdown_message_off_the_grid_for = 2131820805;

		public static int screen_countdown_message_off_the_grid_for_hardcore_mode = 2131820806;

		public static int screen_homepage_go_off_the_grid_text = 2131820807;

		public static int screen_homepage_label_go_off_the_grid = 2131820808;

		/**
		 * The screen_permission_* strings, including the translucent variants, span 2131820809 to
		 * 2131820830. Each translucent variant has its own id, separate from its non-translucent
		 * counterpart.
		 */
		public static int screen_permission_accessibility_service = 2131820809;

		public static int screen_permission_list_message_button = 2131820810;

		public static int screen_permission_list_title = 2131820811;

		public static int screen_permission_message = 2131820812;

		public static int screen_permission_message_button = 2131820813;

		public static int screen_permission_notification_read = 2131820814;

		public static int screen_permission_notification_write = 2131820815;

		public static int screen_permission_overdraw = 2131820816;

		public static int screen_permission_run_in_background = 2131820817;

		public static int screen_permission_runtime = 2131820818;

		public static int screen_permission_runtime_screen = 2131820819;

		public static int screen_permission_schedule_exact_alarm = 2131820820;

		public static int screen_permission_translucent_accessibility_service = 2131820821;

		public static int screen_permission_translucent_accessibility_service_body = 2131820822;

		public static int screen_permission_translucent_basic_permissions = 2131820823;

		public static int screen_permission_translucent_message_button = 2131820824;

		public static int screen_permission_translucent_notifications_read = 2131820825;

		public static int screen_permission_translucent_notifications_write = 2131820826;

		public static int screen_permission_translucent_overdraw = 2131820827;

		public static int screen_permission_translucent_schedule_exact_alarm = 2131820828;

		public static int screen_permission_translucent_usage_access = 2131820829;

		public static int screen_permission_usage_access = 2131820830;

		/**
		 * The three screen_schedule_form_time_* template strings sit at 2131820832 to 2131820834.
		 * screen_schedule_from_change_time follows at 2131820835 despite its shorter prefix.
		 */
		public static int screen_schedule_form_message_off_the_grid_for = 2131820831;

		public static int screen_schedule_form_time_am_template = 2131820832;

		public static int screen_schedule_form_time_from_template = 2131820833;

		public static int screen_schedule_form_time_to_template = 2131820834;

		public static int screen_schedule_from_change_time = 2131820835;

		/**
		 * The sixteen screen_settings_* strings run unbroken from 2131820836 to 2131820851.
		 */
		public static int screen_settings_general_title = 2131820836;

		public static int screen_settings_hardcore_mode_title = 2131820837;

		public static int screen_settings_incoming_calls_option_title = 2131820838;

		public static int screen_settings_incoming_calls_ring_option_title = 2131820839;

		public static int screen_settings_incoming_calls_title = 2131820840;

		public static int screen_settings_outgoing_calls_option_title = 2131820841;

		public static int screen_settings_outgoing_calls_title = 2131820842;

		public static int screen_settings_remove_ads_option_title = 2131820843;

		public static int screen_settings_remove_ads_title = 2131820844;

		public static int screen_settings_silence_phone = 2131820845;

		public static int screen_settings_start_without_screen_option_title = 2131820846;

		public static int screen_settings_stay_locked_option_title = 2131820847;

		public static int screen_settings_subscription_option_title = 2131820848;

		public static int screen_settings_subscription_title = 2131820849;

		public static int screen_settings_title = 2131820850;

		public static int screen_settings_unlock_option_title = 2131820851;

		public static int screen_whitelist_removed_text = 2131820852;

		public static int screen_whitelist_title = 2131820853;

		public static int search_contacts_hint = 2131820854;

		public static int settings_hint_message = 2131820856;

		/**
		 * The eight settings_item_* strings are consecutive, 2131820857 to 2131820864.
		 */
		public static int settings_item_auto_reply_non_whitelisted_summary = 2131820857;

		public static int settings_item_auto_reply_non_whitelisted_title = 2131820858;

		public static int settings_item_auto_reply_summary = 2131820859;

		public static int settings_item_auto_reply_title = 2131820860;

		public static int settings_item_auto_reply_whitelisted_summary = 2131820861;

		public static int settings_item_auto_reply_whitelisted_title = 2131820862;

		public static int settings_item_custom_message_summary = 2131820863;

		public static int settings_item_custom_message_title = 2131820864;

		public static int settings_title = 2131820865;

		public static int share_message = 2131820866;

		public static int subscription_free_item = 2131820868;

		public static int subscription_item_price = 2131820869;

		public static int thanks = 2131820871;

		public static int title_activity_feedback = 2131820872;

		public static int title_activity_subscriptions_list = 2131820873;

		public static int to = 2131820874;

		/**
		 * The nine tutorial_* strings run from 2131820875 to 2131820883.
		 */
		public static int tutorial_apps = 2131820875;

		public static int tutorial_apps_whitelist = 2131820876;

		public static int tutorial_confirm = 2131820877;

		public static int tutorial_home = 2131820878;

		public static int tutorial_home_timer = 2131820879;

		public static int tutorial_next = 2131820880;

		public static int tutorial_schedule = 2131820881;

		public static int tutorial_settings = 2131820882;

		public static int tutorial_whitelist = 2131820883;

		public static int undo_text = 2131820884;

		public static int upgrade_dialog_message = 2131820885;

		public static int upgrade_dialog_negative = 2131820886;

		public static int upgrade_dialog_positive = 2131820887;

		public static int video_ad_loading = 2131820890;

		/**
		 * The seven view_locked_* strings run from 2131820891 to 2131820897. Those ending in
		 * _format and _template are separate ids from the base names.
		 */
		public static int view_locked_cost_unlock = 2131820891;

		public static int view_locked_cost_unlock_format = 2131820892;

		public static int view_locked_cost_unlock_template = 2131820893;

		public static int view_locked_current_time_template = 2131820894;

		public static int view_locked_current_time_unlock = 2131820895;

		public static int view_locked_locked_for_another = 2131820896;

		public static int view_locked_locked_for_another_template = 2131820897;

		public static int whitelist_title = 2131820899;

		public static int whitelist_title_count = 2131820900;

		/**
		 * yes, at 2131820901, is the highest string value.
		 */
		public static int yes = 2131820901;
	}
	/**
	 * Style values run from 2131886087 to 2131886836, rising in field order. AppTheme and the
	 * AppTheme_* fields after it are consecutive, 2131886088 to 2131886094.
	 */
	public static final class style
	{
		private style(){}

		public static int AppTabLayout = 2131886087;

		public static int AppTheme = 2131886088;

		public static int AppTheme_AppBarOverlay = 2131886089;

		public static int AppTheme_BigPrimaryButton = 2131886090;

		public static int AppTheme_Drawer = 2131886091;

		public static int AppTheme_NoActionBar = 2131886092;

		public static int AppTheme_PopupOverlay = 2131886093;

		public static int AppTheme_StatusColor = 2131886094;

		public static int CountdownText = 2131886307;

		public static int DialogTheme = 2131886308;

		public static int InfoLabel = 2131886310;

		public static int InfoLabel_BigInfoLabel = 2131886311;

		public static int InfoLabel_MediumInfoLabel = 2131886312;

		public static int InfoLabel_SmallInfoLabel = 2131886313;

		/**
		 * The three ScheduleFormBorderLessButton* styles and SearchViewMy are consecutive,
		 * 2131886400 to 2131886403.
		 */
		public static int ScheduleFormBorderLessButton = 2131886400;

		public static int ScheduleFormBorderLessButton_Big = 2131886401;

		public static int ScheduleFormBorderLessButton_Medium = 2131886402;

		public static int SearchViewMy = 2131886403;

		public static int TextAppearance_FontBold = 2131886501;

		public static int TextAppearanceMedium = 2131886520;

		public static int Theme_AppCompat_Translucent = 2131886543;

		public static int Theme_AppCompat_Transparent = 2131886544;

		public static int Toolbar = 2131886646;

		public static int Widget_MyApp_AutoCompleteTextView_SearchView = 2131886824;

		/**
		 * myDropDownItemStyle and myDropDownListViewStyle, 2131886835 and 2131886836, are the last
		 * two styles.
		 */
		public static int myDropDownItemStyle = 2131886835;

		public static int myDropDownListViewStyle = 2131886836;
	}
	/**
	 * Unlike every other group, this one mixes int[] arrays of attr values with int indexes into
	 * those arrays. An index field is a position, never an id: ArraySelector_as_divider is 0 while
	 * attr.as_divider is 2130772027. Each array lists its attr values in rising order.
	 */
	public static final class styleable
	{
		private styleable(){}

		/**
		 * The entries are the attr IDs of as_divider through as_options_initial_values, in that
		 * order. Each ArraySelector_* index below is a position in this array, not an attribute
		 * ID. For example, attr.as_options (2130772034) is entry 7, and ArraySelector_as_options
		 * is 7. If an entry is reordered or removed here, the indexes below must move with it, or
		 * reads from the TypedArray return the wrong attribute.
		 */
		public static int[] ArraySelector =
				{
						2130772027, 2130772028, 2130772029, 2130772030,
						2130772031, 2130772032, 2130772033, 2130772034,
						2130772035
				};

		public static int ArraySelector_as_divider = 0;

		/**
		 * Index 1 selects 2130772028, which is the value of attr.as_is_editable.
		 */
		public static int ArraySelector_as_is_editable = 1;

		/**
		 * Index 2 selects 2130772029, attr.as_option_color_selected. Its unselected counterpart
		 * follows at index 3, with 2130772030.
		 */
		public static int ArraySelector_as_option_color_selected = 2;

		public static int ArraySelector_as_option_color_unselected = 3;

		public static int ArraySelector_as_option_text_appearance = 4;

		/**
		 * Indexes 5 and 6 select 2130772032 and 2130772033, the selected and unselected text-size
		 * attrs, in that order. Swapping these two numbers would swap the two reads without any
		 * error.
		 */
		public static int ArraySelector_as_option_text_size_selected = 5;

		public static int ArraySelector_as_option_text_size_unselected = 6;

		public static int ArraySelector_as_options = 7;

		/**
		 * 8 is the last valid index. The array has nine entries, so using an index of 9 or more on
		 * ArraySelector throws ArrayIndexOutOfBoundsException.
		 */
		public static int ArraySelector_as_options_initial_values = 8;

		/**
		 * Five attr values, 2130772356 to 2130772360, matching attr.fv_height, fv_type, fv_width,
		 * fv_x and fv_y in that order. The array is one shared object: every reader gets the same
		 * instance, so an element written through this field is seen by all later readers.
		 */
		public static int[] FocusView =
				{
						2130772356, 2130772357, 2130772358, 2130772359,
						2130772360
				};

		public static int FocusView_fv_height = 0;

		/**
		 * 1 selects 2130772357, attr.fv_type, the second entry of FocusView.
		 */
		public static int FocusView_fv_type = 1;

		/**
		 * 2 selects 2130772358, attr.fv_width. It is the third entry, which is why this index is 2
		 * even though width is named after height.
		 */
		public static int FocusView_fv_width = 2;

		/**
		 * 3 selects 2130772359, attr.fv_x.
		 */
		public static int FocusView_fv_x = 3;

		/**
		 * 4 is the last valid index of the five-entry FocusView. Appending a sixth attr value
		 * would take index 5 and leave 0 to 4 unchanged, but inserting one in the middle would
		 * shift every later index.
		 */
		public static int FocusView_fv_y = 4;
	}
	/**
	 * A single value, 2132017152. It is the highest value in the whole class and sits in a band of
	 * its own above style.
	 */
	public static final class xml
	{
		private xml(){}

		public static int accessibility_service_data = 2132017152;
	}
}
