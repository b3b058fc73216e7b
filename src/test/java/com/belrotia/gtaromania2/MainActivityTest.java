package com.belrotia.gtaromania2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrotia.gtaromania2.TestHost.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.rockstargames.gtavc.GTAVC;
import com.unity3d.ads.IUnityAdsShowListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestHost {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open(String config) throws Exception {
        TestHost.config = config;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> service.ready);
    }

    private AlertDialog dialogAfter(String config) throws Exception {
        ShadowAlertDialog.reset();
        service.broadcastResult(config);
        waitFor(() -> true);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void screenBindsTheServiceAndOffersRetryWhenTheCheckFails() throws Exception {
        open("oops");
        assertTrue(activity.bound);
        assertSame(service, activity.lc);
        assertEquals(LCLauncher.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        TestHost.config = null;
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(2, server.getRequestCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void configurationVersionDecidesWhatTheScreenOffers() throws Exception {
        open("{\"\":1.13}");
        AlertDialog disabled = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(disabled);
        disabled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        assertNotNull(dialogAfter("{\"\":2.0}"));
        assertNotNull(dialogAfter("{}"));

        shadowOf(activity).resetIsFinishing();
        assertEquals(null, dialogAfter("{\"\":1.0}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingDataDialogStartsTheDownloadAndTheButtonRestartsIt() throws Exception {
        open("{\"\":[]}");
        new ConfigPositiveListener(activity).onClick(null, 0);
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        waitFor(() -> server.getRequestCount() == 2);

        activity.findViewById(R.id.button_action).performClick();
        waitFor(() -> server.getRequestCount() == 3);
        assertTrue(server.takeRequest().getPath().startsWith("/config"));
        assertTrue(server.takeRequest().getPath().startsWith("/report"));
        assertTrue(server.takeRequest().getPath().startsWith("/report"));
    }

    @Test
    public void gameGetsTheSavedFilesAndGivesThemBackWhenTheScreenIsInFrontAgain() throws Exception {
        open("{\"\":true}");
        // with blank keys no configuration both enables the game and matches the version, so its retry dialog shows
        activity.canLaunch = true;
        File saved = new File(activity.getFilesDir(), "save.dat");
        saved.createNewFile();
        File copy = new File(service.getDownloadDir(), "save.dat");

        activity.findViewById(R.id.button_action).performClick();
        assertTrue(copy.exists());
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GTAVC.class.getName(), game.getComponent().getClassName());

        controller.windowFocusChanged(false);
        activity.timerTask.run();
        assertTrue(copy.exists());
        controller.windowFocusChanged(true);
        activity.timerTask.run();
        assertFalse(copy.exists());
        assertTrue(saved.exists());
    }

    @Test
    public void loadedAdIsShown() throws Exception {
        open("{\"\":true}");
        List<String> shown = new ArrayList<>();
        activity.showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowStart(String placementId) {
                shown.add(placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId) {
            }
        };
        activity.loadAd();
        assertEquals(1, shown.size());
    }
}
