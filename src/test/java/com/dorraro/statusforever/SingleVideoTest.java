/*
 * Tests the single-video screen, opened through start with extras copied from the server's record
 * of a video. Counts read fresh from the server through count before and after an action show that
 * views, shares and downloads each rise by one; waitUntil holds the test until the server count
 * changes. Playback is checked by calling the VideoView's prepared and completion listeners with a
 * MediaPlayer the test sets up, since no real decoding happens here. Download tests check the
 * DownloadManager shadow's queued requests, and told delivers a completion broadcast and returns
 * the toast it caused.
 */
package com.dorraro.statusforever;

import static com.dorraro.statusforever.TestSupport.serverVideo;
import static com.dorraro.statusforever.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.dorraro.statusforever.activity.ViewSingleVideoStatus;
import com.dorraro.statusforever.utils.AppConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import naming.CacheFileNameGenerator;

@RunWith(RobolectricTestRunner.class)
public class SingleVideoTest {

    /**
     * The server record used by the latest start, so assertions compare the screen with the same
     * values it was given.
     */
    private JSONObject video;

    /** The screen opened with a video's extras, as a link or another screen opens it. */
    private ViewSingleVideoStatus start(String videoId) throws Exception {
        // The record is fetched before building the intent, so every extra is a string read from
        // the same JSON object.
        video = serverVideo(videoId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSingleVideoStatus.class)
                .putExtra("VideoId", video.getString("videoId"))
                .putExtra("VideoName", video.getString("videoName"))
                .putExtra("NoOfShare", video.getString("noOfShare"))
                .putExtra("NoOfDownload", video.getString("noOfDownload"))
                .putExtra("NoOfView", video.getString("noOfView"))
                .putExtra("Link", video.getString("link"))
                .putExtra("ImageLink", video.getString("imageLink"));
        return Robolectric.buildActivity(ViewSingleVideoStatus.class, intent).setup().get();
    }

    /**
     * Wraps any failure in an AssertionError so callers, the waitUntil lambdas among them, need
     * not handle checked exceptions.
     */
    private static int count(String videoId, String field) {
        try {
            return serverVideo(videoId).getInt(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static File downloaded() {
        // The file the download tests expect video "201" to be saved as in the public Downloads
        // folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Alone Again.mp4");
    }

    @Test
    public void showsTheVideoCountsAViewAndPlaysItInALoop() throws Exception {
        // With no key the server refuses count updates, so the screen must raise the view count by
        // its own means.
        AppConstants.apiKey = null;
        // Read before the screen opens, so the displayed count and the later increment are both
        // measured from this value.
        int views = count("301", "noOfView");
        ViewSingleVideoStatus activity = start("301");
        assertEquals("Never Give Up", activity.videoNameText.getText().toString());
        assertEquals(String.valueOf(views), activity.viewsText.getText().toString());
        assertEquals(video.getString("noOfShare"), activity.sharesText.getText().toString());
        assertEquals(video.getString("noOfDownload"), activity.downloadsText.getText().toString());
        // The server refuses a count without a key: the screen derives its own.
        waitUntil(() -> count("301", "noOfView") == views + 1);
        ShadowVideoView videoView = shadowOf(activity.videoView);
        assertEquals(video.getString("link"), videoView.getVideoURIString());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Registers a 60-second duration for the link with ShadowMediaPlayer so a player given
        // this data source can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getString("link")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A separate player is prepared here and passed to the screen's listener as if the
        // VideoView had prepared it.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getString("link"));
        player.prepare();
        // A prepared video knows its size, which the screen scales by.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 720);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 1280);
        videoView.getOnPreparedListener().onPrepared(player);
        // Once prepared, the spinner must hide and playback must start.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(player.isPlaying());
        // The player is put in the completed state first, so still playing after the completion
        // callback means the screen restarted it.
        shadowOf(player).setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        videoView.getOnCompletionListener().onCompletion(player);
        assertTrue(player.isPlaying());
    }

    @Test
    public void playsTheCachedFileWhenTheCacheHoldsOne() throws Exception {
        // A file under the name CacheFileNameGenerator gives the link, created before the screen
        // opens so the screen finds it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                new CacheFileNameGenerator(4).generate(serverVideo("201").getString("link")));
        assertTrue(cached.createNewFile());
        // An empty cached file is enough: the screen must hand its file URI to the VideoView
        // instead of the network link.
        assertEquals(Uri.fromFile(cached).toString(), shadowOf(start("201").videoView).getVideoURIString());
    }

    @Test
    public void playButtonPausesAndResumesAtThePositionAndBackCloses() throws Exception {
        ViewSingleVideoStatus activity = start("201");
        VideoView videoView = activity.videoView;
        videoView.start();
        // Playback at 1500 ms before the pause.
        videoView.seekTo(1500);
        activity.playButton.performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        // Seeking to 0 while paused must not matter: resuming has to return to 1500 ms, so the
        // screen keeps the position from the pause and seeks back to it.
        videoView.seekTo(0);
        activity.playButton.performClick();
        assertTrue(videoView.isPlaying());
        assertEquals(1500, videoView.getCurrentPosition());
        assertEquals(R.drawable.ic_pause, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheShortLinkAndCounts() throws Exception {
        int shares = count("201", "noOfShare");
        ViewSingleVideoStatus activity = start("201");
        activity.shareButton.performClick();
        // The chooser starts only after the screen has its short link, so the test waits for a
        // started activity.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text must be the short link alone: a fixed prefix followed by lowercase
        // letters and digits.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("https://share-links\\.example/[0-9a-z]+"));
        waitUntil(() -> count("201", "noOfShare") == shares + 1);
    }

    @Test
    public void downloadCountsAndEnqueuesTheLinkIntoDownloads() throws Exception {
        int downloads = count("201", "noOfDownload");
        ViewSingleVideoStatus activity = start("201");
        activity.downloadButton.performClick();
        assertEquals("Downloading..", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager manager = shadowOf(activity.getSystemService(DownloadManager.class));
        // Exactly one request per click, for the video's link, saved as downloaded().
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = manager.getRequest(0);
        assertEquals(video.getString("link"), shadowOf(request).getUri().toString());
        assertEquals(downloaded().getPath(), shadowOf(request).getDestination().getPath());
        waitUntil(() -> count("201", "noOfDownload") == downloads + 1);
    }

    @Test
    public void alreadyDownloadedEnqueuesNothing() throws Exception {
        // A file already at the destination must stop the screen from queueing anything.
        assertTrue(downloaded().createNewFile());
        ViewSingleVideoStatus activity = start("201");
        activity.downloadButton.performClick();
        assertEquals("Video is already Downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void completionReceiverTellsSuccessFailureAndUnknownId() throws Exception {
        // The first request on a fresh DownloadManager shadow gets id 0, which the broadcasts
        // below name.
        ViewSingleVideoStatus activity = start("102");
        activity.downloadButton.performClick();
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("Download Complete..", told(activity, complete));
        // The same broadcast now reads as failed, because the request's status changed.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        assertEquals("Download Failed..", told(activity, complete));
        // Id 7 matches no request, and the screen treats that as a failure too.
        assertEquals("Download Failed..", told(activity, complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L)));
    }

    private static String told(ViewSingleVideoStatus activity, Intent broadcast) {
        // Clearing earlier toasts ensures the returned text came from this broadcast.
        ShadowToast.reset();
        activity.sendBroadcast(broadcast);
        // The receiver runs on the main looper, so idling it delivers the broadcast before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
