/* Stand-in for the Unity Ads service: the load callback that UnityAds reports to. */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
}
