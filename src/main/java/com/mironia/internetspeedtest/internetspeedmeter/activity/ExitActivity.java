/*
 * Shows an exit screen with a grid of local ads fetched as JSON and a button that closes the app's
 * activities. onCreate starts the fetch only when GlobalApp.checkInternet passes. getAsyncLocalAds
 * hands a Handler to HttpConnection and handles its messages. On a good response the handler fills
 * the static localadList, attaches a three-column grid and a LocalAdsDetailAdapter to the
 * RecyclerView, and hides the progress bar. Error paths show a toast.
 */
package com.mironia.internetspeedtest.internetspeedmeter.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.R;
import com.mironia.internetspeedtest.internetspeedmeter.connection.HttpConnection;
import com.mironia.internetspeedtest.internetspeedmeter.localAd.LocalAdsDetailAdapter;
import com.mironia.internetspeedtest.internetspeedmeter.localAd.Localad;
import com.mironia.internetspeedtest.internetspeedmeter.utils.GlobalApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {
    private Context context;
    Activity activity;
    Button btn_yes;
    ProgressBar progrssbar;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    String serverURL = "http://localads.example/api/localadvt.php";
    /**
     * Static, so parsed ads outlive this activity instance and are shared with later ones. The
     * list is emptied only when a status "1" response with a localads array arrives.
     */
    public static List<Localad> localadList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        activity = this;
        context = this;
        btn_yes = findViewById(R.id.btn_yes);
        progrssbar = findViewById(R.id.progrssbar);
        recyclerView = findViewById(R.id.ads_recycler);

        if (GlobalApp.checkInternet(this)) {
            getAsyncLocalAds(serverURL);
        }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();
            }
        });
    }

    /**
     * Returns false when there is no active network (null NetworkInfo), and true only when the
     * active one is connected or connecting. It reads context, which onCreate sets.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void getAsyncLocalAds(String url) {
        // Built without an explicit Looper, the Handler binds to the calling thread's looper.
        // Called from onCreate, that is the main thread, so handleMessage may update views and
        // show toasts.
        Handler mHttpHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: { // request started
                        Log.i("response....", "start");
                        break;
                    }
                    case 2: { // request succeeded
                        // The success message carries the response body string in msg.obj.
                        // Malformed JSON makes the constructor throw and lands in the outer catch.
                        String response = (String) msg.obj;
                        try {
                            JSONObject mainJson = new JSONObject(response);
                            try {
                                // optJSONObject returns null when "data" is missing or is not an
                                // object. The getString call below then throws
                                // NullPointerException, which the inner catch handles like a JSON
                                // error.
                                JSONObject dataJson = mainJson.optJSONObject("data");
                                // Only status "1" refills the list. Any other status leaves the
                                // earlier entries and grid as they were. A missing key throws
                                // JSONException, which is logged below. Either way the user is
                                // told and the progress bar is hidden.
                                if (dataJson.getString("status").equals("1")) {

                                    JSONArray jsonArray = dataJson.getJSONArray("localads");
                                    if (jsonArray != null) {
                                        // Old entries are dropped just before parsing. If a later
                                        // element fails, the list keeps the entries added up to
                                        // that point.
                                        localadList.clear();
                                        int len = jsonArray.length();
                                        for (int i = 0; i < len; i++) {
                                            JSONObject jsonObjectNew = jsonArray.getJSONObject(i);
                                            String adName = jsonObjectNew.optString("ad_name");
                                            String adImage = jsonObjectNew.optString("ad_image");
                                            String adUrl = jsonObjectNew.optString("ad_url");
                                            // Entries whose ad_url contains this app's package
                                            // name are skipped, so its own listing is not shown. A
                                            // missing ad_url becomes "" and that entry is kept.
                                            if (!adUrl.contains(activity.getPackageName())) {
                                                Localad localad = new Localad();
                                                localad.setAdName(adName);
                                                localad.setAdImage(adImage);
                                                localad.setAdUrl(adUrl);
                                                localadList.add(localad);
                                            }
                                            // The layout manager, adapter and progress-bar hiding
                                            // run once per array element, each time with the whole
                                            // list so far. With an empty array none of them runs.
                                            recyclerView.setHasFixedSize(true);
                                            gridLayoutManager = new GridLayoutManager(context, 3);
                                            recyclerView.setLayoutManager(gridLayoutManager);

                                            LocalAdsDetailAdapter localAdsDetailAdapter = new LocalAdsDetailAdapter(localadList, context);
                                            recyclerView.setAdapter(localAdsDetailAdapter);
                                            progrssbar.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                                    progrssbar.setVisibility(View.GONE);
                                }
                            } catch (Exception je) {
                                je.printStackTrace();
                                Log.e("JsonError3", je.getMessage() + "..");
                                Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                                progrssbar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                            progrssbar.setVisibility(View.GONE);
                        }
                        break;

                    }
                    case 1: { // request failed
                        // The failure message carries the Exception in msg.obj. This path does not
                        // hide the progress bar.
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        Log.e("Error....", "" + e.getMessage());
                        Toast.makeText(context, "Server down try after some time.", Toast.LENGTH_LONG).show();
                        break;

                    }
                }
            }
        };
        // The handler exists before the request starts. Only the what codes 0, 1 and 2 are handled
        // above; any other code is ignored.
        HttpConnection connection = new HttpConnection(mHttpHandler);
        connection.get(url);
    }
}
