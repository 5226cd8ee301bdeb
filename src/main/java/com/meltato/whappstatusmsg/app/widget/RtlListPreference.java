/*
 * Gives a list preference the same row styling as CustomPreference, aligning the title's container
 * to the end side and coloring and sizing the title; picking and saving the value stays with
 * ListPreference.
 */
package com.meltato.whappstatusmsg.app.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltato.whappstatusmsg.app.R;
import com.meltato.whappstatusmsg.app.other.Utils;

public class RtlListPreference extends ListPreference {

    public RtlListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        LinearLayout layout = (LinearLayout) view;
        RelativeLayout widgetLay = (RelativeLayout) layout.getChildAt(1);
        widgetLay.setGravity(Gravity.END);
        // setPadding takes pixels, so the 30 is not scaled by screen density; the text size of 17
        // set below is in sp.
        widgetLay.setPadding(30, 0, 30, 0);

        TextView title = (TextView) widgetLay.getChildAt(0);
        title.setTextColor(Utils.getColor(getContext(), R.color.pref_title_color));
        title.setTextSize(17);

        return view;
    }
}
