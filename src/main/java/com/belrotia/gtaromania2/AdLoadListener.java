package com.belrotia.gtaromania2;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/** Shows an ad once it has loaded. */
class AdLoadListener implements IUnityAdsLoadListener {
    private final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        UnityAds.show(activity, placementId, activity.showListener);
    }
}
