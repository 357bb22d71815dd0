/*
 * Scans a status folder off the main thread for image files, orders them newest first and places
 * null spacer entries among them. run() executes on the fragment's executor and writes
 * fragment.mediaFiles there. It then posts the adapter swap, the refresh stop and the empty-state
 * toggle to the UI thread. When the folder cannot be listed, it posts a toast and stops the
 * spinner instead.
 */
package app.statusvideo;

import android.view.View;

import app.adapter.StatusImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImageLoaderTask implements Runnable {
    public final ImageStatusFragment fragment;
    public final File folder;

    @Override
    public void run() {
        try {
            // The list is reset on every scan, so a refresh rebuilds it rather than appending to
            // the previous one.
            fragment.mediaFiles = new ArrayList<>();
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
                    // Suffix matching is case-sensitive, so a name ending in .JPG is skipped.
                    if (file2.getName().endsWith(".jpg") || file2.getName().endsWith(".jpeg") || file2.getName().endsWith(".png") || file2.getName().endsWith(".bmp") || file2.getName().endsWith(".gif")) {
                        // A null entry is inserted after every five files.
                        if (fragment.mediaFiles.size() != 0 && fragment.mediaFiles.size() % 5 == 0) {
                            // Because the spacer itself counts toward size, the list runs f1..f5,
                            // null, f6..f9, null, f10..f13. That gives five files before the first
                            // spacer and four between later ones, and a spacer is never last.
                            fragment.mediaFiles.add(null);
                        }
                        if (!fragment.mediaFiles.contains(file2)) {
                            fragment.mediaFiles.add(file2);
                        }
                    }
                }
                // requireActivity throws if the fragment has detached by the time the scan ends;
                // the outer catch absorbs that and the grid stays unchanged.
                fragment.requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StatusImageAdapter mediaAdapter = new StatusImageAdapter(fragment.mediaFiles, fragment.getContext());
                            fragment.imageGrid.setAdapter(mediaAdapter);
                            fragment.swipeRefresh.setRefreshing(false);
                            // The list is empty only when no file matched. In that case the empty
                            // message replaces the grid; otherwise the grid replaces the message.
                            if (fragment.mediaFiles.size() == 0) {
                                fragment.emptyText.setVisibility(View.VISIBLE);
                                fragment.imageGrid.setVisibility(View.GONE);
                            } else {
                                fragment.emptyText.setVisibility(View.GONE);
                                fragment.imageGrid.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            try {
                fragment.requireActivity().runOnUiThread(new ToastRunnable(fragment, "No Status Found Please Watch Status.."));
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.requireActivity().runOnUiThread(() -> fragment.swipeRefresh.setRefreshing(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageLoaderTask(ImageStatusFragment fragment, File folder) {
        this.fragment = fragment;
        this.folder = folder;
    }
}
