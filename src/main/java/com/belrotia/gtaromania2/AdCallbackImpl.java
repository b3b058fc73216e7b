package com.belrotia.gtaromania2;

class AdCallbackImpl implements AdCallback {
    AdCallbackImpl(MainActivity activity) {
    }
}
