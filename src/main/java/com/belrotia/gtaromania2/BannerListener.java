package com.belrotia.gtaromania2;

import com.unity3d.services.banners.BannerView;

class BannerListener implements BannerView.IListener {
    BannerListener(MainActivity activity) {
    }

    @Override
    public void onBannerLoaded(BannerView bannerAdView) {
    }
}
