package app.statusvideo;

import android.content.Context;
import android.os.Environment;

import permission.PermissionCallback;
import com.dorraro.statusforever.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * When permission is granted, scans the status folder for VideoStatusFragment off the main thread.
 */
public class VideoPermissionCallback extends PermissionCallback {
    public final VideoStatusFragment fragment;

    @Override
    public void onPermissionGranted() {
        // statusPath starts with a slash, so this gives the storage root followed by a path such
        // as "/WhatsApp/Media/.Statuses".
        File targetFolder = new File(Environment.getExternalStorageDirectory().toString() + AppConstants.statusPath);
        // The spinner is switched on before the task is queued. VideoLoaderTask switches it off
        // when the scan ends.
        fragment.swipeRefresh.setRefreshing(true);
        // Creates a new single-thread executor on every grant. The field keeps only the latest
        // one, and that is the one onDestroy shuts down.
        fragment.executor = Executors.newSingleThreadExecutor();
        fragment.executor.execute(new app.statusvideo.VideoLoaderTask(fragment, targetFolder));
    }

    public VideoPermissionCallback(VideoStatusFragment fragment) {
        this.fragment = fragment;
    }

    public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
        super.onPermissionDenied(context, arrayList);
    }
}
