package bravito.emojis9.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import bravito.emojis9.R;
import bravito.emojis9.adapter.AdapterMain;
import bravito.emojis9.object.ItemDetail;

/**
 * The launcher: the emoji list. A row's send button shares its GIF, a tap on the row opens Full.
 */
public class MainActivity extends Activity {
    private ListView mLvMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mLvMain = (ListView) findViewById(R.id.lvMain);
        mLvMain.setAdapter(new AdapterMain(this, R.layout.item_main, getItems()));
        mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, Full.class).putExtra(Full.EXTRA_POSITION, position));
            }
        });
    }

    /**
     * One item per raw GIF, item N being eN, as AdapterMain shares it.
     */
    public static ArrayList<ItemDetail> getItems() {
        int[] gifs = {R.raw.e0, R.raw.e1, R.raw.e2, R.raw.e3, R.raw.e4, R.raw.e5};
        ArrayList<ItemDetail> items = new ArrayList<ItemDetail>();
        for (int gif : gifs) {
            items.add(new ItemDetail(gif));
        }
        return items;
    }
}
