package com.drasarel.fluye;

public final class R {
  private R() {}

  public static final class color {
    public static int colorAccent = 2131099700;
    public static int colorPrimary = 2131099701;
    public static int colorPrimaryDark = 2131099702;
    public static int fluye_brand = 2131099758;
    public static int fluye_notif = 2131099759;
    public static int ic_launcher_background = 2131099764;

    private color() {}
  }

  public static final class drawable {
    public static int fluye_widget_bg = 2131230877;
    public static int ic_stat_fluye = 2131230902;
    public static int splash = 2131230977;

    private drawable() {}
  }

  public static final class id {
    public static int FirstFragment = 2131296261;
    public static int SecondFragment = 2131296269;
    public static int action_FirstFragment_to_SecondFragment = 2131296309;
    public static int action_SecondFragment_to_FirstFragment = 2131296310;
    public static int nav_graph = 2131296580;
    public static int w_line1 = 2131296778;
    public static int w_line2 = 2131296779;
    public static int w_root = 2131296780;
    public static int w_title = 2131296781;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 2131492893;
    public static int fluye_widget = 2131492916;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_background = 2131623937;
    public static int ic_launcher_foreground = 2131623938;
    public static int ic_launcher_monochrome = 2131623939;
    public static int ic_launcher_round = 2131623940;

    private mipmap() {}
  }

  public static final class navigation {
    public static int nav_graph = 2131689472;

    private navigation() {}
  }

  public static final class raw {
    public static int keep = 2131820545;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 2131886110;
    public static int custom_url_scheme = 2131886149;
    public static int default_web_client_id = 2131886151;
    public static int fluye_default_channel = 2131886169;
    public static int gcm_defaultSenderId = 2131886170;
    public static int google_api_key = 2131886174;
    public static int google_app_id = 2131886175;
    public static int google_crash_reporting_api_key = 2131886176;
    public static int google_storage_bucket = 2131886177;
    public static int package_name = 2131886290;
    public static int project_id = 2131886297;
    public static int title_activity_main = 2131886307;
    public static int widget_desc = 2131886309;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131951625;
    public static int AppTheme_NoActionBar = 2131951627;
    public static int AppTheme_NoActionBarLaunch = 2131951628;

    private style() {}
  }

  public static final class xml {
    public static int config = 2132082688;
    public static int data_extraction_rules = 2132082689;
    public static int file_paths = 2132082690;
    public static int fluye_widget_info = 2132082691;
    public static int network_security_config = 2132082694;

    private xml() {}
  }
}
