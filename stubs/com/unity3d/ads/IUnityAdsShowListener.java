/* Stand-in for the Unity Ads service: the show callback that UnityAds reports to. */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowComplete(String placementId);
}
