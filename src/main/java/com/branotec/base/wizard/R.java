package com.branotec.base.wizard;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int wizard_last_page_enter = 2130772030;
        public static final int wizard_last_page_exit = 2130772031;
        public static final int wizard_next_page = 2130772032;
        public static final int wizard_prev_page = 2130772033;

        private anim() {
        }
    }

    public static final class attr {
        public static final int wizardAfterShimmerText = 2130969658;
        public static final int wizardAfterShimmerTextSize = 2130969659;
        public static final int wizardAfterShimmerTextWidth = 2130969660;
        public static final int wizardAnimDuration = 2130969661;
        public static final int wizardAnimateProgress = 2130969662;
        public static final int wizardBackgroundColor = 2130969663;
        public static final int wizardDarkShimmerText = 2130969664;
        public static final int wizardHeaderBackgroundColor = 2130969665;
        public static final int wizardHeaderHeight = 2130969666;
        public static final int wizardHeaderSubTitleText = 2130969667;
        public static final int wizardHeaderTitleText = 2130969668;
        public static final int wizardMaxProgress = 2130969669;
        public static final int wizardProgressColor = 2130969670;
        public static final int wizardRotation = 2130969671;
        public static final int wizardShimmerTextSize = 2130969672;
        public static final int wizardShouldUseBlueShimmer = 2130969673;
        public static final int wizardShouldUseHeaderShimmer = 2130969674;
        public static final int wizardShouldUseRedShimmer = 2130969675;
        public static final int wizardTextAfterShimmerFont = 2130969676;
        public static final int wizardTextAfterShimmerGravity = 2130969677;

        private attr() {
        }
    }

    public static final class color {
        public static final int BlueMarine = 2131099648;
        public static final int colorAccent = 2131099719;
        public static final int colorPrimary = 2131099720;
        public static final int colorPrimaryDark = 2131099721;
        public static final int wizardBubblesBg = 2131100014;
        public static final int wizardBubblesGray = 2131100015;
        public static final int wizardBubblesLink = 2131100016;
        public static final int wizardDivider = 2131100017;
        public static final int wizardGreyAnotherLight = 2131100018;
        public static final int wizardGreyBgIntro = 2131100019;
        public static final int wizardGreySwitchDisabled = 2131100020;
        public static final int wizardHighlightColor = 2131100021;
        public static final int wizardHighlightRedColor = 2131100022;
        public static final int wizardShimmeringHeaderWorldBackground = 2131100023;
        public static final int wizardShimmeringRedHeaderWorldBackground = 2131100024;
        public static final int wizardStatusBarColorDefault = 2131100025;
        public static final int wizardUpperGrayHeaderSubTitle = 2131100026;
        public static final int wizardUpperGrayHeaderTitle = 2131100027;

        private color() {
        }
    }

    public static final class dimen {
        public static final int wizardNarrowToolbarLayoutSpacing = 2131165588;
        public static final int wizardStepsDefaultMarginBottom = 2131165589;
        public static final int wizardStepsDefaultMarginSides = 2131165590;
        public static final int wizardSubTitleToolbarFlowTextSize = 2131165591;
        public static final int wizardTitleNarrowToolbarFlowTextSize = 2131165592;
        public static final int wizardTitleToolbarFlowTextSize = 2131165593;
        public static final int wizardToolBarView_layoutSpacing = 2131165594;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_wizard_blue_shimmer_text = 2131230947;
        public static final int bg_wizard_bright_shimmer_text = 2131230948;
        public static final int bg_wizard_bubbles = 2131230949;
        public static final int bg_wizard_dark_shimmer_text = 2131230950;
        public static final int bg_wizard_header_world_shimmer_text = 2131230951;
        public static final int bg_wizard_progress_lines = 2131230952;
        public static final int bg_wizard_top = 2131230953;
        public static final int btn_wizard_button_white_enabled = 2131230984;
        public static final int btn_wizard_gradient_grey = 2131230986;
        public static final int btn_wizard_gradient_red = 2131230987;
        public static final int ic_wizard_account_current = 2131231906;
        public static final int ic_wizard_account_type = 2131231907;
        public static final int ic_wizard_airplane = 2131231908;
        public static final int ic_wizard_arrow_back = 2131231909;
        public static final int ic_wizard_arrow_black_back = 2131231910;
        public static final int ic_wizard_checkmark = 2131231911;
        public static final int ic_wizard_choose_money = 2131231912;
        public static final int ic_wizard_close = 2131231913;
        public static final int ic_wizard_dollar_black = 2131231914;
        public static final int ic_wizard_dollar_white = 2131231915;
        public static final int ic_wizard_euro_black = 2131231916;
        public static final int ic_wizard_euro_white = 2131231917;
        public static final int ic_wizard_gray_down_arrow = 2131231918;
        public static final int ic_wizard_header_back = 2131231919;
        public static final int ic_wizard_help = 2131231920;
        public static final int ic_wizard_launcher_background = 2131231921;
        public static final int ic_wizard_me_beneficiary_black = 2131231922;
        public static final int ic_wizard_me_beneficiary_white = 2131231923;
        public static final int ic_wizard_one = 2131231924;
        public static final int ic_wizard_other_beneficiary_black = 2131231925;
        public static final int ic_wizard_other_beneficiary_white = 2131231926;
        public static final int ic_wizard_other_black = 2131231927;
        public static final int ic_wizard_other_white = 2131231928;
        public static final int ic_wizard_red_dollar = 2131231929;
        public static final int ic_wizard_red_down_arrow = 2131231930;
        public static final int ic_wizard_red_euro = 2131231931;
        public static final int ic_wizard_red_other = 2131231932;
        public static final int ic_wizard_red_up_arrow = 2131231933;
        public static final int ic_wizard_three = 2131231934;
        public static final int ic_wizard_two = 2131231935;
        public static final int ic_wizard_white_x = 2131231936;
        public static final int wizard_attention_arrow_state = 2131232131;
        public static final int wizard_back_button = 2131232132;
        public static final int wizard_bill_amount_counter_red_circle = 2131232133;
        public static final int wizard_bill_amount_counter_white_circle = 2131232134;
        public static final int wizard_bill_amount_rounded_gray_bg = 2131232135;
        public static final int wizard_bill_amount_rounded_red_bg = 2131232136;
        public static final int wizard_circle_button_gray = 2131232137;
        public static final int wizard_circle_button_red = 2131232138;
        public static final int wizard_commision = 2131232139;
        public static final int wizard_dialog_white_bg = 2131232140;
        public static final int wizard_fading_out_white_bg = 2131232141;
        public static final int wizard_gradient_red_bg = 2131232142;
        public static final int wizard_gray_circle = 2131232143;
        public static final int wizard_money = 2131232144;
        public static final int wizard_money_nickel = 2131232145;
        public static final int wizard_next_button = 2131232146;
        public static final int wizard_red_long_button = 2131232147;
        public static final int wizard_rounded_red_button = 2131232148;
        public static final int wizard_rounded_transparent_button = 2131232149;
        public static final int wizard_steps_complete_red_circle = 2131232150;
        public static final int wizard_steps_gray_circle = 2131232151;
        public static final int wizard_steps_red_circle = 2131232152;
        public static final int wizard_toolbar_shadow = 2131232153;
        public static final int wizard_when = 2131232154;
        public static final int wizard_white_v = 2131232155;

        private drawable() {
        }
    }

    public static final class id {
        public static final int abwBubbles = 2131427389;
        public static final int abwBubblesDivider = 2131427390;
        public static final int abwStepsContainer = 2131427391;
        public static final int abwToolbarContainer = 2131427392;
        public static final int abwToolbarContainerWrapper = 2131427393;
        public static final int abwUpperGrayHeader = 2131427394;
        public static final int btn_loading_animation = 2131427828;
        public static final int cover = 2131429154;
        public static final int proceedBtn = 2131433317;
        public static final int root = 2131433755;
        public static final int shimmer_text_parent = 2131434042;
        public static final int shimmer_text_view = 2131434043;
        public static final int wfButtonsView = 2131435415;
        public static final int wfButtonsViewBackground = 2131435416;
        public static final int wfButtonsViewContainer = 2131435417;
        public static final int wfContainerMain = 2131435418;
        public static final int wfScroller = 2131435419;
        public static final int wfScrollerContent = 2131435420;
        public static final int wizardBubblesContainer = 2131435594;
        public static final int wizardBubblesRoot = 2131435595;
        public static final int wizardButtonLeft = 2131435596;
        public static final int wizardButtonRight = 2131435597;
        public static final int wizardTextContainer = 2131435598;
        public static final int wizardToolbarBack = 2131435599;
        public static final int wizardToolbarClose = 2131435600;
        public static final int wizardToolbarProgressView = 2131435601;
        public static final int wizardToolbarRoot = 2131435602;
        public static final int wizardToolbarSubtitle = 2131435603;
        public static final int wizardToolbarTitle = 2131435604;
        public static final int wizardUpperGreyHeaderSubTitle = 2131435605;
        public static final int wizardUpperGreyHeaderSubTitleShimmer = 2131435606;
        public static final int wizardUpperGreyHeaderTitle = 2131435607;
        public static final int wizardUpperGreyHeaderTitleShimmer = 2131435608;
        public static final int wsvProgress = 2131435840;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_base_wizard = 2131623968;
        public static final int fragment_base_wizard = 2131624332;
        public static final int view_wizard_animated_button = 2131625191;
        public static final int view_wizard_bubbles = 2131625192;
        public static final int view_wizard_buttons = 2131625193;
        public static final int view_wizard_shimmering_text_view = 2131625194;
        public static final int view_wizard_upper_grey_header = 2131625195;
        public static final int wizard_buttons = 2131625200;
        public static final int wizard_progress_view = 2131625201;
        public static final int wizard_toolbar = 2131625202;

        private layout() {
        }
    }

    public static final class raw {
        public static final int wizard_white_loading_arrow = 2131886294;

        private raw() {
        }
    }

    public static final class string {
        public static final int wizardAccBack = 2131952748;
        public static final int wizardAccClose = 2131952749;
        public static final int wizardAccSteps = 2131952750;
        public static final int wizardAccToolbar = 2131952751;
        public static final int wizardLobbyAddSteps = 2131952752;
        public static final int wizardLobbyRemoveSteps = 2131952753;
        public static final int wizardToolbarSubTitle = 2131952754;
        public static final int wizardToolbarTitle = 2131952755;
        public static final int wizard_acc_active = 2131952756;
        public static final int wizard_acc_inactive = 2131952757;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017161;
        public static final int WizardBaseButtonStyle = 2132017899;
        public static final int WizardToolbarSubtitle = 2132017901;
        public static final int WizardToolbarSubtitleNarrow = 2132017902;
        public static final int WizardToolbarTitle = 2132017903;
        public static final int WizardToolbarTitleNarrow = 2132017904;
        public static final int wizardCoverDefaultButton = 2132017930;
        public static final int wizardRedButton = 2132017931;
        public static final int wizardWhiteButton = 2132017932;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] WizardAnimatedButtonView = { 16842766, 16843087 };
        public static final int WizardAnimatedButtonView_android_enabled = 0;
        public static final int WizardAnimatedButtonView_android_text = 1;
        public static final int[] WizardAnimatedProgressBar = { 2130969661, 2130969662, 2130969663, 2130969669, 2130969670, 2130969671 };
        public static final int WizardAnimatedProgressBar_wizardAnimDuration = 0;
        public static final int WizardAnimatedProgressBar_wizardAnimateProgress = 1;
        public static final int WizardAnimatedProgressBar_wizardBackgroundColor = 2;
        public static final int WizardAnimatedProgressBar_wizardMaxProgress = 3;
        public static final int WizardAnimatedProgressBar_wizardProgressColor = 4;
        public static final int WizardAnimatedProgressBar_wizardRotation = 5;
        public static final int[] WizardShimmerTextView = { 2130969658, 2130969659, 2130969660, 2130969664, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677 };
        public static final int WizardShimmerTextView_wizardAfterShimmerText = 0;
        public static final int WizardShimmerTextView_wizardAfterShimmerTextSize = 1;
        public static final int WizardShimmerTextView_wizardAfterShimmerTextWidth = 2;
        public static final int WizardShimmerTextView_wizardDarkShimmerText = 3;
        public static final int WizardShimmerTextView_wizardShimmerTextSize = 4;
        public static final int WizardShimmerTextView_wizardShouldUseBlueShimmer = 5;
        public static final int WizardShimmerTextView_wizardShouldUseHeaderShimmer = 6;
        public static final int WizardShimmerTextView_wizardShouldUseRedShimmer = 7;
        public static final int WizardShimmerTextView_wizardTextAfterShimmerFont = 8;
        public static final int WizardShimmerTextView_wizardTextAfterShimmerGravity = 9;
        public static final int[] WizardUpperGreyHeader = { 2130969665, 2130969666, 2130969667, 2130969668 };
        public static final int WizardUpperGreyHeader_wizardHeaderBackgroundColor = 0;
        public static final int WizardUpperGreyHeader_wizardHeaderHeight = 1;
        public static final int WizardUpperGreyHeader_wizardHeaderSubTitleText = 2;
        public static final int WizardUpperGreyHeader_wizardHeaderTitleText = 3;

        private styleable() {
        }
    }
}
