/*
 * Fixed integer ids for views, the upgrade dialog layout, strings and the RippleView attribute
 * set, grouped by resource kind so library code can refer to resources by constant. Each value has
 * to equal the id the packaged resources were given; a mismatch makes lookups return another
 * resource or none.
 */
package com.garvinex.library.resource;

public final class ResourceIds {

    /**
     * R.id
     */
    public static final class ViewIds {

        /**
         * View ids read with findViewById in UpgradeDialog. There txt_scroll is cast to ScrollView
         * and the two ripple ids to RippleView, so the layout must declare those types or the
         * casts fail at runtime.
         */
        public static final int btn_btn_cancel_ripple_view = 2131296357;
        public static final int btn_cancel = 2131296358;
        public static final int btn_confirm = 2131296360;
        public static final int btn_confirm_ripple_view = 2131296361;
        public static final int doubleRipple = 2131296534;
        public static final int rectangle = 2131296938;
        public static final int simpleRipple = 2131297025;
        public static final int txt_msg = 2131297171;
        public static final int txt_scroll = 2131297175;
        public static final int txt_title = 2131297176;

    }

    /**
     * R.layout
     */
    public static final class UpgradeLayout {

        /**
         * Content view set in UpgradeDialog.onCreate; it has to contain every view looked up
         * there.
         */
        public static final int garvinex_upgrade_sdk_dialog_upgrade = 2131493148;

    }

    /**
     * R.string
     */
    public static final class UpgradeStrings {
        /**
         * String ids passed to getString; notification_str is used as a format string and receives
         * the app label.
         */
        public static final int garvinex_upgrade_sdk_cancel_str = 2131624565;
        public static final int garvinex_upgrade_sdk_fail = 2131624566;
        public static final int garvinex_upgrade_sdk_force_str = 2131624567;
        public static final int garvinex_upgrade_sdk_ignore_str = 2131624568;
        public static final int garvinex_upgrade_sdk_last_version = 2131624569;
        public static final int garvinex_upgrade_sdk_notification_str = 2131624570;
        public static final int garvinex_upgrade_sdk_prepare_str = 2131624571;
        public static final int garvinex_upgrade_sdk_sure_str = 2131624572;
        public static final int garvinex_upgrade_sdk_title_str = 2131624573;
    }

    public static final class RippleViewStyleable {
        /**
         * Attribute array whose order is fixed. Each RippleView_ constant below is an index into
         * it: RippleView_rv_color = 2 picks the third entry. Reordering the array means
         * renumbering the indexes.
         */
        public static final int[] RippleView = {2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124};
        public static final int RippleView_rv_alpha = 0;
        public static final int RippleView_rv_centered = 1;
        public static final int RippleView_rv_color = 2;
        public static final int RippleView_rv_framerate = 3;
        public static final int RippleView_rv_rippleDuration = 4;
        public static final int RippleView_rv_ripplePadding = 5;
        public static final int RippleView_rv_type = 6;
        public static final int RippleView_rv_zoom = 7;
        public static final int RippleView_rv_zoomDuration = 8;
        public static final int RippleView_rv_zoomScale = 9;
    }
}
