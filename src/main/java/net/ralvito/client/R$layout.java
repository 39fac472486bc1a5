package net.ralvito.client;

/**
 * Each constant is a resource ID laid out as 0xPPTTEEEE: package byte 0x7f, type byte 0x03 for
 * every layout here, and a 16-bit entry index. These are static final int compile-time constants,
 * so Java copies their values into every class that reads them. Changing a value here does nothing
 * for code already compiled against the old one. A value that no longer matches the packaged
 * resource table makes inflation load the wrong layout or find none at all.
 */
public final class R$layout {
    /**
     * Entry indexes start at 0x0000 and rise by one per name with no gaps, so 0x7f030000 is
     * package 0x7f, type 0x03, entry 0. The 0x7f top byte keeps every ID positive and nonzero, and
     * zero is the platform's "no resource" value, so no ID here can be confused with it.
     */
    public static final int abc_action_bar_title_item=0x7f030000;
    public static final int abc_action_bar_up_container=0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_menu_item_layout=0x7f030003;
    public static final int abc_action_menu_layout=0x7f030004;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_include=0x7f030008;
    public static final int abc_activity_chooser_view_list_item=0x7f030009;
    public static final int abc_expanded_menu_layout=0x7f03000a;
    public static final int abc_list_menu_item_checkbox=0x7f03000b;
    public static final int abc_list_menu_item_icon=0x7f03000c;
    public static final int abc_list_menu_item_layout=0x7f03000d;
    public static final int abc_list_menu_item_radio=0x7f03000e;
    public static final int abc_popup_menu_item_layout=0x7f03000f;
    public static final int abc_screen_content_include=0x7f030010;
    public static final int abc_screen_simple=0x7f030011;
    public static final int abc_screen_simple_overlay_action_mode=0x7f030012;
    public static final int abc_screen_toolbar=0x7f030013;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030014;
    public static final int abc_search_view=0x7f030015;
    public static final int abc_simple_dropdown_hint=0x7f030016;
    public static final int achievement_header=0x7f030017;
    public static final int achievement_header_entry=0x7f030018;
    public static final int achievement_header_stars=0x7f030019;
    public static final int achievement_item_content=0x7f03001a;
    public static final int achievement_template_item=0x7f03001b;
    /**
     * Names run in code-point order, where underscore (0x5f) comes before every lowercase letter.
     * So activity_achieve_guide (0x1c) sorts ahead of activity_achievement (0x1d), because '_' is
     * lower than 'm'. Since indexes follow this order, adding a layout whose name falls between
     * existing ones shifts the index of every entry after it.
     */
    public static final int activity_achieve_guide=0x7f03001c;
    public static final int activity_achievement=0x7f03001d;
    public static final int activity_achievement_detail=0x7f03001e;
    public static final int activity_achievement_review=0x7f03001f;
    public static final int activity_add_achievement=0x7f030020;
    public static final int activity_add_template=0x7f030021;
    public static final int activity_add_ticket=0x7f030022;
    public static final int activity_app_feedback=0x7f030023;
    public static final int activity_class=0x7f030024;
    public static final int activity_class_achievement=0x7f030025;
    public static final int activity_create_teacher=0x7f030026;
    public static final int activity_edit_template=0x7f030027;
    public static final int activity_feedback=0x7f030028;
    public static final int activity_guide=0x7f030029;
    public static final int activity_image_viewer=0x7f03002a;
    public static final int activity_invite_teacher=0x7f03002b;
    public static final int activity_item_list=0x7f03002c;
    public static final int activity_login=0x7f03002d;
    public static final int activity_login_hint=0x7f03002e;
    public static final int activity_main=0x7f03002f;
    public static final int activity_main_tab=0x7f030030;
    public static final int activity_merge_child=0x7f030031;
    public static final int activity_quick_star=0x7f030032;
    public static final int activity_quick_star_input=0x7f030033;
    public static final int activity_review_popup=0x7f030034;
    public static final int activity_select=0x7f030035;
    public static final int activity_sms_verify=0x7f030036;
    public static final int activity_splash=0x7f030037;
    public static final int activity_student_class=0x7f030038;
    public static final int activity_student_profile=0x7f030039;
    public static final int activity_teacher_add_student=0x7f03003a;
    public static final int activity_teacher_list=0x7f03003b;
    public static final int activity_text_edit=0x7f03003c;
    public static final int activity_user_name=0x7f03003d;
    public static final int activity_web_explorer=0x7f03003e;
    public static final int activity_wizerd=0x7f03003f;
    /**
     * The same name also exists as a string at 0x7f0b0023. The different type byte (0x03 here,
     * 0x0b there) keeps the two IDs distinct even though the names match.
     */
    public static final int add_subject_item=0x7f030040;
    public static final int album_ticket_list_item=0x7f030041;
    public static final int class_achievement_item=0x7f030042;
    public static final int class_contacts_invite_teacher=0x7f030043;
    public static final int class_item_view=0x7f030044;
    public static final int class_list_header=0x7f030045;
    public static final int class_list_item=0x7f030046;
    public static final int class_member_header=0x7f030047;
    public static final int class_member_item=0x7f030048;
    public static final int class_stream_item_ticket=0x7f030049;
    public static final int class_summary_item_student=0x7f03004a;
    public static final int class_summary_item_ticket=0x7f03004b;
    public static final int class_tag_item=0x7f03004c;
    public static final int class_tag_large=0x7f03004d;
    public static final int class_teacher_info_header=0x7f03004e;
    public static final int class_tickets_entry=0x7f03004f;
    public static final int color_selector=0x7f030050;
    public static final int comment_detail_item=0x7f030051;
    public static final int comment_item=0x7f030052;
    public static final int comment_view=0x7f030053;
    public static final int contact_item=0x7f030054;
    public static final int create_tag_item=0x7f030055;
    /**
     * The double underscore belongs to the name and must be written exactly so in references. It
     * still sorts by plain code points: crop__activity_crop follows create_tag_item because 'o'
     * comes after 'e'.
     */
    public static final int crop__activity_crop=0x7f030056;
    public static final int crop__layout_done_cancel=0x7f030057;
    public static final int custom_toolbar=0x7f030058;
    public static final int deletable_image_item=0x7f030059;
    public static final int detail_teacher_comment=0x7f03005a;
    public static final int dialog=0x7f03005b;
    public static final int dialog_achievement_template=0x7f03005c;
    public static final int dialog_confirm=0x7f03005d;
    public static final int dialog_new_tag=0x7f03005e;
    public static final int edit_family_relationship=0x7f03005f;
    public static final int family_list_footer_view=0x7f030060;
    public static final int family_member_item=0x7f030061;
    public static final int feedback_item_dev=0x7f030062;
    public static final int feedback_item_user=0x7f030063;
    public static final int feedback_layout=0x7f030064;
    public static final int footer_add_memeber=0x7f030065;
    public static final int fragment_achievement=0x7f030066;
    public static final int fragment_album_tickets=0x7f030067;
    public static final int fragment_apply_add_child=0x7f030068;
    public static final int fragment_article_viewer=0x7f030069;
    public static final int fragment_base_tab=0x7f03006a;
    public static final int fragment_choose_role=0x7f03006b;
    public static final int fragment_class=0x7f03006c;
    public static final int fragment_class_contact=0x7f03006d;
    public static final int fragment_class_profile=0x7f03006e;
    public static final int fragment_class_summary=0x7f03006f;
    public static final int fragment_class_tags=0x7f030070;
    public static final int fragment_class_tickets=0x7f030071;
    public static final int fragment_create_class=0x7f030072;
    /**
     * Digits (0x32 for '2') sort before underscore, so fragment_create_class2 (0x73) lands between
     * fragment_create_class (0x72) and fragment_create_class_congratulation (0x74).
     */
    public static final int fragment_create_class2=0x7f030073;
    public static final int fragment_create_class_congratulation=0x7f030074;
    public static final int fragment_create_my_child=0x7f030075;
    public static final int fragment_create_my_class=0x7f030076;
    public static final int fragment_create_student=0x7f030077;
    public static final int fragment_explorer=0x7f030078;
    public static final int fragment_family_list=0x7f030079;
    public static final int fragment_first_use=0x7f03007a;
    public static final int fragment_guide_3=0x7f03007b;
    public static final int fragment_guide_answer_1=0x7f03007c;
    public static final int fragment_guide_answer_2=0x7f03007d;
    public static final int fragment_guide_finish=0x7f03007e;
    public static final int fragment_guide_main=0x7f03007f;
    public static final int fragment_guide_question1=0x7f030080;
    public static final int fragment_guide_question2=0x7f030081;
    public static final int fragment_invite_congrat=0x7f030082;
    public static final int fragment_invite_family=0x7f030083;
    public static final int fragment_join_class1=0x7f030084;
    public static final int fragment_join_class2=0x7f030085;
    public static final int fragment_join_class3=0x7f030086;
    public static final int fragment_join_class_congratulation=0x7f030087;
    public static final int fragment_main_tab=0x7f030088;
    public static final int fragment_my_profile=0x7f030089;
    public static final int fragment_parent_hint=0x7f03008a;
    public static final int fragment_send_sms=0x7f03008b;
    public static final int fragment_share_article=0x7f03008c;
    public static final int fragment_student=0x7f03008d;
    public static final int fragment_student_class=0x7f03008e;
    public static final int fragment_teacher_class_list=0x7f03008f;
    public static final int fullscreen_image=0x7f030090;
    public static final int gallery=0x7f030091;
    public static final int gallery_image_view=0x7f030092;
    public static final int gallery_item=0x7f030093;
    public static final int image_picker_gallery_item=0x7f030094;
    public static final int introduction_view=0x7f030095;
    public static final int item_action_menu=0x7f030096;
    public static final int item_section=0x7f030097;
    public static final int list_item_entry=0x7f030098;
    public static final int member_item_view=0x7f030099;
    public static final int merge_child_item=0x7f03009a;
    public static final int my_profile_child_item=0x7f03009b;
    public static final int new_achievement_image_item=0x7f03009c;
    public static final int new_task=0x7f03009d;
    public static final int new_ticket_image_item=0x7f03009e;
    public static final int number_indicator_spinner=0x7f03009f;
    public static final int parent_info_header_item=0x7f0300a0;
    public static final int photo_picker_dialog=0x7f0300a1;
    public static final int progress_dialog=0x7f0300a2;
    public static final int review_achievement_item=0x7f0300a3;
    public static final int review_achievement_student=0x7f0300a4;
    public static final int review_popup_student=0x7f0300a5;
    public static final int select_all_student_item=0x7f0300a6;
    public static final int select_class_item=0x7f0300a7;
    public static final int select_student_item=0x7f0300a8;
    public static final int selected_item=0x7f0300a9;
    public static final int share_dialog=0x7f0300aa;
    public static final int share_panel=0x7f0300ab;
    public static final int simple_chooser_text_item=0x7f0300ac;
    public static final int snackbar=0x7f0300ad;
    public static final int speech_input_panel=0x7f0300ae;
    public static final int spinner_list_item=0x7f0300af;
    public static final int spinner_new_item_dialog=0x7f0300b0;
    public static final int spinner_popup_dialog=0x7f0300b1;
    public static final int spinner_selection=0x7f0300b2;
    public static final int star_badge=0x7f0300b3;
    public static final int status_group_header=0x7f0300b4;
    public static final int student_class_achivement_header=0x7f0300b5;
    public static final int student_profile_parent_item=0x7f0300b6;
    public static final int support_simple_spinner_dropdown_item=0x7f0300b7;
    public static final int tag_ticket_list_header=0x7f0300b8;
    public static final int tag_ticket_list_item=0x7f0300b9;
    public static final int task_detail_popupwindow=0x7f0300ba;
    public static final int task_group_view=0x7f0300bb;
    public static final int task_item=0x7f0300bc;
    public static final int tb_munion_aditem=0x7f0300bd;
    public static final int tb_munion_adview=0x7f0300be;
    public static final int teacher_list_invite_item=0x7f0300bf;
    public static final int template_icon_item=0x7f0300c0;
    public static final int template_item=0x7f0300c1;
    public static final int two_line_text_list_item=0x7f0300c2;
    public static final int umeng_common_download_notification=0x7f0300c3;
    public static final int umeng_fb_activity_conversation=0x7f0300c4;
    public static final int umeng_fb_activity_help=0x7f0300c5;
    public static final int umeng_fb_audio_dialog=0x7f0300c6;
    public static final int umeng_fb_contact=0x7f0300c7;
    public static final int umeng_fb_contact_spinner=0x7f0300c8;
    public static final int umeng_fb_fragment=0x7f0300c9;
    public static final int umeng_fb_fragment_question=0x7f0300ca;
    public static final int umeng_fb_image_dialog=0x7f0300cb;
    public static final int umeng_fb_input_contact=0x7f0300cc;
    public static final int umeng_fb_input_conversation=0x7f0300cd;
    public static final int umeng_fb_input_conversation_audio=0x7f0300ce;
    public static final int umeng_fb_reply_item_audio=0x7f0300cf;
    public static final int umeng_fb_reply_item_image=0x7f0300d0;
    public static final int umeng_fb_reply_item_text=0x7f0300d1;
    public static final int umeng_fb_welcome_item=0x7f0300d2;
    public static final int umeng_update_dialog=0x7f0300d3;
    /**
     * This is the last entry. Index 0xd4 is 212, so the class holds 213 layouts, which matches the
     * count of constants from 0x7f030000 up to here.
     */
    public static final int update_dialog=0x7f0300d4;
}
