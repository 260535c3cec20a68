/*
 * Runs the update page against a local HTTP server that returns fixed bytes at /app.apk. open
 * builds the page from the intent that RNGlobalMethod.jump2autoUpdatePage starts, so the extras
 * are the real ones. update taps the button and waits for either an install intent or a toast.
 */
package com.pritenia;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritenia.rnmethod.RNGlobalMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update page downloads, checks the MD5 and installs. */
@RunWith(RobolectricTestRunner.class)
public class AutoActivityTest {

    private static final byte[] APK = "not really an apk".getBytes(StandardCharsets.UTF_8);
    /**
     * Written in uppercase, so the install test also relies on the comparison ignoring case.
     */
    private static final String APK_MD5 = "441F18C45D9C1AF892034542FBADD0B7";

    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into baseUrl once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The declared length matches the body, so the client reads exactly these bytes.
                exchange.sendResponseHeaders(200, APK.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(APK);
                }
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private AutoActivity open(String md5Sum, boolean forceUpdate) {
        ReactHost host = new ReactHost();
        host.<RNGlobalMethod>module("RNGlobalMethod").jump2autoUpdatePage(baseUrl, "/app.apk", "修复问题", md5Sum, "2.0.0", forceUpdate);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        return Robolectric.buildActivity(AutoActivity.class, intent).setup().get();
    }

    /** Clicks update and runs the main looper until the download's answer arrives. */
    private Intent update(AutoActivity activity) throws InterruptedException {
        activity.findViewById(R.id.auto_update).performClick();
        // At most 200 rounds of 20 ms, about 4 seconds. The download answers through
        // runOnUiThread, which Robolectric runs only when the main looper is idled, so each round
        // idles it and then looks for a started activity.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        // Null means a toast came first or time ran out, so no install was started.
        return null;
    }

    @Test
    public void downloadsChecksAndInstalls() throws Exception {
        AutoActivity activity = open(APK_MD5, false);
        assertEquals("2.0.0", ((TextView) activity.findViewById(R.id.auto_version)).getText().toString());
        assertEquals("修复问题", ((TextView) activity.findViewById(R.id.auto_info)).getText().toString());

        Intent install = update(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pritenia.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The update isn't forced, so the later button is shown and simply finishes the page.
        activity.findViewById(R.id.auto_later).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongMd5InstallsNothing() throws Exception {
        // A well-formed 32-digit sum that differs from the download's digest, so the MD5-failure
        // toast appears instead of an install.
        AutoActivity activity = open("0123456789abcdef0123456789abcdef", false);
        assertNull(update(activity));
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forceUpdateLeavesNoWayToSkip() {
        AutoActivity activity = open(APK_MD5, true);
        assertEquals(View.GONE, activity.findViewById(R.id.auto_later).getVisibility());
        // With forceUpdate set, back is swallowed and the page stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
