/*
 * Lists text statuses for one category and language, read from the tblStatus table of the Firebase
 * Realtime Database. initViews takes the category and language from the intent, with defaults when
 * there are no extras, and adds "Good " to the four time-of-day categories. onCreate attaches a
 * banner ad, sets the title and calls loadStatuses. loadStatuses finds the database instance,
 * builds a query that matches category_language exactly, and registers a value listener with the
 * listener registry and the repo. The listener rebuilds statuses and reversedStatuses on every
 * change and hands the reversed list to a new StatusAdapter. onDestroy removes the stored
 * registration from the registry.
 */
package com.dorraro.statusforever.activity;

import snapshot.DataEntry;
import snapshot.ChildPathFilter;
import snapshot.EmptyNode;
import snapshot.IndexedNode;
import snapshot.LongNode;
import snapshot.Node;
import snapshot.StringNode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.model.Status;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import database.AddListenerTask;
import database.DataSnapshot;
import database.DatabaseComponent;
import database.DatabaseError;
import database.DatabaseException;
import database.DatabaseReference;
import database.FirebaseDatabase;
import database.Query;
import database.ValueEventListener;
import database.ValueEventRegistration;

import app.adapter.StatusAdapter;

import databasecore.EventRegistration;
import databasecore.ListenerRegistry;
import databasecore.Path;
import databasecore.Repo;
import databasecore.RepoFactory;
import databasecore.ValueListenerRegistration;

import databaseutil.DatabaseUtils;
import databaseutil.ParsedUrl;
import databaseutil.Validation;

import databasequery.QueryParams;
import databasequery.QuerySpec;

import databasemapping.ValueConverter;

public class ViewStatusActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public StatusAdapter adapter;
    public String categoryName, languageName;
    /**
     * Rows in the order the query delivers them; reversedStatuses is the list the adapter shows,
     * and it can contain nulls.
     */
    public ArrayList<Status> statuses;
    public ArrayList<Status> reversedStatuses;

    public final void initViews() {
        recyclerView = findViewById(R.id.recycleViewStatus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewStatusActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // When there are no extras, the category "Anniversary" and the language "Hindi" are used.
        if (getIntent().getExtras() != null) {
            categoryName = getIntent().getExtras().getString("category");
            // Only these four exact trimmed names get the prefix, e.g. " Morning " becomes "Good
            // Morning". That form is used both for the title and for the filter value built in
            // loadStatuses.
            if (categoryName.trim().equals("Morning")) {
                categoryName = "Good " + categoryName.trim();
            }
            if (categoryName.trim().equals("Afternoon")) {
                categoryName = "Good " + categoryName.trim();
            }
            if (categoryName.trim().equals("Evening")) {
                categoryName = "Good " + categoryName.trim();
            }
            if (categoryName.trim().equals("Night")) {
                categoryName = "Good " + categoryName.trim();
            }
            languageName = getIntent().getExtras().getString("language");

        } else {
            categoryName = "Anniversary";
            languageName = "Hindi";
        }


        statuses = new ArrayList<>();
        reversedStatuses = new ArrayList<>();
        progressBar = findViewById(R.id.Progressbar);
    }

    public AdView bannerAd;
    /**
     * Kept so that onDestroy can remove this listener from the registry.
     */
    public ValueListenerRegistration registration;

    /**
     * Queries children of tblStatus whose category_language equals filterValue (equalTo on an
     * orderByChild query) and installs a persistent value listener, which onDestroy removes.
     */
    public void loadStatuses() {

        // The spinner shows until the first result or a cancellation hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Resolve the database URL from the app options
        FirebaseApp app = FirebaseApp.getInstance();
        app.checkNotDeleted();
        // When no URL is configured, one is built from the project id, and a missing project id
        // throws. Exceptions thrown in this method reach onCreate's catch.
        String databaseUrl = app.options.databaseUrl;
        if (databaseUrl == null) {
            app.checkNotDeleted();
            if (app.options.projectId == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            app.checkNotDeleted();
            databaseUrl = "https://" + app.options.projectId + "-default-rtdb.firebaseio.com";
        }

        FirebaseDatabase db;
        // Locking on the class makes instance lookup happen one caller at a time. An empty URL and
        // a URL with a path are both rejected, because the instance must point at the database
        // root.
        synchronized (FirebaseDatabase.class) {
            if (TextUtils.isEmpty(databaseUrl)) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            Preconditions.checkNotNull(app, "Provided FirebaseApp must not be null.");
            app.checkNotDeleted();
            DatabaseComponent component = app.componentRuntime.get(DatabaseComponent.class);
            Preconditions.checkNotNull(component, "Firebase Database component is not present.");
            ParsedUrl parsedUrl = DatabaseUtils.parseUrl(databaseUrl);
            if (!parsedUrl.path.isEmpty()) {
                String message = "Specified Database URL '" + databaseUrl
                        + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                        + parsedUrl.path.toString();
                throw new DatabaseException(message);
            }
            db = component.getDatabase(parsedUrl.repoInfo);
        }
        // The repo is created once per database instance, while holding the instance's lock.
        synchronized (db) {
            if (db.repo == null) {
                Objects.requireNonNull(db.repoInfo);
                db.repo = RepoFactory.createRepo(db.config, db.repoInfo, db);
            }
        }

        // Order the status table by its "category_language" child
        Validation.validateRootPath("tblStatus");
        Path tablePath = new Path("tblStatus");
        Repo repo = db.repo;
        QueryParams defaultParams = QueryParams.DEFAULT;
        Validation.validatePath("category_language");
        Path childPath = new Path("category_language");
        // "category_language" has one segment, so this check passes; an empty path belongs to
        // orderByValue instead.
        if (childPath.size() == 0) {
            throw new IllegalArgumentException("Can't use empty path, use orderByValue() instead!");
        }
        ChildPathFilter childFilter = new ChildPathFilter(childPath);
        // Copying keeps QueryParams.DEFAULT unchanged while the index is set to the child filter.
        QueryParams orderedParams = defaultParams.copy();
        orderedParams.index = childFilter;
        Query orderedQuery = new Query(repo, tablePath, orderedParams, true);
        // Example: the category "Good Morning" and the language "Hindi" give "Good Morning
        // Status_Hindi".
        String filterValue = categoryName.trim() + " Status_" + (languageName.trim());

        // Match only rows equal to the filter value: same start and end bound
        if (orderedParams.hasStart()) {
            throw new IllegalArgumentException("Cannot combine equalTo() with startAt() or startAfter()");
        }
        if (orderedParams.hasEnd()) {
            throw new IllegalArgumentException("Cannot combine equalTo() with endAt() or endBefore()");
        }
        Node startNode;
        if (filterValue != null) {
            startNode = new StringNode(filterValue, EmptyNode.INSTANCE);
        } else {
            startNode = EmptyNode.INSTANCE;
        }
        Validation.validateNullableKey(null);
        // A StringNode is a leaf, so it is accepted as a bound.
        if (!startNode.isLeafNode() && !startNode.isEmpty()) {
            throw new IllegalArgumentException("Can only use simple values for startAt() and startAfter()");
        }
        if (orderedParams.hasStart()) {
            throw new IllegalArgumentException("Can't call startAt(), startAfte(), or equalTo() multiple times");
        }
        DatabaseUtils.hardAssert(startNode.isLeafNode() || startNode.isEmpty(), "");
        DatabaseUtils.hardAssert(!(startNode instanceof LongNode), "");
        // The params are copied at each stage: orderedParams, then startParams with the start
        // bound, then endParams with the end bound. Each Query checks the next stage's params with
        // validateLimit and validateEndpoints. A null startName means no key bound.
        QueryParams startParams = orderedParams.copy();
        startParams.startValue = startNode;
        startParams.startName = null;
        orderedQuery.validateLimit(startParams);
        orderedQuery.validateEndpoints(startParams);
        DatabaseUtils.hardAssert(startParams.isValid(), "");
        Query startQuery = new Query(repo, tablePath, startParams, true);
        Node endNode;
        if (filterValue != null) {
            endNode = new StringNode(filterValue, EmptyNode.INSTANCE);
        } else {
            endNode = EmptyNode.INSTANCE;
        }
        Validation.validateNullableKey(null);
        if (!endNode.isLeafNode() && !endNode.isEmpty()) {
            throw new IllegalArgumentException("Can only use simple values for endAt()");
        }
        // startParams has no end bound yet, so this passes the first time.
        if (startParams.hasEnd()) {
            throw new IllegalArgumentException("Can't call endAt() or equalTo() multiple times");
        }
        DatabaseUtils.hardAssert(endNode.isLeafNode() || endNode.isEmpty(), "");
        DatabaseUtils.hardAssert(!(endNode instanceof LongNode), "");
        QueryParams endParams = startParams.copy();
        endParams.endValue = endNode;
        endParams.endName = null;
        startQuery.validateLimit(endParams);
        startQuery.validateEndpoints(endParams);
        DatabaseUtils.hardAssert(endParams.isValid(), "");
        // Start and end hold the same value, which makes this an equalTo(filterValue) query on the
        // category_language index.
        Query query = new Query(repo, tablePath, endParams, true);

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // An empty result hides the spinner, shows a toast and closes the screen. A
                    // later change of the matching rows lists them all again.
                    if (!dataSnapshot.indexedNode.node.isEmpty()) {
                        // onDataChange fires again on every change, so both lists are rebuilt from
                        // scratch.
                        statuses.clear();
                        reversedStatuses.clear();
                        // For each matching child, statusText, category and language are read as
                        // strings through ValueConverter and stored with the child's key.
                        for (DataEntry entry : dataSnapshot.indexedNode) {
                            DatabaseReference childRef = dataSnapshot.reference.child(entry.key.name);
                            IndexedNode childNode = IndexedNode.from(entry.node);
                            DatabaseReference statusTextRef = childRef.child("statusText");
                            IndexedNode statusTextNode = IndexedNode.from(childNode.node.getChild(new Path("statusText")));
                            String statusText = ValueConverter.convert(new DataSnapshot(statusTextRef, statusTextNode).indexedNode.node.getValue(), String.class);
                            DatabaseReference categoryRef = childRef.child("category");
                            IndexedNode categoryNode = IndexedNode.from(childNode.node.getChild(new Path("category")));
                            String category = ValueConverter.convert(new DataSnapshot(categoryRef, categoryNode).indexedNode.node.getValue(), String.class);
                            DatabaseReference languageRef = childRef.child("language");
                            IndexedNode languageNode = IndexedNode.from(childNode.node.getChild(new Path("language")));
                            String language = ValueConverter.convert(new DataSnapshot(languageRef, languageNode).indexedNode.node.getValue(), String.class);
                            String key = childRef.getKey();

                            statuses.add(new Status(statusText, category, language, key));
                        }

                        // All matches share one category_language value, so they arrive in key
                        // order. The reversal shows them in descending key order, with a null
                        // entry at each of the adapter's ad positions.
                        if (statuses.size() > 0) {
                            int i = statuses.size();

                            // Example: 12 statuses give 14 entries with nulls at indices 5 and 10,
                            // i.e. five statuses first and then four between each pair of nulls. A
                            // null is added only when the list size is a nonzero multiple of 5.
                            while (--i >= 0) {
                                if (reversedStatuses.size() != 0 && reversedStatuses.size() % 5 == 0) {
                                    reversedStatuses.add(null);
                                }
                                reversedStatuses.add(statuses.get(i));
                            }

                            // A new adapter is created on each change instead of updating the old
                            // one.
                            adapter = new StatusAdapter(reversedStatuses, ViewStatusActivity.this);
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            showToast("Sorry, Status Not Found..");
                            onBackPressed();
                            finish();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        showToast("Sorry, Status Not Found..");
                        finish();
                    }
                } catch (Exception ignored) { }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancellation only hides the spinner; the list shown stays as it is.
                progressBar.setVisibility(View.GONE);
            }
        };

        // Record the listener registration and hand it to the repo
        ValueEventRegistration eventRegistration = new ValueEventRegistration(query, listener);
        // The registration pairs the repo, the listener's event registration and the query spec of
        // the table path with the equalTo params.
        QuerySpec querySpec = new QuerySpec(tablePath, endParams);
        registration = new ValueListenerRegistration(repo, eventRegistration, querySpec);
        ListenerRegistry registry = ListenerRegistry.INSTANCE;
        synchronized (registry.registrations) {
            // Each registration is filed under its own key, with a new list created when the key
            // is missing.
            List<EventRegistration> registrationList = registry.registrations.get(registration);
            if (registrationList == null) {
                registrationList = new ArrayList<>();
                registry.registrations.put(registration, registrationList);
            }
            registrationList.add(registration);
            // The equalTo bounds make this spec non-default, so the registration is also filed
            // under the default spec of tblStatus.
            if (!registration.getQuerySpec().isDefault()) {
                EventRegistration defaultRegistration = registration.copyFor(QuerySpec.defaultFor(registration.getQuerySpec().path));
                List<EventRegistration> defaultList = registry.registrations.get(defaultRegistration);
                if (defaultList == null) {
                    defaultList = new ArrayList<>();
                    registry.registrations.put(defaultRegistration, defaultList);
                }
                defaultList.add(registration);
            }
            registration.userInitiated = true;
            DatabaseUtils.hardAssert(!registration.isZombied(), "");
            DatabaseUtils.hardAssert(registration.zombieListener == null, "");
            // The registry is set as the zombie listener only after both hard asserts confirm the
            // registration has none yet.
            registration.zombieListener = registry;
        }
        // The listener is attached on the repo's scheduler once the bookkeeping is done, so data
        // arrives later through onDataChange.
        repo.scheduleNow(new AddListenerTask(query, registration));
    }

    private void showToast(String msg) {
        try {
            Toast.makeText(ViewStatusActivity.this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) { }
    }

    @Override
    public void onDestroy() {
        // Drops this screen's listener, which the registry would otherwise keep, with the screen.
        synchronized (ListenerRegistry.INSTANCE.registrations) {
            // Removes the registration from every list. Because of the &&, only lists that became
            // empty through this removal are dropped with their keys.
            ListenerRegistry.INSTANCE.registrations.values().removeIf(list -> list.remove(registration) && list.isEmpty());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status);
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            initViews();

            // The placement id comes from a string resource, at a 50-unit banner height.
            bannerAd = new AdView(this, getString(R.string.bannerad1), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer1 = findViewById(R.id.banner_container1);
            // The container is cleared so that it holds only this ad view.
            adContainer1.removeAllViews();
            adContainer1.addView(bannerAd);
            bannerAd.loadAd();

            // The title shows the category name after any "Good " prefix.
            Objects.requireNonNull(getSupportActionBar()).setTitle(categoryName);
            loadStatuses();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through back handling, and the superclass is still called for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
