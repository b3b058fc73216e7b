package com.belrotia.gtaromania2;

import android.content.DialogInterface;

/** The report dialog's button: closes the report. */
class DismissListener implements DialogInterface.OnClickListener {
    private final DebugActivity activity;

    DismissListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
