// Stand-in for the Facebook Audience Network SDK, an ad service that is not served here.
// A banner that never fills: it stays an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
