/*
 * Robolectric checks of the launcher. The database is copied in only when absent, and each of the
 * six menu rows starts the right screen. A favourite set in the database survives a later launch,
 * and a stored database of an older version is swapped for the asset. Each test starts with no
 * database file.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.data.Constants;
import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Marks message 5 as a favourite through the database once the launch has copied it in.
     */
    private static MainActivity launchAndFavourMsg5() {
        MainActivity activity = launch();
        DBHandler db = new DBHandler(activity);
        Msg msg = db.getMsg(5);
        msg.set_fav(1);
        db.updateMsg(msg);
        return activity;
    }

    @Test
    public void freshInstallCopiesTheDatabaseAndShowsTheSixRows() {
        // Confirms the test starts from a fresh install, with no database file yet.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath(Constants.DB_NAME).exists());
        MainActivity activity = launch();
        assertTrue(activity.getDatabasePath(Constants.DB_NAME).exists());
        assertEquals(4, new DBHandler(activity).getAllCategories().size());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(activity.getResources().getStringArray(R.array.main_menu)[0],
                ((TextView) list.getChildAt(0).findViewById(R.id.catTitle)).getText().toString());
    }

    @Test
    public void eachRowStartsItsScreen() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each entry pairs a row's started class name with its "activityType" extra, printed as
        // null when absent. Row 2 has no component, so its data string is compared instead.
        String[] expected = {"CategoriesActivity null", "MsgsActivity allMsgs",
                "market://details?id=com.meltato.whappstatusmsg.app", "MsgsActivity isFavorite",
                "UserPreferenceActivity null", "AboutActivity null"};
        for (int row = 0; row < expected.length; row++) {
            // Scrolls and lets the main looper settle so the row exists before it is looked up and
            // clicked.
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            list.getLayoutManager().findViewByPosition(row).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // getShortClassName gives a leading dot for classes in the package, which substring(1)
            // drops.
            assertEquals(expected[row], started.getComponent() == null ? started.getDataString()
                    : started.getComponent().getShortClassName().substring(1) + " " + started.getStringExtra("activityType"));
        }
    }

    @Test
    public void aFavouriteSurvivesARestart() {
        MainActivity activity = launchAndFavourMsg5();

        // The second launch finds the file in place and skips the copy, so the favourite stays 1.
        launch();
        assertEquals(1, new DBHandler(activity).getMsg(5).get_fav());
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsReplacedByTheAsset() {
        MainActivity activity = launchAndFavourMsg5();
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(
                activity.getDatabasePath(Constants.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Writing a lower version number makes the next DBHandler see the file as outdated.
        stored.setVersion(Constants.DB_VERSION - 1);
        stored.close();

        DBHandler upgraded = new DBHandler(activity);
        // The favourite is lost and all 25 messages are back, which means the file was replaced by
        // the asset.
        assertEquals(0, upgraded.getMsg(5).get_fav());
        assertEquals(25, upgraded.getAllMsgs("", "").size());
        assertEquals(Constants.DB_VERSION, upgraded.getReadableDatabase().getVersion());
    }
}
