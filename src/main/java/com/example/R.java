package com.example;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2130837506;
    public static int purple_200 = 2130837526;
    public static int purple_500 = 2130837527;
    public static int purple_700 = 2130837528;
    public static int teal_200 = 2130837529;
    public static int teal_700 = 2130837530;
    public static int white = 2130837533;

    private color() {}
  }

  public static final class drawable {
    public static int app_logo = 2130968576;
    public static int ic_launcher_background = 2130968604;
    public static int ic_launcher_foreground = 2130968605;
    public static int ic_notification = 2130968606;
    public static int img_hero_banner = 2130968607;
    public static int provider_djezzy = 2130968621;
    public static int provider_mobilis = 2130968622;
    public static int provider_ooredoo = 2130968623;
    public static int tadwin_mark_dark = 2130968624;
    public static int tadwin_mark_lime = 2130968625;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131230720;
    public static int ic_launcher_round = 2131230721;

    private mipmap() {}
  }

  public static final class string {
    private string() {}

    public static int start_recording = 2131361917;
    public static int start_recording_ar = 2131361918;
    public static int nav_home = 2131361897;

    /** Notification channel. */
    public static int notification_channel_id = 2131361906;
    public static int notification_channel_name = 2131361907;
    public static int notification_channel_description = 2131361905;

    /** Generic bilingual notification text. */
    public static int notification_generic_title_fr = 2131361911;
    public static int notification_generic_body_fr = 2131361909;
    public static int notification_generic_title_ar = 2131361910;
    public static int notification_generic_body_ar = 2131361908;

    /** Firebase / google-services resource names. */
    public static int default_web_client_id = 2131361826;
    public static int gcm_defaultSenderId = 2131361832;
    public static int google_api_key = 2131361833;
    public static int google_app_id = 2131361834;
    public static int google_crash_reporting_api_key = 2131361835;
    public static int google_storage_bucket = 2131361836;
    public static int project_id = 2131361912;

    public static int app_name = 2131361793;
    public static int app_tagline = 2131361794;
    public static int nav_admin = 2131361896;
    public static int nav_profile = 2131361898;
    public static int nav_recordings = 2131361899;
    public static int nav_reviewer = 2131361900;
    public static int nav_rewards = 2131361901;
    public static int nav_tasks = 2131361902;
  }

  public static final class style {
    public static int Theme_MyApplication = 2131427337;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131558400;
    public static int data_extraction_rules = 2131558401;

    private xml() {}
  }
}
