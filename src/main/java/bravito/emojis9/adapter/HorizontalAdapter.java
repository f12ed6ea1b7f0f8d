/*
 * Feeds a horizontal RecyclerView of images, giving each new row a random selector background. A
 * tap moves the pager held in Full's static fields to the tapped position. On about one tap in
 * three, when a loaded interstitial exists and the network is up, the ad is shown first and the
 * pager moves only once it closes, after which a new ad is requested. The ad is only created in
 * the constructor, so with no network at that point it stays null for the adapter's whole life.
 */
package bravito.emojis9.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Random;

import bravito.emojis9.R;
import bravito.emojis9.main.Full;
import bravito.emojis9.object.ItemDetail;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Stays null when the constructor found no network; every use below checks for null or runs
     * only after a show.
     */
    private InterstitialAd mInterstitialAdFull;
    private AdRequest adRequestFull;
    /**
     * Drawn fresh on each tap from 0 to 2; only 0 allows the ad.
     */
    private int adRoll = 0;
    private Random random = new Random();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            // nextInt(9) gives 0 to 8. Both 0 and 1 map to selector_color1, so that colour comes
            // up 2 times in 9 and each of the other seven 1 time in 9. The colour is fixed when
            // the holder is built, not on each bind.
            switch (random.nextInt(9)) {
                case 1:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color1));
                    break;
                case 2:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color2));
                    break;
                case 3:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color3));
                    break;
                case 4:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color4));
                    break;
                case 5:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color5));
                    break;
                case 6:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color6));
                    break;
                case 7:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color7));
                    break;
                case 8:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color8));
                    break;
                default:
                    ivImage.setBackground(mContext.getResources().
                            getDrawable(R.drawable.selector_color1));
                    break;
            }
        }
    }
    private List<ItemDetail> horizontalList;

    public HorizontalAdapter(Context mContext, List<ItemDetail> horizontalList) {
        this.mContext = mContext;
        this.horizontalList = horizontalList;
        if (isNetworkAvailable()) loadInterstitialAdFull();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates rcl_full, and viewType is not used.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rcl_full, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is captured as final here, so the listener set below navigates to the
        // position of this bind.
        Glide
                .with(mContext)
                .load(horizontalList.get(position).getId())
                .into(holder.ivImage);
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show the interstitial on roughly one click in three
                adRoll = random.nextInt(3);
                if (isNetworkAvailable() && mInterstitialAdFull!=null && mInterstitialAdFull.isLoaded() && adRoll==0) {
                    mInterstitialAdFull.show();
                    // The listener is set after show(); onAdClosed fires when the user dismisses
                    // the ad, and only then does the pager move and a fresh ad load.
                    mInterstitialAdFull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Full.positionPager = position;
                            // Setting the adapter again before setCurrentItem makes the pager
                            // rebuild its pages before it jumps.
                            Full.vpFull.setAdapter(Full.viewPagerAdapterFull);
                            Full.vpFull.setCurrentItem(Full.positionPager);
                            Full.viewPagerAdapterFull.notifyDataSetChanged();
                            reloadInterstitialAdFull();
                        }
                    });
                } else {
                    // The same navigation as in onAdClosed, but right away: no network, no ad
                    // object, an ad not yet loaded, or a roll of 1 or 2.
                    Full.positionPager = position;
                    Full.vpFull.setAdapter(Full.viewPagerAdapterFull);
                    Full.vpFull.setCurrentItem(Full.positionPager);
                    Full.viewPagerAdapterFull.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    private void loadInterstitialAdFull() {
        mInterstitialAdFull = new InterstitialAd(mContext);
        // The unit id comes from a string resource, and the request adds two test devices.
        mInterstitialAdFull.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id_full));
        adRequestFull = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice(mContext.getString(R.string.id_test_device))
                .build();
        mInterstitialAdFull.loadAd(adRequestFull);
    }
    /**
     * Reuses the existing ad object. It is only reached from onAdClosed, which needs that object
     * to exist.
     */
    private void reloadInterstitialAdFull() {
        adRequestFull = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice(mContext.getString(R.string.id_test_device))
                .build();
        mInterstitialAdFull.loadAd(adRequestFull);
    }

    /**
     * Returns false when the service is missing, when there is no active network, or when the
     * active network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
