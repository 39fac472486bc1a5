package net.ralvito.client;

/**
 * Constants here use type byte 0x0b, so no string ID can equal a layout (0x03) or menu (0x0d) ID,
 * even for a shared name like add_subject_item. As static final int constants, their values are
 * copied into calling classes at compile time. Every caller must be rebuilt whenever any value
 * here changes, or it keeps resolving the old entry.
 */
public final class R$string {
    /**
     * Names starting with an uppercase letter come first, because ordering is by code point and
     * 'U' (0x55) is lower than any lowercase letter. That puts UMAppUpdate at entry 0, and the
     * fourteen UM names fill 0x0000 to 0x000d before abc_action_bar_home_description takes 0x000e.
     */
    public static final int UMAppUpdate=0x7f0b0000;
    public static final int UMBreak_Network=0x7f0b0001;
    public static final int UMDialog_InstallAPK=0x7f0b0002;
    public static final int UMGprsCondition=0x7f0b0003;
    public static final int UMIgnore=0x7f0b0004;
    public static final int UMNewVersion=0x7f0b0005;
    public static final int UMNotNow=0x7f0b0006;
    public static final int UMTargetSize=0x7f0b0007;
    public static final int UMToast_IsUpdating=0x7f0b0008;
    public static final int UMUpdateCheck=0x7f0b0009;
    public static final int UMUpdateContent=0x7f0b000a;
    public static final int UMUpdateNow=0x7f0b000b;
    public static final int UMUpdateSize=0x7f0b000c;
    public static final int UMUpdateTitle=0x7f0b000d;
    public static final int abc_action_bar_home_description=0x7f0b000e;
    /**
     * The ID carries nothing about format arguments. A caller formatting with it must match the
     * placeholders in the resource text itself, since a mismatch shows up only at run time.
     */
    public static final int abc_action_bar_home_description_format=0x7f0b000f;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f0b0010;
    public static final int abc_action_bar_up_description=0x7f0b0011;
    public static final int abc_action_menu_overflow_description=0x7f0b0012;
    public static final int abc_action_mode_done=0x7f0b0013;
    public static final int abc_activity_chooser_view_see_all=0x7f0b0014;
    public static final int abc_activitychooserview_choose_application=0x7f0b0015;
    public static final int abc_searchview_description_clear=0x7f0b0016;
    public static final int abc_searchview_description_query=0x7f0b0017;
    public static final int abc_searchview_description_search=0x7f0b0018;
    public static final int abc_searchview_description_submit=0x7f0b0019;
    public static final int abc_searchview_description_voice=0x7f0b001a;
    public static final int abc_shareactionprovider_share_with=0x7f0b001b;
    public static final int abc_shareactionprovider_share_with_application=0x7f0b001c;
    public static final int abc_toolbar_collapse_description=0x7f0b001d;
    public static final int achievements_title=0x7f0b001e;
    public static final int achievements_today=0x7f0b001f;
    public static final int action_settings=0x7f0b0020;
    public static final int action_sign_in=0x7f0b0021;
    public static final int add=0x7f0b0022;
    public static final int add_subject_item=0x7f0b0023;
    public static final int add_title=0x7f0b0024;
    public static final int app_name=0x7f0b0025;
    public static final int btn_add=0x7f0b0026;
    public static final int btn_cancel=0x7f0b0027;
    public static final int btn_confirm=0x7f0b0028;
    public static final int btn_delete=0x7f0b0029;
    public static final int btn_invite=0x7f0b002a;
    public static final int btn_login=0x7f0b002b;
    public static final int btn_next=0x7f0b002c;
    public static final int btn_no=0x7f0b002d;
    public static final int btn_ok=0x7f0b002e;
    public static final int btn_send=0x7f0b002f;
    public static final int btn_signUp=0x7f0b0030;
    public static final int btn_update_cancel=0x7f0b0031;
    public static final int btn_update_confirm=0x7f0b0032;
    public static final int btn_user_profile=0x7f0b0033;
    public static final int btn_verify_sms=0x7f0b0034;
    public static final int child_classes_end=0x7f0b0035;
    public static final int class_code=0x7f0b0036;
    public static final int class_name=0x7f0b0037;
    public static final int class_owner=0x7f0b0038;
    public static final int congratulation=0x7f0b0039;
    public static final int create_or_join_class=0x7f0b003a;
    public static final int create_ticket_failed=0x7f0b003b;
    /**
     * The double underscore belongs to the name. It sorts after create_ticket_failed because the
     * third letters compare 'o' after 'e'.
     */
    public static final int crop__cancel=0x7f0b003c;
    public static final int crop__done=0x7f0b003d;
    public static final int crop__pick_error=0x7f0b003e;
    public static final int crop__saving=0x7f0b003f;
    public static final int crop__wait=0x7f0b0040;
    public static final int empty_tag=0x7f0b0041;
    public static final int error_create_student=0x7f0b0042;
    public static final int error_empty_achievement=0x7f0b0043;
    public static final int error_invalid_phonenumber=0x7f0b0044;
    public static final int error_invite_family=0x7f0b0045;
    public static final int error_name_required=0x7f0b0046;
    public static final int error_task_content_required=0x7f0b0047;
    public static final int family_role=0x7f0b0048;
    public static final int feedback_hint=0x7f0b0049;
    /**
     * A name that is a prefix of another sorts before it. So "from" takes 0x004a, ahead of
     * from_camera (0x004b) and from_gallery (0x004c).
     */
    public static final int from=0x7f0b004a;
    public static final int from_camera=0x7f0b004b;
    public static final int from_gallery=0x7f0b004c;
    public static final int guide_text_1=0x7f0b004d;
    public static final int guide_text_2=0x7f0b004e;
    public static final int guide_text_3=0x7f0b004f;
    public static final int hint_birthday=0x7f0b0050;
    public static final int hint_input_password=0x7f0b0051;
    public static final int hint_input_phone=0x7f0b0052;
    public static final int hint_name=0x7f0b0053;
    public static final int hint_new_subject=0x7f0b0054;
    public static final int hint_phone=0x7f0b0055;
    public static final int hint_school_class=0x7f0b0056;
    public static final int hint_sms_code=0x7f0b0057;
    public static final int hint_sms_code_sent=0x7f0b0058;
    public static final int hint_sms_verify_code=0x7f0b0059;
    public static final int invite_account_not_exist=0x7f0b005a;
    public static final int invite_congratulation=0x7f0b005b;
    public static final int invite_family_success=0x7f0b005c;
    public static final int invite_take_care=0x7f0b005d;
    public static final int is_album=0x7f0b005e;
    public static final int join_class_ok=0x7f0b005f;
    public static final int join_class_title=0x7f0b0060;
    public static final int label_new_subject=0x7f0b0061;
    public static final int max_photos_reached=0x7f0b0062;
    public static final int me=0x7f0b0063;
    public static final int menu_add_ticket=0x7f0b0064;
    public static final int menu_members=0x7f0b0065;
    public static final int my_teaching_classes=0x7f0b0066;
    public static final int new_achievement_hint=0x7f0b0067;
    public static final int new_subject_hint=0x7f0b0068;
    public static final int new_task_hint=0x7f0b0069;
    public static final int no_sdcard=0x7f0b006a;
    public static final int ongoing=0x7f0b006b;
    public static final int prompt_phonenumber=0x7f0b006c;
    public static final int publish=0x7f0b006d;
    public static final int re_input_phone=0x7f0b006e;
    public static final int re_send_sms_verify_code=0x7f0b006f;
    public static final int register_success=0x7f0b0070;
    public static final int role_label=0x7f0b0071;
    public static final int select_subject=0x7f0b0072;
    public static final int set_name_hint=0x7f0b0073;
    public static final int set_name_label=0x7f0b0074;
    public static final int set_name_tips=0x7f0b0075;
    public static final int set_student_name_hint=0x7f0b0076;
    public static final int share=0x7f0b0077;
    public static final int start_use=0x7f0b0078;
    public static final int tb_munion_tip_download_prefix=0x7f0b0079;
    public static final int ticket_done_count=0x7f0b007a;
    public static final int ticket_no_done=0x7f0b007b;
    public static final int title_activity_add_template=0x7f0b007c;
    public static final int title_activity_invite_teacher=0x7f0b007d;
    public static final int title_activity_main_tab=0x7f0b007e;
    public static final int title_activity_my_profile=0x7f0b007f;
    public static final int title_apply_add_child=0x7f0b0080;
    public static final int title_apply_description=0x7f0b0081;
    public static final int title_apply_step_1=0x7f0b0082;
    public static final int title_apply_step_2=0x7f0b0083;
    public static final int title_back=0x7f0b0084;
    public static final int title_class_achievements=0x7f0b0085;
    public static final int title_class_picker=0x7f0b0086;
    public static final int title_create_child=0x7f0b0087;
    public static final int title_invite_family=0x7f0b0088;
    public static final int title_invite_teacher=0x7f0b0089;
    public static final int title_new_subject=0x7f0b008a;
    public static final int title_parent_profile=0x7f0b008b;
    public static final int title_photo_picker=0x7f0b008c;
    public static final int title_quick_star=0x7f0b008d;
    public static final int title_student_profile=0x7f0b008e;
    public static final int title_subject=0x7f0b008f;
    public static final int title_update_dlg=0x7f0b0090;
    public static final int title_verify_sms=0x7f0b0091;
    public static final int today_format=0x7f0b0092;
    public static final int toolbar_switch_to_student=0x7f0b0093;
    public static final int toolbar_switch_to_teacher=0x7f0b0094;
    public static final int umeng_common_action_cancel=0x7f0b0095;
    public static final int umeng_common_action_continue=0x7f0b0096;
    public static final int umeng_common_action_info_exist=0x7f0b0097;
    public static final int umeng_common_action_pause=0x7f0b0098;
    public static final int umeng_common_download_failed=0x7f0b0099;
    public static final int umeng_common_download_finish=0x7f0b009a;
    public static final int umeng_common_download_notification_prefix=0x7f0b009b;
    public static final int umeng_common_icon=0x7f0b009c;
    public static final int umeng_common_info_interrupt=0x7f0b009d;
    public static final int umeng_common_network_break_alert=0x7f0b009e;
    public static final int umeng_common_patch_finish=0x7f0b009f;
    public static final int umeng_common_pause_notification_prefix=0x7f0b00a0;
    public static final int umeng_common_silent_download_finish=0x7f0b00a1;
    public static final int umeng_common_start_download_notification=0x7f0b00a2;
    public static final int umeng_common_start_patch_notification=0x7f0b00a3;
    public static final int umeng_fb_back=0x7f0b00a4;
    public static final int umeng_fb_change_contact_title=0x7f0b00a5;
    public static final int umeng_fb_contact_email=0x7f0b00a6;
    public static final int umeng_fb_contact_info=0x7f0b00a7;
    public static final int umeng_fb_contact_info_hint=0x7f0b00a8;
    public static final int umeng_fb_contact_key_email=0x7f0b00a9;
    public static final int umeng_fb_contact_key_other=0x7f0b00aa;
    public static final int umeng_fb_contact_key_phone=0x7f0b00ab;
    public static final int umeng_fb_contact_key_qq=0x7f0b00ac;
    public static final int umeng_fb_contact_other=0x7f0b00ad;
    public static final int umeng_fb_contact_phone=0x7f0b00ae;
    public static final int umeng_fb_contact_qq=0x7f0b00af;
    public static final int umeng_fb_contact_save=0x7f0b00b0;
    public static final int umeng_fb_count_down=0x7f0b00b1;
    public static final int umeng_fb_feedback=0x7f0b00b2;
    public static final int umeng_fb_no_record_permission=0x7f0b00b3;
    public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f0b00b4;
    public static final int umeng_fb_notification_content_formatter_single_msg=0x7f0b00b5;
    public static final int umeng_fb_notification_ticker_text=0x7f0b00b6;
    public static final int umeng_fb_please_select_picture=0x7f0b00b7;
    public static final int umeng_fb_press_speech=0x7f0b00b8;
    public static final int umeng_fb_questions_anwser=0x7f0b00b9;
    public static final int umeng_fb_questions_question=0x7f0b00ba;
    public static final int umeng_fb_record_fail=0x7f0b00bb;
    public static final int umeng_fb_record_time_short=0x7f0b00bc;
    public static final int umeng_fb_release_cancel=0x7f0b00bd;
    public static final int umeng_fb_release_send=0x7f0b00be;
    public static final int umeng_fb_reply_content_default=0x7f0b00bf;
    public static final int umeng_fb_send=0x7f0b00c0;
    public static final int umeng_fb_send_fail=0x7f0b00c1;
    public static final int umeng_fb_sending=0x7f0b00c2;
    public static final int umeng_fb_slide_up_cancel=0x7f0b00c3;
    public static final int umeng_fb_time_minutes_ago=0x7f0b00c4;
    public static final int umeng_fb_time_pre_year_format=0x7f0b00c5;
    public static final int umeng_fb_time_right_now=0x7f0b00c6;
    public static final int umeng_fb_time_this_year_format=0x7f0b00c7;
    public static final int umeng_fb_title=0x7f0b00c8;
    public static final int umeng_fb_write_contact_title=0x7f0b00c9;
    public static final int user_profile=0x7f0b00ca;
    /**
     * This is the last entry. Index 0xcb is 203, so there are 204 strings. Adding a name that
     * sorts before this one would renumber every entry after its position.
     */
    public static final int verify_sms_tips=0x7f0b00cb;
}
