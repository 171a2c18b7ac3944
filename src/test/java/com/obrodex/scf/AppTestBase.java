package com.obrodex.scf;

import android.os.Looper;

import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.http.retrofit.RetrofitUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once and keeps its state
 * for all tests of the run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) server = StubServer.start();
        AppConstants.serverUrl = server.baseUrl();
        RetrofitUtils.setRetrofit(null);
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 10 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }
}
