package com.bellelor.vpay;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        public static final int vpay_black2 = 2131034416;

        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_bankcard_7 = 2131165329;
        public static final int bg_bankcard_a = 2131165332;
        public static final int selector_key_del = 2131167236;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_keys = 2131230850;
        public static final int card_dialog_pay_gridview1 = 2131230874;
        public static final int card_dialog_pay_iv_1 = 2131230875;
        public static final int card_dialog_pay_iv_3 = 2131230877;
        public static final int card_dialog_pay_iv_5 = 2131230879;
        public static final int card_dialog_pay_progressbar_1 = 2131230880;
        public static final int card_dialog_pay_rt_3 = 2131230885;
        public static final int card_dialog_pay_rt_5 = 2131230886;
        public static final int card_dialog_pay_tv_13 = 2131230893;
        public static final int card_dialog_pay_tv_14 = 2131230894;
        public static final int card_dialog_pay_tv_15 = 2131230895;
        public static final int card_dialog_pay_tv_17 = 2131230897;
        public static final int card_dialog_pay_tv_3 = 2131230899;
        public static final int card_dialog_pay_tv_5 = 2131230901;
        public static final int card_dialog_pay_tv_8 = 2131230904;
        public static final int card_dialog_pay_tv_9 = 2131230905;
        public static final int cardbdone_iv_1 = 2131230910;
        public static final int cardbdone_iv_2 = 2131230911;
        public static final int cardbdone_rt_3 = 2131230913;
        public static final int cardbdone_tv_1 = 2131230914;
        public static final int cardbdone_tv_2 = 2131230915;
        public static final int cardbdone_tv_5 = 2131230918;
        public static final int cardbdone_tv_7 = 2131230919;
        public static final int cardbdone_tv_8 = 2131230920;
        public static final int cardbind_checkbox = 2131230922;
        public static final int cardbind_et_3 = 2131230923;
        public static final int cardbind_et_4 = 2131230924;
        public static final int cardbind_tv_11 = 2131230930;
        public static final int cardbind_tv_12 = 2131230931;
        public static final int cardbind_tv_14 = 2131230933;
        public static final int cardbind_tv_15 = 2131230934;
        public static final int cardbind_tv_18 = 2131230937;
        public static final int cardbind_tv_19 = 2131230938;
        public static final int cardbind_tv_6 = 2131230941;
        public static final int cardbind_tv_7 = 2131230942;
        public static final int cardbind_tv_9 = 2131230944;
        public static final int cardbind_wv_1 = 2131230945;
        public static final int cardconsume_rt_7 = 2131230953;
        public static final int cardconsume_tv_1 = 2131230956;
        public static final int cardconsume_tv_2 = 2131230957;
        public static final int cardconsume_tv_4 = 2131230959;
        public static final int cardconsume_tv_5 = 2131230960;
        public static final int cardconsume_tv_6 = 2131230961;
        public static final int cardconsume_tv_7 = 2131230962;
        public static final int cardconsume_tv_8 = 2131230963;
        public static final int cardlist_iv_3 = 2131230966;
        public static final int cardlist_rt_1 = 2131230967;
        public static final int cardlist_rt_4 = 2131230970;
        public static final int cardlist_rt_5 = 2131230971;
        public static final int cardlist_tv_2 = 2131230973;
        public static final int cardlist_tv_3 = 2131230974;
        public static final int cardlist_tv_4 = 2131230975;
        public static final int cardlist_tv_5 = 2131230976;
        public static final int cardlist_tv_6 = 2131230977;
        public static final int cardlist_tv_7 = 2131230978;
        public static final int cardpay_dialog_law_tv_2 = 2131230979;
        public static final int cardpay_dialog_success_tv_2 = 2131230983;
        public static final int cardpay_dialog_success_tv_3 = 2131230984;
        public static final int cardpay_dialog_success_tv_4 = 2131230985;
        public static final int cardpay_dialog_type_gridview1 = 2131230986;
        public static final int cardpay_dialog_type_iv_2 = 2131230988;
        public static final int cardpay_dialog_type_iv_4 = 2131230990;
        public static final int cardpay_dialog_type_iv_7 = 2131230993;
        public static final int cardpay_dialog_type_rt_11 = 2131230997;
        public static final int cardpay_dialog_type_rt_4 = 2131231000;
        public static final int cardpay_dialog_type_rt_5 = 2131231001;
        public static final int cardpay_dialog_type_rt_7 = 2131231003;
        public static final int cardpay_dialog_type_rt_8 = 2131231004;
        public static final int cardpay_dialog_type_rt_9 = 2131231005;
        public static final int cardpay_dialog_type_tv_1 = 2131231006;
        public static final int cardpay_dialog_type_tv_3 = 2131231008;
        public static final int cardpay_item_rt_1 = 2131231014;
        public static final int common_close_img = 2131231047;
        public static final int common_dialog_bt1 = 2131231064;
        public static final int common_iv_back = 2131231065;
        public static final int common_iv_headerbg = 2131231067;
        public static final int common_titlebar_tv1 = 2131231072;
        public static final int common_titlebar_tv2 = 2131231073;
        public static final int common_tv_msg = 2131231074;
        public static final int consumedone_iv_4 = 2131231084;
        public static final int consumedone_iv_5 = 2131231085;
        public static final int consumedone_iv_6 = 2131231086;
        public static final int consumedone_rt_2 = 2131231088;
        public static final int consumedone_rt_3 = 2131231089;
        public static final int consumedone_rt_4 = 2131231090;
        public static final int consumedone_rt_5 = 2131231091;
        public static final int consumedone_tv_2 = 2131231093;
        public static final int consumedone_tv_3 = 2131231094;
        public static final int consumedone_tv_32 = 2131231095;
        public static final int consumedone_tv_33 = 2131231096;
        public static final int consumedone_tv_34 = 2131231097;
        public static final int consumedone_tv_35 = 2131231098;
        public static final int consumedone_tv_5 = 2131231100;
        public static final int consumedone_tv_6 = 2131231101;
        public static final int consumedone_tv_8 = 2131231103;
        public static final int consumedone_v_3 = 2131231106;
        public static final int dialog_cardlist_rt_2 = 2131231171;
        public static final int dialog_cardlist_rt_6 = 2131231175;
        public static final int dialog_cardlist_rt_7 = 2131231176;
        public static final int dialog_cardlist_tv_2 = 2131231178;
        public static final int gv_keybord = 2131231323;
        public static final int home_view_me_gridview1 = 2131231515;
        public static final int tv_pass1 = 2131232596;
        public static final int tv_pass2 = 2131232597;
        public static final int tv_pass3 = 2131232598;
        public static final int tv_pass4 = 2131232599;
        public static final int tv_pass5 = 2131232600;
        public static final int tv_pass6 = 2131232601;

        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_banklog = 2131361820;
        public static final int activity_cardbdone = 2131361823;
        public static final int activity_cardbind = 2131361824;
        public static final int activity_cardbind_input_accno = 2131361825;
        public static final int activity_cardconsume = 2131361826;
        public static final int activity_cardlargepay = 2131361827;
        public static final int activity_cardlist = 2131361828;
        public static final int activity_consumedone = 2131361829;
        public static final int activity_privacy = 2131361835;
        public static final int cardpay_dialog_law = 2131361852;
        public static final int cardpay_dialog_main = 2131361853;
        public static final int cardpay_dialog_success = 2131361854;
        public static final int cardpay_dialog_type = 2131361855;
        public static final int cardpay_item_1 = 2131361856;
        public static final int cardpay_item_2 = 2131361857;
        public static final int common_dialog_tips = 2131361869;
        public static final int dialog_cardlist_1 = 2131361883;
        public static final int item_cardlist_1 = 2131361953;
        public static final int item_cardlist_2 = 2131361954;
        public static final int item_gride = 2131361957;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int arrow_back_ph = 2131492865;
        public static final int checkbox_normal = 2131492866;
        public static final int checkbox_pressed = 2131492867;
        public static final int vpay20181115_blue = 2131492944;
        public static final int vpay20181115_green = 2131492945;
        public static final int vpay20181115_red = 2131492946;
        public static final int vpay20190521_alipay = 2131492953;
        public static final int vpay20190521_checkbox = 2131492957;
        public static final int vpay20190521_checkbox_s = 2131492958;
        public static final int vpay20190521_vpay_32 = 2131492968;
        public static final int vpay20190521_wechat = 2131492969;
        public static final int vpay20200310_card_fail = 2131492971;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int cardbdone_tv_5 = 2131624053;
        public static final int cardbdone_tv_6 = 2131624054;
        public static final int vpay_common_alipay = 2131624672;
        public static final int vpay_common_wxpay = 2131624680;

        private string() {
        }
    }

    public static final class style {
        public static final int dialog_user_social = 2131690044;

        private style() {
        }
    }

    public static final class xml {
        private xml() {
        }
    }

    public static final class styleable {
        public static final int CountDownView_cd_animator_time = 0;
        public static final int CountDownView_cd_animator_time_unit = 1;
        public static final int CountDownView_cd_arc_color = 2;
        public static final int CountDownView_cd_arc_width = 3;
        public static final int CountDownView_cd_bg_color = 4;
        public static final int CountDownView_cd_circle_radius = 5;
        public static final int CountDownView_cd_location = 6;
        public static final int CountDownView_cd_retreat_type = 7;
        public static final int CountDownView_cd_text_color = 8;
        public static final int CountDownView_cd_text_size = 9;
        public static final int[] ActionBar = {2130903102, 2130903104, 2130903105, 2130903170, 2130903171, 2130903172, 2130903173,
                2130903174, 2130903175, 2130903187, 2130903194, 2130903195, 2130903211, 2130903251, 2130903252,
                2130903256, 2130903257, 2130903258, 2130903265, 2130903283, 2130903312, 2130903346, 2130903384,
                2130903392, 2130903393, 2130903486, 2130903489, 2130903551, 2130903560};
        public static final int[] ActionBarLayout = {16842931};
        public static final int[] ActionMenuItemView = {16843071};
        public static final int[] ActionMode = {2130903102, 2130903104, 2130903150, 2130903251, 2130903489, 2130903560};
        public static final int[] ActivityChooserView = {2130903212, 2130903266};
        public static final int[] AlertDialog = {16842994, 2130903118, 2130903119, 2130903301, 2130903302, 2130903343, 2130903465,
                2130903469};
        public static final int[] AppCompatImageView = {16843033, 2130903479, 2130903549, 2130903550};
        public static final int[] AppCompatSeekBar = {16843074, 2130903536, 2130903537, 2130903538};
        public static final int[] AppCompatTextHelper = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] AppCompatTextView = {16842804, 2130903095, 2130903096, 2130903097, 2130903098, 2130903099,
                2130903227, 2130903232, 2130903286, 2130903298, 2130903518};
        public static final int[] AppCompatTheme = {16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046,
                2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054,
                2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
                2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
                2130903072, 2130903075, 2130903082, 2130903083, 2130903084, 2130903085, 2130903094, 2130903110,
                2130903112, 2130903113, 2130903114, 2130903115, 2130903116, 2130903120, 2130903121, 2130903143,
                2130903144, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160,
                2130903161, 2130903162, 2130903163, 2130903181, 2130903191, 2130903192, 2130903193, 2130903197,
                2130903199, 2130903205, 2130903206, 2130903208, 2130903209, 2130903210, 2130903256, 2130903263,
                2130903299, 2130903300, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307, 2130903308,
                2130903309, 2130903369, 2130903370, 2130903371, 2130903383, 2130903385, 2130903401, 2130903402,
                2130903403, 2130903404, 2130903454, 2130903455, 2130903456, 2130903457, 2130903475, 2130903476,
                2130903513, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525,
                2130903526, 2130903527, 2130903528, 2130903561, 2130903562, 2130903563, 2130903564, 2130903582,
                2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592,
                2130903593, 2130903594};
        public static final int[] ButtonBarLayout = {2130903086};
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130903087};
        public static final int[] CompoundButton = {16843015, 2130903122, 2130903123};
        public static final int[] CoordinatorLayout = {2130903285, 2130903483};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903292, 2130903293, 2130903294, 2130903295, 2130903296,
                2130903297};
        public static final int[] CountDownView = {2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138,
                2130903139, 2130903140, 2130903141, 2130903142};
        public static final int[] DrawerArrowToggle = {2130903092, 2130903093, 2130903108, 2130903153, 2130903202, 2130903246,
                2130903474, 2130903532};
        public static final int[] FontFamily = {2130903233, 2130903234, 2130903235, 2130903236, 2130903237, 2130903238};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903231, 2130903239,
                2130903240, 2130903241, 2130903576};
        public static final int[] LinearLayoutCompat = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903195, 2130903198,
                2130903329, 2130903461};
        public static final int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
        public static final int[] ListPopupWindow = {16843436, 16843437};
        public static final int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] MenuItem = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903073, 2130903074, 2130903088,
                2130903169, 2130903259, 2130903260, 2130903353, 2130903459, 2130903565};
        public static final int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903387,
                2130903484};
        public static final int[] PopupWindow = {16843126, 16843465, 2130903358};
        public static final int[] PopupWindowBackgroundState = {2130903482};
        public static final int[] RecycleListView = {2130903362, 2130903368};
        public static final int[] SearchView = {16842970, 16843039, 16843296, 16843364, 2130903149, 2130903168, 2130903188,
                2130903248, 2130903261, 2130903288, 2130903399, 2130903400, 2130903452, 2130903453, 2130903485,
                2130903509, 2130903584};
        public static final int[] Spinner = {16842930, 16843126, 16843131, 16843362, 2130903384};
        public static final int[] SwitchCompat = {16843044, 16843045, 16843074, 2130903463, 2130903478, 2130903511, 2130903512,
                2130903514, 2130903533, 2130903534, 2130903535, 2130903567, 2130903568, 2130903569};
        public static final int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 2130903232, 2130903518};
        public static final int[] Toolbar = {16842927, 16843072, 2130903117, 2130903151, 2130903152, 2130903170, 2130903171,
                2130903172, 2130903173, 2130903174, 2130903175, 2130903312, 2130903313, 2130903328, 2130903344,
                2130903345, 2130903384, 2130903486, 2130903487, 2130903488, 2130903551, 2130903552, 2130903553,
                2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559};
        public static final int[] View = {16842752, 16842970, 2130903041, 2130903087, 2130903146, 2130903169, 2130903204, 2130903207,
                2130903214, 2130903215, 2130903216, 2130903226, 2130903228, 2130903229, 2130903230, 2130903249,
                2130903262, 2130903264, 2130903271, 2130903284, 2130903287, 2130903290, 2130903314, 2130903330,
                2130903332, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903354, 2130903357,
                2130903360, 2130903361, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903406,
                2130903412, 2130903413, 2130903414, 2130903429, 2130903431, 2130903432, 2130903433, 2130903434,
                2130903435, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442,
                2130903443, 2130903444, 2130903445, 2130903472, 2130903516, 2130903517, 2130903529, 2130903531,
                2130903571, 2130903572, 2130903573, 2130903574, 2130903580, 2130903583};
        public static final int[] ViewBackgroundHelper = {16842964, 2130903106, 2130903107};
        public static final int[] ViewStubCompat = {16842960, 16842994, 16842995};

        private styleable() {
        }
    }
}
