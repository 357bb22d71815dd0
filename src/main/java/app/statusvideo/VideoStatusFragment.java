/*
 * Hosts the saved-status video grid. Once its view exists, it binds the views and checks storage
 * permissions. On each grant or swipe-to-refresh, a VideoPermissionCallback queues a folder scan,
 * and VideoLoaderTask writes the results back into this fragment's public fields. The first grant
 * creates the executor, and onDestroy shuts it down.
 */
package app.statusvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nabinbhandari.android.permissions.Permissions;
import com.dorraro.statusforever.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class VideoStatusFragment extends Fragment {

    public TextView emptyText;
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public ArrayList<File> videoFiles;
    public static final int defaultPosition = 0;
    public RecyclerView videoGrid;
    /**
     * Null until the first permission grant; it has a single thread, so scans from repeated
     * refreshes run one at a time.
     */
    public ExecutorService executor;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onDestroy() {
        try {
            // If no grant ever happened, the executor is still null; the exception from this call
            // is caught, so super.onDestroy still runs.
            executor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        try {
            // This must run before the permission check, since the grant callback uses
            // swipeRefresh and the loader writes to videoGrid.
            loadVideos();
            Permissions.check(getContext(), storagePermissions, null, null, new VideoPermissionCallback(this));
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Permissions.check(getContext(), storagePermissions, null, null, new VideoPermissionCallback(VideoStatusFragment.this));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and sets a two-column grid; no files are read here.
     */
    public final void loadVideos() {
        videoFiles = new ArrayList<>();
        emptyText = getView().findViewById(R.id.txtStatusNotFound);
        swipeRefresh = getView().findViewById(R.id.referesh1);
        videoGrid = getView().findViewById(R.id.recycleViewStatusVideo);
        videoGrid.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_saver_video, container, false);
    }
}
