/*
 * Plays one video status full screen through a local caching proxy and lets the user pause and
 * resume it, share a short link to it, or download it. onCreate reads every detail from the
 * launching intent's extras (VideoId, VideoName, NoOfShare, NoOfDownload, NoOfView, Link,
 * ImageLink). It reports a "View" event to the API, gets the proxy from getProxyCache and gives
 * the proxy URL to the VideoView. A download enqueues a DownloadManager request and registers
 * downloadReceiver, which reads the finished request's status through the downloadManager field.
 * onDestroy uses that same field to decide whether the receiver must be unregistered, then shuts
 * the proxy down.
 */
package com.dorraro.statusforever.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorraro.statusforever.R;
import com.dorraro.statusforever.model.UpdateCounting;

import security.KeyProvider;

import videocache.CacheListener;
import videocache.HttpProxyCacheServer;
import videocache.ProxyConfig;
import videocache.StorageUtils;

import base.BaseActivity;

import naming.CacheFileNameGenerator;

import links.DynamicLinkBuilder;

import java.io.File;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.statusvideo.ShareLinkListener;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import com.dorraro.statusforever.utils.AppConstants;
import util.FileNameUtils;

import links.DynamicLinks;

import api.ApiClientProvider;

import diskusage.FileCountLimiter;
import diskusage.TotalSizeLimiter;

import headers.DefaultHeaderInjector;

import sourcestorage.DatabaseSourceInfoStorage;

public class ViewSingleVideoStatus extends BaseActivity implements CacheListener {
    /**
     * Handles download-complete broadcasts. It queries the downloadManager field, which the
     * download click handler assigns just before registering this receiver, so the field is set
     * whenever a broadcast can arrive.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing, the id is -1, which matches no row, so moveToFirst fails
            // and the else branch reports a failure.
            long referenceId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(referenceId));
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Only the successful and failed statuses are reported; any other status the row
                // holds shows no toast.
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        showToast("Download Complete..");
                        break;
                    case DownloadManager.STATUS_FAILED:
                        showToast("Download Failed..");
                        break;
                }
            } else {
                showToast("Download Failed..");
            }
            // The cursor is closed on both branches.
            c.close();
        }
    };
    public ImageView shareButton;
    public DownloadManager downloadManager;
    public ImageView downloadButton;
    public ImageView backButton, playButton;
    public TextView videoNameText,  viewsText, sharesText, downloadsText;
    public MaterialProgressBar progressBar;
    public int savedPosition = START_POSITION;
    /**
     * Created lazily by getProxyCache and shut down in onDestroy.
     */
    public HttpProxyCacheServer proxyCache;
    public VideoView videoView;

    /**
     * Builds the proxy server on the first call and stores it in proxyCache, so later calls return
     * the same instance.
     */
    public HttpProxyCacheServer getProxyCache() {
        HttpProxyCacheServer proxy = proxyCache;
        if (proxy == null) {
            DatabaseSourceInfoStorage sourceInfoStorage = new DatabaseSourceInfoStorage(this);
            String storageState = "";
            // A NullPointerException here is swallowed, which leaves the state empty, so the
            // branch below falls through to the internal cache.
            try {
                storageState = Environment.getExternalStorageState();
            } catch (NullPointerException e) {
            }

            // Prefer the app's directory on external storage, then the internal cache
            File cacheDirectory;
            // "mounted" is the value of Environment.MEDIA_MOUNTED. For package com.x the path
            // becomes <external>/Android/data/com.x/cache.
            if ("mounted".equals(storageState)) {
                File dataDirectory = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                cacheDirectory = new File(new File(dataDirectory, getPackageName()), "cache");
                // If the directory can't be created, it is set to null so that the next check
                // falls back to getCacheDir().
                if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
                    StorageUtils.LOG.warn("Unable to create external cache directory");
                    cacheDirectory = null;
                }
            } else {
                cacheDirectory = null;
            }
            if (cacheDirectory == null) {
                cacheDirectory = getCacheDir();
            }
            // This is the last resort, a path built from the package name.
            if (cacheDirectory == null) {
                String cacheDirectoryPath = "/data/data/" + getPackageName() + "/cache/";
                StorageUtils.LOG.warn("Can't define system cache directory! '" + cacheDirectoryPath + "%s' will be used.");
                cacheDirectory = new File(cacheDirectoryPath);
            }

            new File(cacheDirectory, "video-cache");
            new TotalSizeLimiter(536870912L);
            CacheFileNameGenerator fileNameGenerator = new CacheFileNameGenerator(4);
            DefaultHeaderInjector headerInjector = new DefaultHeaderInjector();
            // The config below is built on getCacheDir(), and requireNonNull throws if that
            // returned null.
            File cacheDir = getCacheDir();
            Objects.requireNonNull(cacheDir);
            new FileCountLimiter(40);
            // 1073741824 bytes is 1024^3, the total size cap passed to the proxy config.
            TotalSizeLimiter limitSource = new TotalSizeLimiter(1073741824L);
            ProxyConfig config = new ProxyConfig(cacheDir, fileNameGenerator, limitSource, sourceInfoStorage, headerInjector);
            proxy = proxyCache = new HttpProxyCacheServer(config, null);
        }
        return proxy;
    }

    /**
     * Sends an asynchronous counter update with the base URL, the VideoId extra, the device's
     * ANDROID_ID and the event type ("View" or "Download" here). Both callbacks are empty, so
     * neither the result nor a failure changes anything on screen.
     */
    public final void countVideoEvent(String type) {
        ApiCall<UpdateCounting> call = ApiClientProvider.getInstance().apiService.updateCount(AppConstants.baseUrl, getIntent().getExtras().getString("VideoId"), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), type);
        call.enqueue(new ApiCallback<UpdateCounting>() {


            @Override
            public void onResponse(ApiCall<UpdateCounting> call, ApiResponse<UpdateCounting> response) {

            }

            @Override
            public void onFailure(ApiCall<UpdateCounting> call, Throwable t) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    public final void initViews() {
        videoView = findViewById(R.id.viewFullStatus);
        backButton = findViewById(R.id.btnBack);
        downloadButton = findViewById(R.id.btnDownload);
        shareButton = findViewById(R.id.btnShare);
        playButton = findViewById(R.id.ic_play);
        videoNameText = findViewById(R.id.txtFullVideoName);
        viewsText = findViewById(R.id.txtVideoview);
        sharesText = findViewById(R.id.txtShare);
        downloadsText = findViewById(R.id.txtDownloads);
        progressBar = findViewById(R.id.video_loder);
    }

    /**
     * Any exception from creating or showing the toast is swallowed.
     */
    public void showToast(String msg) {
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }


    /**
     * The proxy reports cache progress here after the registration in onCreate, but the percentage
     * is not used.
     */
    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_single_video_status);
        // Any exception in the steps below is caught by the empty catch at the end, so every step
        // after the failing one is skipped.
        try {
            // The shared key is stored before the first API call in this method.
            AppConstants.apiKey = KeyProvider.generateKey(AppConstants.getSignature(this));

            initViews();
            // Throws when there is no action bar; the outer catch then skips the rest of the
            // setup.
            Objects.requireNonNull(getSupportActionBar()).hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            countVideoEvent("View");

            videoNameText.setText(getIntent().getExtras().getString("VideoName"));
            sharesText.setText(getIntent().getExtras().getString("NoOfShare"));
            downloadsText.setText(getIntent().getExtras().getString("NoOfDownload"));
            viewsText.setText(getIntent().getExtras().getString("NoOfView"));

            HttpProxyCacheServer proxy = getProxyCache();
            // Spaces are escaped the same way for the listener and the proxy URL, so both name the
            // same source, e.g. "my clip.mp4" becomes "my%20clip.mp4".
            proxy.registerCacheListener(ViewSingleVideoStatus.this, getIntent().getExtras().getString("Link").replace(" ", "%20"));
            String proxyUrl = proxy.getProxyUrl(getIntent().getExtras().getString("Link").replace(" ", "%20"));
            // The player reads from the local proxy URL, not the remote link, so the bytes pass
            // through the cache.
            videoView.setVideoURI(Uri.parse(proxyUrl));

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // The loader stays visible until the player is prepared.
                    progressBar.setVisibility(View.GONE);

                    // Start playing the video
                    mediaPlayer.start();
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Buffering start and end toggle the loader and are reported as
                            // handled; every other info event returns false.
                            if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START){
                                progressBar.setVisibility(View.VISIBLE);
                                return true;
                            }
                            if(what==MediaPlayer.MEDIA_INFO_BUFFERING_END){
                                progressBar.setVisibility(View.GONE);
                                return true;
                            }
                            return false;
                        }
                    });

                    // Calculate the scaling factor so we can play the video in full screen
                    // mode without distorting the video dimensions.
                    float scaleX = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight()
                            / ((float) videoView.getWidth() / videoView.getHeight());
                    // Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.5625) gives 3.16,
                    // so the width is stretched by 3.16. A ratio below 1 stretches the height by
                    // its inverse instead.
                    if (scaleX >= 1.0f) {
                        videoView.setScaleX(scaleX);
                    } else {
                        videoView.setScaleY(1.0f / scaleX);
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion makes the video loop.
                    mp.start();
                }
            });

            videoView.requestFocus();

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is kept in milliseconds. It starts at START_POSITION (0), so
                    // resuming before any pause seeks to the beginning.
                    if (videoView.isPlaying()) {
                        // The position is saved before pausing so that the resume branch seeks
                        // back to it.
                        savedPosition = videoView.getCurrentPosition();
                        videoView.pause();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        videoView.seekTo(savedPosition);
                        videoView.start();
                        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link carries the video id, the package name as apn, the sanitized name
                    // as st and the image link as si. It goes into the builder's "dynamicLink"
                    // parameter, and ShareLinkListener receives the short-link result.
                    String longLink = "https://share-links.example/?link=https://status-api.example/EClasses/apiAllVideoList.php?video=" + getIntent().getExtras().getString("VideoId") +
                            "&apn=" + getPackageName() +
                            "&st=" + FileNameUtils.sanitizeFileName(getIntent().getExtras().getString("VideoName")) +
                            "&si=" + getIntent().getExtras().getString("ImageLink");

                    DynamicLinkBuilder linkBuilder = DynamicLinks.getInstance().createDynamicLink();
                    linkBuilder.parameters.putParcelable("dynamicLink", Uri.parse(longLink));
                    linkBuilder.buildShortLink().addOnCompleteListener(new ShareLinkListener(ViewSingleVideoStatus.this));

                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This path follows the same naming rule as the download destination below:
                    // sanitize the name, turn every '#' into a space, then append ".mp4". An
                    // existing file stops a second download.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + FileNameUtils.sanitizeFileName(getIntent().getExtras().getString("VideoName")).replaceAll("#"," ") + ".mp4");
                    if (file.exists()) {
                        showToast("Video is already Downloaded.");
                    } else {
                        // A download is counted only when a new request is actually enqueued.
                        countVideoEvent("Download");
                        showToast("Downloading..");

                        // The request uses the raw Link extra, not the %20-escaped form the player
                        // uses.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getExtras().getString("Link")));
                        request.setDescription("Downloading..");
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        request.setTitle(getIntent().getExtras().getString("VideoName"));
                        request.allowScanningByMediaScanner();
                        // The system notification stays visible while the file downloads and after
                        // it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileNameUtils.sanitizeFileName(getIntent().getExtras().getString("VideoName")).replaceAll("#"," ") + ".mp4");

                        // Assigning this field is what tells onDestroy that the receiver was
                        // registered.
                        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                }

            });
        } catch (Exception e) {
        }
    }


    /**
     * The proxy and the download receiver, registered only once a download was enqueued, end with
     * this screen.
     */
    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (proxyCache != null) {
            // The listener is removed before the server shuts down.
            proxyCache.unregisterCacheListener(this);
            proxyCache.shutdown();
        }
        super.onDestroy();
    }

    public static final int START_POSITION = 0;
}
