/*
 * Supplies ViewPager pages that each inflate viewpager_full and have Glide load the item's id into
 * its image. The inflated view itself is the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package bravito.emojis9.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import bravito.emojis9.R;
import bravito.emojis9.object.ItemDetail;

public class ViewPagerAdapterFull extends PagerAdapter {
    private Context mContext;
    private ArrayList<ItemDetail> data = new ArrayList<ItemDetail>();

    public ViewPagerAdapterFull(Context mContext, ArrayList<ItemDetail> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the exact view returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.viewpager_full, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ivFull);
        Glide
                .with(mContext)
                .load(data.get(position).getId())
                .into(imageView);
        // The pager expects instantiateItem to add the page to the container itself, which is why
        // inflate was told not to attach.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key passed in is the page view, so it can be cast and removed directly.
        container.removeView((View) object);
    }
}
