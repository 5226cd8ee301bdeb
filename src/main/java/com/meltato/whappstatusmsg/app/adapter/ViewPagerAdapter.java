/*
 * Builds one viewpager_item page per message, showing the full body with escaped "\n" pairs turned
 * into real line breaks. Each page is inflated and styled fresh in instantiateItem from the
 * "schema" and text-size preferences and the asset font. The page is added to the container and
 * returned as its own key, which is why isViewFromObject compares by identity.
 */
package com.meltato.whappstatusmsg.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.meltato.whappstatusmsg.app.R;
import com.meltato.whappstatusmsg.app.model.Msg;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * The font, textMsg and inflater fields are reassigned on every instantiateItem call, so they
     * only refer to the page built most recently.
     */
    Typeface font;
    TextView textMsg;
    LayoutInflater inflater;
    private List<Msg> mList;
    public ViewPagerAdapter(Context mContext, List<Msg> mList){
        this.context = mContext;
        this.mList = mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        final Msg msg = mList.get(position);

        font = Typeface.createFromAsset(context.getAssets(), "fonts/jzoor.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);
        textMsg = itemView.findViewById(R.id.msgTev);

        String schema = prefs.getString("schema", "0");
        if (schema.equals("0")) {
            Utils.setBg(context, itemView, R.drawable.bg_light);
            textMsg.setTextColor(Utils.getColor(context, R.color.bg_light_quote));
        }
        else if (schema.equals("1")) {
            Utils.setBg(context, itemView, R.drawable.bg_dark);
            textMsg.setTextColor(Utils.getColor(context, R.color.bg_dark_quote));
        }
        textMsg.setTextSize(Utils.getTextSize(context, prefs));
        textMsg.setTypeface(font);
        textMsg.setText(msg.get_body().replace("\\n", "\n"));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of viewpager_item to be a RelativeLayout; any other root type
        // makes this throw ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
