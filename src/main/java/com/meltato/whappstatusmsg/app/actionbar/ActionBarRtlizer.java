package com.meltato.whappstatusmsg.app.actionbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ActionBarRtlizer {

    private Activity activity;

    public ActionBarRtlizer(Activity activity) {
        this.activity = activity;
    }

    // AppCompat's support action bar (a Toolbar): child 0 is the title, child 1 the up button.
    public ViewGroup getActionBarView() {
        return activity.findViewById(androidx.appcompat.R.id.action_bar);
    }

    // first view under the group whose class has this simple name, else null
    public View findViewByClass(String className, ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getClass().getSimpleName().equals(className)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findViewByClass(className, (ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The up icon is the home view's first child; it is mirrored in place.
    public void flipActionBarUpIconIfAvailable(ViewGroup homeView) {
        if (homeView != null && homeView.getChildCount() > 0) {
            homeView.getChildAt(0).setScaleX(-1f);
        }
    }
}
