/*
 * Shows a scrolling list of messages in one of three modes chosen by the launching intent's
 * "activityType" extra: one category, favorites, or all messages loaded ten at a time. Rows come
 * from DBHandler into msgsArray, and each change is followed by an adapter notification. Tapping a
 * row opens SingleMsgActivity, sometimes after an interstitial ad, in which case opening is
 * deferred to the ad's close callback. When SingleMsgActivity returns a message position,
 * onActivityResult records it and onResume reloads the list and scrolls there; otherwise onResume
 * restores the saved scroll state.
 */
package com.meltato.whappstatusmsg.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meltato.whappstatusmsg.app.actionbar.ActionBarRtlizer;
import com.meltato.whappstatusmsg.app.actionbar.RtlizeEverything;
import com.meltato.whappstatusmsg.app.adapter.ItemClickSupport;
import com.meltato.whappstatusmsg.app.adapter.MsgsListAdapter;
import com.meltato.whappstatusmsg.app.adapter.OnLoadMoreListener;
import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.util.ArrayList;

public class MsgsActivity extends AppCompatActivity {
    /**
     * Loaded once in onCreate and reloaded after each close while under the show cap; clicks check
     * isLoaded so an ad still loading never blocks navigation.
     */
    InterstitialAd mInterstitialAd;
    ImageView noMsgs;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter at construction; it is cleared and refilled in place rather than
     * replaced, and in paged mode it can briefly hold a null entry for the loading row.
     */
    private ArrayList<Msg> msgsArray = new ArrayList<>();
    private DBHandler dbHandler;
    private MsgsListAdapter adapter;
    private String activityType;
    private SharedPreferences preferences;
    /**
     * Layout manager state saved with the instance and reapplied in onResume only when no scroll
     * target is pending.
     */
    private Parcelable mListState;
    /**
     * List position reported back by SingleMsgActivity; 0 doubles as "no target", so onResume
     * never re-queries for the first row.
     */
    private int msgIdToScroll;
    String comeFrom;
    String categoryValue;
    private LinearLayoutManager mLayoutManager;
    /**
     * Clicked position kept in a field because, when an ad is shown, the intent is built later in
     * onAdClosed.
     */
    private int pos;
    /**
     * Counts ads shown by this activity instance; the "<= 3" checks allow shows at counts 0, 1, 2
     * and 3, so at most four per instance.
     */
    private int ad_shows_count = 0;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgs);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColor(this, R.color.colorPrimaryDark));
        }
        handler = new Handler();
        dbHandler = new DBHandler(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        recyclerView = findViewById(R.id.recyclerView);
        noMsgs = findViewById(R.id.NoMsgs);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the recyclerView
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // create an Object for Adapter
        adapter = new MsgsListAdapter(msgsArray, this, recyclerView);
        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);
        checkPrefs();
        // The launching intent must carry extras with "activityType"; clicks and the load-more
        // setup call equals on it without a null check.
        activityType = getIntent().getExtras().getString("activityType");
        if (activityType != null && activityType.equals("isCategory")) {
            categoryValue = getIntent().getExtras().getString("categoryName");
            for (Msg msg : dbHandler.getMsgsByCategory(categoryValue)) {
                msgsArray.add(msg);
            }
            if (msgsArray.isEmpty()) {
                noMsgs.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        if (activityType != null && activityType.equals("isFavorite")) {
            if (actionBar != null) {
                actionBar.setTitle(getResources().getText(R.string.title_activity_favorites));
            }
            for (Msg msg : dbHandler.getFavorites()) {
                msgsArray.add(msg);
            }
            if (msgsArray.isEmpty()) {
                noMsgs.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        if (activityType != null && activityType.equals("allMsgs")) {
            // Paged mode starts with only the first ten rows; later pages come from the load-more
            // listener.
            for (Msg msg : dbHandler.getAllMsgs("LIMIT 10", " OFFSET 0")) {
                msgsArray.add(msg);
            }
            adapter.notifyDataSetChanged();
        }
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                pos = position;
                // Example: with an ad loaded and ad_shows_count at 3 the ad shows and the count
                // becomes 4, so later clicks skip straight to the else branch.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded() && ad_shows_count <= 3) {
                    mInterstitialAd.show();
                    ad_shows_count++;
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    Intent intent = new Intent(getApplicationContext(), SingleMsgActivity.class);
                    // The "id" extra is the adapter position, not a database key.
                    intent.putExtra("id", position);
                    // Paged mode sends only the mode name, while the other modes send the whole
                    // list in the intent.
                    if (activityType.equals("allMsgs")) {
                        intent.putExtra("activityType", "allMsgs");
                    } else {
                        intent.putExtra("msgsArray", msgsArray);
                    }
                    // Request code 1 is the only one handled in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Only the all-messages mode pages; category and favorite lists are loaded whole.
        if (activityType.equals("allMsgs")) {
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    msgsArray.add(null);
                    adapter.notifyItemInserted(msgsArray.size() - 1);
                    // The next page is fetched after a fixed 2000 ms delay, so the loading row
                    // stays visible for at least that long.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // remove progress item
                            msgsArray.remove(msgsArray.size() - 1);
                            adapter.notifyItemRemoved(msgsArray.size());
                            int mSize = msgsArray.size();
                            // The offset is the row count after the placeholder is removed; with
                            // 10 rows loaded this asks for LIMIT 10 OFFSET 10, rows 11 to 20.
                            for (Msg msg : dbHandler.getAllMsgs("LIMIT 10", " OFFSET " + mSize)) {
                                msgsArray.add(msg);
                                adapter.notifyItemInserted(msgsArray.size() - 1);
                            }
                            // Tells the adapter the fetch is done; the adapter's setLoaded is the
                            // only call here that ends the load started above.
                            adapter.setLoaded();
                        }
                    }, 2000);
                }
            });
        }

        // interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.v("load", "t");
            }

            @Override
            public void onAdClosed() {
                // reload the ad while the show limit is not reached
                if (ad_shows_count <= 3) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                // Navigation continues here with the saved pos, building the same intent as the
                // click handler's else branch.
                Intent intent = new Intent(getApplicationContext(), SingleMsgActivity.class);
                intent.putExtra("id", pos);
                if (activityType.equals("allMsgs")) {
                    intent.putExtra("activityType", "allMsgs");
                } else {
                    intent.putExtra("msgsArray", msgsArray);
                }
                startActivityForResult(intent, 1);
            }
        });
    }

    //****************** Change Prefs ****************
    public void checkPrefs() {
        // "schema" "0" gives the light background, "1" the dark one; any other value leaves the
        // background unchanged.
        String bgType = preferences.getString("schema", "0");
        int color;
        if (bgType.equals("0")) {
            color = Utils.getColor(this, R.color.bg_light_body);
            setActivityBackgroundColor(color);
        } else if (bgType.equals("1")) {
            color = Utils.getColor(this, R.color.bg_dark_body);
            setActivityBackgroundColor(color);
        }
    }

    //****************** Change Background Color ****************
    public void setActivityBackgroundColor(int color) {
        RelativeLayout relativeLayout = findViewById(R.id.msgsRel);
        relativeLayout.setBackgroundColor(color);
    }

    //********** Save List Status ****************
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Stores the list's scroll position; onRestoreInstanceState reads it back into mListState
        // for onResume.
        mListState = mLayoutManager.onSaveInstanceState();
        state.putParcelable("MsgsListState", mListState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (state != null) {
            mListState = state.getParcelable("MsgsListState");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (requestCode) {
            case 1:
                // Any RESULT_OK reply must include "come_from", since equals is called on it
                // directly.
                if (resultCode == RESULT_OK) {
                    comeFrom = returnedIntent.getStringExtra("come_from");
                    if (comeFrom.equals("SingleMsgActivity")) {
                        msgIdToScroll = returnedIntent.getIntExtra("msg_id", 0);
                    }
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        // Because && binds before ||, this reads as null, or empty with no target; it restores the
        // saved scroll only then.
        if (comeFrom == null || comeFrom.equals("") && msgIdToScroll == 0) {
            if (mListState != null) {
                mLayoutManager.onRestoreInstanceState(mListState);
            }
        }
        // Reloads the current mode's rows from the database before scrolling, so the list reflects
        // changes made on the single-message screen.
        if (comeFrom != null && comeFrom.equals("SingleMsgActivity") && msgIdToScroll > 0) {

            switch (activityType) {
                case "allMsgs":

                    msgsArray.clear();
                    // Loads enough rows to include the target: position 25 gives LIMIT 26, while
                    // position 7 gives 8, which is at most 10, so the usual first page of ten is
                    // loaded.
                    int newLimit = msgIdToScroll + 1;
                    ArrayList<Msg> allmsgsnew;
                    if (newLimit <= 10) {
                        allmsgsnew = dbHandler.getAllMsgs("LIMIT 10", " OFFSET 0");
                    } else {
                        allmsgsnew = dbHandler.getAllMsgs("LIMIT " + newLimit, " OFFSET 0");
                    }
                    for (Msg msg : allmsgsnew) {
                        msgsArray.add(msg);
                        adapter.notifyItemInserted(msgsArray.size() - 1);
                    }
                    adapter.notifyDataSetChanged();
                    // msgIdToScroll is used directly as a list position.
                    recyclerView.scrollToPosition(msgIdToScroll);
                    break;

                case "isFavorite":
                    msgsArray.clear();
                    for (Msg msg : dbHandler.getFavorites()) {
                        msgsArray.add(msg);
                    }
                    if (msgsArray.isEmpty()) {
                        noMsgs.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(msgIdToScroll);
                    break;

                case "isCategory":
                    msgsArray.clear();
                    for (Msg msg : dbHandler.getMsgsByCategory(categoryValue)) {
                        msgsArray.add(msg);
                    }
                    if (msgsArray.isEmpty()) {
                        noMsgs.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(msgIdToScroll);
                    break;

                default:
                    break;
            }
            // Clearing both values makes the next onResume restore saved state instead of
            // reloading.
            comeFrom = "";
            msgIdToScroll = 0;
        } else {
            comeFrom = "";
            msgIdToScroll = 0;
        }
        // The adapter is set again and the background preference reapplied, so a schema change in
        // settings shows on return.
        recyclerView.setAdapter(adapter);
        checkPrefs();
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // finish() is called before the slide animation is applied, then the default back handling
        // runs.
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_msgs, menu);

        // The action bar view is found and mirrored for right-to-left display by the
        // ActionBarRtlizer and RtlizeEverything helpers.
        ActionBarRtlizer actionBarRtlizer = new ActionBarRtlizer(this);
        ViewGroup actionBarView = actionBarRtlizer.getActionBarView();
        actionBarRtlizer.flipActionBarUpIconIfAvailable(
                (ViewGroup) actionBarRtlizer.findViewByClass("HomeView", actionBarView));
        RtlizeEverything.rtlize(actionBarView);


        // Takes child 1 as an ImageView and child 0 as the title TextView; a different action bar
        // layout would make these casts fail.
        ImageView imgView = (ImageView) actionBarView.getChildAt(1);

        // setRotation exists only from Honeycomb, so older devices keep the icon unrotated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            imgView.setRotation(180.0f);
        }
        // The title font is read from the app assets each time the menu is created.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/jzoor.ttf");
        TextView textView = (TextView) actionBarView.getChildAt(0);
        textView.setTypeface(typeface);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens UserPreferenceActivity; on return onResume reapplies the
        // background.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent = new Intent(MsgsActivity.this, UserPreferenceActivity.class);
            startActivity(intent);
        }

        // The up button closes the screen with the same slide animation as back; the method
        // returns true for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
        }
        return true;
    }


}
