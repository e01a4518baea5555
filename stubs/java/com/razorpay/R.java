// Stand-in for the R class of Razorpay's checkout library (com.razorpay), not the real one: the app reaches
// some of its own (AppCompat/app) resources through com.razorpay.R, so each id here is the app's own.
package com.razorpay;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int scrollView = com.callevik.android.R.id.scrollView;
        public static final int search_close_btn = com.callevik.android.R.id.search_close_btn;
        public static final int search_plate = com.callevik.android.R.id.search_plate;
        public static final int search_src_text = com.callevik.android.R.id.search_src_text;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = com.callevik.android.R.string.app_name;
    }
}
