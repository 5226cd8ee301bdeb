/*
 * Shows messages one per page in a swipeable pager, starting at the index given by the "id" extra,
 * with bottom-bar buttons and menu items that share, copy, favourite or turn the current message
 * into an image. The list comes from the database when activityType is "allMsgs", or else from the
 * serializable "msgsArray" extra. The page-change listener keeps ID and msg pointing at the
 * visible page, and every button reads msg when it is clicked. Colour scheme and font size are
 * stored in default shared preferences under "schema" and "appFontSize"; checkPrefs applies the
 * colours, and the pager adapter is rebuilt after a change so its pages are recreated. Leaving
 * through back or up returns the current index as "msg_id".
 */
package com.meltato.whappstatusmsg.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meltato.whappstatusmsg.app.actionbar.ActionBarRtlizer;
import com.meltato.whappstatusmsg.app.actionbar.RtlizeEverything;
import com.meltato.whappstatusmsg.app.adapter.ViewPagerAdapter;
import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.util.ArrayList;

public class SingleMsgActivity extends AppCompatActivity {

    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Message on the visible page, always an element of mList, so changing its favourite flag also
     * changes the object the adapter holds.
     */
    private Msg msg;
    private ArrayList<Msg> mList = new ArrayList<>();
    /**
     * ID is the index into mList of the visible page: it starts from the "id" extra, follows
     * swipes and is sent back to the caller on exit. fav caches the 0/1 favourite flag of msg.
     */
    private int ID, fav;
    String type, activityType;
    private DBHandler dbHandler;
    private SharedPreferences sharedPrefs;
    InterstitialAd mInterstitialAd;

    ImageButton share_btn, copy_btn, as_img_btn;
    ImageView fav_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_msg);

        ActionBar actionBar =  this.getSupportActionBar();

        if(actionBar!=null)
        actionBar.setDisplayHomeAsUpEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Utils.getColor(this, R.color.colorPrimaryDark));
        }

        // initialize must run first because checkPrefs reads sharedPrefs; checkPrefs runs while
        // msg is still null, so it skips the favourite icon here.
        initialize();
        checkPrefs();

        viewPager = findViewById(R.id.pager);
        // ID must be below the size of the list loaded next, or mList.get(ID) throws
        // IndexOutOfBoundsException.
        ID = getIntent().getExtras().getInt("id");

        if (getIntent().hasExtra("activityType")) {
            activityType = getIntent().getExtras().getString("activityType");
        } else {
            activityType = "";
        }

        if (getIntent().hasExtra("type")) {
            type = getIntent().getExtras().getString("type");
        } else {
            type = "";
        }

        // The constant comes first in equals only after a null check, because an "activityType"
        // extra holding null leaves activityType null.
        if (activityType != null && activityType.equals("allMsgs")) {
            ArrayList<Msg> listOfAllMsgs = dbHandler.getAllMsgs("", "");
            for (Msg msg : listOfAllMsgs) mList.add(msg);
        } else if (getIntent().getSerializableExtra("msgsArray")instanceof ArrayList<?>){
            // The extra's list replaces the empty field list; the cast is unchecked, so its
            // elements are assumed to be Msg.
            mList = (ArrayList<Msg>) getIntent().getSerializableExtra("msgsArray");
        }

        msg = mList.get(ID);

        adapter = new ViewPagerAdapter(SingleMsgActivity.this, mList);
        // Keeps up to 30 pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPager.setOffscreenPageLimit(30);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, because a page index means nothing until the pager has an
        // adapter.
        viewPager.setCurrentItem(ID);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps ID, msg and fav in step with the visible page, e.g. a swipe from page 3 to
                // 4 sets ID to 4 and msg to mList.get(4), then refreshes the favourite icon.
                ID = i;
                msg = mList.get(ID);
                fav = msg.get_fav();
                checkFav();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        checkFav();

       share_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Utils.shareMsg(msg.get_body(), SingleMsgActivity.this);
           }
       });

        as_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an interstitial is ready it is shown first, and onAdClosed below opens the
                // image screen, so the image screen always follows the ad. Before loadAd finishes,
                // isLoaded is false and the screen opens at once.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    Intent intent = new Intent(getApplicationContext(), AsImage.class);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                }
            }
        });

        copy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.copyToClipBoard(msg.get_body(), SingleMsgActivity.this);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.copy_msg), Toast.LENGTH_LONG).show();
            }
        });


        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rereads the flag from the current msg so the toggle reflects the visible page; a
                // value other than 0 or 1 changes nothing.
                fav = msg.get_fav();
                if (fav == 0) {
                    fav_btn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_fav, null));
                    msg.set_fav(1);
                    // Saves the change to the database; the in-memory msg is already updated, so
                    // the pager sees the new flag without a reload.
                    dbHandler.updateMsg(msg);
                }
                else if (fav == 1){
                    msg.set_fav(0);
                    fav_btn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bb_not_fav, null));
                    dbHandler.updateMsg(msg);
                }
            }
        });

// Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(SingleMsgActivity.this);
// Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad));

        // The ad is created and requested only after the listeners are attached, so the image
        // button works before any ad exists.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loading is asynchronous; isLoaded stays false until it completes.
        mInterstitialAd.loadAd(adRequest);

// Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.v("load", "t");
            }
            @Override
            public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), AsImage.class);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
            }
        });


    }


    /**
     * Must run after setContentView, because it looks up the bottom-bar buttons in the inflated
     * layout.
     */
    protected void initialize(){

        dbHandler = new DBHandler(SingleMsgActivity.this);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SingleMsgActivity.this);
        share_btn = findViewById(R.id.share);
        copy_btn = findViewById(R.id.copy);
        fav_btn = findViewById(R.id.fav_btn);
        as_img_btn = findViewById(R.id.as_img);
    }


    /**
     * Picks the icon from msg's flag: 0 shows the not-favourite icon, 1 the favourite icon, and
     * any other value leaves the icon unchanged. msg must not be null.
     */
    public void checkFav() {

        fav = msg.get_fav();

        if (fav == 0) {
            fav_btn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bb_not_fav, null));
        }
        else if (fav == 1){
            fav_btn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_fav, null));
        }
    }

    /**
     * "0" applies the light colours, "1" the dark ones, and any other stored value leaves the
     * colours untouched. The favourite icon is refreshed only once msg exists, since onCreate
     * calls this before msg is set.
     */
    public void checkPrefs() {
        String prefSchema = sharedPrefs.getString("schema", "0");

        if (prefSchema.equals("0")) {
            setActivityBackgroundColor(Utils.getColor(SingleMsgActivity.this, R.color.bg_light));
            setBackgroundBb(Utils.getColor(SingleMsgActivity.this, R.color.bb_light));
        } else if (prefSchema.equals("1")) {
            setActivityBackgroundColor(Utils.getColor(SingleMsgActivity.this, R.color.bg_dark));
            setBackgroundBb(Utils.getColor(SingleMsgActivity.this, R.color.bb_dark));
        }

        if (msg != null) {
            checkFav();
        }
    }

    public void setBackgroundBb(int color) {
        LinearLayout bottomBar = findViewById(R.id.ll);
        bottomBar.setBackgroundColor(color);
    }

    public void setActivityBackgroundColor(int color) {
        RelativeLayout layout = findViewById(R.id.rel1);
        layout.setBackgroundColor(color);
    }

    @Override
    protected void onResume() {
        // Reapplies colours and rebuilds the adapter when returning to this screen, e.g. from the
        // settings screen, so changed preferences reach the pages; setCurrentItem restores the
        // page that was showing.
        checkPrefs();
        if (activityType != null) {
            adapter = new ViewPagerAdapter(SingleMsgActivity.this, mList);
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(ID);
        }


        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Hands the caller the index of the last page shown plus a marker naming this screen, so
        // it can scroll to that message.
        Intent data=new Intent();
        data.putExtra("msg_id", ID);
        data.putExtra("come_from", "SingleMsgActivity");
        setResult(RESULT_OK, data);
        finish();

        // The custom slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_single, menu);

        // Mirrors the action bar for right-to-left layout, flipping the up icon in the home view.
        ActionBarRtlizer rtlizer = new ActionBarRtlizer(this);
        ViewGroup actionbar = rtlizer.getActionBarView();
        ViewGroup home = (ViewGroup) rtlizer.findViewByClass("HomeView", actionbar);
        rtlizer.flipActionBarUpIconIfAvailable(home);
        RtlizeEverything.rtlize(actionbar);
        RtlizeEverything.rtlize(home);
        // Relies on the action bar's child 1 being an ImageView and child 0 a TextView; the arrow
        // is turned 180 degrees to point the other way.
        ImageView arrow = (ImageView) actionbar.getChildAt(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            arrow.setRotation(180.0f);
        }
        // The typeface is loaded from assets each time the menu is created.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/jzoor.ttf");
        TextView title = (TextView) actionbar.getChildAt(0);
        title.setTypeface(myTypeface);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The up button returns the same result as the back key.
            case android.R.id.home:
                Intent data=new Intent();
                data.putExtra("msg_id", ID);
                data.putExtra("come_from", "SingleMsgActivity");
                setResult(RESULT_OK, data);
                finish();

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.action_share:
                Utils.shareMsg(msg.get_body(), SingleMsgActivity.this);
                break;

            case R.id.action_color:
                AlertDialog.Builder clrBuilder = new AlertDialog.Builder(this);
                clrBuilder.setTitle(getString(R.string.color_dialog_title));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                        (this, android.R.layout.select_dialog_singlechoice);

                // Only the first two scheme titles are offered, matching the two values checkPrefs
                // handles.
                String[] clrPref = getResources().getStringArray(R.array.colorSchemaTitles);

                String prefSchema = sharedPrefs.getString("schema", "0");

                arrayAdapter.add(clrPref[0]);
                arrayAdapter.add(clrPref[1]);
                clrBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                // The stored string is parsed as the preselected row, e.g. "1" checks the second
                // entry; a non-numeric value throws NumberFormatException.
                clrBuilder.setSingleChoiceItems(arrayAdapter, Integer.parseInt(prefSchema),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                // The row index is stored as a string, the form that checkPrefs
                                // compares against.
                                editor.putString("schema", String.valueOf(which));
                                editor.apply();
                                checkPrefs();
                                // The pager is not rebuilt when activityType is "qteday".
                                if(!activityType.equals("qteday")) {
                                    adapter = new ViewPagerAdapter(SingleMsgActivity.this, mList);
                                    adapter.notifyDataSetChanged();
                                    viewPager.setAdapter(adapter);
                                    viewPager.setCurrentItem(ID);
                                }
                                dialog.dismiss();
                            }
                        });

                clrBuilder.show();
                break;

            case R.id.action_font:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.font_dialog_title));

                final ArrayAdapter<String> aAdapter = new ArrayAdapter<>
                        (this, android.R.layout.select_dialog_singlechoice);

                String[] size = getResources().getStringArray(R.array.textSize);

                // Defaults to "1", so with no saved size the second of the four entries is
                // preselected.
                String pref = sharedPrefs.getString("appFontSize", "1");

                aAdapter.add(size[0]);
                aAdapter.add(size[1]);
                aAdapter.add(size[2]);
                aAdapter.add(size[3]);
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                builder.setSingleChoiceItems(aAdapter, Integer.parseInt(pref),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                // The font size is stored as a row index string from 0 to 3.
                                editor.putString("appFontSize", String.valueOf(which));
                                editor.apply();
                                checkPrefs();
                                if(!activityType.equals("qteday")) {
                                    adapter = new ViewPagerAdapter(SingleMsgActivity.this, mList);
                                    adapter.notifyDataSetChanged();
                                    viewPager.setAdapter(adapter);
                                    viewPager.setCurrentItem(ID);
                                }
                                dialog.dismiss();
                            }
                        });

                builder.show();
                break;

            case R.id.action_copy:
                Utils.copyToClipBoard(msg.get_body(), SingleMsgActivity.this);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.copy_msg), Toast.LENGTH_LONG).show();
                break;

            case R.id.action_settings:
                startActivity(new Intent(this, UserPreferenceActivity.class));
                break;



        }

        // Returns true for every item, including ids not handled above.
        return true;

    }

}
