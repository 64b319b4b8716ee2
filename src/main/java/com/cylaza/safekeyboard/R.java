package com.cylaza.safekeyboard;

public final class R {

    public static final class color {
        public static final int keyboard_background = 2131034254;
        public static final int keyboard_key_normal = 2131034255;
        public static final int keyboard_key_pressed = 2131034256;

        private color() {
        }
    }

    public static final class dimen {
        public static final int keyboard_letter_horizontal_gap = 2131099799;
        public static final int keyboard_letter_key_height = 2131099800;
        public static final int keyboard_letter_key_width = 2131099801;
        public static final int keyboard_letter_vertical_gap = 2131099802;
        public static final int keyboard_number_horizontal_gap = 2131099803;
        public static final int keyboard_number_key_height = 2131099804;
        public static final int keyboard_number_key_width = 2131099805;
        public static final int keyboard_number_vertical_gap = 2131099806;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int icon_keyboard_delete = 2131165434;
        public static final int icon_keyboard_shift_lowercase = 2131165435;
        public static final int icon_keyboard_shift_uppercase = 2131165436;
        public static final int icon_keyboard_space = 2131165437;
        public static final int keyboard_enlarge = 2131165519;
        public static final int selector_keyboard_key_bg = 2131165547;

        private drawable() {
        }
    }

    public static final class id {
        public static final int keyboard_header_complete = 2131231078;
        public static final int keyboard_header_title = 2131231079;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_keyboard_key_preview = 2131427464;
        public static final int layout_keycoard_header = 2131427465;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558428;
        public static final int char_123 = 2131558442;
        public static final int char_124 = 2131558443;
        public static final int char_125 = 2131558444;
        public static final int char_126 = 2131558445;
        public static final int char_33 = 2131558446;
        public static final int char_34 = 2131558447;
        public static final int char_35 = 2131558448;
        public static final int char_36 = 2131558449;
        public static final int char_37 = 2131558450;
        public static final int char_38 = 2131558451;
        public static final int char_39 = 2131558452;
        public static final int char_40 = 2131558453;
        public static final int char_41 = 2131558454;
        public static final int char_42 = 2131558455;
        public static final int char_43 = 2131558456;
        public static final int char_44 = 2131558457;
        public static final int char_45 = 2131558458;
        public static final int char_46 = 2131558459;
        public static final int char_47 = 2131558460;
        public static final int char_58 = 2131558461;
        public static final int char_59 = 2131558462;
        public static final int char_60 = 2131558463;
        public static final int char_61 = 2131558464;
        public static final int char_62 = 2131558465;
        public static final int char_63 = 2131558466;
        public static final int char_64 = 2131558467;
        public static final int char_91 = 2131558468;
        public static final int char_92 = 2131558469;
        public static final int char_93 = 2131558470;
        public static final int char_94 = 2131558471;
        public static final int char_95 = 2131558472;
        public static final int char_96 = 2131558473;
        public static final int char_cny = 2131558474;
        public static final int char_euro = 2131558475;
        public static final int char_pound = 2131558476;
        public static final int key_abc = 2131558496;
        public static final int key_number = 2131558497;
        public static final int key_point = 2131558498;
        public static final int key_space = 2131558499;
        public static final int key_symbol = 2131558500;

        private string() {
        }
    }

    public static final class xml {
        public static final int keyboard_letter = 2131755009;
        public static final int keyboard_letter_number = 2131755010;
        public static final int keyboard_number = 2131755011;
        public static final int keyboard_number_abc = 2131755012;
        public static final int keyboard_number_point = 2131755013;
        public static final int keyboard_number_x = 2131755014;
        public static final int keyboard_symbol = 2131755015;

        private xml() {
        }
    }

    private R() {
    }
}
