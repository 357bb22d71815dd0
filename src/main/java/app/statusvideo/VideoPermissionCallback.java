/*
 * Starts a video scan once storage permission is granted: it shows the refresh spinner and queues
 * a VideoLoaderTask on the fragment's executor. The folder is external storage plus the static
 * AppConstants.statusPath, which StatusCategoryFragment sets by SDK level.
 */
package app.statusvideo;

import android.content.Context;
import android.os.Environment;

import permission.PermissionCallback;
import com.dorraro.statusforever.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class VideoPermissionCallback extends PermissionCallback {
    public final VideoStatusFragment fragment;

    @Override
    public void onPermissionGranted() {
        File targetFolder = new File(Environment.getExternalStorageDirectory().toString() + AppConstants.statusPath);
        // The spinner is turned on here and turned off by VideoLoaderTask on the UI thread,
        // whichever branch its scan takes.
        fragment.swipeRefresh.setRefreshing(true);
        // The first grant creates the single-thread executor; later grants queue their scans on
        // it, one after another, and onDestroy shuts it down.
        if (fragment.executor == null) {
            fragment.executor = Executors.newSingleThreadExecutor();
        }
        fragment.executor.execute(new VideoLoaderTask(fragment, targetFolder));
    }

    public VideoPermissionCallback(VideoStatusFragment fragment) {
        this.fragment = fragment;
    }

    public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
        super.onPermissionDenied(context, arrayList);
    }
}
