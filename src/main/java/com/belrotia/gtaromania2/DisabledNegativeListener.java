package com.belrotia.gtaromania2;

/** Closes the app, as ConfigNegativeListener does. */
class DisabledNegativeListener extends ConfigNegativeListener {
    DisabledNegativeListener(MainActivity activity) {
        super(activity);
    }
}
