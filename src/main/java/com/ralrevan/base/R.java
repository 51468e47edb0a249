package com.ralrevan.base;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in=2130968576;
        public static final int actionsheet_dialog_out=2130968577;
        public static final int defualt=2130968578;
        public static final int dropdown_in=2130968579;
        public static final int dropdown_mask_out=2130968580;
        public static final int dropdown_out=2130968581;
        public static final int error_frame_in=2130968582;
        public static final int error_x_in=2130968583;
        public static final int in_left=2130968584;
        public static final int in_right=2130968585;
        public static final int loading_animation=2130968586;
        public static final int modal_in=2130968587;
        public static final int modal_out=2130968588;
        public static final int out_left=2130968589;
        public static final int out_right=2130968590;
        public static final int push_buttom_in=2130968591;
        public static final int push_buttom_out=2130968592;
        public static final int push_left_in=2130968593;
        public static final int push_left_out=2130968594;
        public static final int push_right_in=2130968595;
        public static final int push_right_out=2130968596;
        public static final int push_up_in=2130968597;
        public static final int push_up_out=2130968598;
        public static final int slide_in_from_bottom=2130968599;
        public static final int slide_in_from_top=2130968600;
        public static final int slide_out_to_bottom=2130968601;
        public static final int slide_out_to_top=2130968602;
        public static final int success_bow_roate=2130968603;
        public static final int success_mask_layout=2130968604;
    }
    public static final class attr {
        public static final int animate=2130772024;
        public static final int barColor=2130772004;
        public static final int barSpinCycleTime=2130772008;
        public static final int barWidth=2130772011;
        public static final int borderWidth=2130772019;
        public static final int border_inside_color=2130771988;
        public static final int border_outside_color=2130771989;
        public static final int border_thickness=2130771987;
        public static final int checked=2130772018;
        public static final int circleRadius=2130772009;
        public static final int dayBackground=2130771991;
        public static final int dayTextColor=2130771992;
        public static final int displayHeader=2130771994;
        public static final int dividerColor=2130771990;
        public static final int edge_flag=2130772013;
        public static final int edge_size=2130772012;
        public static final int fillRadius=2130772010;
        public static final int fromDeg=2130772026;
        public static final int headerTextColor=2130771995;
        public static final int offBorderColor=2130772020;
        public static final int offColor=2130772021;
        public static final int onColor=2130772022;
        public static final int pivotX=2130772028;
        public static final int pivotY=2130772029;
        public static final int progressIndeterminate=2130772003;
        public static final int ptrAdapterViewBackground=2130771984;
        public static final int ptrAnimationStyle=2130771980;
        public static final int ptrDrawable=2130771974;
        public static final int ptrDrawableBottom=2130771986;
        public static final int ptrDrawableEnd=2130771976;
        public static final int ptrDrawableStart=2130771975;
        public static final int ptrDrawableTop=2130771985;
        public static final int ptrOverScroll=2130771977;
        public static final int ptrHeaderTextAppearance=2130771978;
        public static final int ptrHeaderBackground=2130771969;
        public static final int ptrSubHeaderTextAppearance=2130771979;
        public static final int ptrListViewExtrasEnabled=2130771982;
        public static final int ptrHeaderTextColor=2130771970;
        public static final int ptrHeaderSubTextColor=2130771971;
        public static final int ptrMode=2130771972;
        public static final int ptrRefreshableViewBackground=2130771968;
        public static final int ptrShowIndicator=2130771973;
        public static final int ptrRotateDrawableWhilePulling=2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled=2130771981;
        public static final int rimColor=2130772005;
        public static final int rimWidth=2130772006;
        public static final int rollType=2130772025;
        public static final int shadow_bottom=2130772016;
        public static final int shadow_left=2130772014;
        public static final int shadow_right=2130772015;
        public static final int spinSpeed=2130772007;
        public static final int spotColor=2130772023;
        public static final int state_current_month=2130771997;
        public static final int state_highlighted=2130772002;
        public static final int state_range_first=2130771999;
        public static final int state_range_last=2130772001;
        public static final int state_range_middle=2130772000;
        public static final int state_selectable=2130771996;
        public static final int state_today=2130771998;
        public static final int SwipeBackLayoutStyle=2130772017;
        public static final int titleTextColor=2130771993;
        public static final int toDeg=2130772027;
    }
    public static final class color {
        public static final int actionsheet_blue=0x7f080006;
        public static final int actionsheet_gray=0x7f080008;
        public static final int actionsheet_red=0x7f080007;
        public static final int alertdialog_line=0x7f080005;
        public static final int alertDialog_Progress_Color=0x7f080015;
        public static final int alertDialog_Progress_hintColor=0x7f080016;
        public static final int bgcolor=0x7f080014;
        public static final int black=0x7f080003;
        public static final int blue_btn_bg_color=0x7f080022;
        public static final int blue_btn_bg_pressed_color=0x7f080023;
        public static final int button_color=0x7f080017;
        public static final int button_text_color=0x7f080024;
        public static final int calendar_active_month_bg=0x7f080009;
        public static final int calendar_bg=0x7f08000a;
        public static final int calendar_divider=0x7f08000b;
        public static final int calendar_highlighted_day_bg=0x7f08000e;
        public static final int calendar_inactive_month_bg=0x7f08000c;
        public static final int calendar_selected_day_bg=0x7f08000d;
        public static final int calendar_selected_range_bg=0x7f08000f;
        public static final int calendar_text_active=0x7f080011;
        public static final int calendar_text_inactive=0x7f080010;
        public static final int calendar_text_selected=0x7f080012;
        /** Text Color Selector
        */
        public static final int calendar_text_selector=0x7f080048;
        public static final int calendar_text_unselectable=0x7f080013;
        public static final int dimgray=0x7f080001;
        public static final int divide=0x7f08001b;
        public static final int dropdown_color=0x7f080020;
        public static final int error_stroke_color=0x7f080025;
        public static final int float_transparent=0x7f080026;
        public static final int font_black_6=0x7f08001d;
        public static final int font_black_content=0x7f080019;
        public static final int font_gray=0x7f08001f;
        public static final int gray=0x7f080000;
        public static final int gray_btn_bg_color=0x7f080027;
        public static final int gray_btn_bg_pressed_color=0x7f080028;
        public static final int green=0x7f080018;
        public static final int inputdialog_button_pressed=0x7f080004;
        public static final int material_blue_grey_80=0x7f080029;
        public static final int material_blue_grey_90=0x7f08002a;
        public static final int material_blue_grey_95=0x7f08002b;
        public static final int material_deep_teal_20=0x7f08002c;
        public static final int material_deep_teal_50=0x7f08002d;
        public static final int red_btn_bg_color=0x7f08002e;
        public static final int red_btn_bg_pressed_color=0x7f08002f;
        public static final int stand_bg=0x7f08001a;
        public static final int success_stroke_color=0x7f080030;
        public static final int sweet_dialog_bg_color=0x7f080031;
        public static final int tb_munion_item_force=0x7f080021;
        public static final int text_color=0x7f080032;
        public static final int title_color=0x7f080035;
        public static final int trans=0x7f080002;
        public static final int trans_success_stroke_color=0x7f080033;
        public static final int warning_stroke_color=0x7f080034;
        public static final int white=0x7f08001e;
        public static final int white_pressed=0x7f08001c;
    }
    public static final class dimen {
    	    public static final int common_circle_width = 0x7f05000f;
    	    public static final int progress_circle_radius = 0x7f050010;
        public static final int activity_horizontal_margin=0x7f050005;
        public static final int activity_vertical_margin=0x7f050006;
        public static final int alert_width=0x7f05000e;
        public static final int calendar_day_headers_paddingbottom=0x7f050007;
        public static final int calendar_month_title_bottommargin=0x7f050009;
        public static final int calendar_month_topmargin=0x7f050008;
        public static final int calendar_text_medium=0x7f05000a;
        public static final int calendar_text_small=0x7f05000b;
        public static final int head_height=0x7f05000d;
        public static final int title_size=0x7f05000c;
        public static final int header_footer_left_right_padding=0x7f050003;
        public static final int header_footer_top_bottom_padding=0x7f050004;
        public static final int indicator_corner_radius=0x7f050001;
        public static final int indicator_internal_padding=0x7f050002;
        public static final int indicator_right_padding=0x7f050000;
    }
    public static final class drawable {
        public static final int actionsheet_bottom_normal=0x7f020000;
        public static final int actionsheet_bottom_pressed=0x7f020001;
        public static final int actionsheet_bottom_selector=0x7f020002;
        public static final int actionsheet_middle_normal=0x7f020003;
        public static final int actionsheet_middle_pressed=0x7f020004;
        public static final int actionsheet_middle_selector=0x7f020005;
        public static final int actionsheet_single_normal=0x7f020006;
        public static final int actionsheet_single_pressed=0x7f020007;
        public static final int actionsheet_single_selector=0x7f020008;
        public static final int actionsheet_top_normal=0x7f020009;
        public static final int actionsheet_top_pressed=0x7f02000a;
        public static final int actionsheet_top_selector=0x7f02000b;
        public static final int alert_background=0x7f02000c;
        public static final int alert_bg=0x7f02000d;
        public static final int alert_btn_left_pressed=0x7f02000e;
        public static final int alert_btn_right_pressed=0x7f02000f;
        public static final int alert_btn_single_pressed=0x7f020010;
        public static final int alertdialog_left_selector=0x7f020011;
        public static final int alertdialog_right_selector=0x7f020012;
        public static final int alertdialog_single_selector=0x7f020013;
        public static final int android_wheel_bg=0x7f020014;
        public static final int android_wheel_val=0x7f020015;
        public static final int arrow_left=0x7f020016;
        public static final int arrow_none=0x7f020017;
        public static final int arrow_right=0x7f020018;
        public static final int blue_button_background=0x7f020019;
        public static final int btn_blue_corners=0x7f02001a;
        public static final int btn_changecolor=0x7f02001b;
        public static final int btn_gray_corners=0x7f02001d;
        public static final int btn_orage_corners=0x7f02001e;
        public static final int btn_white_corners=0x7f020020;
        public static final int btn_white_square=0x7f020021;
        public static final int button_normal=0x7f020022;
        public static final int button_pressed=0x7f020023;
        public static final int button_selector=0x7f020024;
        public static final int button_selector_default=0x7f020025;
        public static final int calendar_bg_selector=0x7f020026;
        public static final int clear_normal=0x7f020028;
        public static final int clear_pressed=0x7f020029;
        public static final int clear_selector=0x7f02002a;
        public static final int default_image=0x7f02002b;
        public static final int default_ptr_flip=0x7f02002c;
        public static final int default_ptr_rotate=0x7f02002d;
        public static final int defualt_splash=0x7f02002f;
        public static final int dialog_background=0x7f020030;
        public static final int error_center_x=0x7f020032;
        public static final int error_circle=0x7f020033;
        public static final int flat_radio_selector=0x7f020034;
        public static final int gray_button_background=0x7f020035;
        public static final int home_1=0x7f020036;
        public static final int ic_btn_retry_normal=0x7f020037;
        public static final int ic_dropdown_actived=0x7f020039;
        public static final int ic_dropdown_normal=0x7f02003a;
        public static final int ic_launcher=0x7f02003b;
        public static final int ic_task_status_list_check=0x7f02003c;
        public static final int icon_error_big=0x7f020046;
        public static final int icon_success_big=0x7f020051;
        public static final int indicator_arrow=0x7f020054;
        public static final int indicator_bg_bottom=0x7f020055;
        public static final int indicator_bg_top=0x7f020056;
        public static final int inputdialog_selector=0x7f020057;
        public static final int list_item_selector=0x7f020058;
        public static final int location=0x7f020059;
        public static final int netload_01=0x7f02005a;
        public static final int netload_02=0x7f02005b;
        public static final int netload_03=0x7f02005c;
        public static final int netload_04=0x7f02005d;
        public static final int netload_05=0x7f02005e;
        public static final int netload_06=0x7f02005f;
        public static final int netload_07=0x7f020060;
        public static final int netload_08=0x7f020061;
        public static final int netload_09=0x7f020062;
        public static final int netload_10=0x7f020063;
        public static final int netload_11=0x7f020064;
        public static final int netload_12=0x7f020065;
        public static final int progress_bar_states=0x7f020067;
        public static final int progress_bg=0x7f020068;
        public static final int progress_bg_1=0x7f020069;
        public static final int push_bottom_in=0x7f02006a;
        public static final int push_buttom_out=0x7f02006b;
        public static final int radio_checked=0x7f02006c;
        public static final int radiogroup_bg=0x7f02006d;
        public static final int red_button_background=0x7f02006e;
        public static final int shadow_bottom=0x7f020071;
        public static final int shadow_left=0x7f020072;
        public static final int shadow_right=0x7f020073;
        public static final int success_bow=0x7f020078;
        public static final int success_circle=0x7f020079;
        public static final int switch_bottom=0x7f02007a;
        public static final int switch_btn=0x7f02007b;
        public static final int switch_btn_pressed=0x7f02007c;
        public static final int switch_frame=0x7f02007d;
        public static final int switch_mask=0x7f02007e;
        public static final int tabbar_item_normal=0x7f02007f;
        public static final int tabbar_item_pressed=0x7f020080;
        public static final int tabbar_item_selector=0x7f020081;
        public static final int tb_munion_icon=0x7f020084;
        public static final int tb_munion_item_selector=0x7f020085;
        public static final int trans_bg=0x7f020086;
        public static final int umeng_common_gradient_green=0x7f020087;
        public static final int umeng_common_gradient_orange=0x7f020088;
        public static final int umeng_common_gradient_red=0x7f020089;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02008a;
        public static final int umeng_update_btn_check_off_holo_light=0x7f02008b;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02008c;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02008d;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02008e;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02008f;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020090;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020091;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020092;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020093;
        public static final int umeng_update_button_check_selector=0x7f020094;
        public static final int umeng_update_button_close_bg_selector=0x7f020095;
        public static final int umeng_update_button_ok_bg_focused=0x7f020096;
        public static final int umeng_update_button_ok_bg_normal=0x7f020097;
        public static final int umeng_update_button_ok_bg_selector=0x7f020098;
        public static final int umeng_update_button_ok_bg_tap=0x7f020099;
        public static final int umeng_update_close_bg_normal=0x7f02009a;
        public static final int umeng_update_close_bg_tap=0x7f02009b;
        public static final int umeng_update_dialog_bg=0x7f02009c;
        public static final int umeng_update_title_bg=0x7f02009d;
        public static final int umeng_update_wifi_disable=0x7f02009e;
        public static final int warning_circle=0x7f0200a6;
        public static final int warning_sigh=0x7f0200a7;
        public static final int wheel_bg=0x7f0200a8;
        public static final int wheel_val=0x7f0200a9;
    }
    public static final class id {
        public static final int ad_image=0x7f06009c;
        public static final int all=0x7f060017;
        public static final int back_btn=0x7f060060;
        public static final int bottom=0x7f060018;
        public static final int bottomLine=0x7f06006b;
        public static final int btn_neg=0x7f0600ba;
        public static final int btn_pos=0x7f0600bb;
        public static final int both=0x7f06000e;
        public static final int cancel_button=0x7f06005b;
        public static final int catalog=0x7f060097;
        public static final int city=0x7f060096;
        public static final int confirm_button=0x7f06005c;
        public static final int container_frame=0x7f060068;
        public static final int container_listview=0x7f06005e;
        public static final int container_none=0x7f06005f;
        public static final int container_scrollview=0x7f06005d;
        public static final int container_webview=0x7f060067;
        public static final int content_text=0x7f06005a;
        public static final int custom_image=0x7f06004f;
        public static final int disabled=0x7f06000f;
        public static final int error_frame=0x7f060050;
        public static final int error_x=0x7f060051;
        public static final int flip=0x7f060015;
        public static final int fl_inner=0x7f06008f;
        public static final int gridview=0x7f060000;
        public static final int img_line=0x7f0600b1;
        public static final int left=0x7f060019;
        public static final int left_radio=0x7f060065;
        public static final int linearLayout=0x7f06006c;
        public static final int location=0x7f060095;
        public static final int loading=0x7f06004e;
        public static final int lLayout_bg=0x7f0600b8;
        public static final int lLayout_content=0x7f0600b6;
        public static final int main_container=0x7f060089;
        public static final int manualOnly=0x7f060010;
        public static final int mask_left=0x7f060054;
        public static final int mask_right=0x7f060053;
        public static final int notHaveData=0x7f060069;
        public static final int pull_to_refresh_image=0x7f060090;
        public static final int pull_to_refresh_progress=0x7f060091;
        public static final int pull_to_refresh_sub_text=0x7f060093;
        public static final int pull_to_refresh_text=0x7f060092;
        public static final int progress_dialog=0x7f060057;
        public static final int progress_message=0x7f06008e;
        public static final int progress_view=0x7f06008d;
        public static final int progressWheel=0x7f060058;
        public static final int pullDownFromTop=0x7f060011;
        public static final int pullFromEnd=0x7f060012;
        public static final int pullFromStart=0x7f060013;
        public static final int pullUpFromBottom=0x7f060014;
        public static final int radio_group=0x7f060064;
        public static final int right=0x7f06001a;
        public static final int right_btn=0x7f060061;
        public static final int rotate=0x7f060016;
        public static final int right_radio=0x7f060066;
        public static final int scrollview=0x7f060002;
        public static final int second_right_btn=0x7f060062;
        public static final int success_frame=0x7f060052;
        public static final int success_tick=0x7f060055;
        public static final int tabIndex=0x7f060003;
        public static final int tabIsClicked=0x7f060004;
        public static final int title=0x7f060063;
        public static final int title_head=0x7f060005;
        public static final int title_text=0x7f060059;
        public static final int sLayout_content=0x7f0600b5;
        public static final int txt_cancel=0x7f0600b7;
        public static final int txt_msg=0x7f0600b9;
        public static final int txt_title=0x7f0600b4;
        public static final int swipe=0x7f060099;
        public static final int textView=0x7f06006a;
        public static final int umeng_common_icon_view=0x7f0600a3;
        public static final int umeng_common_notification_controller=0x7f0600a4;
        public static final int umeng_common_rich_notification_continue=0x7f0600a5;
        public static final int umeng_common_rich_notification_cancel=0x7f0600a6;
        public static final int umeng_common_notification=0x7f0600a7;
        public static final int umeng_common_title=0x7f0600a8;
        public static final int umeng_common_progress_text=0x7f0600a9;
        public static final int umeng_common_progress_bar=0x7f0600aa;
        public static final int umeng_update_frame=0x7f0600ab;
        public static final int umeng_update_wifi_indicator=0x7f0600ac;
        public static final int umeng_update_content=0x7f0600ae;
        public static final int umeng_update_id_check=0x7f0600af;
        public static final int umeng_update_id_cancel=0x7f0600b0;
        public static final int umeng_update_id_close=0x7f0600ad;
        public static final int umeng_update_id_ok=0x7f0600b2;
        public static final int umeng_update_id_ignore=0x7f0600b3;
        public static final int warning_frame=0x7f060056;
        public static final int webview=0x7f060001;
        public static final int x=0x7f06001b;
        public static final int y=0x7f06001c;
        public static final int z=0x7f06001d;
    }
    public static final class layout {
        public static final int alert_dialog=0x7f03000f;
        public static final int bee_fragment_base=0x7f030011;
        public static final int defualt_layout=0x7f030012;
        public static final int dropdown_tab_button=0x7f030014;
        public static final int dropdown_tab_list=0x7f030015;
        public static final int dropdown_tab_list_divider=0x7f030016;
        public static final int dropdown_tab_list_item=0x7f030017;
        public static final int include_title=0x7f030018;
        public static final int item_editmodel=0x7f030019;
        public static final int item_readonly=0x7f03001c;
        public static final int main=0x7f030027;
        public static final int progress_view=0x7f03002a;
        public static final int pull_to_refresh_header_horizontal=0x7f03002b;
        public static final int pull_to_refresh_header_vertical=0x7f03002c;
        public static final int pull_to_refresh_list_view=0x7f03002d;
        public static final int sort_item=0x7f030030;
        public static final int swipeback_layout=0x7f030032;
        public static final int tb_munion_aditem=0x7f030035;
        public static final int umeng_common_download_notification=0x7f030037;
        public static final int umeng_update_dialog=0x7f030038;
        public static final int view_actionsheet=0x7f030039;
        public static final int view_alertdialog=0x7f03003a;
        public static final int view_tabbar_item=0x7f03003e;
    }
    public static final class string {
        public static final int action_settings=0x7f070007;
        public static final int app_base64=0x7f07000d;
        public static final int app_debug=0x7f07000c;
        public static final int app_name=0x7f070030;
        public static final int bugly_appid=0x7f07000e;
        public static final int day_name_format=0x7f070008;
        public static final int dialog_cancel=0x7f070031;
        public static final int dialog_default_title=0x7f070032;
        public static final int dialog_ok=0x7f070033;
        public static final int header=0x7f07000b;
        public static final int hello_world=0x7f070006;
        public static final int invalid_date=0x7f070009;
        public static final int lc_app_id=0x7f07000f;
        public static final int lc_app_key=0x7f070010;
        public static final int LOADING=0x7f07002f;
        public static final int month_name_format=0x7f07000a;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int tb_munion_tip_download_prefix=0x7f070011;
        public static final int UMAppUpdate=0x7f070029;
        public static final int UMBreak_Network=0x7f070021;
        public static final int UMDialog_InstallAPK=0x7f07002d;
        public static final int UMGprsCondition=0x7f070027;
        public static final int UMIgnore=0x7f07002b;
        public static final int UMNewVersion=0x7f070023;
        public static final int UMNotNow=0x7f07002a;
        public static final int UMTargetSize=0x7f070026;
        public static final int UMToast_IsUpdating=0x7f07002c;
        public static final int UMUpdateCheck=0x7f07002e;
        public static final int UMUpdateContent=0x7f070024;
        public static final int UMUpdateSize=0x7f070025;
        public static final int UMUpdateTitle=0x7f070022;
        public static final int UMUpdateNow=0x7f070028;
        public static final int umeng_common_action_cancel=0x7f070016;
        public static final int umeng_common_action_continue=0x7f070015;
        public static final int umeng_common_action_info_exist=0x7f070012;
        public static final int umeng_common_action_pause=0x7f070014;
        public static final int umeng_common_download_failed=0x7f07001c;
        public static final int umeng_common_download_finish=0x7f07001d;
        public static final int umeng_common_download_notification_prefix=0x7f070017;
        public static final int umeng_common_icon=0x7f070020;
        public static final int umeng_common_info_interrupt=0x7f070013;
        public static final int umeng_common_network_break_alert=0x7f07001b;
        public static final int umeng_common_patch_finish=0x7f07001e;
        public static final int umeng_common_pause_notification_prefix=0x7f070018;
        public static final int umeng_common_silent_download_finish=0x7f07001f;
        public static final int umeng_common_start_download_notification=0x7f070019;
        public static final int umeng_common_start_patch_notification=0x7f07001a;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation=0x7f090006;
        /** ActionSheet Style
        */
        public static final int ActionSheetDialogStyle=0x7f090005;
        public static final int alert_dialog=0x7f090012;
        public static final int AlertDialogStyle=0x7f090004;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int AppThemeFullscreen=0x7f090002;
        public static final int BtnCorners=0x7f090007;
        public static final int BtnOrageCorners=0x7f090009;
        public static final int BtnWhiteCorners=0x7f090008;
        public static final int button=0x7f090010;
        public static final int CalendarCell=0x7f09000b;
        public static final int CalendarCell_CalendarDate=0x7f09000d;
        public static final int CalendarCell_DayHeader=0x7f09000c;
        public static final int CalendarTitle=0x7f09000a;
        public static final int dialog=0x7f090011;
        public static final int dialog_blue_button=0x7f090013;
        /** Flat RadioButton
        */
        public static final int FlatRadioButtonStyle=0x7f09000e;
        public static final int SwipeBackLayout=0x7f09000f;
        public static final int Theme_Transparent=0x7f090003;
    }
    public static final class styleable {
        /**
           Attributes that can be used with a CalendarPickerView.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CalendarPickerView_android_background android:background}</code></td><td>from <code>android:background</code></td></tr>
          <tr><td><code>{@link #CalendarPickerView_dayBackground dayBackground}</code></td><td></td></tr>
          <tr><td><code>{@link #CalendarPickerView_dayTextColor dayTextColor}</code></td><td></td></tr>
          <tr><td><code>{@link #CalendarPickerView_dividerColor dividerColor}</code></td><td></td></tr>
          <tr><td><code>{@link #CalendarPickerView_displayHeader displayHeader}</code></td><td></td></tr>
          <tr><td><code>{@link #CalendarPickerView_headerTextColor headerTextColor}</code></td><td></td></tr>
          <tr><td><code>{@link #CalendarPickerView_titleTextColor titleTextColor}</code></td><td></td></tr>
           </table>
           @see #CalendarPickerView_android_background
           @see #CalendarPickerView_dayBackground
           @see #CalendarPickerView_dayTextColor
           @see #CalendarPickerView_dividerColor
           @see #CalendarPickerView_displayHeader
           @see #CalendarPickerView_headerTextColor
           @see #CalendarPickerView_titleTextColor
        */
        public static final int[] CalendarPickerView={
            0x010100d4, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b
        };
        /**
          <attr name='android:background' />
          *
        */
        public static final int CalendarPickerView_android_background=0;
        public static final int CalendarPickerView_dayBackground=2;
        public static final int CalendarPickerView_dayTextColor=3;
        public static final int CalendarPickerView_dividerColor=1;
        public static final int CalendarPickerView_displayHeader=5;
        public static final int CalendarPickerView_headerTextColor=6;
        public static final int CalendarPickerView_titleTextColor=4;
        /**
           Attributes that can be used with a ProgressWheel.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #ProgressWheel_barColor barColor}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_fillRadius fillRadius}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_progressIndeterminate progressIndeterminate}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_barWidth barWidth}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_spinSpeed spinSpeed}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_circleRadius circleRadius}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_barSpinCycleTime barSpinCycleTime}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_rimColor rimColor}</code></td><td></td></tr>
          <tr><td><code>{@link #ProgressWheel_rimWidth rimWidth}</code></td><td></td></tr>
           </table>
           @see #ProgressWheel_barColor
           @see #ProgressWheel_fillRadius
           @see #ProgressWheel_progressIndeterminate
           @see #ProgressWheel_barWidth
           @see #ProgressWheel_spinSpeed
           @see #ProgressWheel_circleRadius
           @see #ProgressWheel_barSpinCycleTime
           @see #ProgressWheel_rimColor
           @see #ProgressWheel_rimWidth
        */
        public static final int[] ProgressWheel={
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        public static final int ProgressWheel_barColor=1;
        public static final int ProgressWheel_barSpinCycleTime=5;
        public static final int ProgressWheel_barWidth=8;
        public static final int ProgressWheel_circleRadius=6;
        public static final int ProgressWheel_fillRadius=7;
        public static final int ProgressWheel_progressIndeterminate=0;
        public static final int ProgressWheel_rimColor=2;
        public static final int ProgressWheel_rimWidth=3;
        public static final int ProgressWheel_spinSpeed=4;
        /**
           Attributes that can be used with a PullToRefresh.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground ptrAdapterViewBackground}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle ptrAnimationStyle}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrDrawable ptrDrawable}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom ptrDrawableBottom}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd ptrDrawableEnd}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrDrawableStart ptrDrawableStart}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrDrawableTop ptrDrawableTop}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground ptrHeaderBackground}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor ptrHeaderSubTextColor}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance ptrHeaderTextAppearance}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor ptrHeaderTextColor}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled ptrListViewExtrasEnabled}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrMode ptrMode}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrOverScroll ptrOverScroll}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground ptrRefreshableViewBackground}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrShowIndicator ptrShowIndicator}</code></td><td></td></tr>
          <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance ptrSubHeaderTextAppearance}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
        */
        public static final int[] PullToRefresh={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        /**
           Attributes that can be used with a Rotate3dAnimation.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #Rotate3dAnimation_fromDeg fromDeg}</code></td><td></td></tr>
          <tr><td><code>{@link #Rotate3dAnimation_pivotX pivotX}</code></td><td></td></tr>
          <tr><td><code>{@link #Rotate3dAnimation_pivotY pivotY}</code></td><td></td></tr>
          <tr><td><code>{@link #Rotate3dAnimation_rollType rollType}</code></td><td></td></tr>
          <tr><td><code>{@link #Rotate3dAnimation_toDeg toDeg}</code></td><td></td></tr>
           </table>
           @see #Rotate3dAnimation_fromDeg
           @see #Rotate3dAnimation_pivotX
           @see #Rotate3dAnimation_pivotY
           @see #Rotate3dAnimation_rollType
           @see #Rotate3dAnimation_toDeg
        */
        public static final int[] Rotate3dAnimation={
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        public static final int Rotate3dAnimation_fromDeg=1;
        public static final int Rotate3dAnimation_pivotX=3;
        public static final int Rotate3dAnimation_pivotY=4;
        public static final int Rotate3dAnimation_rollType=0;
        public static final int Rotate3dAnimation_toDeg=2;
        /**
           Attributes that can be used with a SwipeBackLayout.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #SwipeBackLayout_edge_flag edge_flag}</code></td><td></td></tr>
          <tr><td><code>{@link #SwipeBackLayout_edge_size edge_size}</code></td><td></td></tr>
          <tr><td><code>{@link #SwipeBackLayout_shadow_bottom shadow_bottom}</code></td><td></td></tr>
          <tr><td><code>{@link #SwipeBackLayout_shadow_left shadow_left}</code></td><td></td></tr>
          <tr><td><code>{@link #SwipeBackLayout_shadow_right shadow_right}</code></td><td></td></tr>
           </table>
           @see #SwipeBackLayout_edge_flag
           @see #SwipeBackLayout_edge_size
           @see #SwipeBackLayout_shadow_bottom
           @see #SwipeBackLayout_shadow_left
           @see #SwipeBackLayout_shadow_right
        */
        public static final int[] SwipeBackLayout={
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
        };
        public static final int SwipeBackLayout_edge_flag=1;
        public static final int SwipeBackLayout_edge_size=0;
        public static final int SwipeBackLayout_shadow_bottom=4;
        public static final int SwipeBackLayout_shadow_left=2;
        public static final int SwipeBackLayout_shadow_right=3;
        /**
           Attributes that can be used with a ToggleButton.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #ToggleButton_animate animate}</code></td><td></td></tr>
          <tr><td><code>{@link #ToggleButton_borderWidth borderWidth}</code></td><td></td></tr>
          <tr><td><code>{@link #ToggleButton_offBorderColor offBorderColor}</code></td><td></td></tr>
          <tr><td><code>{@link #ToggleButton_offColor offColor}</code></td><td></td></tr>
          <tr><td><code>{@link #ToggleButton_onColor onColor}</code></td><td></td></tr>
          <tr><td><code>{@link #ToggleButton_spotColor spotColor}</code></td><td></td></tr>
           </table>
           @see #ToggleButton_animate
           @see #ToggleButton_borderWidth
           @see #ToggleButton_offBorderColor
           @see #ToggleButton_offColor
           @see #ToggleButton_onColor
           @see #ToggleButton_spotColor
        */
        public static final int[] ToggleButton={
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
            0x7f010038
        };
        public static final int ToggleButton_animate=5;
        public static final int ToggleButton_borderWidth=0;
        public static final int ToggleButton_offBorderColor=1;
        public static final int ToggleButton_offColor=2;
        public static final int ToggleButton_onColor=3;
        public static final int ToggleButton_spotColor=4;
        /**
           Attributes that can be used with a calendar_cell.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #calendar_cell_state_current_month state_current_month}</code></td><td></td></tr>
          <tr><td><code>{@link #calendar_cell_state_highlighted state_highlighted}</code></td><td></td></tr>
          <tr><td><code>{@link #calendar_cell_state_range_first state_range_first}</code></td><td></td></tr>
          <tr><td><code>{@link #calendar_cell_state_range_last state_range_last}</code></td><td></td></tr>
          <tr><td><code>{@link #calendar_cell_state_range_middle state_range_middle}</code></td><td></td></tr>
          <tr><td><code>{@link #calendar_cell_state_selectable state_selectable}</code></td><td></td></tr>
          <tr><td><code>{@link #calendar_cell_state_today state_today}</code></td><td></td></tr>
           </table>
           @see #calendar_cell_state_current_month
           @see #calendar_cell_state_highlighted
           @see #calendar_cell_state_range_first
           @see #calendar_cell_state_range_last
           @see #calendar_cell_state_range_middle
           @see #calendar_cell_state_selectable
           @see #calendar_cell_state_today
        */
        public static final int[] calendar_cell={
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022
        };
        public static final int calendar_cell_state_current_month=1;
        public static final int calendar_cell_state_highlighted=6;
        public static final int calendar_cell_state_range_first=3;
        public static final int calendar_cell_state_range_last=5;
        public static final int calendar_cell_state_range_middle=4;
        public static final int calendar_cell_state_selectable=0;
        public static final int calendar_cell_state_today=2;
        /**
           Attributes that can be used with a ice.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #ice_android_text android:text}</code></td><td></td></tr>
          <tr><td><code>{@link #ice_checked checked}</code></td><td></td></tr>
           </table>
           @see #ice_android_text
           @see #ice_checked
        */
        public static final int[] ice={
            0x0101014f, 0x7f010032
        };
        /**
          <attr name='android:text' />
          *
        */
        public static final int ice_android_text=0;
        public static final int ice_checked=1;
        /**
           Attributes that can be used with a roundedimageview.

           <p>Includes the following attributes:</p>

           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #roundedimageview_border_inside_color border_inside_color}</code></td><td></td></tr>
          <tr><td><code>{@link #roundedimageview_border_outside_color border_outside_color}</code></td><td></td></tr>
          <tr><td><code>{@link #roundedimageview_border_thickness border_thickness}</code></td><td></td></tr>
           </table>
           @see #roundedimageview_border_inside_color
           @see #roundedimageview_border_outside_color
           @see #roundedimageview_border_thickness
        */
        public static final int[] roundedimageview={
            0x7f010013, 0x7f010014, 0x7f010015
        };
        public static final int roundedimageview_border_inside_color=1;
        public static final int roundedimageview_border_outside_color=2;
        public static final int roundedimageview_border_thickness=0;
    }
}
