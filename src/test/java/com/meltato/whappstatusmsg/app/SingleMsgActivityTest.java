/*
 * Robolectric checks of the single-message pager. It opens at the given position, and the bottom
 * buttons and the menu act on whichever page is current. Favourite taps toggle both the icon and
 * the database. The colour and text-size dialogs store the choice and restyle the shown page. Each
 * test starts from a fresh database and pages through one category's messages.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SingleMsgActivityTest {

    private DBHandler db;
    private ArrayList<Msg> msgs;

    @Before
    public void copyDatabase() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
        db.openDataBase();
        // the category's fourth message holds a literal backslash-n
        msgs = new ArrayList<>(db.getMsgsByCategory("تفاؤل"));
    }

    /**
     * The id extra is a position in msgsArray, since the pager opens at that index.
     */
    private SingleMsgActivity launch(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleMsgActivity.class)
                .putExtra("id", id).putExtra("msgsArray", msgs);
        return Robolectric.buildActivity(SingleMsgActivity.class, intent).setup().get();
    }

    /**
     * The share goes through a chooser, and the text intent is inside its EXTRA_INTENT.
     */
    private static String sharedText(SingleMsgActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String clipText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The pager keeps neighbouring pages as children in no fixed order. The current page is
     * therefore found by matching its text against the current message, with backslash-n turned
     * into a line break.
     */
    private TextView shownPage(SingleMsgActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.msgTev);
            if (text.getText().toString().equals(msgs.get(pager.getCurrentItem()).get_body().replace("\\n", "\n"))) {
                return text;
            }
        }
        throw new AssertionError("current page not shown");
    }

    @Test
    public void opensAtThePositionAndSwipingMovesTheControlsAlong() {
        SingleMsgActivity activity = launch(1);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        shownPage(activity);

        // Moving to index 3 after opening at 1 shows that the share button follows the swipe,
        // sending the fourth message with its line break.
        pager.setCurrentItem(3);
        activity.findViewById(R.id.share).performClick();
        assertEquals("بعد العسر يسر\nوبعد الليل فجر", sharedText(activity));
        assertEquals("بعد العسر يسر\nوبعد الليل فجر", shownPage(activity).getText().toString());
    }

    @Test
    public void buttonsCopyFavourAndOpenAsImage() {
        SingleMsgActivity activity = launch(3);
        activity.findViewById(R.id.copy).performClick();
        assertEquals("بعد العسر يسر\nوبعد الليل فجر", clipText(activity));

        ImageView fav = activity.findViewById(R.id.fav_btn);
        // A fresh copy has no favourites, so the button starts on its empty icon.
        assertEquals(R.drawable.bb_not_fav, MsgsActivityTest.resId(fav));
        fav.performClick();
        assertEquals(R.drawable.ic_action_fav, MsgsActivityTest.resId(fav));
        // The tap writes through to the database by the message's id, not its position.
        assertEquals(1, db.getMsg(msgs.get(3).get_id()).get_fav());
        fav.performClick();
        assertEquals(R.drawable.bb_not_fav, MsgsActivityTest.resId(fav));
        assertEquals(0, db.getMsg(msgs.get(3).get_id()).get_fav());

        activity.findViewById(R.id.as_img).performClick();
        Intent asImage = shadowOf(activity).getNextStartedActivity();
        assertEquals(AsImage.class.getName(), asImage.getComponent().getClassName());
        assertEquals(msgs.get(3).get_id(), ((Msg) asImage.getSerializableExtra("msg")).get_id());
    }

    @Test
    public void menuSharesCopiesAndOpensSettings() {
        SingleMsgActivity activity = launch(3);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("بعد العسر يسر\nوبعد الليل فجر", sharedText(activity));
        shadowOf(activity).clickMenuItem(R.id.action_copy);
        assertEquals("بعد العسر يسر\nوبعد الليل فجر", clipText(activity));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(UserPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks item "which" in the most recent dialog, then idles the main looper so work posted by
     * the choice runs before the asserts.
     */
    static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourAndTextSizeDialogsStoreTheChoiceAndRestyle() {
        SingleMsgActivity activity = launch(0);
        shadowOf(activity).clickMenuItem(R.id.action_color);
        // Choice 1 is the dark schema: it is stored as "1", with a dark background and dark-quote
        // text on the shown page.
        choose(1);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("schema", null));
        View root = activity.findViewById(R.id.rel1);
        assertEquals(activity.getColor(R.color.bg_dark), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.bg_dark_quote), shownPage(activity).getCurrentTextColor());

        shadowOf(activity).clickMenuItem(R.id.action_font);
        // Choice 3 maps to 26 sp, the largest of the four sizes 14, 18, 22 and 26.
        choose(3);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("appFontSize", null));
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // getTextSize returns pixels, so dividing by the scaled density gives back sp.
        assertEquals(26f, shownPage(activity).getTextSize() / density, 0.01f);
    }
}
