package com.nabinbhandari.android;

public final class R {
    private R() {}
    public static final class style {
        public static final int Permissions_TransparentTheme = 0x7f120143;
        private style() {}
    }
}
