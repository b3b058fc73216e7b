package com.belrotia.gtaromania2;

import android.content.DialogInterface;
import android.view.View;

/** The missing-data dialog's yes: starts the download and shows its progress. */
class ConfigPositiveListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ConfigPositiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.lc.startDownloads();
        activity.progressLayout.setVisibility(View.VISIBLE);
    }
}
