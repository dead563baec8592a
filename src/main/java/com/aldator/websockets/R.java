package com.aldator.websockets;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int green = 2131034217;
        public static int ic_launcher_background = 2131034220;
        public static int purple = 2131034885;
        public static int purple_200 = 2131034886;
        public static int purple_500 = 2131034887;
        public static int purple_700 = 2131034888;
        public static int teal_200 = 2131034901;
        public static int teal_700 = 2131034902;
        public static int white = 2131034907;

        private color() {
        }
    }

    public static final class drawable {
        public static int barcode_scanner = 2131165306;
        public static int default_background = 2131165334;
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int mouse_cursor_black = 2131165384;
        public static int mouse_cursor_gray = 2131165385;
        public static int smartglasses_blue = 2131165438;
        public static int smartglasses_blue_2 = 2131165439;

        private drawable() {
        }
    }

    public static final class id {
        public static int connectButton = 2131230851;
        public static int cursorOverlayView = 2131230864;
        public static int downloadLater = 2131230889;
        public static int downloadUpdate = 2131230890;
        public static int exitButton = 2131230914;
        public static int gifImageView = 2131230940;
        public static int imageView = 2131230964;
        public static int main = 2131230989;
        public static int newConnectionButton = 2131231059;
        public static int overlayText = 2131231087;
        public static int previewView = 2131231106;
        public static int qrScanner = 2131231109;
        public static int quit = 2131231110;
        public static int screen = 2131231126;
        public static int title = 2131231218;
        public static int tv0 = 2131231236;
        public static int tv_update_title = 2131231238;
        public static int updateActivity = 2131231243;
        public static int updateInstructions = 2131231244;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int qrcode_scanner = 2131427433;
        public static int screen_share_activity = 2131427434;
        public static int update_activity = 2131427439;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int blank = 2131689502;
        public static int connect = 2131689540;
        public static int download_completed = 2131689543;
        public static int download_update = 2131689544;
        public static int exit = 2131689548;
        public static int header = 2131689552;
        public static int img_desc = 2131689555;
        public static int new_connection = 2131689660;
        public static int no_connection = 2131689661;
        public static int postpone_update = 2131689668;
        public static int qrcode_exit = 2131689669;
        public static int qrcode_scanner_title = 2131689670;
        public static int scan_qr_code = 2131689673;
        public static int tv_update_title = 2131689688;
        public static int updateInstructions = 2131689689;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_WebSockets = 2131755128;
        public static int Theme_WebSockets = 2131755640;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int file_paths = 2131886082;

        private xml() {
        }
    }
}
