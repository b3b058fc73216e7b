package com.belrotia.gtaromania2;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import unnamed.DecryptUtil;

/** Sends an uncaught exception's stack trace to DebugActivity, then to the handler that was there before. */
public class LauncherApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            startActivity(new Intent(this, DebugActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(DecryptUtil.decrypt(""), Log.getStackTraceString(e)));
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }
}
