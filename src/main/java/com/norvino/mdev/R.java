package com.norvino.mdev;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int game_modes=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int blue=0x7f060009;
        public static final int green=0x7f060007;
        public static final int grey=0x7f060001;
        public static final int light_blue=0x7f06000a;
        public static final int light_green=0x7f060008;
        public static final int light_orange=0x7f06000d;
        public static final int light_purple=0x7f06000f;
        public static final int light_red=0x7f060004;
        public static final int light_yellow=0x7f060006;
        public static final int orange=0x7f06000c;
        public static final int purple=0x7f06000e;
        public static final int red=0x7f060003;
        public static final int splash_blue=0x7f06000b;
        public static final int white=0x7f060002;
        public static final int yellow=0x7f060005;
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int button_shape_blue=0x7f020001;
        public static final int button_shape_green=0x7f020002;
        public static final int button_shape_i=0x7f020003;
        public static final int button_shape_orange=0x7f020004;
        public static final int button_shape_purple=0x7f020005;
        public static final int button_shape_red=0x7f020006;
        public static final int button_shape_score=0x7f020007;
        public static final int button_shape_yellow=0x7f020008;
        public static final int four_icon=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int icon125=0x7f02000b;
        public static final int logotipo=0x7f02000c;
        public static final int lose_toast=0x7f02000d;
        public static final int pro=0x7f02000e;
        public static final int pro2=0x7f02000f;
        public static final int promocional=0x7f020010;
        public static final int save=0x7f020011;
        public static final int score_shape=0x7f020012;
        public static final int score_shape_focused=0x7f020013;
        public static final int six_icon=0x7f020014;
        public static final int sl_logo_me=0x7f020015;
        public static final int sl_logo_me2=0x7f020016;
        public static final int speaker_icon_off_svg=0x7f020017;
        public static final int speaker_icon_svg=0x7f020018;
        public static final int splash_shape=0x7f020019;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f09001b;
        public static final int adView=0x7f09000a;
        public static final int blue=0x7f09000c;
        public static final int btn_login=0x7f090004;
        public static final int cancel=0x7f090005;
        public static final int classic_tones=0x7f09001d;
        public static final int coins=0x7f09001f;
        public static final int easy_button=0x7f090015;
        public static final int farts=0x7f09001e;
        public static final int green=0x7f09000f;
        public static final int hard_button=0x7f090017;
        public static final int high_score=0x7f090012;
        public static final int human_sounds=0x7f090020;
        public static final int i_button=0x7f090011;
        public static final int imageView1=0x7f090000;
        public static final int lose_title=0x7f090007;
        public static final int lose_toast=0x7f090006;
        public static final int medium_button=0x7f090016;
        public static final int orange=0x7f090019;
        public static final int publi=0x7f090009;
        public static final int purple=0x7f09001a;
        public static final int red=0x7f09000e;
        public static final int score_frame=0x7f09000b;
        public static final int six_button=0x7f090018;
        public static final int sl_button_me=0x7f090014;
        public static final int sl_button_me2=0x7f090013;
        public static final int sounds=0x7f09001c;
        public static final int start_button=0x7f090010;
        public static final int textView1=0x7f090001;
        public static final int textView2=0x7f090002;
        public static final int toast_score=0x7f090008;
        public static final int txt_userName=0x7f090003;
        public static final int yellow=0x7f09000d;
    }
    public static final class layout {
        public static final int login=0x7f030000;
        public static final int lose_toast_layout=0x7f030001;
        public static final int main=0x7f030002;
        public static final int six_main=0x7f030003;
        public static final int splash=0x7f030004;
    }
    public static final class menu {
        public static final int game_menu=0x7f080000;
    }
    public static final class raw {
        public static final int aarrrrhh=0x7f040000;
        public static final int ahhh=0x7f040001;
        public static final int coin_1=0x7f040002;
        public static final int coin_2=0x7f040003;
        public static final int coin_3=0x7f040004;
        public static final int coin_4=0x7f040005;
        public static final int coins_loose=0x7f040006;
        public static final int come_on=0x7f040007;
        public static final int crowd=0x7f040008;
        public static final int fart_1=0x7f040009;
        public static final int fart_2=0x7f04000a;
        public static final int fart_3=0x7f04000b;
        public static final int fart_4=0x7f04000c;
        public static final int human_1=0x7f04000d;
        public static final int human_2=0x7f04000e;
        public static final int human_3=0x7f04000f;
        public static final int human_4=0x7f040010;
        public static final int i_farted=0x7f040011;
        public static final int laugh=0x7f040012;
        public static final int sound=0x7f040013;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int classic_tones=0x7f070002;
        public static final int coins=0x7f070004;
        public static final int farts=0x7f070003;
        public static final int fast=0x7f070009;
        public static final int high_score=0x7f07000b;
        public static final int human_sounds=0x7f070005;
        public static final int loading=0x7f07000c;
        public static final int medium=0x7f070008;
        public static final int not_playing=0x7f07000e;
        public static final int slow=0x7f070007;
        public static final int sounds=0x7f070001;
        public static final int start=0x7f070006;
        public static final int submit_score=0x7f07000a;
        public static final int you_lose=0x7f07000d;
        public static final int you_win=0x7f07000f;
    }
}
