package com.selsator.qijia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdatix.stubserver.StandInServer;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.utils.CompilationConfig;

import java.util.concurrent.Callable;

/** Test helper: the stand-in backend on this machine, and waiting until background work reaches the main thread. */
public final class TestEnv {
    private static StandInServer server;

    private TestEnv() {
    }

    /** Starts the stand-in once and points the app's setting at it; call after the application is created. */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start();
        }
        CompilationConfig.BASE_URL = server.baseUrl();
        return server;
    }

    public static void waitUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a request as the app does and waits for its parsed answer. */
    @SuppressWarnings("unchecked")
    public static <T> T send(Request request) {
        final Object[] answer = new Object[1];
        EntPlusApplication.getInstance().requestNetWork(request, new HttpRequestAsyncTask.OnLoadingListener<Object>() {
            @Override
            public void onComplete(Object result, String resultStr) {
                answer[0] = result == null ? "no answer" : result;
            }

            @Override
            public void onPreExecute() {
            }
        });
        waitUntil(() -> answer[0] != null);
        return (T) answer[0];
    }
}
