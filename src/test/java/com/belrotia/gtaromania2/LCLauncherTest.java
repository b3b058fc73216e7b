package com.belrotia.gtaromania2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrotia.gtaromania2.TestHost.waitFor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LCLauncherTest extends TestHost {

    private void loadConfig(String json) throws Exception {
        TestHost.config = json;
        service.checkUpdate();
        waitFor(() -> service.ready);
    }

    private File archive(String name, String entry) throws Exception {
        File zip = new File(service.getDownloadDir() + name);
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("saved".getBytes());
        }
        return zip;
    }

    private boolean reported(int count) {
        return server.getRequestCount() == count + 1 && service.prefs.contains("");
    }

    @Test
    public void checkUpdateFetchesCachesAndBroadcastsTheConfiguration() throws Exception {
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra(""));
            }
        }, new IntentFilter(""));
        loadConfig("{\"\":\"7\"}");
        waitFor(() -> received.size() == 1);
        assertTrue(service.connected);
        assertEquals("{\"\":\"7\"}", received.get(0));

        service.checkUpdate();
        waitFor(() -> received.size() == 2);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void archivesAreUnpackedWithAndWithoutDownloadThenTheVersionIsStoredAndReported() throws Exception {
        loadConfig("{\"\":[{\"\":\"pak\"}]}");
        File zip = archive("pak", "data/a.txt");
        File unpacked = new File(service.getDownloadDir(), "data/a.txt");
        service.startDownloads();
        waitFor(() -> reported(1));
        assertTrue(unpacked.exists());
        assertFalse(zip.exists());
        assertEquals("[{=pak}]", service.prefs.getString("", null));
        assertTrue(new File(service.getFilesDir(), "data/a.txt").exists());
        assertTrue(server.takeRequest().getPath().startsWith("/config"));
        assertTrue(server.takeRequest().getPath().startsWith("/report"));

        // a finished download of the item: its progress is shown, then it is unpacked like the one found
        unpacked.delete();
        archive("pak", "data/a.txt");
        DownloadManager dm = service.getSystemService(DownloadManager.class);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(server.url("/pak").toString()));
        service.dm = dm;
        service.downloadId = dm.enqueue(request);
        service.fileName = "pak";
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(100);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        new DownloadProgressTask(service, "pak", "pak").run();
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        assertEquals(50, shadowOf(shadowOf(nm).getNotification(1)).getProgress());
        waitFor(() -> reported(2));
        assertTrue(unpacked.exists());
    }

    @Test
    public void restartStartsTheDownloadsAgainAndTheCancelActionStopsTheService() throws Exception {
        loadConfig("{\"\":[]}");
        service.restartDownload();
        waitFor(() -> reported(1));

        service.sendBroadcast(new Intent(""));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}
