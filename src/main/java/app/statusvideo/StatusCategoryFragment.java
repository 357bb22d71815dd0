/*
 * Shows a fixed, searchable grid of status categories with a three-way language selector, and
 * offers a menu entry leading to the status saver screen. onViewCreated binds the views, registers
 * a double-back-to-exit handler, wires the language tiles and fills the grid. The search view's
 * text listener is this fragment, and each query replaces the grid's adapter with a filtered copy
 * of the full list. Choosing the saver entry checks storage permissions, sets the shared
 * AppConstants.statusPath by SDK level, then starts StatusSaverActivity.
 */
package app.statusvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nabinbhandari.android.permissions.Permissions;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.activity.StatusSaverActivity;
import app.adapter.CategoryAdapter;
import com.dorraro.statusforever.model.Category;
import permission.PermissionCallback;
import com.dorraro.statusforever.utils.AppConstants;

import java.util.ArrayList;

public class StatusCategoryFragment extends Fragment implements SearchView.OnQueryTextListener {

    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public RecyclerView categoryGrid;
    /**
     * This is the full, unfiltered list; search results are built as new lists from it, so it is
     * never narrowed in place.
     */
    public ArrayList<Category> categories;
    public TextView englishText, hindiText, gujaratiText;
    public LinearLayout englishLayout, hindiLayout, gujaratiLayout;
    /**
     * Set by the three language tiles' click handlers; it holds Hindi until one is tapped.
     */
    public String language = "Hindi";

    /**
     * This has to run before loadCategories, which adds to categories and sets categoryGrid's
     * adapter, both of which are created here.
     */
    public final void initViews() {
        englishLayout = getView().findViewById(R.id.linearEnglish);
        hindiLayout = getView().findViewById(R.id.linearHindi);
        gujaratiLayout = getView().findViewById(R.id.linearGujarati);
        englishText = getView().findViewById(R.id.txtEnglish);
        hindiText = getView().findViewById(R.id.txtHindi);
        gujaratiText = getView().findViewById(R.id.txtGujarati);
        categories = new ArrayList<>();
        categoryGrid = getView().findViewById(R.id.gridViewCategory);
        categoryGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_category_menu, menu);
        // On SDK levels above Q (API 29), the saver entry is hidden, though its click listener
        // below is still attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            menu.findItem(R.id.actionStatusSaver).setVisible(false);
        }
        SearchView searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        // Both submitting and each text change call back into this fragment, which refilters the
        // grid.
        searchView.setOnQueryTextListener(this);
        menu.findItem(R.id.actionStatusSaver).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                Permissions.check(getContext(), storagePermissions, null, null, new PermissionCallback() {
                    public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
                        super.onPermissionDenied(context, arrayList);
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            // Above Q the status folder is looked up under Android/media,
                            // otherwise at the older top-level path. This static field is what the
                            // image and video permission callbacks read to build their scan
                            // folder.
                            AppConstants.statusPath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
                        } else {
                            AppConstants.statusPath = "/WhatsApp/Media/.Statuses";
                        }
                        // The saver screen starts only inside the grant, so the path above is
                        // already set when it opens.
                        startActivity(new Intent(getContext(), StatusSaverActivity.class).putExtra("bussinessstatus", false));
                    }
                });
                // Returning false leaves the click unconsumed, so the menu's normal item handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        try {
            initViews();
            // The one-element array gives the callback and its delayed reset runnable a shared,
            // mutable flag, which starts unarmed.
            Boolean[] booleans = new Boolean[1];
            booleans[0] = Boolean.FALSE;
            DoubleBackExitCallback onBackPressedCallback = new DoubleBackExitCallback(this, true, booleans);
            // The callback is registered with the activity as lifecycle owner, so it lives as long
            // as the activity rather than this fragment's view.
            requireActivity().getOnBackPressedDispatcher().addCallback(getActivity(), onBackPressedCallback);

            // Each tile handler selects its language and fills its own tile while outlining the
            // other two. It gives itself white text and the others the accent colour, so exactly
            // one tile looks selected.
            englishLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    language = "English";
                    englishLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_fill_color));
                    hindiLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_border));
                    gujaratiLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_border));
                    englishText.setTextColor(getResources().getColor(R.color.colorwhite));
                    hindiText.setTextColor((getResources().getColor(R.color.colorAccent)));
                    gujaratiText.setTextColor((getResources().getColor(R.color.colorAccent)));
                }
            });

            hindiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    language = "Hindi";
                    englishLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_border));
                    hindiLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_fill_color));
                    gujaratiLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_border));
                    englishText.setTextColor(getResources().getColor(R.color.colorAccent));
                    hindiText.setTextColor((getResources().getColor(R.color.colorwhite)));
                    gujaratiText.setTextColor((getResources().getColor(R.color.colorAccent)));
                }
            });

            gujaratiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    language = "Gujarati";
                    englishLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_border));
                    hindiLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_border));
                    gujaratiLayout.setBackground(getResources().getDrawable(R.drawable.language_linear_fill_color));
                    englishText.setTextColor(getResources().getColor(R.color.colorAccent));
                    hindiText.setTextColor((getResources().getColor(R.color.colorAccent)));
                    gujaratiText.setTextColor((getResources().getColor(R.color.colorwhite)));
                }
            });

            // This runs last, after initViews has created categories and categoryGrid.
            loadCategories();
        } catch (Exception e) {

        }
    }

    /**
     * Appends to the full list only; the grid does not see the entry until an adapter is set, as
     * loadCategories does at its end.
     */
    public final void addCategory(String name, int iconResId) {
        Category category = new Category(name, iconResId);
        categories.add(category);
    }

    /**
     * Adds 42 categories in display order, then sets the adapter. Calling it again would append a
     * second copy to categories, since the list is not cleared here.
     */
    public void loadCategories() {
        addCategory("Anniversary", R.drawable.ic_anniversary);
        addCategory("Attitude", R.drawable.ic_attitude);
        addCategory("Army", R.drawable.ic_army);
        addCategory("Birthday", R.drawable.ic_birthday);
        addCategory("Break Up", R.drawable.ic_breakup);
        addCategory("Brother", R.drawable.ic_brother);
        addCategory("Boys", R.drawable.ic_boys);
        addCategory("Couple", R.drawable.ic_couple);
        addCategory("Comedy", R.drawable.ic_comedy);
        addCategory("Diwali", R.drawable.ic_diwali);
        addCategory("Engineering", R.drawable.ic_engineering);
        addCategory("Engagement", R.drawable.ic_engagement);
        addCategory("Friend", R.drawable.ic_friend);
        addCategory("FB", R.drawable.ic_fb_128);
        addCategory("Girl", R.drawable.ic_girls);
        addCategory("God", R.drawable.ic_god);
        // The name keeps its trailing space, so a search for "morning " with the space still
        // matches it.
        addCategory("Morning ", R.drawable.ic_goodmorning);
        addCategory("Afternoon", R.drawable.ic_goodafternoon);
        addCategory("Evening", R.drawable.ic_goodevening);
        addCategory("Night", R.drawable.ic_goodnight);
        addCategory("Holi", R.drawable.ic_holi);
        addCategory("Instagram", R.drawable.ic_instagram);
        addCategory("Kids", R.drawable.ic_kids);
        addCategory("Love", R.drawable.ic_love);
        addCategory("Marriage", R.drawable.ic_marriage);
        addCategory("Missing", R.drawable.ic_missing);
        addCategory("Motivational", R.drawable.ic_motivation);
        addCategory("Navratri", R.drawable.ic_navratri);
        addCategory("Personality", R.drawable.ic_personality);
        addCategory("Parents", R.drawable.ic_parents);
        addCategory("Rain", R.drawable.ic_rain);
        addCategory("Relationship", R.drawable.ic_relationship);
        addCategory("Sad", R.drawable.ic_sad);
        addCategory("Selfie", R.drawable.ic_selfie);
        addCategory("Summer", R.drawable.ic_summer);
        addCategory("Sunday", R.drawable.ic_sunday);
        addCategory("Valentines Day", R.drawable.ic_valentine);
        addCategory("Winter", R.drawable.ic_winter);
        addCategory("Women's Day", R.drawable.ic_womenday);
        addCategory("Winning", R.drawable.ic_winner);
        addCategory("Whatsapp", R.drawable.ic_whatsapp);
        addCategory("Yoga", R.drawable.ic_yoga);
        categoryGrid.setAdapter(new CategoryAdapter(getActivity(), categories, StatusCategoryFragment.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        return view;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting refilters from the full list, the same as a text change does.
        ArrayList<Category> filteredCategories = filterCategories(categories, query);
        CategoryAdapter adapter = new CategoryAdapter(getContext(), filteredCategories, StatusCategoryFragment.this);
        categoryGrid.setAdapter(adapter);
        // Returning false lets the search view carry out its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Runs on every keystroke, and each time a new adapter replaces the old one. Clearing the
        // field gives an empty query, which every name contains, so the full list returns.
        ArrayList<Category> filteredCategories = filterCategories(categories, query);
        CategoryAdapter adapter = new CategoryAdapter(getContext(), filteredCategories, StatusCategoryFragment.this);
        categoryGrid.setAdapter(adapter);
        return false;
    }

    /**
     * A case-insensitive substring match over the names that keeps the list's order. For query
     * "DAY", lowercased to "day", it keeps Birthday, Sunday, Valentines Day and Women's Day. An
     * empty query keeps every entry.
     */
    public final ArrayList<Category> filterCategories(ArrayList<Category> allCategories, String query) {
        ArrayList<Category> filteredCategories = new ArrayList<>();
        for (Category category : allCategories) {
            // toLowerCase uses the default locale for both the name and the query.
            if (category.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredCategories.add(category);
            }
        }
        return filteredCategories;
    }
}
