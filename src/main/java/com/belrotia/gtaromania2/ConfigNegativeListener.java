package com.belrotia.gtaromania2;

import android.content.DialogInterface;

/** A dialog's answer that closes the app. */
class ConfigNegativeListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ConfigNegativeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
