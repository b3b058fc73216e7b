package com.belrotia.gtaromania2;

import android.os.Binder;

/** What LCLauncher's onBind returns: hands the running service to the screen. */
class LocalBinder extends Binder {
    private final LCLauncher service;

    LocalBinder(LCLauncher service) {
        this.service = service;
    }

    LCLauncher getService() {
        return service;
    }
}
