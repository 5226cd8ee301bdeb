/*
 * Robolectric check that the category list shows every category with its message count and a
 * picture. It also checks that tapping a row starts the message list in category mode for that
 * row's name.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.data.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    @Test
    public void listsEveryCategoryWithCountAndPictureAndATapOpensItsMessages() {
        // The category screen does not copy the database, so the test does it first.
        new DBHandler(RuntimeEnvironment.getApplication()).openDataBase();
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String[] names = {"حكمة", "صداقة", "تفاؤل", "مناسبات"};
        // The counts add up to 25, the total number of messages; the last category has none.
        String[] counts = {"9", "8", "8", "0"};
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            // All four rows fit on screen, so child i is row i.
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.catTitle)).getText().toString());
            assertEquals(counts[i], ((TextView) row.findViewById(R.id.counterTv)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.catIcon)).getDrawable());
        }

        // Child 1 is the second category, so its name is the one sent.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("isCategory", started.getStringExtra("activityType"));
        assertEquals("صداقة", started.getStringExtra("categoryName"));
    }
}
