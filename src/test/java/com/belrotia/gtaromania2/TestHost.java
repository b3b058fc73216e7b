package com.belrotia.gtaromania2;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/** Does the host's part for the tests and StartApp: creates LCLauncher as Android would, ready for binding;
 *  the tests that extend it get it pointed at a local server. */
class TestHost {
    /** The configuration that the local server answers with; null answers 500. */
    static volatile String config;
    LCLauncher service;
    MockWebServer server;

    @Before
    public void setUp() throws Exception {
        service = service();
        server = serve(service);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static LCLauncher service() {
        LCLauncher service = Robolectric.buildService(LCLauncher.class).create().get();
        // an installed app always has a signature
        shadowOf(service.getPackageManager()).getInternalMutablePackageInfo(service.getPackageName()).signatures =
            new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // the hidden system-service name is blank, so the blank name stands for the notification service
        ((ShadowContextImpl) Shadow.extract(service.getBaseContext()))
            .setSystemService("", service.getSystemService(NotificationManager.class));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            new ComponentName(service, LCLauncher.class), service.onBind(null));
        return service;
    }

    /** Points the service's requests at a local server: the key starts the configuration's address, and the
     *  device id (under the blank hidden setting name) starts the report's, whose own part is blank. */
    static MockWebServer serve(LCLauncher service) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/config")) return new MockResponse();
                return config == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(config);
            }
        });
        server.start();
        service.key = server.url("/config?").toString();
        Settings.Secure.putString(service.getContentResolver(), "", server.url("/report?").toString());
        return server;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
