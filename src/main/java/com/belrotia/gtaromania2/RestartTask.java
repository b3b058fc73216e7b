package com.belrotia.gtaromania2;

import java.util.TimerTask;

/** Scheduled by restartDownload: starts the downloads again. */
class RestartTask extends TimerTask {
    private final LCLauncher launcher;

    RestartTask(LCLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startDownloads();
    }
}
