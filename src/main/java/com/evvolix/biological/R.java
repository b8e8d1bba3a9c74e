package com.evvolix.biological;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int lt_transparent_background = 0x7f030000;
    }

    public static final class drawable {
        public static final int icon = 0x7f020000;
    }

    public static final class string {
        public static final int app_name = 0x7f050000;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f040001;
        public static final int AppTheme = 0x7f040002;
        public static final int Theme_UPPay = 0x7f040003;
        public static final int lttransparent = 0x7f040000;
    }
}
