// Stand-in for the Google Mobile Ads SDK's banner view. The app creates one but never shows it,
// and there is no ad service offline.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView {

    public AdView(Context context) {
    }
}
