/*
 * Robolectric check that the list, single-message and about screens each make their action bar
 * right to left. The title must be in the app font and the up icon turned.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    private static void assertRtlActionBar(Activity activity) {
        // This is AppCompat's support action bar, where child 0 is the title and child 1 the up
        // button.
        ViewGroup bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals(View.LAYOUT_DIRECTION_RTL, bar.getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, bar.getChildAt(0).getLayoutDirection());
        // The up icon is expected to be turned half a circle, so it points the other way in
        // right-to-left.
        assertEquals(180f, bar.getChildAt(1).getRotation(), 0f);
        assertNotEquals(Typeface.DEFAULT, ((TextView) bar.getChildAt(0)).getTypeface());
    }

    @Test
    public void eachScreensMenuMakesTheActionBarRightToLeftInTheAppFont() {
        new DBHandler(RuntimeEnvironment.getApplication()).openDataBase();
        assertRtlActionBar(MsgsActivityTest.launch("allMsgs", null).get());
        // The single view needs the message list and a position; position 0 opens the first
        // message.
        ArrayList<Msg> msgs = new DBHandler(RuntimeEnvironment.getApplication()).getAllMsgs("", "");
        assertRtlActionBar(Robolectric.buildActivity(SingleMsgActivity.class,
                new android.content.Intent().putExtra("id", 0).putExtra("msgsArray", msgs)).setup().get());
        assertRtlActionBar(Robolectric.buildActivity(AboutActivity.class).setup().get());
    }
}
