package com.belrotia.gtaromania2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrotia.gtaromania2.TestHost.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Test
    public void uncaughtExceptionStartsTheReportWithItsStackTrace() throws Exception {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("").contains("IllegalStateException: boom"));
    }

    @Test
    public void reportIsShownSelectableAndItsButtonClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
            .putExtra("", "java.lang.IllegalStateException: boom\n\tat Game.run(Game.java:1)");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("boom\n\tat Game.run(Game.java:1)"));
        assertTrue(message.isTextSelectable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }
}
