package com.belrotia.gtaromania2;

import android.view.View;

/** The action button: restarts a running download, else starts the game. */
class ActionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.progressLayout.getVisibility() == View.VISIBLE) activity.lc.restartDownload();
        else activity.launchGame();
    }
}
