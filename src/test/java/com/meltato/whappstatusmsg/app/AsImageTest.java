/*
 * Robolectric check of the picture screen. It turns a stored literal backslash-n into a line break
 * and uses the light background when no schema is stored. It then shares a PNG through a content
 * URI, and the decoded bitmap matches the view's size.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.meltato.whappstatusmsg.app.model.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AsImageTest {

    @Test
    public void showsTheMessageAsAPictureAndSharesItAsPng() throws Exception {
        // The body carries an escaped backslash-n, as stored bodies do.
        Intent open = new Intent().putExtra("msg", new Msg(7, "سطر\\nسطر ثان", "حكمة", 0));
        AsImage activity = Robolectric.buildActivity(AsImage.class, open).setup().get();
        TextView picture = activity.findViewById(R.id.picture);
        assertEquals("سطر\nسطر ثان", picture.getText().toString());
        assertEquals(R.drawable.bg_light, shadowOf(picture.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.share_img).performClick();
        // The started activity is the chooser, and the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading back through the content resolver shows the file was written and that the
        // provider serves it.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(picture.getWidth(), shared.getWidth());
            assertEquals(picture.getHeight(), shared.getHeight());
        }
    }
}
