/*
 * Shows the main menu as a RecyclerView of main_items rows, each with a title from btnList and an
 * icon from a fixed list matched by position. Holders are styled once on creation with the asset
 * font and, according to the "schema" preference, a light or dark body color and text color.
 * Binding sets only the title and the icon.
 */
package com.meltato.whappstatusmsg.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.R;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.MainHolder>{
    private List<String> btnList;
    private Context mContext;
    /**
     * Holds six drawable ids in menu order, and position i of btnList gets entry i. So btnList
     * must have at most six entries, or iconList.get throws IndexOutOfBoundsException, and
     * reordering either list shifts every icon.
     */
    ArrayList<Integer> iconList = new ArrayList<>();
    public MainListAdapter(List<String> btnList, Context mContext){
        this.btnList = btnList;
        this.mContext = mContext;
        this.iconList.add(R.drawable.btn_categories);
        this.iconList.add(R.drawable.btn_msgs);
        this.iconList.add(R.drawable.btn_rateus);
        this.iconList.add(R.drawable.btn_favorites);
        this.iconList.add(R.drawable.btn_empty);
        this.iconList.add(R.drawable.btn_about);
    }

    class MainHolder extends RecyclerView.ViewHolder{
        TextView btnTitle;
        ImageView btnIcon;
        TextView counterTv;

        public MainHolder(View view){
            super(view);
            btnTitle = view.findViewById(R.id.catTitle);
            btnIcon = view.findViewById(R.id.catIcon);
            counterTv = view.findViewById(R.id.counterTv);
            // INVISIBLE rather than GONE keeps the counter's space, so the row keeps the same
            // geometry as in CategoriesListAdapter, which inflates the same layout.
            counterTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_items, parent, false);
        MainHolder holder = new MainHolder(view);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/jzoor.ttf");
        holder.btnTitle.setTypeface(typeface);

        // Unlike the other adapters, this sets a flat body color instead of a background drawable.
        // Values other than "0" and "1" keep the layout defaults.
        String schema = prefs.getString("schema", "0");
        if (schema.equals("0")) {
            view.setBackgroundColor(Utils.getColor(mContext, R.color.bg_light_body));
            holder.btnTitle.setTextColor(Utils.getColor(mContext, R.color.bg_light_quote));

        }
        else if (schema.equals("1")) {
            view.setBackgroundColor(Utils.getColor(mContext, R.color.bg_dark_body));
            holder.btnTitle.setTextColor(Utils.getColor(mContext, R.color.bg_dark_quote));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MainHolder holder, int position) {
        String title = btnList.get(position);
        holder.btnTitle.setText(title);
        holder.btnIcon.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), iconList.get(position), null));

    }

    @Override
    public int getItemCount() {
        return btnList.size();
    }
}
