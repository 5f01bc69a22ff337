/*
 * Binds a list of ads to grid cells. Each cell gets the ad's name, an image fetched on its own
 * thread by loadImage, and a tap that opens the ad's address with ACTION_VIEW. The list is kept by
 * reference, as passed to the constructor.
 */
package com.mironia.internetspeedtest.internetspeedmeter.localAd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Shows each app ad's image and name; tapping one opens its adUrl.
 */
public class LocalAdsDetailAdapter extends RecyclerView.Adapter<LocalAdsDetailAdapter.AdViewHolder> {
    List<Localad> localadList;
    Context context;

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView img_ad;
        TextView txt_ad_name;

        public AdViewHolder(View v) {
            super(v);
            img_ad = v.findViewById(R.id.img_ad);
            txt_ad_name = v.findViewById(R.id.txt_ad_name);
        }
    }

    public LocalAdsDetailAdapter(List<Localad> localadList, Context context) {
        this.localadList = localadList;
        this.context = context;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_ad, parent, false);
        return new AdViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // Declared final so the click listener can open this ad's address; rebinding the holder
        // sets a new listener.
        final Localad localad = localadList.get(position);
        holder.txt_ad_name.setText(localad.getAdName());
        loadImage(holder.img_ad, localad.getAdImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(localad.getAdUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return localadList.size();
    }

    /**
     * Downloads the image on a background thread and shows it, unless the view has since been
     * bound to another ad. A failed download leaves the view empty.
     */
    static void loadImage(final ImageView imageView, final String url) {
        // Clearing first keeps a recycled cell from showing the previous ad's image while the new
        // one loads.
        imageView.setImageDrawable(null);
        // The tag records which address this view now waits for; a later bind overwrites it.
        imageView.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the main thread, so the result is posted back
                    // to it.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the bitmap if the view was rebound to another ad in the
                            // meantime, since its tag no longer matches.
                            if (url.equals(imageView.getTag())) {
                                // decodeStream gives null for data that is not an image, which
                                // leaves the view empty.
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
