/*
 * Runs once storage permission is granted. It names the target file from the video's name and
 * downloads the video on a new thread while the fragment's loading dialog is showing. Back on the
 * main thread it dismisses the dialog, counts a "Download" through the fragment only when the copy
 * succeeded, and shows a result toast. download does the blocking copy from the link's HTTP stream
 * into the file and reports success as a boolean.
 */
package app.statusvideo;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import permission.PermissionCallback;
import util.FileNameUtils;

/**
 * On grant, downloads the fragment's video into the Downloads file that the fragment checks, with
 * the loading dialog shown, then counts a "Download" and tells the user.
 */
public class DownloadPermissionCallback extends PermissionCallback {

    public VideoViewFragment fragment;

    public DownloadPermissionCallback(VideoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        // requireContext throws when the fragment is not attached, so the context is taken here,
        // before the thread starts, and kept for the later toast.
        Context context = fragment.requireContext();
        // Example: a video named "Love: Story #2" has its ':' replaced by '_' and its '#' by a
        // space, giving "Love_ Story  2.mp4" in the Downloads folder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + FileNameUtils.sanitizeFileName(fragment.videoInfo.getVideoName()).replaceAll("#", " ") + ".mp4");
        fragment.loadingDialog.show();
        // The handler on the main looper brings the result back to the UI thread, where the dialog
        // and toast calls must run.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean downloaded = download(fragment.videoInfo.getLink(), file);
            handler.post(() -> {
                // The fragment may have been left meanwhile; the toast is still shown.
                try {
                    fragment.loadingDialog.dismiss();
                    if (downloaded) {
                        fragment.sendViewEvent("Download");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, downloaded ? "Video Downloaded." : "Download Failed..", Toast.LENGTH_SHORT).show();
            });
        }).start();
    }

    public static boolean download(String link, File file) {
        try (InputStream in = ((HttpURLConnection) new URL(link).openConnection()).getInputStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes. Try-with-resources closes
            // both streams, and any exception while opening or copying returns false.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
