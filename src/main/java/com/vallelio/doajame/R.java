package com.vallelio.doajame;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int black = 2131034145;
        public static final int black_op_20 = 2131034146;
        public static final int colorAccent = 2131034164;
        public static final int colorPrimary = 2131034165;
        public static final int colorPrimaryDark = 2131034166;
        public static final int colorPrimary_transparent = 2131034167;
        public static final int contentScrim = 2131034179;
        public static final int gray_22 = 2131034226;
        public static final int gray_3 = 2131034227;
        public static final int transparent = 2131034731;
        public static final int white = 2131034732;
        public static final int white_op_20 = 2131034733;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int large_size = 2131099809;
        public static final int large_size_txt_number = 2131099810;
        public static final int normal_size = 2131100204;
        public static final int normal_size_txt_number = 2131100205;
        public static final int size_counter_verses = 2131100221;
        public static final int size_desc_dialog = 2131100222;
        public static final int size_option_dialog = 2131100223;
        public static final int size_title_dialog = 2131100224;
        public static final int size_title_verses_activity = 2131100225;
        public static final int small_size = 2131100226;
        public static final int small_size_txt_number = 2131100227;
        public static final int too_large_size = 2131100241;
        public static final int too_large_size_txt_number = 2131100242;
        public static final int too_small_size = 2131100243;
        public static final int too_small_size_txt_number = 2131100244;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int background = 2131165273;
        public static final int bg = 2131165274;
        public static final int bg_appbar = 2131165275;
        public static final int bg_doa_item = 2131165276;
        public static final int bg_header = 2131165277;
        public static final int bg_panel = 2131165278;
        public static final int bg_rounded = 2131165279;
        public static final int bg_selected = 2131165280;
        public static final int btn_ad = 2131165281;
        public static final int btn_ad_verse = 2131165282;
        public static final int btn_blank = 2131165283;
        public static final int btn_next = 2131165288;
        public static final int btn_pause = 2131165289;
        public static final int btn_play = 2131165290;
        public static final int btn_pre = 2131165291;
        public static final int btn_privacy = 2131165292;
        public static final int btn_rate = 2131165297;
        public static final int btn_settings = 2131165298;
        public static final int btn_share = 2131165299;
        public static final int custom_seekbar = 2131165319;
        public static final int custom_thumb = 2131165320;
        public static final int flag_en = 2131165326;
        public static final int flag_fa = 2131165327;
        public static final int frame = 2131165328;
        public static final int ic_download = 2131165332;
        public static final int ic_launcher = 2131165334;
        public static final int ico_ahd = 2131165342;
        public static final int ico_alyasin = 2131165343;
        public static final int ico_ashura = 2131165344;
        public static final int ico_doa = 2131165345;
        public static final int ico_esteghase = 2131165346;
        public static final int ico_god = 2131165347;
        public static final int ico_jame = 2131165348;
        public static final int ico_joshankabir = 2131165349;
        public static final int ico_joshansaghir = 2131165350;
        public static final int ico_kasa = 2131165351;
        public static final int ico_komeil = 2131165352;
        public static final int ico_minus = 2131165353;
        public static final int ico_nodbe = 2131165354;
        public static final int ico_plus = 2131165355;
        public static final int ico_samat = 2131165356;
        public static final int ico_tavassol = 2131165357;
        public static final int ico_zoom = 2131165358;
        public static final int seekbar = 2131165400;
        public static final int sikbar = 2131165401;
        public static final int splash = 2131165402;
    }

    public static final class font {

        private font() {
        }

        public static final int bbc_nasim = 2131230720;
        public static final int dima_naskh = 2131230721;
        public static final int nabi = 2131230722;
        public static final int neirizi = 2131230723;
        public static final int number = 2131230724;
    }

    public static final class id {

        private id() {
        }

        public static final int adContainer = 2131296326;
        public static final int appBarLayout = 2131296339;
        public static final int bg_doa_frag = 2131296352;
        public static final int cardviewRateDialog = 2131296368;
        public static final int desc_auto_update = 2131296416;
        public static final int desc_custom_dialog = 2131296417;
        public static final int doaRecycler = 2131296431;
        public static final int exitDialogBannerProgress = 2131296455;
        public static final int icoDoaContainer = 2131296491;
        public static final int ico_doa_frag = 2131296492;
        public static final int imgDivider_verse_item = 2131296500;
        public static final int imgHeader = 2131296501;
        public static final int imgLanguage_english = 2131296502;
        public static final int imgLanguage_persian = 2131296503;
        public static final int img_lang = 2131296504;
        public static final int img_play_pause = 2131296505;
        public static final int img_rate = 2131296506;
        public static final int img_settings = 2131296507;
        public static final int lAd = 2131296517;
        public static final int lCancel_custom_dialog = 2131296518;
        public static final int lCancel_force_update = 2131296519;
        public static final int lExit_warning = 2131296520;
        public static final int lMinus = 2131296521;
        public static final int lNext = 2131296522;
        public static final int lOk_custom_dialog = 2131296523;
        public static final int lPlay_pause = 2131296524;
        public static final int lPlus = 2131296525;
        public static final int lPrev = 2131296526;
        public static final int lShare = 2131296527;
        public static final int lUpdate_force = 2131296528;
        public static final int lZoom = 2131296529;
        public static final int layoutDoaItem = 2131296532;
        public static final int layoutStartDoa = 2131296533;
        public static final int layoutToolbar = 2131296534;
        public static final int layout_english = 2131296535;
        public static final int layout_lang = 2131296536;
        public static final int layout_number_verse_item = 2131296537;
        public static final int layout_persian = 2131296538;
        public static final int layout_privacy = 2131296539;
        public static final int layout_rate = 2131296540;
        public static final int layout_save_lang_dialog = 2131296541;
        public static final int layout_settings = 2131296542;
        public static final int layout_splash = 2131296543;
        public static final int layout_top_verses_activity = 2131296544;
        public static final int layout_verse_item = 2131296545;
        public static final int logoContainer = 2131296555;
        public static final int progress = 2131296651;
        public static final int progressBar = 2131296652;
        public static final int progress_player = 2131296655;
        public static final int ratingBar = 2131296657;
        public static final int rootLayout_main = 2131296665;
        public static final int rootlayout_verses = 2131296666;
        public static final int scrollView = 2131296677;
        public static final int seekbar = 2131296689;
        public static final int snackbar_text = 2131296720;
        public static final int title_auto_update = 2131296768;
        public static final int title_btn_cancel_auto_update = 2131296769;
        public static final int title_btn_cancel_custom_dialog = 2131296770;
        public static final int title_btn_ok_auto_update = 2131296771;
        public static final int title_btn_ok_custom_dialog = 2131296772;
        public static final int title_custom_dialog = 2131296773;
        public static final int toast_layout_root = 2131296775;
        public static final int txtCustomToast = 2131296788;
        public static final int txtLanguage_english = 2131296789;
        public static final int txtLanguage_persian = 2131296790;
        public static final int txtStartDoa = 2131296791;
        public static final int txt_arabic_verse_item = 2131296792;
        public static final int txt_count_verses = 2131296793;
        public static final int txt_current_pos = 2131296794;
        public static final int txt_doa_name = 2131296795;
        public static final int txt_doa_name_frag = 2131296796;
        public static final int txt_event_warning = 2131296797;
        public static final int txt_left_parantez = 2131296798;
        public static final int txt_number_verse_item = 2131296799;
        public static final int txt_persian_verse_item = 2131296800;
        public static final int txt_right_parantez = 2131296801;
        public static final int txt_save_language_dialog = 2131296802;
        public static final int verses_recycler = 2131296808;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_intro = 2131492892;
        public static final int activity_intro_fa = 2131492893;
        public static final int fragment_progress_dialog = 2131492913;
        public static final int layout_custom_dialog = 2131492914;
        public static final int layout_doa_item = 2131492915;
        public static final int layout_force_update_dialog = 2131492916;
        public static final int layout_language_dialog = 2131492917;
        public static final int layout_loading_item = 2131492918;
        public static final int layout_main = 2131492919;
        public static final int layout_progress_dialog = 2131492920;
        public static final int layout_rating_dialog = 2131492921;
        public static final int layout_show_pop_up = 2131492922;
        public static final int layout_snack_bar = 2131492923;
        public static final int layout_splash = 2131492924;
        public static final int layout_verse_item = 2131492925;
        public static final int layout_verses = 2131492926;
        public static final int layout_warning_dialog = 2131492927;
    }

    public static final class string {

        private string() {
        }

        public static final int _update = 2131623936;
        public static final int aapt = 2131623937;
        public static final int abnt = 2131623965;
        public static final int ain = 2131623966;
        public static final int ant = 2131623968;
        public static final int aoa = 2131623969;
        public static final int app_link = 2131623970;
        public static final int app_name = 2131623971;
        public static final int arbnt = 2131623973;
        public static final int art = 2131623974;
        public static final int base_url_sound = 2131623975;
        public static final int cancel = 2131623978;
        public static final int choose_language = 2131623983;
        public static final int desc_intro_1 = 2131624004;
        public static final int desc_intro_2 = 2131624005;
        public static final int desc_intro_3 = 2131624006;
        public static final int desc_intro_4 = 2131624007;
        public static final int desc_no_network_connection = 2131624008;
        public static final int desc_rate_dialog = 2131624009;
        public static final int desc_share_doa = 2131624010;
        public static final int desc_share_doa_2 = 2131624011;
        public static final int desc_share_doa_3 = 2131624012;
        public static final int desc_update = 2131624013;
        public static final int desc_warning_dialog = 2131624014;
        public static final int download = 2131624015;
        public static final int english_language = 2131624016;
        public static final int exit = 2131624018;
        public static final int get_app_from = 2131624025;
        public static final int install = 2131624028;
        public static final int is_downloading = 2131624029;
        public static final int language = 2131624032;
        public static final int loading_ads = 2131624033;
        public static final int my_url = 2131624105;
        public static final int new_app_ready = 2131624109;
        public static final int ok = 2131624120;
        public static final int persian_language = 2131624126;
        public static final int ppg = 2131624127;
        public static final int privacy_policy = 2131624128;
        public static final int rate = 2131624129;
        public static final int register_point = 2131624130;
        public static final int share = 2131624139;
        public static final int timeOut = 2131624141;
        public static final int toast_language = 2131624142;
        public static final int update = 2131624143;
        public static final int update_done = 2131624144;
        public static final int with_complete_trans = 2131624146;
    }

    public static final class style {

        private style() {
        }

        public static final int AppTheme = 2131689480;
        public static final int ProgressDownload = 2131689779;
        public static final int Progressbar = 2131689780;
        public static final int RatingBar = 2131689781;
        public static final int Theme_Transparent = 2131690083;
    }

    public static final class xml {

        private xml() {
        }

        public static final int network_security_config = 2131820546;
    }
}
