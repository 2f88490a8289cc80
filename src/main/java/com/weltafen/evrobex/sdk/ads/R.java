package com.weltafen.evrobex.sdk.ads;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int dialog_wallet_install_has_image = 2131427333;

        private bool() {
        }
    }

    public static final class color {
        public static final int btn_end_gradient_color = 2131558521;
        public static final int btn_start_gradient_color = 2131558522;
        public static final int dialog_wallet_install_download_button_text_color = 2131558523;
        public static final int transparent = 2131558524;
        public static final int white = 2131558525;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_card = 2130837696;
        public static final int dialog_wallet_install_download_button_background = 2130837697;
        public static final int dialog_wallet_install_empty_image = 2130837698;
        public static final int dialog_wallet_install_graphic = 2130837699;
        public static final int dialog_wallet_install_icon = 2130837700;
        public static final int dialog_wallet_install_parent_background = 2130837701;
        public static final int dialog_wallet_install_shape_color_normal = 2130837702;
        public static final int dialog_wallet_install_shape_color_pressed = 2130837703;
        public static final int gradient_progress = 2130837704;

        private drawable() {
        }
    }

    public static final class id {
        public static final int dialog_wallet_install_button_cancel = 2131689709;
        public static final int dialog_wallet_install_button_download = 2131689710;
        public static final int dialog_wallet_install_image_graphic = 2131689711;
        public static final int dialog_wallet_install_image_icon = 2131689712;
        public static final int dialog_wallet_install_text_message = 2131689713;
        public static final int loading_dialog_install = 2130968658;
        public static final int progressBar = 2131689715;

        private id() {
        }
    }

    public static final class layout {
        public static final int install_dialog_activity = 2130968657;
        public static final int loading_dialog_install = 2130968658;
        public static final int wallet_install_dialog = 2130968659;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_wallet_install = 2131230868;
        public static final int app_wallet_install_wallet_from_ads = 2131230869;
        public static final int app_wallet_install_wallet_from_iab = 2131230870;
        public static final int app_wallet_skip = 2131230871;
        public static final int app_wallet_wallet_missing = 2131230872;
        public static final int poa_wallet_not_installed_notification_body = 2131230873;
        public static final int poa_wallet_not_installed_notification_title = 2131230874;

        private string() {
        }
    }
}
