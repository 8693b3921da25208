package com.hp.smartmobile;

public final class R {
    public static final class drawable {
        public static final int arrow_back=0x7f020028;
        public static final int browser_tittlebar_background=0x7f020039;
        public static final int ic_launcher=0x7f020062;
        public static final int loading_1=0x7f020086;
        public static final int loading_2=0x7f020087;
        public static final int loading_3=0x7f020088;
        public static final int loading_4=0x7f020089;
        public static final int progressbarcolor=0x7f0200a4;
        public static final int ps_animation_0=0x7f0200a5;
        public static final int ps_animation_1=0x7f0200a6;
        public static final int ps_animation_2=0x7f0200a7;
        public static final int ps_animation_3=0x7f0200a8;
        public static final int ps_animation_4=0x7f0200a9;
        public static final int ps_animation_5=0x7f0200aa;
        public static final int ps_animation_6=0x7f0200ab;
        public static final int security_progress=0x7f0200c0;
        public static final int security_progress_bg=0x7f0200c1;
        public static final int sm_back_btn_n=0x7f0200c4;
        public static final int sm_clear_btn=0x7f0200c5;
        public static final int sm_searchbar_ic=0x7f0200c6;
        public static final int sm_searchbar_n=0x7f0200c7;
        public static final int sm_searchbar_p=0x7f0200c8;
        public static final int sm_searchbar_selector=0x7f0200c9;
        public static final int sm_searchlist_toast_bg=0x7f0200ca;
        public static final int sm_sidebar_bg=0x7f0200cb;
        public static final int sm_title_bg=0x7f0200cc;
        public static final int splash_bg2=0x7f0200d2;
        public static final int splash_bg2_1=0x7f0200d3;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0151;
        public static final int catalog=0x7f0b00c3;
        public static final int common_rt_titlebar=0x7f0b010c;
        public static final int country_lvcountry=0x7f0b012c;
        public static final int dialog=0x7f0b012d;
        public static final int filter_edit=0x7f0b012b;
        public static final int imageView_back=0x7f0b0129;
        public static final int iv_1=0x7f0b0134;
        public static final int pbDownloading=0x7f0b0131;
        public static final int progress_iv_1=0x7f0b010e;
        public static final int progress_rt_1=0x7f0b010d;
        public static final int re_about=0x7f0b0128;
        public static final int rlSplash=0x7f0b012f;
        public static final int searchlist_title=0x7f0b012a;
        public static final int sidrbar=0x7f0b012e;
        public static final int splash_iv_2=0x7f0b0135;
        public static final int splash_rt_2=0x7f0b0130;
        public static final int splash_tv_2=0x7f0b0136;
        public static final int sv_1=0x7f0b0133;
        public static final int title=0x7f0b00c5;
        public static final int tvSplashHint=0x7f0b0132;
        public static final int webView=0x7f0b00c2;
    }
    public static final class layout {
        public static final int blank_view=0x7f03001b;
        public static final int inappbrowser_main=0x7f030031;
        public static final int progress_dialog=0x7f03004a;
        public static final int sm_searchlist=0x7f030054;
        public static final int sm_searchlist_item=0x7f030055;
        public static final int splash_act=0x7f030056;
        public static final int splashstart_act=0x7f030057;
    }
    public static final class menu {
        public static final int main=0x7f0c0001;
    }
    public static final class string {
        public static final int action_settings=0x7f08001c;
        public static final int app_name=0x7f08001a;
        public static final int hello_world=0x7f08001b;
        public static final int smart_mobile_plugin_result_0=0x7f080000;
        public static final int smart_mobile_plugin_result_1_=0x7f080001;
        public static final int smart_mobile_plugin_result_201=0x7f080003;
        public static final int smart_mobile_plugin_result_202=0x7f080004;
        public static final int smart_mobile_plugin_result_2_=0x7f080002;
        public static final int smart_mobile_plugin_result_502=0x7f080005;
        public static final int smart_mobile_plugin_result_503=0x7f080006;
        public static final int smart_mobile_plugin_result_504=0x7f080007;
        public static final int smart_mobile_plugin_result_505=0x7f080008;
        public static final int smart_mobile_plugin_result_506=0x7f080009;
        public static final int smart_mobile_plugin_result_600=0x7f08000a;
        public static final int smart_mobile_plugin_result_601=0x7f08000b;
        public static final int smart_mobile_plugin_result_602=0x7f08000c;
        public static final int smart_mobile_plugin_result_603=0x7f08000d;
        public static final int smart_mobile_plugin_result_700=0x7f08000e;
        public static final int smart_mobile_plugin_result_701=0x7f08000f;
        public static final int smart_mobile_plugin_result_702=0x7f080010;
        public static final int smart_mobile_plugin_result_703=0x7f080011;
        public static final int smart_mobile_plugin_result_704=0x7f080012;
        public static final int smart_mobile_plugin_result_705=0x7f080013;
        public static final int smart_mobile_plugin_result_750=0x7f080014;
        public static final int smart_mobile_plugin_result_751=0x7f080015;
        public static final int smart_mobile_plugin_result_800=0x7f080016;
        public static final int smart_mobile_plugin_result_801=0x7f080017;
        public static final int smart_mobile_plugin_result_802=0x7f080018;
        public static final int smart_mobile_searchlist_keyword=0x7f080019;
        public static final int splash_tv_2=0x7f08001d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int dialog_user=0x7f090003;
        public static final int dialog_user_translucent=0x7f090002;
        public static final int progressbar_user=0x7f090004;
        public static final int splash_tv_2=0x7f090005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
}
