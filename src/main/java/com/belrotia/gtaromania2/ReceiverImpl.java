package com.belrotia.gtaromania2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.StringCrypt;

/** Takes LCLauncher's broadcasts: the configuration, a status or a progress figure. */
class ReceiverImpl extends BroadcastReceiver {
    private final MainActivity activity;

    ReceiverImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringCrypt.decrypt("").equals(action)) {
            activity.handleConfig(intent.getStringExtra(StringCrypt.decrypt("")));
        } else if (StringCrypt.decrypt("").equals(action)) {
            activity.updateStatus(intent.getStringExtra(StringCrypt.decrypt("")));
        } else if (StringCrypt.decrypt("").equals(action)) {
            activity.progressBar.setProgress(Integer.parseInt(intent.getStringExtra(StringCrypt.decrypt(""))));
        }
    }
}
