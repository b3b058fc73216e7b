package com.belrotia.gtaromania2;

import android.content.DialogInterface;

/** The retry dialog's yes: checks the configuration again, or restarts the download. */
class RetryPositiveListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final boolean try_again;

    RetryPositiveListener(MainActivity activity, boolean try_again) {
        this.activity = activity;
        this.try_again = try_again;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (try_again) new Thread(new InitRunnable(activity)).start();
        else activity.lc.restartDownload();
    }
}
