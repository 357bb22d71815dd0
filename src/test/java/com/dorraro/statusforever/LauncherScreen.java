/*
 * Opens the launcher activity in Robolectric and prints a plain-text picture of it: server
 * settings, button labels, the three language toggles and one line per category card. appendTexts
 * does the walking: it visits a view tree depth first, adds the text of each visible TextView, and
 * skips one given subtree. The status fragment's view is skipped on the buttons line so its
 * toggles and cards are printed only in their own sections. Category cards are made by creating
 * and binding a view holder per adapter position, so every category prints, not only those laid
 * out on screen.
 */
package com.dorraro.statusforever;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.statusforever.activity.MainActivity;
import com.dorraro.statusforever.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs it to open the launcher screen in Robolectric and
 * print what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreen {

    @Test
    public void show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder screen = new StringBuilder("Status Forever launcher screen\n");
        // Reads the database address from resources and the video API base from AppConstants, so
        // the printout shows the servers this run talks to.
        screen.append("servers (stub server): database ").append(activity.getString(R.string.firebase_database_url))
                .append(", video API ").append(AppConstants.baseUrl).append('\n');
        // Root view of the status fragment; requireView fails at once if the fragment has no view
        // yet.
        View root = activity.statusFragment.requireView();
        screen.append("buttons:");
        // Starting from the root view of the window catches every label outside the fragment,
        // because buttons are TextViews too.
        appendTexts(activity.findViewById(R.id.btnTextStatus).getRootView(), screen, root);
        screen.append("\nlanguage toggles:");
        for (int id : new int[]{R.id.txtEnglish, R.id.txtHindi, R.id.txtGujarati}) {
            screen.append(' ').append(((TextView) root.findViewById(id)).getText());
        }
        RecyclerView grid = root.findViewById(R.id.gridViewCategory);
        RecyclerView.Adapter adapter = grid.getAdapter();
        screen.append("\ncategories (").append(adapter.getItemCount()).append("):");
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Holders are created and bound by hand rather than read from the RecyclerView's
            // children, which exist only for cards that fit on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            // A null skip view makes the walk cover the whole card.
            appendTexts(holder.itemView, screen.append("\n "), null);
        }
        System.out.println(screen);
    }

    private static void appendTexts(View view, StringBuilder out, View skip) {
        // A view that is GONE or INVISIBLE ends the walk for its whole subtree, so hidden labels
        // never print.
        if (view == skip || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out, skip);
            }
        }
    }
}
