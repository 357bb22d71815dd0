/*
 * Robolectric tests of the video side, which talks to the server at AppConstants.baseUrl. They
 * cover loading, searching and refreshing the category grid, opening a category into
 * VideoStatusActivity's pager, and the play, download, share and report actions of a video page.
 * videoGrid and openVideo drive the launcher, keeping it in main and the pager's controller in
 * pages for the test bodies. Counters are read from the server before an action and then polled
 * until they rise by one, so the checks do not depend on counts left by earlier runs.
 */
package com.dorraro.statusforever;

import static com.dorraro.statusforever.TestSupport.grantStorage;
import static com.dorraro.statusforever.TestSupport.serverVideo;
import static com.dorraro.statusforever.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dorraro.statusforever.activity.MainActivity;
import com.dorraro.statusforever.activity.VideoStatusActivity;
import com.dorraro.statusforever.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.statusvideo.VideoViewFragment;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {

    /**
     * The launcher built by the last videoGrid or offline setup.
     */
    private MainActivity main;
    /**
     * Controller of the pager screen built by openVideo.
     */
    private ActivityController<VideoStatusActivity> pages;

    /** The launcher with its video part shown, once the grid holds what the API sent. */
    private RecyclerView videoGrid() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click shows the video part, which starts the category request. The grid is filled
        // later through the main looper, hence the wait.
        main.findViewById(R.id.btnVideoStatus).performClick();
        RecyclerView grid = main.videoFragment.requireView().findViewById(R.id.gridViewVideoCategory);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    private VideoViewFragment openVideo(int category, int page) throws InterruptedException {
        RecyclerView grid = videoGrid();
        // category is an adapter position that must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        grid.findViewHolderForAdapterPosition(category).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoStatusActivity.class.getName(), started.getComponent().getClassName());
        // The pager screen is built from the intent the grid tried to start, so it gets the extras
        // the app put there.
        pages = Robolectric.buildActivity(VideoStatusActivity.class, started).setup();
        ((ViewPager2) pages.get().findViewById(R.id.videoPager)).setCurrentItem(page, false);
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which by
        // default is the position. This therefore finds the chosen page once it has been created.
        waitUntil(() -> pages.get().getSupportFragmentManager().findFragmentByTag("f" + page) != null);
        return (VideoViewFragment) pages.get().getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    private static int count(String videoId, String field) {
        try {
            // Checked exceptions become AssertionError so that count can be called inside the
            // lambdas given to waitUntil.
            return serverVideo(videoId).getInt(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The category names the grid shows. */
    private static List<String> shown(RecyclerView grid) {
        // Idling first lets the filtered result be laid out. Only laid-out children are read, and
        // each one is a TextView.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesLoadIntoThreeColumnGrid() throws Exception {
        RecyclerView grid = videoGrid();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Love", "Sad", "Motivational"), shown(grid));
        // Once the three categories have arrived, the progress bar must be hidden.
        assertEquals(View.GONE, main.videoFragment.requireView().findViewById(R.id.videoCategoryProgressBar).getVisibility());
    }

    @Test
    public void offlineShowsEmptyGridAndTellsTheUser() {
        // The network is removed before the launcher is built, so the fragment finds no
        // connection. The empty grid and the toast are then checked with no waiting.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnVideoStatus).performClick();
        RecyclerView grid = main.videoFragment.requireView().findViewById(R.id.gridViewVideoCategory);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        RecyclerView grid = videoGrid();
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.actionSearch).getActionView();
        // "O" matches Love and Motivational but not Sad. A query with no match empties the grid,
        // and an empty one brings back all three.
        search.setQuery("O", false);
        assertEquals(Arrays.asList("Love", "Motivational"), shown(grid));
        search.setQuery("sAD", true);
        assertEquals(Arrays.asList("Sad"), shown(grid));
        search.setQuery("xyz", false);
        assertEquals(Arrays.asList(), shown(grid));
        search.setQuery("", false);
        assertEquals(3, shown(grid).size());
    }

    @Test
    public void failedCallLeavesScreenUsable() throws Exception {
        String baseUrl = AppConstants.baseUrl;
        // Port 0 picks a free port. The socket closes when the try ends, so nothing listens there
        // and the call's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConstants.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnVideoStatus).performClick();
        // A single log line under VideoFragmentLog marks the failed call as handled.
        waitUntil(() -> ShadowLog.getLogsForTag("VideoFragmentLog").size() == 1);
        View root = main.videoFragment.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.videoCategoryProgressBar).getVisibility());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe);
        // The refresh listener is read from the private mListener field so the test can call it
        // itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // A pull while the address is still wrong, then one once it is right.
        for (String url : new String[]{AppConstants.baseUrl, baseUrl}) {
            AppConstants.baseUrl = url;
            // A down at y 10, moves to y 330 in 20-pixel steps, then an up: a 320-pixel pull that
            // must put the layout into refreshing.
            long t = SystemClock.uptimeMillis();
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            for (int y = 30; y <= 330; y += 20) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 330, 0));
            assertTrue(swipe.isRefreshing());
            // The layout calls it when its spinner has moved, an animation Robolectric does not run.
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // Both pulls must end with the spinner stopped, the first on the failure path and the
            // second after the categories load again.
            waitUntil(() -> !swipe.isRefreshing());
        }
        assertEquals(3, shown(root.findViewById(R.id.gridViewVideoCategory)).size());
    }

    @Test
    public void categoryTapPagesItsVideos() throws Exception {
        // Views are read before the page opens, and the page must show that number through
        // formatCount. The download and share counts are compared as literal strings.
        int views = count("101", "noOfView");
        View page = openVideo(0, 0).requireView();
        // Category 0 is Love, whose pager must hold two pages.
        assertEquals(2, ((ViewPager2) pages.get().findViewById(R.id.videoPager)).getAdapter().getItemCount());
        assertEquals("Love Forever", text(page, R.id.txtFullVideoName));
        assertEquals(new VideoViewFragment().formatCount(views), text(page, R.id.txtVideoview));
        assertEquals("1.5k", text(page, R.id.txtDownloads));
        assertEquals("2.3M", text(page, R.id.txtShare));
    }

    @Test
    public void formatCountRanges() {
        VideoViewFragment fragment = new VideoViewFragment();
        // 999 stays plain and 1000 becomes 1.0k. 1500 gives 1.5k, while 1000000 and 2300000 take
        // the M suffix as 1.0M and 2.3M.
        assertEquals("0", fragment.formatCount(0));
        assertEquals("999", fragment.formatCount(999));
        assertEquals("1.0k", fragment.formatCount(1000));
        assertEquals("1.5k", fragment.formatCount(1500));
        assertEquals("1.0M", fragment.formatCount(1000000));
        assertEquals("2.3M", fragment.formatCount(2300000));
    }

    @Test
    public void tapTogglesPlaybackAndEachResumeCountsAView() throws Exception {
        int views = count("301", "noOfView");
        // Position 2 is Motivational, whose first page is video 301. Opening it plays the video
        // and raises its view count once, and a pause and resume must raise it again.
        VideoViewFragment fragment = openVideo(2, 0);
        waitUntil(() -> count("301", "noOfView") == views + 1);
        View overlay = fragment.requireView().findViewById(R.id.linear_play_pause);
        assertTrue(fragment.player.getPlayWhenReady());
        // Each tap on the container flips playWhenReady and shows or hides the play/pause overlay
        // with it.
        fragment.playPauseContainer.performClick();
        assertFalse(fragment.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        fragment.playPauseContainer.performClick();
        assertTrue(fragment.player.getPlayWhenReady());
        assertEquals(View.GONE, overlay.getVisibility());
        pages.pause().resume();
        waitUntil(() -> count("301", "noOfView") == views + 2);
    }

    @Test
    public void downloadWritesTheFileOnceAndCounts() throws Exception {
        // Storage is granted before the page opens so the download can write to the public
        // Downloads folder.
        grantStorage();
        int downloads = count("102", "noOfDownload");
        VideoViewFragment fragment = openVideo(0, 1);
        fragment.downloadButton.performClick();
        // Right after the click, the latest dialog is the loading one, and it must be gone once
        // the success toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> "Video Downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Rainy Love  2.mp4");
        // The saved file must match, byte for byte, what the video's link serves.
        try (InputStream in = new URL(fragment.videoInfo.getLink()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        waitUntil(() -> count("102", "noOfDownload") == downloads + 1);
        // A second tap finds the file already there and only shows a toast.
        fragment.downloadButton.performClick();
        assertEquals("Video already downloaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheShortLinkAndCounts() throws Exception {
        int shares = count("101", "noOfShare");
        VideoViewFragment fragment = openVideo(0, 0);
        fragment.shareButton.performClick();
        // The chooser is not yet started when the click returns. peekNextStartedActivity waits
        // without removing the intent, and getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(pages.get()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(pages.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text must be a short link whose path holds only lowercase letters and digits.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("https://links\\.example/[0-9a-z]+"));
        waitUntil(() -> count("101", "noOfShare") == shares + 1);
    }

    @Test
    public void reportMenuSendsMailOrCancelsAndOpensPolicy() throws Exception {
        VideoViewFragment fragment = openVideo(0, 0);
        fragment.reportButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from the shadow so menu items can be chosen without the popup
        // being shown.
        PopupMenu.OnMenuItemClickListener click = shadowOf(menu).getOnMenuItemClickListener();
        click.onMenuItemClick(menu.getMenu().findItem(R.id.reportVideo));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming starts a chooser around a mail intent, whose subject is the video name plus "
        // Report" and whose body ends with the name line.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(pages.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Love Forever Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("4.Video Name : Love Forever"));
        click.onMenuItemClick(menu.getMenu().findItem(R.id.reportVideo));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must close the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The privacy item must open the policy page with ACTION_VIEW.
        click.onMenuItemClick(menu.getMenu().findItem(R.id.privacy_policy));
        Intent policy = shadowOf(pages.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/p/privacy-policy.html", policy.getDataString());
    }
}
