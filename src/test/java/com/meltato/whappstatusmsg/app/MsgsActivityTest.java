/*
 * Robolectric checks of the message list. A category lists its messages or shows the empty notice,
 * and favourites lists only marked messages. All messages loads ten at a time behind a loading
 * row. The card buttons copy, share, open the picture screen and toggle the favourite in the
 * database. Returning from the single view scrolls the list to the page left open. Every test
 * starts from a fresh copy of the database.
 */
package com.meltato.whappstatusmsg.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Msg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MsgsActivityTest {

    private DBHandler db;

    @Before
    public void copyDatabase() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
        db.openDataBase();
    }

    /**
     * Opens the list with the given mode and category; the category may be null for modes that do
     * not use one.
     */
    static ActivityController<MsgsActivity> launch(String type, String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgsActivity.class)
                .putExtra("activityType", type).putExtra("categoryName", category);
        return Robolectric.buildActivity(MsgsActivity.class, intent).setup();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Returns the resource id the drawable was built from, which tells which icon is showing.
     */
    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks the row up by adapter position, so the row must be laid out; callers scroll and idle
     * first.
     */
    static String shownBody(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.msg_tv)).getText().toString();
    }

    @Test
    public void categoryListsItsMessagesAndAnEmptyOneShowsNoMsgs() {
        MsgsActivity activity = launch("isCategory", "صداقة").get();
        assertEquals(8, list(activity).getAdapter().getItemCount());
        // The empty notice stays hidden whenever the list has messages.
        assertEquals(View.GONE, activity.findViewById(R.id.NoMsgs).getVisibility());

        // This category holds no messages in the bundled data, so the notice shows.
        activity = launch("isCategory", "مناسبات").get();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoMsgs).getVisibility());
    }

    @Test
    public void favoritesListsOnlyFavourites() {
        MsgsActivity activity = launch("isFavorite", null).get();
        // No message is a favourite in a fresh copy, so the notice shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoMsgs).getVisibility());
        assertEquals(activity.getString(R.string.title_activity_favorites), activity.getSupportActionBar().getTitle());

        Msg msg = db.getMsg(3);
        msg.set_fav(1);
        db.updateMsg(msg);
        activity = launch("isFavorite", null).get();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.NoMsgs).getVisibility());
    }

    @Test
    public void allMsgsPagesTenAtATimeOnScroll() {
        // Worked example: the 25 messages load as 10, then 20 once the tenth row is reached, then
        // all 25 at the twentieth.
        MsgsActivity activity = launch("allMsgs", null).get();
        RecyclerView list = list(activity);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the last loaded row adds one loading row, so the count is 10 plus 1.
        assertEquals(11, list.getAdapter().getItemCount()); // the loading row
        // The next page arrives after a delay. Two seconds of looper time let it run and replace
        // the loading row with ten messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 10 shows the eleventh message in database order, so pages follow on with no gaps or
        // repeats.
        assertEquals(db.getAllMsgs("LIMIT 1", " OFFSET 10").get(0).get_body(), shownBody(list, 10));

        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only five messages remain, so the last page is short and the count stops at 25.
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void cardCopiesSharesOpensAsImageAndTogglesFavourite() {
        MsgsActivity activity = launch("isCategory", "تفاؤل").get();
        View card = list(activity).getChildAt(0);
        // The first card in this category is its first message in database order.
        Msg first = db.getMsgsByCategory("تفاؤل").get(0);

        card.findViewById(R.id.copy_item).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Equality with the raw body holds because this message has no literal backslash-n to
        // convert.
        assertEquals(first.get_body(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        card.findViewById(R.id.share_item).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(first.get_body(), send.getStringExtra(Intent.EXTRA_TEXT));

        card.findViewById(R.id.image_item).performClick();
        Intent asImage = shadowOf(activity).getNextStartedActivity();
        assertEquals(AsImage.class.getName(), asImage.getComponent().getClassName());
        assertEquals(first.get_id(), ((Msg) asImage.getSerializableExtra("msg")).get_id());

        // A tap flips both the icon and the stored favourite, and a second tap undoes both.
        ImageView heart = card.findViewById(R.id.fav_item);
        assertEquals(R.drawable.ic_not_fav, resId(heart));
        heart.performClick();
        assertEquals(R.drawable.ic_fav, resId(heart));
        assertEquals(1, db.getMsg(first.get_id()).get_fav());
        heart.performClick();
        assertEquals(R.drawable.ic_not_fav, resId(heart));
        assertEquals(0, db.getMsg(first.get_id()).get_fav());
    }

    @Test
    public void rowTapOpensThatMessageAndBackScrollsToWhereTheUserLeft() {
        ActivityController<MsgsActivity> controller = launch("allMsgs", null);
        MsgsActivity activity = controller.get();
        // In all-messages mode the tapped position is sent as the id, so child 2 sends 2.
        list(activity).getChildAt(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMsgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id", -1));

        SingleMsgActivity single = Robolectric.buildActivity(SingleMsgActivity.class, open).setup().get();
        ViewPager pager = single.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // Page 14 is where the list should scroll once the user goes back.
        pager.setCurrentItem(14);
        single.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());

        // Delivers the single view's result to the list by hand; the pause and resume then let the
        // list act on it.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(single).getResultIntent());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 14 can only be found if the list scrolled there, and it must show the fifteenth
        // message.
        assertEquals(db.getAllMsgs("LIMIT 1", " OFFSET 14").get(0).get_body(), shownBody(list(activity), 14));
    }
}
