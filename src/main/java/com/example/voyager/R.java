package com.example.voyager;

public final class R {
    private R(){}
    public static final class drawable {
        private drawable(){}
        public static int logo        = 0x7f06006e;
        public static int map        = 0x7f06006f;
        public static int onboarding_1 = 0x7f060083;
        public static int onboarding_2 = 0x7f060084;
        public static int onboarding_3 = 0x7f060085;
        public static int overlay_border_overlayblur   = 0x7f06008a;
        public static int ic_launcher_background = 0x7f060068;
        public static int ic_launcher_foreground = 0x7f060069;
    }
    public static final class mipmap {
        private mipmap(){}
        public static int ic_launcher       = 0x7f0b0000;
        public static int ic_launcher_foreground = 0x7f0b0001;
        public static int ic_launcher_round = 0x7f0b0002;
    }
    public static final class color {
        private color(){}
        public static int black      = 0x7f040020;
        public static int purple_500 = 0x7f04004c;
        public static int purple_200 = 0x7f04004b;
        public static int purple_700 = 0x7f04004d;
        public static int teal_200   = 0x7f04005a;
        public static int teal_700   = 0x7f04005b;
        public static int white      = 0x7f040060;
    }
    public static final class string {
        private string(){}
        public static int app_name                 = 0x7f0c001e;
        public static int onboarding_body_popular  = 0x7f0c007a;
        public static int onboarding_body_privacy  = 0x7f0c007b;
        public static int onboarding_body_record   = 0x7f0c007c;
        public static int onboarding_body_routes   = 0x7f0c007d;
        public static int onboarding_dont_show_again = 0x7f0c007e;
        public static int onboarding_next          = 0x7f0c007f;
        public static int onboarding_start         = 0x7f0c0080;
        public static int onboarding_title_popular = 0x7f0c0081;
        public static int onboarding_title_privacy = 0x7f0c0082;
        public static int onboarding_title_record  = 0x7f0c0083;
        public static int onboarding_title_routes  = 0x7f0c0084;
        public static int splash_mascot_cd         = 0x7f0c0093;
        public static int splash_ready             = 0x7f0c0094;
        public static int splash_step_location     = 0x7f0c0095;
        public static int splash_step_network      = 0x7f0c0096;
        public static int splash_step_session      = 0x7f0c0097;
        public static int splash_step_settings     = 0x7f0c0098;
        public static int splash_tagline           = 0x7f0c0099;
        public static int splash_wordmark          = 0x7f0c009a;
    }
    public static final class style {
        private style(){}
        public static int Theme_Voyager = 0x7f0d010c;
    }
    public static final class xml {
        private xml(){}
        public static int backup_rules             = 0x7f0f0000;
        public static int data_extraction_rules    = 0x7f0f0001;
    }
}
