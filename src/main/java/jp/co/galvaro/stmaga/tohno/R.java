package jp.co.galvaro.stmaga.tohno;

/** Android applicationで使用する各種リソースを扱うクラス(自動生成されるクラス)
 * 
 *
 */
public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int push_left_in=0x7f040002;
        public static final int push_left_out=0x7f040003;
        public static final int push_right_in=0x7f040004;
        public static final int push_right_out=0x7f040005;
        public static final int zoom_enter=0x7f040006;
        public static final int zoom_exit=0x7f040007;
    }
    public static final class array {
        public static final int nextpagevector=0x7f060000;
        public static final int nextvector=0x7f060001;
        public static final int OpenPage_choice=0x7f060002;
        public static final int OpenPage=0x7f060003;
        public static final int pageloop_choice=0x7f060004;
        public static final int pageloop=0x7f060005;
        public static final int filename=0x7f060006;
        public static final int pair_mode=0x7f060007;
        public static final int indexname=0x7f060008;
        public static final int index_coment=0x7f060009;
        public static final int from_index_to=0x7f06000a;
        public static final int url_list=0x7f06000b;
        public static final int url_comment=0x7f06000c;
        public static final int url_popup_page=0x7f06000d;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int config_button=0x7f020000;
        public static final int help_button=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int ikumen_about=0x7f020003;
        public static final int l_tono_ih_chapter0_01=0x7f020004;
        public static final int l_tono_ih_chapter1_01=0x7f020005;
        public static final int l_tono_ih_chapter2_01=0x7f020006;
        public static final int l_tono_ih_chapter3_01=0x7f020007;
        public static final int l_tono_ih_chapter4_01=0x7f020008;
        public static final int l_tono_ih_chapter5_01=0x7f020009;
        public static final int link=0x7f02000a;
        public static final int list_button=0x7f02000b;
        public static final int s_link=0x7f02000c;
        public static final int seekbar=0x7f02000d;
        public static final int seekbar_to_left=0x7f02000e;
        public static final int seekbar_to_right=0x7f02000f;
        public static final int tono_ih_chapter0_01=0x7f020010;
        public static final int tono_ih_chapter1_01=0x7f020011;
        public static final int tono_ih_chapter1_02=0x7f020012;
        public static final int tono_ih_chapter1_03=0x7f020013;
        public static final int tono_ih_chapter1_04=0x7f020014;
        public static final int tono_ih_chapter1_05=0x7f020015;
        public static final int tono_ih_chapter1_06=0x7f020016;
        public static final int tono_ih_chapter1_07=0x7f020017;
        public static final int tono_ih_chapter1_08=0x7f020018;
        public static final int tono_ih_chapter2_01=0x7f020019;
        public static final int tono_ih_chapter2_02=0x7f02001a;
        public static final int tono_ih_chapter2_03=0x7f02001b;
        public static final int tono_ih_chapter2_04=0x7f02001c;
        public static final int tono_ih_chapter2_05=0x7f02001d;
        public static final int tono_ih_chapter2_06=0x7f02001e;
        public static final int tono_ih_chapter2_07=0x7f02001f;
        public static final int tono_ih_chapter2_08=0x7f020020;
        public static final int tono_ih_chapter2_09=0x7f020021;
        public static final int tono_ih_chapter3_01=0x7f020022;
        public static final int tono_ih_chapter3_02=0x7f020023;
        public static final int tono_ih_chapter3_03=0x7f020024;
        public static final int tono_ih_chapter3_04=0x7f020025;
        public static final int tono_ih_chapter3_05=0x7f020026;
        public static final int tono_ih_chapter3_06=0x7f020027;
        public static final int tono_ih_chapter3_07=0x7f020028;
        public static final int tono_ih_chapter3_08=0x7f020029;
        public static final int tono_ih_chapter4_01=0x7f02002a;
        public static final int tono_ih_chapter4_02=0x7f02002b;
        public static final int tono_ih_chapter4_03=0x7f02002c;
        public static final int tono_ih_chapter5_01=0x7f02002d;
        public static final int tono_ih_chapter5_02=0x7f02002e;
        public static final int tono_ih_chapter5_03=0x7f02002f;
        public static final int tono_ih_chapter5_04=0x7f020030;
        public static final int zoomcontrols=0x7f020031;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int index=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int back=0x7f070010;
        public static final int app_name=0x7f070011;
        public static final int menu_index=0x7f070012;
        public static final int menu_config=0x7f070013;
        public static final int menu_help=0x7f070014;
        public static final int return_page=0x7f070015;
        public static final int cancel=0x7f070016;
        public static final int pref_nextpage_title=0x7f070017;
        public static final int pref_listpref_summary=0x7f070018;
        public static final int pref_nextpage_dialogtitle=0x7f070019;
        public static final int pref_fasttpage_title=0x7f07001a;
        public static final int pref_fastpage_dialogtitle=0x7f07001b;
        public static final int pref_pageloop_title=0x7f07001c;
        public static final int pref_pageloop_dialogtitle=0x7f07001d;
        public static final int menu_title=0x7f07001e;
        public static final int menu_close=0x7f07001f;
        public static final int menu1=0x7f070000;
        public static final int menu1_1=0x7f070001;
        public static final int menu1_1_v=0x7f070002;
        public static final int menu1_2=0x7f070003;
        public static final int menu1_2_v=0x7f070004;
        public static final int menu1_3=0x7f070005;
        public static final int menu1_3_v=0x7f070006;
        public static final int menu2=0x7f070007;
        public static final int menu2_1=0x7f070008;
        public static final int menu2_1_v=0x7f070009;
        public static final int menu2_2=0x7f07000a;
        public static final int menu2_2_v=0x7f07000b;
        public static final int menu2_3=0x7f07000c;
        public static final int menu2_3_v=0x7f07000d;
        public static final int menu2_4=0x7f07000e;
        public static final int menu2_4_v=0x7f07000f;
        public static final int index_second_line=0x7f070020;
    }
    public static final class style {
        public static final int Animation=0x7f080000;
        public static final int Animation_Activity=0x7f080001;
        public static final int fade_in_out_anime=0x7f080002;
    }
    public static final class xml {
        public static final int mypreference=0x7f050000;
    }
    public static final class id {
        public static final int ad_area=0x7f090004;
        public static final int admakerview=0x7f090005;
        public static final int to_left_seekbar=0x7f09000e;
        public static final int linkarea_close_button=0x7f090019;
        public static final int link_area=0x7f090011;
        public static final int text_page=0x7f090009;
        public static final int bottom_bar=0x7f09000c;
        public static final int web2_button=0x7f090014;
        public static final int index_cancel_button=0x7f090000;
        public static final int index_pageImage=0x7f090001;
        public static final int to_right_seekbar=0x7f09000d;
        public static final int index_button=0x7f090008;
        public static final int config_button=0x7f09000a;
        public static final int index_comment=0x7f090002;
        public static final int help_button=0x7f09000b;
        public static final int to_jump=0x7f090003;
        public static final int page_canvas=0x7f090006;
        public static final int to_left_land_seekbar=0x7f090010;
        public static final int dummy=0x7f090018;
        public static final int web3_button=0x7f090016;
        public static final int top_bar=0x7f090007;
        public static final int web1_button=0x7f090013;
        public static final int web4_button=0x7f090017;
        public static final int web_area1=0x7f090012;
        public static final int web_area2=0x7f090015;
        public static final int to_right_land_seekbar=0x7f09000f;
    }
}
