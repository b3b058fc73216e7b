package com.belrotia.gtaromania2;

import java.util.TimerTask;

/** Runs while the game is played: once the launcher screen is in front again, takes the saved files back out. */
class PollTask extends TimerTask {
    private final MainActivity activity;

    PollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.hasWindowFocus()) {
            activity.gameRunning = true;
            activity.wait = true;
        } else if (activity.gameRunning) {
            activity.gameRunning = false;
            activity.lc.deleteDownloadFiles();
            cancel();
        }
    }
}
