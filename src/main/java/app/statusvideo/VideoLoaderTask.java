/*
 * Scans a status folder off the main thread for video files, orders them newest first and places
 * null spacer entries among them. run() executes on the fragment's executor and writes
 * fragment.videoFiles there. It then posts the adapter swap, the refresh stop and the empty-state
 * toggle to the UI thread. When the folder cannot be listed, it posts a toast and stops the
 * spinner instead.
 */
package app.statusvideo;

import android.view.View;

import app.adapter.StatusVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class VideoLoaderTask implements Runnable {
    public final VideoStatusFragment fragment;
    public final File folder;

    @Override
    public void run() {
        try {
            // The list is reset on every scan, so a refresh rebuilds it rather than appending to
            // the previous one.
            fragment.videoFiles = new ArrayList<>();
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case falls through to the toast below.
            File[] files = folder.listFiles();
            if (files != null) {

                // Newest files first.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.compare(f2.lastModified(), f1.lastModified());
                    }
                });
                for (File file2 : files) {
                    // Only these four suffixes count, matched case-sensitively, so a name ending
                    // in .MP4 is skipped.
                    if (file2.getName().endsWith(".mp4") || file2.getName().endsWith(".mkv") || file2.getName().endsWith(".avi") || file2.getName().endsWith(".wmv")) {
                        // A null entry is inserted after every five files.
                        if (fragment.videoFiles.size() != 0 && fragment.videoFiles.size() % 5 == 0) {
                            // Because the spacer itself counts toward size, the list runs v1..v5,
                            // null, v6..v9, null, v10..v13. That gives five files before the first
                            // spacer and four between later ones, and a spacer is never last.
                            fragment.videoFiles.add(null);
                        }
                        if (!fragment.videoFiles.contains(file2)) {
                            fragment.videoFiles.add(file2);
                        }
                    }
                }
                // requireActivity throws if the fragment has detached by the time the scan ends;
                // the outer catch absorbs that and the grid stays unchanged.
                fragment.requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StatusVideoAdapter mediaAdapter = new StatusVideoAdapter(fragment.videoFiles, fragment.getContext());
                            fragment.videoGrid.setAdapter(mediaAdapter);
                            fragment.swipeRefresh.setRefreshing(false);
                            // The list is empty only when no file matched. In that case the empty
                            // message replaces the grid; otherwise the grid replaces the message.
                            if (fragment.videoFiles.size() == 0) {
                                fragment.emptyText.setVisibility(View.VISIBLE);
                                fragment.videoGrid.setVisibility(View.GONE);
                            } else {
                                fragment.emptyText.setVisibility(View.GONE);
                                fragment.videoGrid.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            try {
                fragment.requireActivity().runOnUiThread(new VideoToastRunnable(fragment, "No Status Found Please Watch Status.."));
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.requireActivity().runOnUiThread(() -> fragment.swipeRefresh.setRefreshing(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoLoaderTask(VideoStatusFragment fragment, File folder) {
        this.fragment = fragment;
        this.folder = folder;
    }
}
