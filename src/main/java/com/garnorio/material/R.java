package com.garnorio.material;

public final class R {

    public static final class attr {
        public static final int preference_checked = 2130772072;
        public static final int preference_show_divider = 2130772073;
        public static final int preference_summary = 2130772071;
        public static final int preference_title = 2130772070;
        public static final int widget_animColor = 2130772066;
        public static final int widget_background = 2130772067;
        public static final int widget_delayclick = 2130772068;
        public static final int widget_type = 2130772069;
    }

    public static final class color {
        public static final int color_anim_black = 2131165196;
        public static final int color_anim_lick_header = 2131165193;
        public static final int color_anim_white = 2131165197;
        public static final int color_black54 = 2131165195;
        public static final int color_black87 = 2131165194;
        public static final int headbar_bg = 2131165192;
        public static final int list_diver_bg = 2131165198;
        public static final int preference_summary_text_disable = 2131165201;
        public static final int preference_summary_text_normal = 2131165202;
        public static final int preference_title_text_disable = 2131165199;
        public static final int preference_title_text_normal = 2131165200;
        public static final int root_bg = 2131165191;
        public static final int selecter_preference_summary = 2131165396;
        public static final int selecter_settings_item_text = 2131165397;
        public static final int statusbar_bg = 2131165190;
    }

    public static final class dimen {
        public static final int headerbar_height = 2131230735;
        public static final int preference_item_minheight = 2131230736;
        public static final int preference_title_textsize = 2131230737;
    }

    public static final class drawable {
        public static final int aaa = 2130838176;
        public static final int bbb = 2130838177;
        public static final int ic_launcher = 2130837943;
        public static final int icon_dialog_close = 2130837949;
        public static final int icon_dialog_list_checked = 2130837950;
        public static final int material_dialog_bg = 2130837991;
        public static final int material_selector_dialog_list_checkbox = 2130837992;
        public static final int transparent = 2130838175;
    }

    public static final class id {
        public static final int alertTitle = 2131362385;
        public static final int button1 = 2131362112;
        public static final int button2 = 2131362391;
        public static final int buttonPanel = 2131361908;
        public static final int center = 2131361808;
        public static final int close = 2131362386;
        public static final int custom = 2131362390;
        public static final int dialog_listview = 2131362393;
        public static final int dialog_listview_adapter_checkbox = 2131362395;
        public static final int dialog_listview_adapter_content = 2131362394;
        public static final int icon = 2131362384;
        public static final int left = 2131361809;
        public static final int message = 2131362389;
        public static final int normal = 2131361800;
        public static final int notitle_space = 2131362387;
        public static final int parentPanel = 2131362381;
        public static final int preference_checkbox = 2131362448;
        public static final int preference_divider = 2131362444;
        public static final int preference_summary = 2131362447;
        public static final int preference_title = 2131362446;
        public static final int right = 2131361810;
        public static final int scrollView = 2131362388;
        public static final int title_layout = 2131362445;
        public static final int title_template = 2131362383;
        public static final int topPanel = 2131362382;
        public static final int view2 = 2131362392;
    }

    public static final class layout {
        public static final int material_alert_dialog = 2130903124;
        public static final int material_dialog_listview = 2130903125;
        public static final int material_dialog_listview_adapter = 2130903126;
        public static final int preference_checkbox = 2130903138;
        public static final int preference_normal = 2130903140;
    }

    public static final class string {
        public static final int app_name = 2131427341;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492956;
        public static final int AppTheme = 2131492953;
    }

    public static final class styleable {
        public static final int[] LButtonStyle = {R.attr.widget_animColor, R.attr.widget_background, R.attr.widget_delayclick, R.attr.widget_type};
        public static final int LButtonStyle_widget_animColor = 0;
        public static final int LButtonStyle_widget_background = 1;
        public static final int LButtonStyle_widget_delayclick = 2;
        public static final int LButtonStyle_widget_type = 3;
        public static final int[] PreferenceStyle = {R.attr.preference_title, R.attr.preference_summary, R.attr.preference_checked, R.attr.preference_show_divider};
        public static final int PreferenceStyle_preference_checked = 2;
        public static final int PreferenceStyle_preference_show_divider = 3;
        public static final int PreferenceStyle_preference_summary = 1;
        public static final int PreferenceStyle_preference_title = 0;
    }
}
