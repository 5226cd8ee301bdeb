/*
 * Drives the preference screen under Robolectric by building the activity, finding its fragment's
 * list, tapping rows and picking items in list dialogs. Both helpers idle the main looper after
 * each click, so posted dialog and preference work finishes before the assertions run. The test
 * checks the version summary, the about row's title and colour, the about dialog's text, and that
 * list choices are saved to the default shared preferences under keys that differ from the
 * preference keys.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceActivityTest {

    private static void tapRow(PreferenceFragment fragment, ListView list, String key) {
        // The preference's order is used as its row position in the list, so this only hits the
        // right row while order and row index match.
        int position = fragment.findPreference(key).getOrder();
        fragment.getPreferenceScreen().onItemClick(list, list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(PreferenceFragment fragment, ListView list, String key, int which) {
        tapRow(fragment, list, key);
        // The ListPreference dialog is cast to the framework AlertDialog, while the about dialog
        // below is the androidx one.
        shadowOf((AlertDialog) ((ListPreference) fragment.findPreference(key)).getDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndAboutAndItsListsStoreTheAppsKeys() {
        UserPreferenceActivity activity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        assertEquals("1.0", fragment.findPreference("version").getSummary());
        TextView title = list.getChildAt(3).findViewById(android.R.id.title);
        assertEquals(activity.getString(R.string.title_about), title.getText().toString());
        assertEquals(activity.getColor(R.color.pref_title_color), title.getCurrentTextColor());

        tapRow(fragment, list, "about");
        androidx.appcompat.app.AlertDialog about = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_msg),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        choose(fragment, list, "textSize", 2);
        choose(fragment, list, "colorSchema", 1);
        // Choosing index 2 of textSize should store "2" under appFontSize, and index 1 of
        // colorSchema should store "1" under schema.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("appFontSize", null));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("schema", null));
        // The summary shows the chosen entry's title, not its stored value.
        assertEquals(activity.getResources().getStringArray(R.array.colorSchemaTitles)[1],
                fragment.findPreference("colorSchema").getSummary());
    }
}
