/*
 * Shows one saved speed-test result passed in through the launching Intent: the timestamp goes
 * through getDate and each figure gets its unit. When GlobalApp.checkInternet reports a
 * connection, it also loads a rectangle ad and a banner ad into two containers in the layout.
 * Otherwise both AdView fields stay null, which is why onDestroy checks each one. The close image
 * ends the activity.
 */
package com.mironia.internetspeedtest.internetspeedmeter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mironia.internetspeedtest.internetspeedmeter.R;
import com.mironia.internetspeedtest.internetspeedmeter.utils.GlobalApp;
import com.mironia.internetspeedtest.internetspeedmeter.utils.HistoryModel;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DetailActivity extends AppCompatActivity {

    ImageView img_close;
    TextView txt_date, txt_ping, txt_download, txt_upload, txt_isp_name, txt_host_location;
    HistoryModel historyModel;
    AdView adView_fb, bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The caller must put a HistoryModel under the "historymodel" key. If that extra is
        // absent, the cast yields null and the first getter call below throws
        // NullPointerException.
        historyModel = (HistoryModel) getIntent().getSerializableExtra("historymodel");

        if (GlobalApp.checkInternet(this)) {
            adView_fb = new AdView(this, "YOUR_RECTANGLE_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            adView_fb.loadAd();
            // The rectangle ad is requested before it is attached. The parent check lets the view
            // be moved here even if it already sits in another ViewGroup.
            RelativeLayout adContainer_rec_fb = this.findViewById(R.id.fb_rectangle_banner);
            if (adView_fb != null) {
                // Remove the AdView from its parent, if present.
                if (adView_fb.getParent() != null) {
                    ((ViewGroup) adView_fb.getParent()).removeView(adView_fb);
                }
                // Add the AdView to the Rectangle ad container.
                adContainer_rec_fb.addView(adView_fb);
            }

            RelativeLayout fb_banner_rl = this.findViewById(R.id.fb_banner);
            bannerAdView = new AdView(this.getApplicationContext(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            fb_banner_rl.addView(bannerAdView);
            // Request an ad
            bannerAdView.loadAd();
        }


        img_close = findViewById(R.id.img_close);
        txt_date = findViewById(R.id.txt_date);
        txt_ping = findViewById(R.id.pingTextView);
        txt_download = findViewById(R.id.downloadTextView);
        txt_upload = findViewById(R.id.uploadTextView);
        txt_isp_name = findViewById(R.id.txt_isp_name);
        txt_host_location = findViewById(R.id.txt_host_location);

        // getTime holds epoch milliseconds as a string, so a non-numeric value makes
        // Long.parseLong throw NumberFormatException and stops onCreate.
        txt_date.setText("Date: " + getDate(Long.parseLong(historyModel.getTime())));
        txt_ping.setText(historyModel.getPing() + " ms");
        txt_download.setText(historyModel.getDownload() + " Mbps");
        txt_upload.setText(historyModel.getUpload() + " Mbps");
        txt_isp_name.setText(historyModel.getIspName());
        txt_host_location.setText(historyModel.getHostLocation());

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each ad view is destroyed before super.onDestroy. The null checks cover the offline
        // case, where no views were created.
        if (adView_fb != null) {
            adView_fb.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Formats with the default time zone, locale and a 12-hour clock. For example, 0 in a UTC zone
     * gives "01/01/70 12:00 AM", because hh shows hour zero as 12.
     */
    public static String getDate(long milliSeconds)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy hh:mm a");

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
