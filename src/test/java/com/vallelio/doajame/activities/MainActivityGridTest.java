/*
 * Robolectric tests that launch MainActivity with a stored language and check its prayer grid, the
 * taps that open VersesActivity, and the toolbar change when the header collapses. grid() writes
 * the language through Shared before building the activity, so the layout manager, names and icons
 * asserted on come from that stored value. Taps are checked through the Intent that
 * Host.nextStarted returns for the activity, and through flags read back from Shared.
 */
package com.vallelio.doajame.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Doa;
import com.vallelio.doajame.utils.RtlGridLayoutManager;
import com.vallelio.doajame.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGridTest {
    private Shared shared;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Shared wraps Host.app, so tests write settings through it before launching and read
        // flags back after a tap.
        shared = new Shared(Host.app);
    }

    private RecyclerView grid(String language) {
        // The language must be stored before buildActivity runs, because setup() takes the
        // activity through creation and the grid is built then.
        shared.setLanguage(language);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() brings the activity to resumed and visible, so the RecyclerView has already laid
        // out its first rows.
        return main.findViewById(R.id.doaRecycler);
    }

    private TextView name(RecyclerView grid, int position) {
        // Only positions currently laid out have a view holder; for any other position the lookup
        // returns null and this helper throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_doa_name_frag);
    }

    @Test
    public void englishGridShowsEnglishNamesInTwoColumns() {
        RecyclerView grid = grid("en");

        // In English there are twelve prayers, two per row, in the plain GridLayoutManager rather
        // than its right-to-left subclass.
        assertEquals(12, grid.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, layout.getSpanCount());
        assertFalse(layout instanceof RtlGridLayoutManager);
        // Positions 0 and 1 share the first row and read left to right.
        assertEquals("Ahd", name(grid, 0).getText().toString());
        assertEquals("Al-Yasin", name(grid, 1).getText().toString());
    }

    @Test
    public void persianGridRunsRightToLeftWithIcons() throws Exception {
        RecyclerView grid = grid("fa");

        assertTrue(grid.getLayoutManager() instanceof RtlGridLayoutManager);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // In Persian the first cell's name text is empty and an image is shown instead; the
        // drawable is set later, so the test polls for it with Host.await rather than asserting at
        // once.
        assertEquals("", name(grid, 0).getText().toString());
        ImageView icon = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ico_doa_frag);
        assertTrue(Host.await(() -> icon.getDrawable() != null));
    }

    @Test
    public void tappingAPrayerOpensItsVerses() throws Exception {
        // With the earlier-interstitial flag set, the tap clears it, as the last assertion checks.
        shared.setStateShowInterBefore(true);
        RecyclerView grid = grid("en");
        // Position 5 in the English order is the Joshan Kabir prayer; the Doa in the doaFrag extra
        // carries its table name and a verse count of 25.
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();

        Intent intent = Host.nextStarted((MainActivity) grid.getContext());
        assertEquals(VersesActivity.class.getName(), intent.getComponent().getClassName());
        Doa doa = (Doa) intent.getSerializableExtra("doaFrag");
        assertEquals("tbl_joshankabir", doa.getTblname());
        assertEquals(25, doa.getCount_verses());
        assertFalse(shared.isShowInterBefore());
    }

    @Test
    public void tapWithoutAnEarlierInterstitialTriesOneFirst() throws Exception {
        // Without the flag, the tap still opens the prayer and leaves BaseActivity.adMobManager
        // set.
        RecyclerView grid = grid("en");
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = Host.nextStarted((MainActivity) grid.getContext());
        assertEquals("tbl_ahd", ((Doa) intent.getSerializableExtra("doaFrag")).getTblname());
        assertNotNull(BaseActivity.adMobManager);
    }

    @Test
    public void collapsedHeaderGivesTheToolbarItsPanel() {
        RecyclerView grid = grid("en");
        MainActivity main = (MainActivity) grid.getContext();
        com.google.android.material.appbar.AppBarLayout appBar = main.findViewById(R.id.appBarLayout);
        // While the header is expanded, the toolbar holder has no background.
        assertNull(main.findViewById(R.id.layoutToolbar).getBackground());

        // setExpanded(false, false) collapses without animation, and Host.idle runs the pending
        // callbacks before main.state and the background are read.
        appBar.setExpanded(false, false);
        Host.idle();
        assertEquals(MainActivity.State.COLLAPSED, main.state);
        assertNotNull(main.findViewById(R.id.layoutToolbar).getBackground());
    }
}
