/*
 * Plays one video status from videoInfo on a loop in an ExoPlayer, shows its view, download and
 * share counts, and offers download, share and report actions. onViewCreated runs findViews, then
 * bindVideoDetails, which creates the player through initPlayer and loads the link through
 * playVideo, then loadInterstitialAd, and finally wires the click listeners. onResume sends a
 * "View" count event and starts playback, onPause pauses it, and onDestroy releases the player.
 * Download, share and report hand the work to DownloadPermissionCallback, ShareLinkListener,
 * ReportEmailListener and DismissDialogListener, each given this fragment; the last two read
 * videoInfo and reportDialog from it.
 */
package app.statusvideo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.StatusForever;
import com.dorraro.statusforever.model.UpdateCounting;
import com.dorraro.statusforever.model.VideoStatusInfo;

import links.DynamicLinks;

import links.DynamicLinkBuilder;

import java.io.File;
import java.text.DecimalFormat;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import api.ApiClientProvider;

import com.dorraro.statusforever.utils.AppConstants;
import com.nabinbhandari.android.permissions.Permissions;
import util.AppHelper;
import util.FileNameUtils;
import util.LoadingDialog;

import permission.PermissionCallback;

public class VideoViewFragment extends Fragment {

    /**
     * Position in milliseconds that playback seeks to when a video is loaded and on each resume.
     */
    public static final int START_POSITION = 0;

    /**
     * Created by initPlayer, so it is null until bindVideoDetails or onResume runs; released in
     * onDestroy.
     */
    public ExoPlayer player;

    /**
     * Only the one-argument constructor sets this; a fragment built with the no-argument one has
     * it null.
     */
    public VideoStatusInfo videoInfo;
    public PlayerView playerView;
    public ImageView downloadButton;
    public ImageView reportButton;
    public ImageView shareButton;

    public TextView nameText;
    public TextView viewsText;
    public TextView downloadsText;
    public TextView shareText;

    public LoadingDialog loadingDialog;

    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    public LinearLayout playPauseLayout;
    public ConstraintLayout playPauseContainer;
    /**
     * Built anew each time the report item is chosen; DismissDialogListener closes it through this
     * field.
     */
    public AlertDialog reportDialog;
    public AlertDialog.Builder reportDialogBuilder;

    /**
     * Built in initPlayer: reads go through StatusForever.cache, and data not found there is
     * fetched over HTTP.
     */
    public CacheDataSource.Factory cacheDataSourceFactory;

    public VideoViewFragment() {
    }

    public VideoViewFragment(VideoStatusInfo videoStatusInfo) {
        this.videoInfo = videoStatusInfo;
    }

    /**
     * Creates a new InterstitialAd with the ID from resources and starts loading it. The listener
     * calls this method again when an ad is dismissed, so a fresh ad is loading for the next
     * download click; load errors are only logged.
     */
    public final void loadInterstitialAd() {
        try {

            interstitialAd = new InterstitialAd(requireContext(), requireContext().getString(R.string.fb_interstitial_id1));
            interstitialListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Replaces interstitialAd with a new instance, ready for the next show.
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("adError", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts below 1,000 keep grouping, e.g. 950 gives "950". Larger ones are divided by 1,000 per
     * three-digit group and shown with one decimal and a suffix: 1,234 gives exponent 3, one
     * group, "1.2k"; 12,345 gives "12.3k"; 1,500,000 gives exponent 6, two groups, "1.5M". For 0,
     * log10 is negative infinity, so the exponent is far below 3 and the result is "0". Any
     * exception returns "".
     */
    public String formatCount(Number count) {
        try {
            char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
            long n = count.longValue();
            int exponent = (int) Math.floor(Math.log10(n));
            int digitGroups = exponent / 3;
            return exponent < 3 || digitGroups >= 7 ? new DecimalFormat("#,##0").format(n) : new DecimalFormat("#0.0").format((double) n / Math.pow(10, digitGroups * 3)) + c[digitGroups];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Counts arrive as strings and are parsed as int; a non-numeric or out-of-range value throws
     * NumberFormatException, which skips the remaining texts and all playback setup.
     */
    public final void bindVideoDetails() {
        try {
            nameText.setText(videoInfo.getVideoName());
            viewsText.setText(formatCount(Integer.parseInt(videoInfo.getNoOfView())));
            downloadsText.setText(formatCount(Integer.parseInt(videoInfo.getNoOfDownload())));
            shareText.setText(formatCount(Integer.parseInt(videoInfo.getNoOfShare())));
            try {
                // A failure creating the player is caught on its own, so setPlayer and playVideo
                // still run.
                if (player == null) {
                    initPlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            playerView.setPlayer(player);
            playVideo(videoInfo.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spaces are percent-encoded before parsing, e.g. "my clip.mp4" becomes "my%20clip.mp4"; no
     * other characters are changed. This needs initPlayer to have run first, since it reads
     * cacheDataSourceFactory and player.
     */
    public final void playVideo(String videoLink) {
        try {
            Uri videoPlayUrl = Uri.parse(videoLink.replaceAll(" ", "%20"));
            Log.e("VideoURL", videoPlayUrl.toString());
            MediaItem mediaItem = MediaItem.fromUri(videoPlayUrl);
            // a DRM session manager is only created for items with DRM settings on API 18 and above
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
            player.prepare();
            // Repeat-all on a single item loops this one video.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.seekTo(START_POSITION);
            // Left prepared but paused; onResume, which follows onViewCreated, seeks to the start
            // and sets play-when-ready.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the player and a cache-backed source; HTTP requests carry the user agent that
     * Util.getUserAgent builds from the name "exo". Must run before playVideo, and needs an
     * attached fragment since it reads getContext().
     */
    public final void initPlayer() {
        try {
            player = new ExoPlayer.Builder(getContext()).build();
            cacheDataSourceFactory = new CacheDataSource.Factory();
            cacheDataSourceFactory.setCache(StatusForever.cache);
            DefaultHttpDataSource.Factory dataSourceProvider = new DefaultHttpDataSource.Factory();
            dataSourceProvider.setUserAgent(Util.getUserAgent(getContext(), "exo"));
            cacheDataSourceFactory.setUpstreamDataSourceFactory(dataSourceProvider);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a count update for this video, tagged with the device's ANDROID_ID and the event
     * type. Both the result and any failure are ignored, so the counts on screen are not
     * refreshed. requireContext throws if the fragment is detached.
     */
    public final void sendViewEvent(String eventType) {
        String deviceId = Settings.Secure.getString(requireContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ApiCall<UpdateCounting> caller = ApiClientProvider.getInstance().apiService.updateCount(AppConstants.baseUrl,
                videoInfo.getVideoId(),
                deviceId,
                eventType
        );
        caller.enqueue(new ApiCallback<UpdateCounting>() {
            @Override
            public void onResponse(ApiCall<UpdateCounting> call, ApiResponse<UpdateCounting> response) {

            }

            @Override
            public void onFailure(ApiCall<UpdateCounting> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // findViews must come first because bindVideoDetails and the listeners read the view
        // fields; loadInterstitialAd runs before the listeners so interstitialAd exists by the
        // first download click.
        try {

            findViews();
            bindVideoDetails();
            loadInterstitialAd();
            downloadButton.setOnClickListener(v -> {
                try {
                    Permissions.check(requireContext(), permissions, null, null, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // The ad is shown only if it has already loaded; the download goes on
                            // either way.
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                            // The target is the public Downloads folder, then the sanitized video
                            // name with each '#' turned into a space, then ".mp4"; a name "a#b"
                            // that sanitizing leaves as it is becomes "a b.mp4".
                            String fileName =
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                            + File.separator + FileNameUtils.sanitizeFileName(videoInfo.getVideoName()).replaceAll("#",
                                            " ") + ".mp4";
                            File file = new File(fileName);
                            // A file already at that path ends the click with a toast and no
                            // download.
                            if (file.exists()) {
                                Toast.makeText(requireContext(), "Video already downloaded.", Toast.LENGTH_SHORT).show();
                            } else {

                                try {
                                    // The download itself is handed to DownloadPermissionCallback,
                                    // which is given this fragment.
                                    Permissions.check(requireContext(), permissions, null
                                            , null, new DownloadPermissionCallback(VideoViewFragment.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            shareButton.setOnClickListener(v -> {
                try {
                    // shareHelper is created in findViews; its ad is shown before the link is
                    // built.
                    shareHelper.adManager.showAd();
                    // The long link carries the video ID, package name, sanitized name and
                    // thumbnail link as query parameters, joined by plain string concatenation.
                    String link = "https://links.example/?link="
                            + "https://api.example/EClasses/apiAllVideoList.php?video=" + videoInfo.getVideoId()
                            + "&apn=" + requireContext().getPackageName()
                            + "&st=" + FileNameUtils.sanitizeFileName(videoInfo.getVideoName())
                            + "&si=" + videoInfo.getImageLink();


                    DynamicLinkBuilder linkBuilder = DynamicLinks.getInstance().createDynamicLink();
                    Uri linkUri = Uri.parse(link);
                    // The long link is stored under the "dynamicLink" key before the short link is
                    // requested; ShareLinkListener gets the outcome asynchronously.
                    linkBuilder.parameters.putParcelable("dynamicLink", linkUri);
                    linkBuilder.buildShortLink().addOnCompleteListener(new ShareLinkListener(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            reportButton.setOnClickListener(v -> {
                PopupMenu menu = new PopupMenu(requireContext(), reportButton);
                menu.getMenuInflater().inflate(R.menu.report_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.reportVideo:
                            // Not cancelable, so back and outside taps leave it open and only its
                            // two buttons close it.
                            reportDialogBuilder = new AlertDialog.Builder(requireContext())
                                    .setCancelable(false);
                            reportDialogBuilder.setMessage("Please Provide Below Detail on "
                                    + "support@mail.example" + "\n" +
                                    "1. Report Type" + "\n" +
                                    "2. Owner Name" + "\n" +
                                    "3. Description" + "\n" +
                                    "4. Video Name");
                            reportDialogBuilder.setPositiveButton("SEND", new ReportEmailListener(this));
                            reportDialogBuilder.setNegativeButton("CANCEL", new DismissDialogListener(this));
                            reportDialog = reportDialogBuilder.create();
                            reportDialog.show();
                            // getButton only returns the buttons once the dialog has been shown,
                            // which is why the colors are set after show().
                            reportDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setTextColor(getResources().getColor(R.color.colororange));
                            reportDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                    .setTextColor(getResources().getColor(R.color.colororange));
                            break;
                        case R.id.privacy_policy: {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/p/privacy-policy.html")));
                            break;
                        }
                        default:
                            break;
                    }
                    // Returning true marks the click as handled for every item, including ones
                    // with no matching case.
                    return true;
                });
                menu.show();

            });

            // Tapping flips playback. playPauseLayout is visible only in the branch that calls
            // setPlayWhenReady(false).
            playPauseContainer.setOnClickListener(v -> {
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playPauseLayout.setVisibility(View.VISIBLE);
                } else {
                    player.setPlayWhenReady(true);
                    playPauseLayout.setVisibility(View.GONE);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        // If the player was never created, the resulting NullPointerException is caught and
        // super.onDestroy still runs.
        try {
            // stop playback, clear the current cues and release the player
            player.stop();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        Log.d("storyviewfragment", "onPause");
        try {
            // Pauses without releasing, so onResume can restart the same player.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }

    /**
     * Every resume sends a "View" event, so returning to this screen counts as another view. When
     * a player exists, playback restarts from START_POSITION and the overlay is hidden; otherwise
     * one is set up and the video loaded.
     */
    @Override
    public void onResume() {
        try {
            Log.d("storyviewfragment", "onResume");
            try {
                sendViewEvent("View");
                if (player == null) {
                    initPlayer();
                    playerView.setPlayer(player);
                    playVideo(videoInfo.getLink());
                } else {
                    player.seekTo(START_POSITION);
                    player.setPlayWhenReady(true);
                    playPauseLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner try lets this call run even when the view event or player steps throw.
            super.onResume();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Must run after the view exists. shareHelper and the "Downloading.." LoadingDialog are also
     * created here, so both are null before onViewCreated.
     */
    public void findViews() {
        try {
            playPauseLayout = getView().findViewById(R.id.linear_play_pause);
            playPauseContainer = getView().findViewById(R.id.constraintplaypause);
            shareHelper = new AppHelper(requireContext());
            loadingDialog = new LoadingDialog(requireContext(), "Downloading..");
            playerView = getView().findViewById(R.id.player_view_story);

            nameText = getView().findViewById(R.id.txtFullVideoName);
            viewsText = getView().findViewById(R.id.txtVideoview);
            downloadButton = getView().findViewById(R.id.btnDownload);
            shareButton = getView().findViewById(R.id.btnShare);
            reportButton = getView().findViewById(R.id.reportVideo);

            downloadsText = getView().findViewById(R.id.txtDownloads);
            shareText = getView().findViewById(R.id.txtShare);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created in findViews; the share button uses it to show an ad.
     */
    public AppHelper shareHelper;
}
