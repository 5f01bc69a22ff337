/*
 * Shows a three-column grid of other apps fetched as JSON from a remote endpoint. When the view is
 * created and a network is up, HttpConnection is started with a Handler whose messages report
 * start, failure or the response body. The body is parsed into Localad items that refill the
 * static localadList and feed a LocalAdsDetailAdapter. Parse failures and a status other than 1
 * show a toast and hide the progress bar.
 */
package com.mironia.internetspeedtest.internetspeedmeter.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.R;
import com.mironia.internetspeedtest.internetspeedmeter.connection.HttpConnection;
import com.mironia.internetspeedtest.internetspeedmeter.localAd.LocalAdsDetailAdapter;
import com.mironia.internetspeedtest.internetspeedmeter.localAd.Localad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppsFragment extends Fragment {

    /**
     * Static, so it outlives this fragment and is shared by every instance; it is cleared only
     * once a response with status 1 and a localads array arrives, so a failed fetch leaves the
     * earlier entries in it.
     */
    public static List<Localad> localadList = new ArrayList<>();
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private Context context;
    ProgressBar progrssbar;
    String serverURL = "http://ads.example/api/localadvt.php";
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_more_apps, container, false);
        context = getContext();
        activity = getActivity();
        progrssbar = v.findViewById(R.id.progrssbar);
        recyclerView = v.findViewById(R.id.ads_recycler);
        // With no active network the fetch is skipped, no toast is shown and the progress bar
        // stays as the layout defines it.
        if (isOnline()) {
            getAsyncLocalAds(serverURL);
        }
        return v;
    }


    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; a null result means there is no
        // active network.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /*
     * -------------------------getAsyncLocalAds method-------------------------
     * Fetch the local ads from URL...
     * */
    public void getAsyncLocalAds(final String str) {
        // Created on the calling thread, here the main thread from onCreateView, so handleMessage
        // runs there and may update views.
        Handler handle = new Handler() {

            @Override
            public void handleMessage(Message msg) {


                // what is the message type: 0 marks the start, 1 a failure with an Exception in
                // obj, 2 success with the response text as a String in obj; other values do
                // nothing.
                switch (msg.what) {

                    case 0:
                        Log.i("response....", "start");
                        break;

                    // On this path only the toast is shown; the progress bar's visibility is not
                    // changed.
                    case 1:
                        Exception error = (Exception) msg.obj;
                        error.printStackTrace();
                        Log.e("Error....", "" + error.getMessage());
                        Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                        break;

                    case 2:
                        String response = (String) msg.obj;

                        JSONObject json;
                        try {
                            // Expected shape: an object with a data object holding a string status
                            // and a localads array of objects with ad_name, ad_image and ad_url.
                            json = new JSONObject(response);

                            try {

                                JSONObject firstobject = json.optJSONObject("data");
                                // A missing data object yields null here; the exception is caught
                                // below, which tells the user and leaves the list unchanged.
                                String status = firstobject.getString("status");
                                // Only the exact string 1 counts as success; any other status is
                                // reported as a server error.
                                if (status.equals("1")) {
                                    JSONArray jsonArray = firstobject.getJSONArray("localads");
                                    if (jsonArray != null) {
                                        localadList.clear();
                                        // The grid setup inside this loop runs on every entry, so
                                        // after the last pass the adapter holds the full filtered
                                        // list; an empty localads array never reaches it and
                                        // leaves the progress bar visible.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj_ad = jsonArray.getJSONObject(i);
                                            // optString does not throw on a missing key, so
                                            // entries lacking a field are still read.
                                            String adName = obj_ad.optString("ad_name");
                                            String adImage = obj_ad.optString("ad_image");
                                            String adUrl = obj_ad.optString("ad_url");

                                            // Skip the entry that points to this app itself
                                            if (!adUrl.contains(activity.getPackageName())) {
                                                // An entry is kept when the package name is not a
                                                // substring anywhere in its ad_url.
                                                Localad localad = new Localad();
                                                localad.setAdName(adName);
                                                localad.setAdImage(adImage);
                                                localad.setAdUrl(adUrl);
                                                localadList.add(localad);
                                            }
                                            recyclerView.setHasFixedSize(true);
                                            gridLayoutManager = new GridLayoutManager(context,3);
                                            recyclerView.setLayoutManager(gridLayoutManager);
                                            LocalAdsDetailAdapter adapter = new LocalAdsDetailAdapter(localadList, context);
                                            recyclerView.setAdapter(adapter);
                                            progrssbar.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                                    progrssbar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // A missing status, a missing localads array or an entry that is
                                // not a JSON object throws here.
                                e.printStackTrace();
                                Log.e("JsonError3", e.getMessage() + "..");
                                Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                                progrssbar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Reached when the response text cannot be parsed as a JSON object.
                            e.printStackTrace();
                            Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                            progrssbar.setVisibility(View.GONE);
                        }

                        break;

                }

            }

        };
        // Results come back only through the handler's messages; this method itself returns
        // nothing.
        new HttpConnection(handle).get(str);
    }

}
