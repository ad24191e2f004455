// Stand-in for the Play services library's generated R: the one resource id the analytics code names.
package com.google.android.gms;

public final class R {
    public static final class dimen {
        public static final int place_autocomplete_button_padding = 0x7f050000;
    }
}
