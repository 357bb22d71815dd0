/*
 * Shows video categories from an API in a three-column grid, with pull to refresh and a search box
 * that filters them by name. onViewCreated binds the views through initViews, installs the refresh
 * listener and loads at once if a network is up; offline it shows an empty adapter and stops the
 * spinner instead. loadCategories keeps the fetched list in categoryList, and both search
 * callbacks filter that list into a new adapter, so search does nothing until a load has
 * succeeded. The options menu also holds a status saver entry that asks for storage permissions,
 * writes a folder path into AppConstants and then opens StatusSaverActivity.
 */
package app.statusvideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.VideoCategoryAdapter;

import com.dorraro.statusforever.R;
import com.dorraro.statusforever.activity.StatusSaverActivity;
import com.dorraro.statusforever.model.VideoStatusCategory;
import com.dorraro.statusforever.model.VideoStatusCategoryInfo;

import permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import api.ApiClientProvider;

import com.dorraro.statusforever.utils.AppConstants;
import com.nabinbhandari.android.permissions.Permissions;

public class VideoCategoryFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Set in initViews; its adapter is replaced outright on every load, failure, offline refresh
     * and search rather than updated in place.
     */
    public RecyclerView recyclerView;

    /**
     * Storage permissions requested before the status saver screen is opened.
     */
    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    /**
     * Full list from the last successful load, null until then; searches always filter this list,
     * not what is on screen, so each query starts again from every category.
     */
    public List<VideoStatusCategoryInfo> categoryList;


    /**
     * Public no-argument constructor lets the framework recreate the fragment.
     */
    public VideoCategoryFragment() {
    }

    /**
     * Needs getView() to be non-null, so it can only run from onViewCreated onward; the 3 passed
     * to GridLayoutManager gives three columns.
     */
    public final void initViews() {
        recyclerView = getView().findViewById(R.id.gridViewVideoCategory);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        swipeRefresh = getView().findViewById(R.id.swipe);
        progressBar = getView().findViewById(R.id.videoCategoryProgressBar);
    }

    /**
     * getItemCount returns 0, so RecyclerView never asks this adapter to create or bind a holder;
     * it stands in as an empty grid offline and after a failed load.
     */
    public class EmptyCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    /**
     * Shows the progress bar, then queues an asynchronous request for categories at
     * AppConstants.baseUrl. A good response stores the list and installs a VideoCategoryAdapter;
     * anything else ends in onFailure. Both paths hide the progress bar and stop the refresh
     * spinner.
     */
    public final void loadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        ApiCall<VideoStatusCategory> caller = ApiClientProvider.getInstance().apiService
                .getCategories(AppConstants.baseUrl);
        caller.enqueue(new ApiCallback<VideoStatusCategory>() {
            @Override
            public void onResponse(ApiCall<VideoStatusCategory> call, ApiResponse<VideoStatusCategory> response) {
                // A null body throws here and is caught, and is then handled as a failed call.
                try {
                    Log.d("VideoFragmentLog", response.body.getInfo().size() + "");
                    // Stored before the adapter is set, so a search typed right after a load
                    // filters the same list the grid shows.
                    categoryList = response.body.getInfo();
                    recyclerView.setAdapter(new VideoCategoryAdapter(getContext(), response.body.getInfo()));
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the block, not only a null body, is routed here, so a
                    // failure while building the adapter looks to the user like a network error.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(ApiCall<VideoStatusCategory> call, Throwable t) {
                Log.d("VideoFragmentLog", t.getMessage());
                t.printStackTrace();
                // As offline: a grid with no adapter passes no pull to the refresh layout, and a
                // spinning one takes none, so pull to refresh could not be tried again.
                recyclerView.setAdapter(new EmptyCategoryAdapter());
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // getContext() returns null once the fragment is detached, and the response can
                // arrive after that; the catch keeps that case from throwing out of the callback.
                try {
                    Toast.makeText(getContext(), "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, so neither search nor the
        // status saver item would appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Any exception is caught and ignored, so a failure in one step skips every step after it.
        try {

            initViews();
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The network is checked on each pull; offline, the grid is emptied and the
                    // spinner stopped, since nothing else would end the refresh.
                    if (isNetworkAvailable()) {
                        loadCategories();
                    } else {
                        recyclerView.setAdapter(new EmptyCategoryAdapter());
                        swipeRefresh.setRefreshing(false);
                        try {
                            Toast.makeText(getContext(), "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // Same choice on first display: load when online, otherwise an empty grid and a toast.
            if (isNetworkAvailable()) {
                loadCategories();
            } else {
                recyclerView.setAdapter(new EmptyCategoryAdapter());
                swipeRefresh.setRefreshing(false);
                Toast.makeText(getContext(), "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_category_menu, menu);
        // On versions above Q (API 29) the status saver item is hidden; it stays in the menu, so
        // findItem below still finds it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            menu.findItem(R.id.actionStatusSaver).setVisible(false);
        // This fragment receives both submitted queries and each text change.
        SearchView searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        searchView.setOnQueryTextListener(this);
        // Returning false leaves the menu's normal handling in place; the screen is opened only
        // later, in the permission callback.
        menu.findItem(R.id.actionStatusSaver).setOnMenuItemClickListener(item -> {
            Permissions.check(getContext(), permissions, null, null, new PermissionCallback() {
                @Override
                public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
                    // On denial it defers to the default callback and opens nothing.
                    super.onPermissionDenied(context, deniedPermissions);
                }

                @Override
                public void onPermissionGranted() {
                    // The status folder path is written into the shared AppConstants field before
                    // launching, and the path chosen depends on the SDK version.
                    AppConstants.statusPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses" : "/WhatsApp/Media/.Statuses";
                    // Passes false under the key "bussinessstatus".
                    startActivity(new Intent(getContext(), StatusSaverActivity.class).putExtra("bussinessstatus", false));
                }
            });
            return false;
        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters only once a load has filled categoryList; before that the grid is left
        // unchanged.
        if (categoryList != null && categoryList.size() > 0) {
            ArrayList<VideoStatusCategoryInfo> adapterList = filterCategories(categoryList, query);
            VideoCategoryAdapter adapter = new VideoCategoryAdapter(getContext(), adapterList);
            recyclerView.setAdapter(adapter);
        }
        return false;
    }

    /**
     * Keeps, in original order, each category whose name contains the query, ignoring case; an
     * empty query keeps every one. For example the query "lo" keeps "Love" and "Hello" but not
     * "Sad". A null name or query throws.
     */
    public final ArrayList<VideoStatusCategoryInfo> filterCategories(List<VideoStatusCategoryInfo> categories, String query) {
        ArrayList<VideoStatusCategoryInfo> filteredCategories = new ArrayList<>();
        for (VideoStatusCategoryInfo info : categories) {
            if (info.getCategoryName().toLowerCase().contains(query.toLowerCase())) {
                filteredCategories.add(info);
            }
        }
        return filteredCategories;
    }

    /**
     * Called when the query text is changed by the user.
     *
     * @param newText the new content of the query text field.
     * @return false if the SearchView should perform the default action of showing any
     * suggestions if available, true if the action was handled by the listener.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Same filtering as on submit, run on every keystroke, so clearing the box restores the
        // full list.
        if (categoryList != null && categoryList.size() > 0) {
            ArrayList<VideoStatusCategoryInfo> adapterList = filterCategories(categoryList, newText);
            VideoCategoryAdapter adapter = new VideoCategoryAdapter(getContext(), adapterList);
            recyclerView.setAdapter(adapter);
        }
        return false;
    }

    /**
     * True only when there is an active network that reports itself both available and connected;
     * getContext() must be non-null here, so the fragment must be attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();

    }
}
