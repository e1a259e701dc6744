package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 2131755012;

        private xml() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131624246;

        private style() {
        }
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131361858;
        public static final int upush_notification = 2131361859;

        private layout() {
        }
    }

    public static final class id {
        public static final int notification_bar_image = 2131165363;
        public static final int notification_large_icon1 = 2131165364;
        public static final int notification_large_icon2 = 2131165365;
        public static final int notification_text = 2131165368;
        public static final int notification_title = 2131165369;
        public static final int upush_notification1 = 2131165467;
        public static final int upush_notification2 = 2131165468;

        private id() {
        }
    }
}
