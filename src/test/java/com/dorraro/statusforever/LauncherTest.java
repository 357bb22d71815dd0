/*
 * Opens the launcher activity in Robolectric and checks that the status fragment's category grid
 * has 42 items in its adapter, with no scrolling or binding.
 */
package com.dorraro.statusforever;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.statusforever.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheCategoryGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.statusFragment.requireView().findViewById(R.id.gridViewCategory);
        assertEquals(42, grid.getAdapter().getItemCount());
    }
}
