package com.belrotia.gtaromania2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The screen's connection to LCLauncher. */
class ServiceConnectionImpl implements ServiceConnection {
    private final MainActivity activity;

    ServiceConnectionImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.lc = ((LocalBinder) service).getService();
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bound = false;
    }
}
