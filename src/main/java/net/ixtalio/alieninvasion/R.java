package net.ixtalio.alieninvasion;

public final class R {
    public static final class array {
        public static final int menu_items=0x7f060000;
        public static final int menu_items_noresume=0x7f060001;
        public static final int trackball_setting_displays=0x7f060002;
        public static final int trackball_setting_values=0x7f060003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int adbg=0x7f020000;
        public static final int alert_dialog_icon=0x7f020001;
        public static final int alien0=0x7f020002;
        public static final int alien0beam=0x7f020003;
        public static final int alien1=0x7f020004;
        public static final int alien1beam=0x7f020005;
        public static final int alien2=0x7f020006;
        public static final int alien2beam=0x7f020007;
        public static final int alien_hit=0x7f020008;
        public static final int barrel=0x7f020009;
        public static final int city0=0x7f02000a;
        public static final int city1=0x7f02000b;
        public static final int city2=0x7f02000c;
        public static final int city3=0x7f02000d;
        public static final int city4=0x7f02000e;
        public static final int city5=0x7f02000f;
        public static final int city6=0x7f020010;
        public static final int explode=0x7f020011;
        public static final int ixtalio_icon_white=0x7f020012;
        public static final int ixtalio_splash=0x7f020013;
        public static final int help_title=0x7f020014;
        public static final int highscores_title=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int menu_bg=0x7f020017;
        public static final int menu_title=0x7f020018;
        public static final int settings_title=0x7f020019;
        public static final int sky=0x7f02001a;
        public static final int splash=0x7f02001b;
        public static final int turret_base=0x7f02001c;
    }
    public static final class id {
        public static final int gameview=0x7f080000;
        public static final int highscore_name=0x7f080001;
        public static final int highscores_table=0x7f080003;
        public static final int instructions1=0x7f080004;
        public static final int instructions2=0x7f080005;
        public static final int instructions3=0x7f080009;
        public static final int instructions4=0x7f080006;
        public static final int instructions5=0x7f080007;
        public static final int instructions6=0x7f080008;
        public static final int instructions7=0x7f08000a;
        public static final int menu_banner=0x7f080002;
        public static final int preference_banner=0x7f08000b;
        public static final int sound=0x7f08000c;
        public static final int trackball=0x7f08000e;
        public static final int vibration=0x7f08000d;
    }
    public static final class layout {
        public static final int game_layout=0x7f030000;
        public static final int highscore_alert_dialog=0x7f030001;
        public static final int highscore_table=0x7f030002;
        public static final int highscores_layout=0x7f030003;
        public static final int instructions=0x7f030004;
        public static final int main_menu_view=0x7f030005;
        public static final int preference_title=0x7f030006;
    }
    public static final class raw {
        public static final int explode=0x7f050000;
        public static final int lander=0x7f050001;
        public static final int pulse=0x7f050002;
        public static final int siren1=0x7f050003;
    }
    public static final class string {
        public static final int about_text=0x7f070007;
        public static final int about_title=0x7f070005;
        public static final int about_version=0x7f070006;
        public static final int alien0text=0x7f07000a;
        public static final int alien1text=0x7f07000b;
        public static final int alien2text=0x7f07000c;
        public static final int app_name=0x7f070001;
        public static final int cmd_no=0x7f070038;
        public static final int cmd_ok=0x7f070036;
        public static final int cmd_yes=0x7f070037;
        public static final int default_trackball=0x7f070019;
        public static final int dialog_title_trackball=0x7f07001b;
        public static final int hello=0x7f070000;
        public static final int highscores_title=0x7f070004;
        public static final int hs_accuracy=0x7f070027;
        public static final int hs_default_name_1=0x7f070028;
        public static final int hs_default_name_10=0x7f070031;
        public static final int hs_default_name_2=0x7f070029;
        public static final int hs_default_name_3=0x7f07002a;
        public static final int hs_default_name_4=0x7f07002b;
        public static final int hs_default_name_5=0x7f07002c;
        public static final int hs_default_name_6=0x7f07002d;
        public static final int hs_default_name_7=0x7f07002e;
        public static final int hs_default_name_8=0x7f07002f;
        public static final int hs_default_name_9=0x7f070030;
        public static final int hs_name=0x7f070025;
        public static final int hs_prompt=0x7f070032;
        public static final int hs_score=0x7f070026;
        public static final int hs_your_name=0x7f070033;
        public static final int instructions1=0x7f070008;
        public static final int instructions2=0x7f070009;
        public static final int instructions3=0x7f07000d;
        public static final int instructions4=0x7f07000e;
        public static final int instructions_title=0x7f070002;
        public static final int key_sound=0x7f07000f;
        public static final int key_trackball=0x7f070017;
        public static final int key_vibration=0x7f070013;
        public static final int new_game_prompt_text=0x7f070035;
        public static final int new_game_prompt_title=0x7f070034;
        public static final int new_high_score=0x7f070024;
        public static final int settings_title=0x7f070003;
        public static final int summary_sound_off=0x7f070012;
        public static final int summary_sound_on=0x7f070011;
        public static final int summary_vibration_off=0x7f070016;
        public static final int summary_vibration_on=0x7f070015;
        public static final int title_sound=0x7f070010;
        public static final int title_trackball=0x7f070018;
        public static final int title_vibration=0x7f070014;
        public static final int trackball_summary=0x7f07001a;
        public static final int ui_accuracy=0x7f07001c;
        public static final int ui_accuracy_bonus=0x7f07001d;
        public static final int ui_final_score=0x7f07001e;
        public static final int ui_game_over=0x7f07001f;
        public static final int ui_get_ready=0x7f070021;
        public static final int ui_level=0x7f070022;
        public static final int ui_portrait=0x7f070020;
        public static final int ui_score=0x7f070023;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int setting_preference=0x7f040000;
    }
}
