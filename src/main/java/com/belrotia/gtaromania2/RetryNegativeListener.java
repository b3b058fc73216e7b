package com.belrotia.gtaromania2;

/** Closes the app, as ConfigNegativeListener does. */
class RetryNegativeListener extends ConfigNegativeListener {
    RetryNegativeListener(MainActivity activity, boolean try_again) {
        super(activity);
    }
}
