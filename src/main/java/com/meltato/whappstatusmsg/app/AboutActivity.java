/*
 * Shows an about screen with an ad banner, a button that opens a store page, and text whose colors
 * follow a light or dark scheme. The scheme index sits under the "schema" key in the default
 * shared preferences. checkPrefs reads it and recolors the root layout and five views, and it runs
 * on create, on every resume and right after the color dialog saves a choice. The options menu
 * opens the settings screen, a scheme picker or a text-size picker, and each picker writes its
 * choice back as a string index. While the menu is built, the action bar is mirrored and given a
 * font from the assets.
 */
package com.meltato.whappstatusmsg.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meltato.whappstatusmsg.app.actionbar.ActionBarRtlizer;
import com.meltato.whappstatusmsg.app.actionbar.RtlizeEverything;
import com.meltato.whappstatusmsg.app.other.Utils;

public class AboutActivity extends AppCompatActivity {

    Button more;
    /**
     * All five views are looked up in onCreate before the first checkPrefs call, which sets their
     * text color and would fail on a null view.
     */
    TextView title, yang, con, ico;

    /**
     * Assigned in onCreate before anything reads it; the dialogs and checkPrefs all share this one
     * instance.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Locks this screen to portrait whatever the device rotation is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        ActionBar actionBar = AboutActivity.this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The status bar color call needs API 21, so older devices keep the default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColor(AboutActivity.this, R.color.colorPrimaryDark));
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example.dev"));
                startActivity(intent);
            }
        });

        title = findViewById(R.id.title);
        yang = findViewById(R.id.yang);
        con = findViewById(R.id.con);
        ico = findViewById(R.id.ico);
        // Applies the saved scheme once the preferences and all views are ready.
        checkPrefs();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs again on every return to this screen, so a scheme changed on the settings screen
        // shows here without restarting the activity.
        checkPrefs();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finish() comes first and the slide animation is set next, so the exit uses it instead of
        // the default transition.
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onBackPressed();
    }

    public void setActivityBackgroundColor(int color) {
        // The background color goes on the layout with id rel_about rather than on the window.
        RelativeLayout view = AboutActivity.this.findViewById(R.id.rel_about);
        view.setBackgroundColor(color);
    }

    /**
     * The key defaults to "0" when unset, so a first launch gets the light colors. Only "0"
     * (light) and "1" (dark) are handled, and any other stored value leaves the current colors as
     * they are.
     */
    public void checkPrefs() {
        String schema = preferences.getString("schema", "0");

        if (schema.equals("0")) {
            setActivityBackgroundColor(Utils.getColor(this, R.color.bg_light_body));
            title.setTextColor(Utils.getColor(this, R.color.bg_light_quote));
            yang.setTextColor(Utils.getColor(this, R.color.bg_light_quote));
            con.setTextColor(Utils.getColor(this, R.color.bg_light_quote));
            ico.setTextColor(Utils.getColor(this, R.color.bg_light_quote));
            more.setTextColor(Utils.getColor(this, R.color.bg_light_quote));
        } else if (schema.equals("1")) {
            setActivityBackgroundColor(Utils.getColor(this, R.color.bg_dark_body));
            title.setTextColor(Utils.getColor(this, R.color.bg_dark_quote));
            yang.setTextColor(Utils.getColor(this, R.color.bg_dark_quote));
            con.setTextColor(Utils.getColor(this, R.color.bg_dark_quote));
            ico.setTextColor(Utils.getColor(this, R.color.bg_dark_quote));
            more.setTextColor(Utils.getColor(this, R.color.bg_dark_quote));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category, menu);

        /**
         * RTLize ActionBar
         */
        ActionBarRtlizer actionBarRtlizer = new ActionBarRtlizer(this);
        // The mirroring below depends on the view layout of the action bar: child 0 is cast to the
        // title TextView and child 1 to the up-arrow ImageView.
        ViewGroup actionbarView = actionBarRtlizer.getActionBarView() ;
        ViewGroup homeView = (ViewGroup) actionBarRtlizer.findViewByClass("HomeView", actionbarView) ;
        actionBarRtlizer.flipActionBarUpIconIfAvailable(homeView);
        RtlizeEverything.rtlize(actionbarView);
        RtlizeEverything.rtlize(homeView);

        ImageView up = (ImageView) actionbarView.getChildAt(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Turns the up arrow half a turn so it points the other way in the mirrored bar;
            // rotation needs API 11.
            up.setRotation(180);
        }

        // The typeface is loaded from the assets each time the menu is created and is set only on
        // the bar's title.
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/jzoor.ttf");
        TextView actiontitle = (TextView) actionbarView.getChildAt(0);
        actiontitle.setTypeface(face);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(AboutActivity.this, UserPreferenceActivity.class);
                startActivity(intent);
                break;

            case R.id.action_color:
                AlertDialog.Builder colorDialog = new AlertDialog.Builder(this);
                colorDialog.setTitle(getString(R.string.color_dialog_title));

                final ArrayAdapter<String> colorArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

                String[] colorSchemaTitles = getResources().getStringArray(R.array.colorSchemaTitles);
                // The stored string is parsed below into the preselected row, so "0" checks the
                // first title and "1" checks the second.
                String sColor = preferences.getString("schema", "0");
                colorArrayAdapter.add(colorSchemaTitles[0]);
                colorArrayAdapter.add(colorSchemaTitles[1]);

                colorDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The tapped row index is saved back as a string, which keeps stored values in the
                // "0"/"1" form that checkPrefs and this parse expect.
                colorDialog.setSingleChoiceItems(colorArrayAdapter, Integer.parseInt(sColor), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("schema", String.valueOf(which));
                        editor.apply();
                        // Recolors at once so the new scheme shows while the dialog closes,
                        // without waiting for a resume.
                        checkPrefs();
                        dialog.dismiss();
                    }
                });
                colorDialog.show();
                break;

            case R.id.action_font:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.font_dialog_title));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

                String[] fontTitles = getResources().getStringArray(R.array.textSize);
                // Defaults to "1", which checks the second of the four size titles. Saving here
                // does not restyle this screen.
                String sFont = preferences.getString("appFontSize", "1");
                arrayAdapter.add(fontTitles[0]);
                arrayAdapter.add(fontTitles[1]);
                arrayAdapter.add(fontTitles[2]);
                arrayAdapter.add(fontTitles[3]);

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setSingleChoiceItems(arrayAdapter, Integer.parseInt(sFont), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("appFontSize", String.valueOf(which));
                        editor.apply();
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            // The up button closes the activity directly, without the slide transition used by
            // onBackPressed.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        // Reports every item as handled, including ids that fall to the default branch.
        return true;
    }
}
