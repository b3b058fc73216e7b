package com.belrotia.gtaromania2;

/** Closes the app, as ConfigNegativeListener does. */
class DisabledPositiveListener extends ConfigNegativeListener {
    DisabledPositiveListener(MainActivity activity) {
        super(activity);
    }
}
