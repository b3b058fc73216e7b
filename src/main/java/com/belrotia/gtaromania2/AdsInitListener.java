package com.belrotia.gtaromania2;

import com.unity3d.ads.IUnityAdsInitializationListener;

class AdsInitListener implements IUnityAdsInitializationListener {
    AdsInitListener(MainActivity activity) {
    }

    @Override
    public void onInitializationComplete() {
    }
}
