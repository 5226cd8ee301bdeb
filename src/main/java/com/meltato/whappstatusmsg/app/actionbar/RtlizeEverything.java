package com.meltato.whappstatusmsg.app.actionbar;

import android.view.View;
import android.view.ViewGroup;

public class RtlizeEverything {

    // Sets right-to-left layout direction on the group and all under it; the children keep their order.
    public static void rtlize(ViewGroup group) {
        if (group == null) {
            return;
        }
        group.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                rtlize((ViewGroup) child);
            } else {
                child.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }
}
