package net.ralvito.client;

/**
 * Menu IDs keep package byte 0x7f with type byte 0x0d. Entries 0x0000 through 0x000a give 11
 * menus.
 */
public final class R$menu {
    public static final int add_ticket_activity=0x7f0d0000;
    public static final int class_contacts_fragment=0x7f0d0001;
    public static final int class_tags_fragment=0x7f0d0002;
    public static final int classes_fragment=0x7f0d0003;
    public static final int main_fragment=0x7f0d0004;
    public static final int main_popup=0x7f0d0005;
    public static final int menu_add_template=0x7f0d0006;
    public static final int menu_family_list=0x7f0d0007;
    public static final int menu_main_tab=0x7f0d0008;
    public static final int menu_share=0x7f0d0009;
    public static final int tag_tickets_fragment=0x7f0d000a;
}
