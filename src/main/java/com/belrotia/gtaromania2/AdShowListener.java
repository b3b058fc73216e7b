package com.belrotia.gtaromania2;

import com.unity3d.ads.IUnityAdsShowListener;

class AdShowListener implements IUnityAdsShowListener {
    AdShowListener(MainActivity activity) {
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId) {
    }
}
