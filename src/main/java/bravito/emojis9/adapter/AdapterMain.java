/*
 * Backs a list-style view whose rows each show an image that Glide loads from the item's id, plus
 * a send button. Tapping send copies the raw resource picked by the row's position to a folder on
 * external storage and offers that file through the system share chooser. Rows are recycled
 * through a ViewHolder kept as the row view's tag.
 */
package bravito.emojis9.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import bravito.emojis9.R;
import bravito.emojis9.object.ItemDetail;

public class AdapterMain extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private int layoutResourceId;
    private ArrayList<ItemDetail> data = new ArrayList<ItemDetail>();
    /**
     * Shared by every getView call and overwritten on each one, so it only ever points at the
     * holder of the row being bound right now.
     */
    private ViewHolder holder = null;

    public AdapterMain(Context mycontext, int layoutResourceId, ArrayList<ItemDetail> data) {
        super();
        this.mContext = mycontext;
        this.inflater = LayoutInflater.from(mContext);
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is on hand. Inflating with the parent but with
        // attachToRoot false gets the parent's layout params without adding the view, since the
        // list adds it itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder.ivGif = (ImageView) convertView.findViewById(R.id.ivGif);
            holder.ivSend = (ImageView) convertView.findViewById(R.id.ivSend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide is asked again on every bind, so a recycled row gets the image for its new
        // position.
        Glide
                .with(mContext)
                .load(data.get(position).getId())
                .into(holder.ivGif);
        // A new listener replaces the old one on each bind, so a recycled row shares the position
        // it is showing now, not the one it was first built for.
        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // raw resources are named "e" followed by the item position
                shareGif("e" + position);
            }
        });
        return convertView;
    }
    private void shareGif(String name) {
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream fails and lands in the IOException handler below.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmojiS9";
        new File(path).mkdirs();
        // For position 3 the file is e3.gif, and sharing the same item again overwrites it.
        File f = new File(path, name + ".gif");
        try (InputStream ins = mContext.getResources().openRawResource(mContext.getResources().getIdentifier(name,
                "raw", mContext.getPackageName()));
             FileOutputStream fos = new FileOutputStream(f)) {
            // Copies in chunks of up to 512000 bytes (500 × 1024) until read returns -1 at end of
            // stream.
            byte[] buffer = new byte[500 * 1024];
            int read;
            read = ins.read(buffer);
            while (read != -1) {
                fos.write(buffer, 0, read);
                read = ins.read(buffer);
            }
        } catch (IOException e) {
            // Nothing is shared when the GIF could not be saved whole.
            Toast.makeText(mContext, "Could not save the emoji", Toast.LENGTH_SHORT).show();
            return;
        }
        // This runs only after try-with-resources has closed both streams, so the file is fully
        // written before it is handed to another app.
        Uri uri = Uri.fromFile(f);
        Intent msg = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets the chooser list any app that accepts a stream, with a text extra
        // naming the app and its package.
        msg.setType("*/*");
        msg.putExtra(Intent.EXTRA_STREAM, uri);
        msg.putExtra(Intent.EXTRA_TEXT, "AR Emoji GALAXY S9/S9+:\n" +
                "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        try {
            Intent chooserIntent = Intent.createChooser(msg, "Share via");
            mContext.startActivity(chooserIntent);
        } catch (Exception ex) {
            Toast.makeText(mContext, "Please exit the app, after reopening",
                    Toast.LENGTH_SHORT).show();
        }
    }
    public class ViewHolder {
        ImageView ivGif, ivSend;
    }
}
