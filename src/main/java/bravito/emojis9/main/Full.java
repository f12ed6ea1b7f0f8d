/*
 * Builds the full-screen viewer: a pager over the items from MainActivity.getItems, opened on the
 * page index the launching intent carries (0 if absent), with a horizontal RecyclerView of the
 * same list beneath it. The pager, its adapter and the start position are public statics, so each
 * onCreate overwrites them and they always refer to the most recently created Full.
 */
package bravito.emojis9.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import bravito.emojis9.R;
import bravito.emojis9.adapter.HorizontalAdapter;
import bravito.emojis9.adapter.ViewPagerAdapterFull;
import bravito.emojis9.object.ItemDetail;

/**
 * Full-screen viewer: a pager with one page per emoji and the thumbnail strip beneath it.
 */
public class Full extends Activity {
    /**
     * Key under which MainActivity passes the tapped row's index, for example 2 when the third row
     * is tapped.
     */
    public static final String EXTRA_POSITION = "position";
    public static int positionPager;
    public static ViewPager vpFull;
    public static ViewPagerAdapterFull viewPagerAdapterFull;
    private RecyclerView mRclFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        // Pager and strip are given this one list, so page N and thumbnail N show the same item.
        ArrayList<ItemDetail> items = MainActivity.getItems();
        // HorizontalAdapter reads these statics when a thumbnail is tapped.
        positionPager = getIntent().getIntExtra(EXTRA_POSITION, 0);
        vpFull = (ViewPager) findViewById(R.id.vpFull);
        viewPagerAdapterFull = new ViewPagerAdapterFull(this, items);
        vpFull.setAdapter(viewPagerAdapterFull);
        // Called only after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter and the viewer would open on page 0.
        vpFull.setCurrentItem(positionPager);
        mRclFull = (RecyclerView) findViewById(R.id.rclFull);
        mRclFull.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRclFull.setAdapter(new HorizontalAdapter(this, items));
    }
}
