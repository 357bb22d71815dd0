/*
 * Tests the status saver: it scans a folder under external storage and lists images and videos in
 * two tabs, newest first. file writes into that folder with modification times one minute apart,
 * so creation order fixes the expected listing. grid waits until a tab's RecyclerView has an
 * adapter, since the tabs fill after the activity opens; pull calls a SwipeRefreshLayout's refresh
 * listener directly; showsOnly checks whether a tab shows its grid or its "not found" text. setUp
 * grants storage and points AppConstants.statusPath at the folder before each test, and every test
 * depends on that shared static.
 */
package com.dorraro.statusforever;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorraro.statusforever.activity.MainActivity;
import com.dorraro.statusforever.activity.StatusSaverActivity;
import com.dorraro.statusforever.activity.ViewStatusImageActivity;
import com.dorraro.statusforever.activity.ViewStatusVideoActivity;
import com.dorraro.statusforever.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import app.adapter.StatusImageAdapter;
import app.adapter.StatusVideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    private File folder;
    /**
     * Base time in milliseconds; each written file gets a time 60 000 ms later than the one
     * before.
     */
    private long time = 1_000_000_000_000L;

    @Before
    public void setUp() {
        TestSupport.grantStorage();
        AppConstants.statusPath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
        // The folder is built from external storage plus statusPath, the same path the activity is
        // expected to read.
        folder = new File(Environment.getExternalStorageDirectory() + AppConstants.statusPath);
    }

    // Writes a file in the status folder, newer than the one before (a 3x2 image for ".png").
    private File file(String name) throws Exception {
        File f = new File(folder, name);
        // Created on each call, because a test may write its first file after the activity has
        // already found no folder.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Only PNGs get image content; every other file stays empty, which is enough for
            // listing by name.
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The += returns the new value, so the first file gets base + 60 000 ms, the second base +
        // 120 000 ms.
        f.setLastModified(time += 60_000);
        return f;
    }

    private RecyclerView grid(StatusSaverActivity activity, int id) throws Exception {
        TestSupport.waitUntil(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return activity.findViewById(id);
    }

    @Test
    public void menuItemSetsTheFolderAndOpensTheSaver() {
        // An older path is set first so the test can see the menu action replace it.
        AppConstants.statusPath = "/WhatsApp/Media/.Statuses";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.actionStatusSaver, 0);
        assertEquals("/Android/media/com.whatsapp/WhatsApp/Media/.Statuses", AppConstants.statusPath);
        assertEquals(StatusSaverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsListMatchingFilesNewestFirstWithAnAdSlotAfterFive() throws Exception {
        // Created in this order, so b is newer than a and y is the newest of all.
        File a = file("a.jpg"), b = file("b.jpeg"), c = file("c.png"), d = file("d.bmp"), e = file("e.gif");
        File v = file("v.mp4"), w = file("w.mkv");
        // An upper-case extension must not be listed.
        file("f.JPG");
        file("g.txt");
        File h = file("h.jpg"), x = file("x.avi"), y = file("y.wmv");
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        RecyclerView images = grid(activity, R.id.recycleViewStatusImage);
        // h, e, d, c, b is newest first; the null at index 5 is the ad slot after five images, and
        // a follows it.
        assertArrayEquals(new File[]{h, e, d, c, b, null, a}, ((StatusImageAdapter) images.getAdapter()).files.toArray());
        assertEquals(2, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        // The ad slot gets its own holder type, not an image card.
        assertTrue(images.findViewHolderForAdapterPosition(5) instanceof StatusImageAdapter.ImageNativeAdHolder);

        activity.viewPager.setCurrentItem(1, false);
        RecyclerView videos = grid(activity, R.id.recycleViewStatusVideo);
        // Only four videos, so no ad slot appears in this list.
        assertArrayEquals(new File[]{y, x, w, v}, ((StatusVideoAdapter) videos.getAdapter()).files.toArray());
        // A new BitmapImageViewTarget on the thumbnail view reads back the Glide request stored on
        // that view.
        Request thumbnail = new BitmapImageViewTarget(videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusVideo)).getRequest();
        // The thumbnail request must load the video file's URI as a Bitmap.
        assertTrue(thumbnail.toString().endsWith("[model=" + Uri.fromFile(y) + ", transcodeClass=class android.graphics.Bitmap]"));
    }

    private static void pull(View swipeRefresh) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeRefresh, "mListener")).onRefresh();
    }

    // The grid or the "not found" text of the grid's tab, whichever shows
    private static void showsOnly(boolean grid, RecyclerView list) {
        // The grid sits inside its refresh layout, whose parent also holds the tab's "not found"
        // text.
        View notFound = ((View) list.getParent().getParent()).findViewById(R.id.txtStatusNotFound);
        assertEquals(grid ? View.VISIBLE : View.GONE, list.getVisibility());
        assertEquals(grid ? View.GONE : View.VISIBLE, notFound.getVisibility());
    }

    @Test
    public void missingFolderToastsEmptyScanShowsNotFoundAndPullingShowsNewFiles() throws Exception {
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        // With no folder on disk the scan reports no statuses through this toast.
        TestSupport.waitUntil(() -> "No Status Found Please Watch Status..".equals(ShadowToast.getTextOfLatestToast()));
        // Each tab's spinner shrinks away once its scan found no folder
        int[] grids = {R.id.recycleViewStatusImage, R.id.recycleViewStatusVideo};
        // The video tab is visited first, then the image tab, and each tab's refresh spinner must
        // shrink to a scale of 0 once its scan ends.
        for (int page : new int[]{1, 0}) {
            activity.viewPager.setCurrentItem(page, false);
            TestSupport.waitUntil(() -> activity.findViewById(grids[page]) != null);
            View spinner = ReflectionHelpers.getField(activity.findViewById(grids[page]).getParent(), "mCircleView");
            TestSupport.waitUntil(() -> spinner.getScaleX() == 0);
        }

        // An upper-case .JPG does not count as an image, so refreshing still shows "not found".
        file("f.JPG");
        pull(activity.findViewById(R.id.referesh));
        RecyclerView images = grid(activity, R.id.recycleViewStatusImage);
        showsOnly(false, images);
        activity.viewPager.setCurrentItem(1, false);
        TestSupport.waitUntil(() -> activity.findViewById(R.id.recycleViewStatusVideo) != null);
        // The video tab's refresh layout is found as the grid's parent.
        pull((View) activity.findViewById(R.id.recycleViewStatusVideo).getParent());
        RecyclerView videos = grid(activity, R.id.recycleViewStatusVideo);
        showsOnly(false, videos);

        // Matching files added after the first scans must show up only after a further pull.
        File png = file("a.png"), mp4 = file("v.mp4");
        pull((View) images.getParent());
        // Refresh finishes later, so the test waits for the new file to be in the adapter's list.
        TestSupport.waitUntil(() -> ((StatusImageAdapter) images.getAdapter()).files.contains(png));
        showsOnly(true, images);
        pull((View) videos.getParent());
        TestSupport.waitUntil(() -> ((StatusVideoAdapter) videos.getAdapter()).files.contains(mp4));
        showsOnly(true, videos);
    }

    @Test
    public void cardsOpenTheViewers() throws Exception {
        File png = file("a.png");
        File mp4 = file("v.mp4");
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        grid(activity, R.id.recycleViewStatusImage).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewStatusImageActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the file as an absolute path string in the "filepath" extra.
        assertEquals(png.getAbsolutePath(), intent.getStringExtra("filepath"));
        ViewStatusImageActivity image = Robolectric.buildActivity(ViewStatusImageActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) image.statusImage.getDrawable()).getBitmap();
        // The viewer shows the bitmap at the file's own 3x2 size.
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());

        activity.viewPager.setCurrentItem(1, false);
        grid(activity, R.id.recycleViewStatusVideo).findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewStatusVideoActivity.class.getName(), intent.getComponent().getClassName());
        ViewStatusVideoActivity video = Robolectric.buildActivity(ViewStatusVideoActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf(video.statusVideo);
        assertEquals(mp4.getAbsolutePath(), player.getVideoPath());
        // The listener gets null for the player and playback must still reach START.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
