package com.belrotia.gtaromania2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The notification's cancel action: ends the running download and stops the service. */
class ActionReceiver extends BroadcastReceiver {
    private final LCLauncher launcher;

    ActionReceiver(LCLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (launcher.dm != null) launcher.dm.remove(launcher.downloadId);
        if (launcher.unzipTask != null) launcher.unzipTask.cancel(true);
        launcher.stopForeground(true);
        launcher.stopSelf();
    }
}
