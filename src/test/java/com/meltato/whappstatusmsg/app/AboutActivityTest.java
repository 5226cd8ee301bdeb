/*
 * Robolectric checks of the about screen. Its ad view exists, and the "more" button starts a view
 * intent whose host is the store's web host. The colour and text-size menu dialogs store the
 * picked index as a string and restyle the screen. Dialog choices go through
 * SingleMsgActivityTest.choose.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void opensWithItsAdViewAndMoreStartsTheDeveloperPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.adView));
        activity.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("play.google.com", intent.getData().getHost());
    }

    @Test
    public void colourAndTextSizeDialogsStoreTheChoice() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_color);
        SingleMsgActivityTest.choose(1);
        // Choice 1 is stored as "1", the dark schema, so the background and text switch to the
        // dark colours.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("schema", null));
        assertEquals(activity.getColor(R.color.bg_dark_body),
                ((ColorDrawable) activity.findViewById(R.id.rel_about).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.bg_dark_quote), ((TextView) activity.findViewById(R.id.con)).getCurrentTextColor());

        shadowOf(activity).clickMenuItem(R.id.action_font);
        // Choice 0 stores "0", the smallest of the four text sizes.
        SingleMsgActivityTest.choose(0);
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(activity).getString("appFontSize", null));
    }
}
