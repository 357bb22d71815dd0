/*
 * Robolectric tests of the text-status side. They cover the launcher's category grid and its
 * search, the language toggle that chooses the language extra sent to ViewStatusActivity, and the
 * list for one category and language with its ad slot. They also cover the buttons on a status
 * card and the double-back exit. The helpers bind rows by hand through the adapter, so rows off
 * screen are checked too. open starts the list screen and waits for its load to end, keeping the
 * controller in screen.
 */
package com.dorraro.statusforever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.statusforever.activity.EditStatusActivity;
import com.dorraro.statusforever.activity.MainActivity;
import com.dorraro.statusforever.activity.ViewStatusActivity;
import com.dorraro.statusforever.model.Status;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.StatusAdapter;
import app.statusvideo.StatusCategoryFragment;
import databasecore.ListenerRegistry;

@RunWith(RobolectricTestRunner.class)
public class TextStatusTest {

    /**
     * The 42 names in the order the grid must show them, with Love at index 23. "Morning " keeps
     * its trailing space, the same value that open later passes for the morning list.
     */
    private static final String CATEGORIES = "Anniversary,Attitude,Army,Birthday,Break Up,Brother,Boys,Couple,"
            + "Comedy,Diwali,Engineering,Engagement,Friend,FB,Girl,God,Morning ,Afternoon,Evening,Night,Holi,"
            + "Instagram,Kids,Love,Marriage,Missing,Motivational,Navratri,Personality,Parents,Rain,Relationship,"
            + "Sad,Selfie,Summer,Sunday,Valentines Day,Winter,Women's Day,Winning,Whatsapp,Yoga";

    /** Creates and binds the holder of one row, as the RecyclerView does when it shows it. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created for the row's own view type, so an ad position (type 2 in the
        // status list) gets the holder the adapter makes for ads.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Every adapter position is bound, not only the laid-out children.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(grid, i).itemView.findViewById(R.id.txtCategoryName)).getText().toString());
        }
        return String.join(",", names);
    }

    /**
     * Controller of the list screen last built by open, kept so a test can destroy it.
     */
    private ActivityController<ViewStatusActivity> screen;

    private ViewStatusActivity open(String category, String language) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewStatusActivity.class)
                .putExtra("category", category).putExtra("language", language);
        screen = Robolectric.buildActivity(ViewStatusActivity.class, intent).setup();
        ViewStatusActivity activity = screen.get();
        // Either outcome ends the wait: a set adapter when statuses came back, or a toast when
        // none matched, as in the Sad/Gujarati case.
        TestSupport.waitUntil(() -> activity.adapter != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static String keys(ViewStatusActivity activity) {
        List<String> keys = new ArrayList<>();
        for (Status status : activity.reversedStatuses) {
            // Writing category and language next to each key makes a status from the wrong list
            // visible in the compared string.
            keys.add(status == null ? "ad" : status.key + " " + status.category + "/" + status.language);
        }
        return String.join(",", keys);
    }

    /**
     * Search matches anywhere in the name and ignores case. "bIR" leaves only Birthday, and "WIN"
     * leaves Winter and Winning but not Whatsapp or Women's Day. An empty query brings back all
     * 42.
     */
    @Test
    public void categoryGridListsAllAndSearchFiltersIgnoringCase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.statusFragment.requireView().findViewById(R.id.gridViewCategory);
        assertEquals(CATEGORIES, names(grid));
        ImageView icon = row(grid, 0).itemView.findViewById(R.id.imageCategoryIcon);
        // getCreatedFromResId gives the drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_anniversary, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.actionSearch).getActionView();
        search.setQuery("bIR", false);
        assertEquals("Birthday", names(grid));
        search.setQuery("", false);
        assertEquals(42, grid.getAdapter().getItemCount());
        search.setQuery("WIN", true);
        assertEquals("Winter,Winning", names(grid));
    }

    @Test
    public void languageToggleFillsTheChosenOneAndIsTheLanguageOfTheNextList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StatusCategoryFragment fragment = (StatusCategoryFragment) activity.statusFragment;
        RecyclerView grid = fragment.categoryGrid;
        int white = activity.getColor(R.color.colorwhite), accent = activity.getColor(R.color.colorAccent);
        // Hindi starts selected, with white text, so the first tap must already send "Hindi".
        assertEquals(white, fragment.hindiText.getCurrentTextColor());
        row(grid, 0).itemView.performClick();
        assertEquals("Hindi", shadowOf(activity).getNextStartedActivity().getStringExtra("language"));

        // After English is chosen, only its layout is filled and its text white, while the other
        // two go back to accent text on a border.
        fragment.englishLayout.performClick();
        assertEquals(white, fragment.englishText.getCurrentTextColor());
        assertEquals(accent, fragment.hindiText.getCurrentTextColor());
        assertEquals(accent, fragment.gujaratiText.getCurrentTextColor());
        assertEquals(R.drawable.language_linear_fill_color, shadowOf(fragment.englishLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.language_linear_border, shadowOf(fragment.hindiLayout.getBackground()).getCreatedFromResId());

        // Position 23 in CATEGORIES is Love.
        row(grid, 23).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewStatusActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("English", started.getStringExtra("language"));
        assertEquals("Love", started.getStringExtra("category"));
    }

    @Test
    public void statusListHoldsOnlyThatCategoryAndLanguageNewestFirstWithAds() throws Exception {
        // ListenerRegistry.INSTANCE is static and may hold entries from earlier tests in the same
        // run, so the check is made against this snapshot and not against zero.
        int registered = ListenerRegistry.INSTANCE.registrations.size();
        ViewStatusActivity love = open("Love", "English");
        assertEquals("Love", love.getSupportActionBar().getTitle());
        // Newest first, -Ns0006 down to -Ns0001, with one ad slot at position 5: six statuses plus
        // the ad make seven items.
        assertEquals("-Ns0006 Love/English,-Ns0005 Love/English,-Ns0004 Love/English,-Ns0003 Love/English,"
                + "-Ns0002 Love/English,ad,-Ns0001 Love/English", keys(love));
        assertEquals(7, love.adapter.getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 5 ? 2 : 1, love.adapter.getItemViewType(i));
        }
        // Row 0 shows the newest text and row 6 the oldest, so the order is checked on the bound
        // views too.
        assertEquals("Where there is love there is life.",
                ((TextView) row(love.recyclerView, 0).itemView.findViewById(R.id.txtStatusText)).getText().toString());
        assertEquals("Love is not what you say, it is what you do.",
                ((TextView) row(love.recyclerView, 6).itemView.findViewById(R.id.txtStatusText)).getText().toString());
        // Leaving the screen drops its listener from the registry
        assertTrue(ListenerRegistry.INSTANCE.registrations.size() > registered);
        screen.destroy();
        assertEquals(registered, ListenerRegistry.INSTANCE.registrations.size());

        // The value "Morning " maps to the title and stored category "Good Morning", and its two
        // statuses come with no ad slot.
        ViewStatusActivity morning = open("Morning ", "Hindi");
        assertEquals("Good Morning", morning.getSupportActionBar().getTitle());
        assertEquals("-Ns0011 Good Morning/Hindi,-Ns0010 Good Morning/Hindi", keys(morning));

        // No Sad status exists in Gujarati, so open returned on the toast and the list stays
        // empty.
        ViewStatusActivity none = open("Sad", "Gujarati");
        assertEquals("Sorry, Status Not Found..", ShadowToast.getTextOfLatestToast());
        assertEquals("", keys(none));
    }

    @Test
    public void statusCardCopiesSharesAndOpensTheEditor() throws Exception {
        ViewStatusActivity activity = open("Love", "English");
        StatusAdapter.StatusViewHolder card = (StatusAdapter.StatusViewHolder) row(activity.recyclerView, 0);
        String text = "Where there is love there is life.";

        card.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied.", ShadowToast.getTextOfLatestToast());

        card.shareButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each check reads only what the
        // click just before it started, and null means that click started nothing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The card itself and the paint button both open the editor with the same statusText
        // extra.
        for (View editor : new View[]{card.cardView, card.paintButton}) {
            editor.performClick();
            Intent edit = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditStatusActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(text, edit.getStringExtra("statusText"));
        }

        // The SDK's init provider is set up and INTERNET granted before the click. The text then
        // travels as "quote" in the params bundle of METHOD_ARGS.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dorraro.statusforever.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        card.facebookButton.performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertEquals(text, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("quote"));

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. A click for an app that is not installed must therefore end in the
        // install toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Object[][] apps = {{card.whatsappButton, "com.whatsapp", "Please Install Whatsapp.."},
                {card.instagramButton, "com.instagram.android", "Please Install Instagram.."}};
        for (Object[] app : apps) {
            ((View) app[0]).performClick();
            assertEquals(app[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Registering a Share activity in that package, which accepts ACTION_SEND text/plain
            // in the default category, makes the intent resolvable. The second click must then
            // start a share aimed at that package.
            ComponentName component = new ComponentName((String) app[1], app[1] + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
            ((View) app[0]).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(app[1], share.getPackage());
            assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheLauncher() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press does not finish the launcher. After 2001 ms of main-looper time the
        // two-second window has passed, so the second press does not finish it either. The third
        // press comes 1900 ms later, inside the window, and closes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
