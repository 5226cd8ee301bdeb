/*
 * Lists messages in a RecyclerView with endless scrolling and per-row actions. Null entries in the
 * list render as a spinner row from progress_item; real messages get a msg_item row styled from
 * the "schema" and text-size preferences. A scroll listener asks the OnLoadMoreListener for more
 * data when the user nears the end, then blocks further requests until setLoaded is called. The
 * caller must therefore call setLoaded after each load. Each row lets the user copy or share the
 * message, open it as an image, or toggle its favorite flag, which is written back through
 * DBHandler.
 */
package com.meltato.whappstatusmsg.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.AsImage;
import com.meltato.whappstatusmsg.app.R;
import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.util.List;

public class MsgsListAdapter extends RecyclerView.Adapter{
    private List<Msg> msgsList;
    private Context mContext;

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. Only VIEW_ITEM builds a
     * MsgHolder; every other code builds the spinner row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Sets how many rows before the end a load is triggered. With 20 items and the last visible
     * row at position 15, 20 <= 15 + 5 holds and onLoadMore fires; at position 14 it does not.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called. It is set even when no
     * listener is registered, so nothing more triggers until setLoaded runs.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * A new DBHandler replaces this each time an item holder is created, and favorite clicks use
     * whichever instance is current.
     */
    private DBHandler dbHandler;

    public MsgsListAdapter(List<Msg> msgsList, Context mContext, RecyclerView recyclerView){
        this.msgsList = msgsList;
        this.mContext = mContext;

        // Only a LinearLayoutManager, or a subclass of it, gets the scroll listener. With any
        // other layout manager the adapter never asks for more items.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Runs on each onScrolled callback, including tiny scrolls, which is why the
                    // loading flag is needed to stop repeated requests while a load is pending.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return msgsList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    class MsgHolder extends RecyclerView.ViewHolder{
        TextView msgTv;
        TextView categoryTv;

        ImageView copyItem;
        ImageView favItem;
        ImageView shareItem;
        ImageView imageItem;

        /**
         * The message this holder last showed, set in onBindViewHolder.
         */
        Msg message;

        public MsgHolder(View view){
            super(view);

            msgTv = view.findViewById(R.id.msg_tv);
            categoryTv = view.findViewById(R.id.category_tv);

            copyItem = view.findViewById(R.id.copy_item);
            favItem = view.findViewById(R.id.fav_item);
            shareItem = view.findViewById(R.id.share_item);
            imageItem = view.findViewById(R.id.image_item);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_item, parent, false);
            dbHandler = new DBHandler(mContext);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);

            MsgsListAdapter.MsgHolder holder = new MsgsListAdapter.MsgHolder(view);


            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/jzoor.ttf");
            holder.msgTv.setTypeface(typeface);
            // This size is overwritten by the preference size set further down; categoryTv keeps
            // 14.
            holder.msgTv.setTextSize(16);

            holder.categoryTv.setTypeface(typeface);
            holder.categoryTv.setTextSize(14);

            String schema = prefs.getString("schema", "0");
            if (schema.equals("0")) {
                Utils.setBg(mContext, view, R.drawable.bg_light);
                holder.msgTv.setTextColor(Utils.getColor(mContext, R.color.bg_light_quote));

                holder.categoryTv.setTextColor(Utils.getColor(mContext, R.color.bg_light_cat_tv));
                holder.categoryTv.setBackgroundColor(Utils.getColor(mContext, R.color.bg_light_cat_tv_bg));
            }
            else if (schema.equals("1")) {
                Utils.setBg(mContext, view, R.drawable.bg_dark);
                holder.msgTv.setTextColor(Utils.getColor(mContext, R.color.bg_dark_quote));

                holder.categoryTv.setTextColor(Utils.getColor(mContext, R.color.bg_dark_cat_tv));
                holder.categoryTv.setBackgroundColor(Utils.getColor(mContext, R.color.bg_dark_cat_tv_bg));
            }
            holder.msgTv.setTextSize(Utils.getTextSize(mContext, prefs));

            // A second holder wraps the same view. The styling above was applied to that view's
            // widgets, so it carries over, and the first holder object is dropped.
            vh = new MsgsListAdapter.MsgHolder(view);
        }
        else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);

            vh = new MsgsListAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MsgsListAdapter.MsgHolder){
            final Msg msg = msgsList.get(position);
            MsgsListAdapter.MsgHolder msgHolder = (MsgsListAdapter.MsgHolder) holder;
            // Escaped "\n" pairs in the stored body are shown as spaces here. Copy and share pass
            // the raw body, and ViewPagerAdapter turns the pairs into real line breaks.
            msgHolder.msgTv.setText(msg.get_body().replace("\\n", " "));
            msgHolder.categoryTv.setText(msg.get_category());
            msgHolder.message = msg;

            // Listeners are replaced on every bind, so a recycled holder acts on the message now
            // at its position, captured as the final msg.
            msgHolder.copyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, "تم النسخ إلى الحافظة", Toast.LENGTH_SHORT).show();
                    Utils.copyToClipBoard(msg.get_body(), mContext);
                }
            });

            msgHolder.shareItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareMsg(msg.get_body(), mContext);
                }
            });

            msgHolder.imageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AsImage.class);
                    // putExtra accepts a Msg only because it is Serializable or Parcelable; the
                    // receiving activity must read it back under the key "msg".
                    intent.putExtra("msg", msg);
                    mContext.startActivity(intent);
                }
            });

            // Only the values 0 and 1 are handled. Any other value leaves whatever icon the
            // recycled view showed last.
            int fav = msg.get_fav();
             if (fav == 0){
                msgHolder.favItem.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                mContext.getResources(),
                                R.drawable.ic_not_fav,
                                null)
                );
            }
             else if (fav == 1){
                 msgHolder.favItem.setImageDrawable(
                         ResourcesCompat.getDrawable(
                                 mContext.getResources(),
                                 R.drawable.ic_fav,
                                 null)
                 );
            }

            msgHolder.favItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read at click time, not bind time, so repeated taps keep
                    // toggling between 0 and 1. The Msg is changed in place, so the list entry
                    // matches what updateMsg stores.
                    int currentFav = msg.get_fav();
                    if (currentFav == 0){
                        msgHolder.favItem.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                        mContext.getResources(),
                                        R.drawable.ic_fav,
                                        null)
                        );
                        msg.set_fav(1);
                        dbHandler.updateMsg(msg);
                    }
                    else if (currentFav == 1){
                        msgHolder.favItem.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                        mContext.getResources(),
                                        R.drawable.ic_not_fav,
                                        null)
                        );
                        msg.set_fav(0);
                        dbHandler.updateMsg(msg);
                    }
                }
            });


        }
        else
            ((MsgsListAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
    }

    /**
     * Must be called after each load finishes to re-arm the scroll trigger.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return msgsList.size();
    }
}
