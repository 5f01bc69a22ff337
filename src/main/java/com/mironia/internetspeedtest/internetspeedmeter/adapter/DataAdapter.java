/*
 * Shows saved speed-test records in a RecyclerView, one card per HistoryModel with its date, ping,
 * download and upload text, and lets the user delete a record or open it in DetailActivity. The
 * adapter holds the caller's list and edits it in place on delete, after removing the row from the
 * database through DataBaseHelper. Opening a card first shows a loaded interstitial ad if there is
 * one. The tapped record is kept in temp_history_model so the ad's dismissal callback can open it
 * afterwards, and a new ad is loaded each time one is dismissed.
 */
package com.mironia.internetspeedtest.internetspeedmeter.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.R;
import com.mironia.internetspeedtest.internetspeedmeter.activity.DetailActivity;
import com.mironia.internetspeedtest.internetspeedmeter.utils.DataBaseHelper;
import com.mironia.internetspeedtest.internetspeedmeter.utils.HistoryModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    FragmentActivity activity;
    DataBaseHelper mDataBaseHelper;
    /**
     * Last tapped record, read by the ad dismissal callback to open the detail screen once the ad
     * closes.
     */
    HistoryModel temp_history_model;
    public List<HistoryModel> dataList;
    /**
     * One builder shared by every row; each delete tap re-sets its buttons before create, so the
     * listeners act on that row's record and position.
     */
    AlertDialog.Builder builder;
    InterstitialAd fb_interstitial;

    public class DataViewHolder extends RecyclerView.ViewHolder {

        protected TextView vDate;
        
        protected TextView vPing;
        protected TextView vDownload;
        protected TextView vUpload;
        protected ImageView img_delete;
        LinearLayout linearCard;
        /**
         * Looks up the four text fields, the delete icon and the card container from the
         * item_overview layout that onCreateViewHolder inflates.
         */
        public DataViewHolder(View v) {
            super(v);
            vDate = v.findViewById(R.id.id_date);
            vPing = v.findViewById(R.id.txt_wifi);
            vDownload = v.findViewById(R.id.mobile);
            vUpload = v.findViewById(R.id.total);
            img_delete = v.findViewById(R.id.img_delete);
            linearCard = v.findViewById(R.id.linearCard);
        }
    }

    public DataAdapter(FragmentActivity activity,  List<HistoryModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        mDataBaseHelper=new DataBaseHelper(activity);
        builder = new AlertDialog.Builder(this.activity,R.style.AlertDialogTheme);
        // Starts loading the first ad right away, so a card tapped before it has loaded goes
        // straight to the detail screen.
        Facebook_intrestitial();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview,parent, false);
        return new DataViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final HistoryModel ci = dataList.get(position);

        // The cast holds because onCreateViewHolder only creates DataViewHolder.
        DataViewHolder dataViewHolder = (DataViewHolder)holder;
        // getTime must be epoch milliseconds as a decimal string; anything else makes parseLong
        // throw NumberFormatException during binding.
        dataViewHolder.vDate.setText(getDate(Long.parseLong(ci.getTime())));
        dataViewHolder.vPing.setText(ci.getPing());
        dataViewHolder.vDownload.setText(ci.getDownload());
        dataViewHolder.vUpload.setText(ci.getUpload());
        dataViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                builder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is deleted before the list entry; if removing
                                // from the list throws, the error is only logged.
                                mDataBaseHelper.deleteHistory(ci.getId());
                                try {
                                    dataList.remove(position);
                                    // Rebinds every row, so the listeners of the rows below the
                                    // deleted one pick up their shifted positions.
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

                //Creating dialog box
                AlertDialog dialog = builder.create();
                //Setting the title manually
                dialog.setTitle("Delete Record");
                dialog.setMessage("Are you sure to detele this record ?");

                dialog.show();

            }
        });

        dataViewHolder.linearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before the ad is shown, because navigation for that path happens later in
                // onInterstitialDismissed.
                temp_history_model=ci;
                if (fb_interstitial.isAdLoaded())
                {
                    fb_interstitial.show();
                }
                else {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    // putExtra with a custom type requires HistoryModel to be Serializable or
                    // Parcelable.
                    intent.putExtra("historymodel",ci);
                    activity.startActivity(intent);
                }

            }
        });

    }
    /**
     * Swaps in a new list reference; later deletes edit this list, not the one given to the
     * constructor.
     */
    public void updateData(List<HistoryModel> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * dataList must not be null, or size() throws here.
     */
    @Override
    public int getItemCount() {
        return this.dataList.size();
    }
    /**
     * Formats in the device's default time zone and locale on a 12-hour clock, so a time a quarter
     * past three in the afternoon prints as 03:15 followed by the PM marker.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy hh:mm a" );
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Builds a fresh ad object each time, since a shown interstitial is not shown again; the
     * listener below destroys the shown one and calls this again on dismissal.
     */
    public void Facebook_intrestitial(){
        fb_interstitial = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                fb_interstitial.destroy();
                // A fresh ad is requested before navigating so the next card tap can show it; the
                // destroyed object is not used again.
                Facebook_intrestitial();
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("historymodel",temp_history_model);
                activity.startActivity(intent);

            }

            // Errors are ignored; while no ad is loaded, card taps open the detail screen
            // directly.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        fb_interstitial.setAdListener(listener);

        // load the ad
        fb_interstitial.loadAd();

    }
}
