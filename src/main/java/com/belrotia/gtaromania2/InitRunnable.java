package com.belrotia.gtaromania2;

/** Waits for the service, asks it for the configuration and offers the retry dialog when that fails. */
class InitRunnable implements Runnable {
    private final MainActivity activity;
    private volatile boolean failed = false;

    InitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 100 && !activity.bound; i++) Thread.sleep(100);
            final LCLauncher lc = activity.lc;
            if (lc != null) {
                activity.runOnUiThread(() -> {
                    try {
                        lc.ready = false;
                        lc.checkUpdate();
                    } catch (Exception e) {
                        failed = true;
                    }
                });
                for (int i = 0; i < 300 && !failed && !lc.ready && !lc.connected; i++) Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        }
        if (activity.lc == null || !activity.lc.connected) activity.runOnUiThread(() -> activity.showRetryDialog(true));
    }
}
