/*
 * Shows a list of Category items in a RecyclerView, one main_items row each with a name, a counter
 * and an icon. Each holder is styled once, in onCreateViewHolder, from the default shared
 * preferences: an asset font, a light or dark scheme and a text size. onBindViewHolder only fills
 * in the data for a position. Because the scheme is read when the holder is created, a recycled
 * holder keeps the look it was built with, and a scheme change shows only on rows created
 * afterwards.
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

import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.R;
import com.meltato.whappstatusmsg.app.model.Category;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.CategoryHolder> {
    /**
     * Read by position in onBindViewHolder and getItemCount. The list is held by reference, so
     * changes to it only show after the adapter is notified.
     */
    private List<Category> catList;
    private Context mContext;

    public CategoriesListAdapter(List<Category> catList, Context mContext){
        this.catList = catList;
        this.mContext = mContext;
    }

    class CategoryHolder extends RecyclerView.ViewHolder{
        TextView catNameTv;
        TextView counterTv;
        ImageView catImg;

        public CategoryHolder(View view){
            super(view);
            catNameTv = view.findViewById(R.id.catTitle);
            catImg = view.findViewById(R.id.catIcon);
            counterTv = view.findViewById(R.id.counterTv);
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_items, parent, false);
        CategoryHolder holder = new CategoryHolder(view);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/jzoor.ttf");
        holder.catNameTv.setTypeface(typeface);

        holder.counterTv.setTypeface(typeface);

        // Schema "0" picks the light look; it is also the default when the preference is unset.
        // Schema "1" picks the dark look, and any other value leaves the layout's own background
        // and colors.
        String schema = prefs.getString("schema", "0");
        if (schema.equals("0")) {
            Utils.setBg(mContext, view, R.drawable.bg_light);
            holder.catNameTv.setTextColor(Utils.getColor(mContext, R.color.bg_light_quote));
            holder.counterTv.setTextColor(Utils.getColor(mContext, R.color.bg_light_cat_tv));
            holder.counterTv.setBackgroundColor(Utils.getColor(mContext, R.color.bg_light_cat_tv_bg));
        }
        else if (schema.equals("1")) {
            Utils.setBg(mContext, view, R.drawable.bg_dark);

            holder.catNameTv.setTextColor(Utils.getColor(mContext, R.color.bg_dark_quote));
            holder.counterTv.setTextColor(Utils.getColor(mContext, R.color.bg_dark_cat_tv));
            holder.counterTv.setBackgroundColor(Utils.getColor(mContext, R.color.bg_dark_cat_tv_bg));
        }

        // Only the name gets the preference text size; the counter keeps the size set in its
        // layout.
        holder.catNameTv.setTextSize(Utils.getTextSize(mContext, prefs));

       return holder;
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = catList.get(position);
        holder.catNameTv.setText(category.get_name());
        holder.counterTv.setText(category.get_count());
        // Utils.getItemImage chooses the icon from the whole category, not from the position.
        holder.catImg.setImageDrawable(Utils.getItemImage(mContext, category));

    }

    @Override
    public int getItemCount() {
        return catList.size();
    }
}
