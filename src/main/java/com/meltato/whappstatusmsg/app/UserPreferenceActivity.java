/*
 * Shows the settings screen: the activity puts a preference fragment in its content area, and the
 * fragment loads the preference XML, shows the app's version name and opens an about dialog on
 * click. The text-size and colour-scheme list preferences are copied into the "appFontSize" and
 * "schema" keys that SingleMsgActivity reads. Both keys hold an index stored as a string, which is
 * used both to pick the summary text from a string array and as the list's selected index.
 */
package com.meltato.whappstatusmsg.app;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

public class UserPreferenceActivity extends PreferenceActivity {

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity's root content view with the fragment, so no layout file is
        // needed.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new UserPreferenceFragment()).commit();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class UserPreferenceFragment extends PreferenceFragment {


        private SharedPreferences sharedPrefs;
        private Preference versionPref, aboutPref;
        private AlertDialog dialog;
        ListPreference appFontSizePref, colorSchemaPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.preferences);


            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            versionPref = this.findPreference("version");
            aboutPref = this.findPreference("about");
            appFontSizePref = (ListPreference) this.findPreference("textSize");
            colorSchemaPref = (ListPreference) this.findPreference("colorSchema");

            // pInfo stays null if the package lookup fails, and the version summary is then left
            // unset.
            PackageInfo pInfo = null;
            try {
                pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (pInfo != null) {
                versionPref.setSummary(pInfo.versionName);
            }

            aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.about_msg));
                    builder.setTitle(getResources().getString(R.string.title_about));
                    builder.setPositiveButton("موافق", null);
                    // The dialog is kept in a field; a new one is built on each click.
                    dialog = builder.create();
                    dialog.show();
                    return true;
                }
            });

            // The array is final so the change listener below can index it.
            final String[] sizeArr = getActivity().getResources().getStringArray(R.array.textSize);
            String fontSizePref = sharedPrefs.getString("appFontSize", "1");
            // The stored index picks the summary and the selected row, e.g. the default "1" shows
            // sizeArr[1] and selects row 1.
            appFontSizePref.setSummary(sizeArr[Integer.parseInt(fontSizePref)]);
            appFontSizePref.setValueIndex(Integer.parseInt(fontSizePref));

            appFontSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is the chosen entry value parsed as an index, so the list's entry
                    // values must be "0" up to one less than the array length.
                    preference.setSummary(sizeArr[Integer.parseInt(newValue.toString())]);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // The list's own key is "textSize", so the value is copied to "appFontSize",
                    // which the message screen reads.
                    editor.putString("appFontSize", newValue.toString());
                    editor.apply();
                    return true;
                }
            });

            final String[] colorArr = getActivity().getResources().getStringArray(R.array.colorSchemaTitles);
            // Defaults to "0", the first (light) scheme, matching the default in
            // SingleMsgActivity.checkPrefs.
            String colorPref = sharedPrefs.getString("schema", "0");
            colorSchemaPref.setSummary(colorArr[Integer.parseInt(colorPref)]);
            colorSchemaPref.setValueIndex(Integer.parseInt(colorPref));
            colorSchemaPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    preference.setSummary(colorArr[Integer.parseInt(newValue.toString())]);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // Copies the value to "schema", the key SingleMsgActivity.checkPrefs compares
                    // with "0" and "1".
                    editor.putString("schema", newValue.toString());
                    editor.apply();
                    return true;
                }
            });
        }

    }
}
