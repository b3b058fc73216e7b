/* Stand-in for the Unity Ads service: the initialization callback that UnityAds reports to. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
}
