package com.milelio.bdcamera;

public final class R {
  private R() {}

  public static final class anim {
    public static int fade_out = 2130771996;

    private anim() {}
  }

  public static final class array {
    public static int LOCATION_MODE_entries = 2130903040;

    public static int LOCATION_MODE_values = 2130903041;

    public static int LOCATION_REF_ADDRESS_TIME_entries = 2130903042;

    public static int LOCATION_REF_ADDRESS_TIME_values = 2130903043;

    public static int LOCATION_SCAN_SPAN_entries = 2130903044;

    public static int LOCATION_SCAN_SPAN_values = 2130903045;

    public static int captureMode_entries = 2130903046;

    public static int captureMode_values = 2130903047;

    public static int pictureQuality_entries = 2130903052;

    public static int pictureQuality_values = 2130903053;

    public static int reply_entries = 2130903055;

    public static int reply_values = 2130903056;

    public static int resolution_entries = 2130903057;

    public static int resolution_values = 2130903058;

    private array() {}
  }

  public static final class color {
    public static int black = 2131099689;

    public static int purple_200 = 2131100445;

    public static int purple_500 = 2131100446;

    public static int purple_700 = 2131100447;

    public static int teal_200 = 2131100464;

    public static int teal_700 = 2131100465;

    public static int white = 2131100480;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin = 2131165333;

    private dimen() {}
  }

  public static final class drawable {
    public static int baseline_add_road_24 = 2131230844;

    public static int baseline_apps_24 = 2131230845;

    public static int baseline_checklist_rtl_32 = 2131230848;

    public static int baseline_score_24 = 2131230851;

    public static int baseline_score_48 = 2131230852;

    public static int baseline_settings_input_component_24 = 2131230853;

    public static int baseline_volume_off_48 = 2131230854;

    public static int bg_watermark = 2131230855;

    public static int database_24dp = 2131230887;

    public static int file_map = 2131230894;

    public static int ic_7_24 = 2131230897;

    public static int ic_arc_24px = 2131230898;

    public static int ic_arc_center = 2131230899;

    public static int ic_blank = 2131230903;

    public static int ic_car = 2131230912;

    public static int ic_circle_center = 2131230913;

    public static int ic_heat_map = 2131230920;

    public static int ic_hexagon_center = 2131230921;

    public static int ic_laser_line = 2131230924;

    public static int ic_launcher_background = 2131230926;

    public static int ic_launcher_foreground = 2131230927;

    public static int ic_launcher_round = 2131230928;

    public static int ic_launcher_round_48 = 2131230929;

    public static int ic_location = 2131230930;

    public static int ic_map_3d = 2131230934;

    public static int ic_map_buss = 2131230935;

    public static int ic_map_icon = 2131230936;

    public static int ic_map_normal = 2131230937;

    public static int ic_map_still = 2131230938;

    public static int ic_map_street = 2131230939;

    public static int ic_play_arrow = 2131230946;

    public static int ic_rectangle_center = 2131230948;

    public static int ic_satellite = 2131230954;

    public static int ic_simple_logo = 2131230958;

    public static int ic_square_center = 2131230959;

    public static int ic_title_bg_zx = 2131230962;

    public static int icon_blue = 2131230965;

    public static int icon_blue_arrow = 2131230966;

    public static int icon_end = 2131230967;

    public static int icon_start = 2131230968;

    public static int location_on_24px = 2131230972;

    public static int logo_douyin = 2131230973;

    public static int long_bg2 = 2131230974;

    public static int outline_high_quality_24 = 2131231050;

    public static int outline_looks_two_32 = 2131231051;

    public static int outline_timer_24 = 2131231052;

    public static int pen_size_3_24px = 2131231056;

    public static int recenter_24px = 2131231058;

    public static int rounded_background = 2131231060;

    public static int rounded_corner = 2131231063;

    public static int speed_camera = 2131231065;

    public static int stroke_full = 2131231066;

    public static int title_box_bg = 2131231068;

    public static int wx_pay = 2131231072;

    public static int yun1 = 2131231073;
    public static int address_icon_close = 2131231074;
    public static int weather_icon_close = 2131231075;
    public static int select = 2131231076;
    public static int location_icon_side = 2131231077;
    public static int location_icon_close = 2131231078;
    public static int location_icon_below = 2131231079;
    public static int ic_share = 2131231080;
    public static int ic_project_manage = 2131231081;
    public static int ic_flipcamera = 2131231082;
    public static int ic_fl_trash = 2131231083;
    public static int ic_cameraswipeable_nav_gear = 2131231084;
    public static int douyin = 2131231085;
    public static int croptool = 2131231086;
    public static int camera_button_watermark = 2131231087;
    public static int baseline_edit_24 = 2131231088;
    public static int address_icon_side = 2131231089;
    public static int address_icon_below = 2131231090;

    private drawable() {}
  }

  public static final class id {
    public static int CameraFragment = 2131361796;

    public static int GpsSettingsFragment = 2131361800;

    public static int MapFragment = 2131361803;

    public static int ProjectFragment = 2131361805;

    public static int SettingsFragment = 2131361811;

    public static int WaterMarkFragment = 2131361814;

    public static int action_CameraFragment_to_MapFragment = 2131361854;

    public static int action_MapFragment_to_CameraFragment = 2131361855;

    public static int action_ProjectFragment_to_CameraFragment = 2131361856;

    public static int action_SettingsFragment_to_CameraFragment = 2131361857;

    public static int action_WaterMarkFragment_to_CameraFragment = 2131361858;

    public static int focusCircleView = 2131362050;

    public static int gridHorizontal1 = 2131362063;

    public static int gridHorizontal2 = 2131362064;

    public static int gridVertical1 = 2131362065;

    public static int gridVertical2 = 2131362066;

    public static int groupGridLines = 2131362067;

    public static int ivFlashlight = 2131362123;

    public static int ivResult = 2131362124;
    public static int cropImageView = 2131364096;

    public static int myids = 2131362208;

    public static int nav_graph = 2131362210;

    public static int nav_host_fragment_content_main = 2131362212;

    public static int previewView = 2131362279;

    public static int textClock = 2131362406;

    public static int title = 2131362422;

    public static int vertical_centerline = 2131362466;

    public static int viewfinderView = 2131362476;

    private id() {}
  }

  public static final class layout {
    public static int content_main = 2131558435;

    public static int fragment_camera = 2131558460;

    public static int fragment_map = 2131558461;

    public static int qrcode_scan_activity = 2131558556;
    public static int image_cropper_view = 2131560704;

    public static int water_mark = 2131558567;

    public static int water_mark_base1 = 2131558568;

    public static int water_mark_base2 = 2131558569;

    public static int water_mark_base3 = 2131558570;

    public static int water_mark_base4 = 2131558571;

    public static int water_mark_body = 2131558572;

    public static int water_mark_bottom_yun = 2131558573;

    public static int water_mark_clock = 2131558574;

    public static int water_mark_clock_bg = 2131558575;

    public static int water_mark_clock_common = 2131558576;

    public static int water_mark_clock_common2 = 2131558577;

    public static int water_mark_clock_line = 2131558578;

    public static int water_mark_emoji = 2131558579;

    public static int water_mark_expressage = 2131558580;

    public static int water_mark_expressage_car = 2131558581;

    public static int water_mark_project = 2131558582;

    public static int water_mark_project_2 = 2131558583;

    public static int water_mark_project_kg = 2131558584;

    public static int water_mark_project_zx = 2131558585;

    public static int water_mark_service = 2131558586;

    public static int water_mark_tenement = 2131558587;

    public static int water_mark_timer = 2131558588;

    public static int water_mark_timer_patrol = 2131558589;

    public static int water_mark_work_record = 2131558590;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_begin = 2131755008;

    public static int ic_end = 2131755009;

    public static int ic_launcher = 2131755010;

    public static int ic_launcher_foreground = 2131755011;

    public static int ic_launcher_round = 2131755012;

    private mipmap() {}
  }

  public static final class navigation {
    public static int nav_graph = 2131820544;

    private navigation() {}
  }

  public static final class raw {
    public static int shutter_sound = 2131951618;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 2132017181;

    public static int attachment_summary_off = 2132017183;

    public static int attachment_summary_on = 2132017184;

    public static int attachment_title = 2132017185;

    public static int first_fragment_label = 2132017260;

    public static int lorem_ipsum = 2132017297;

    public static int messages_header = 2132017403;

    public static int next = 2132017472;

    public static int p_LOCATION_ADDR_TO_MEMO_title = 2132017476;

    public static int p_LOCATION_IS_LOCATION_NOTIFY_summary = 2132017477;

    public static int p_LOCATION_IS_LOCATION_NOTIFY_title = 2132017478;

    public static int p_LOCATION_REF_ADDRESS_TIME = 2132017479;

    public static int p_LOCATION_REF_ADDRESS_TIME_summary = 2132017480;

    public static int p_LOCATION_SCAN_SPAN_summary = 2132017481;

    public static int p_LOCATION_SCAN_SPAN_title = 2132017482;

    public static int p_UI_IS_ENABLE_PAY_ONE_GET_TWO = 2132017483;

    public static int p_UI_IS_ENABLE_PAY_ONE_GET_TWO_summary = 2132017484;

    public static int p_UI_IS_SHOW_OFFICIAL_WATERMARK = 2132017485;

    public static int p_UI_IS_SHOW_OFFICIAL_WATERMARK_summary = 2132017486;

    public static int p_camera_captureMode = 2132017487;

    public static int p_camera_captureMode_summary = 2132017488;

    public static int p_camera_header = 2132017489;

    public static int p_camera_picture_quality = 2132017490;

    public static int p_camera_picture_quality_summary = 2132017491;

    public static int p_camera_playsound = 2132017492;

    public static int p_camera_playsound_summary = 2132017493;

    public static int p_locationMode = 2132017494;

    public static int p_locationMode_summary = 2132017495;

    public static int pc_gps_header = 2132017501;

    public static int pc_gps_time_header = 2132017502;

    public static int pc_gps_type_header = 2132017503;

    public static int pc_other_header = 2132017504;

    public static int previous = 2132017509;

    public static int reply_title = 2132017513;

    public static int second_fragment_label = 2132017519;

    public static int signature_title = 2132017523;

    public static int story_text = 2132017529;

    public static int story_text_end = 2132017530;

    public static int story_text_title = 2132017531;

    public static int sync_header = 2132017534;

    public static int sync_title = 2132017535;

    public static int title_activity_about = 2132017538;

    public static int title_activity_data_backup = 2132017539;

    public static int title_activity_douyin_callback = 2132017540;

    public static int title_activity_gallery = 2132017541;

    public static int title_activity_import_export = 2132017543;

    public static int title_activity_media_preview = 2132017544;

    public static int title_activity_project = 2132017545;

    public static int title_activity_user_main = 2132017546;
    public static int side = 2132017547;
    public static int close = 2132017548;
    public static int below = 2132017549;
    public static int weather = 2132017550;
    public static int story = 2132017551;
    public static int share = 2132017552;
    public static int setting_location_title = 2132017553;
    public static int setting = 2132017554;
    public static int recommend_to_friends = 2132017555;
    public static int project_list_title = 2132017556;
    public static int location = 2132017557;
    public static int getCollection = 2132017558;
    public static int five_star_supporting_text = 2132017559;
    public static int five_star = 2132017560;
    public static int feedback_supporting_text = 2132017561;
    public static int feedback = 2132017562;
    public static int coffee_supporting_text = 2132017563;
    public static int coffee = 2132017564;
    public static int capture = 2132017565;
    public static int btn_save_picture = 2132017566;
    public static int bt_backup = 2132017567;
    public static int back = 2132017568;
    public static int address = 2132017569;
    public static int add = 2132017570;
    public static int action_settings = 2132017571;
    public static int action_back = 2132017572;
    public static int about_story = 2132017573;
    public static int p_UI_IS_SHOW_IMPORT_TEXT = 2132019456;
    public static int p_camera_resolution = 2132019457;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_BDCamera = 2132082782;

    public static int Theme_BDCamera = 2132083283;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132213760;

    public static int data_extraction_rules = 2132213761;

    public static int gps_preferences = 2132213763;

    public static int provider_paths = 2132213766;

    public static int root_preferences = 2132213767;

    private xml() {}
  }
}
