/*
 * Shared helpers for Robolectric tests. They keep one StandInServer per JVM with the app's
 * BASE_URL pointed at it, clear static state when a new application instance appears, and provide
 * a main-looper polling loop that the other helpers use to wait for background results. send and
 * logIn drive real app requests through that loop. launch and openSharedLink start an activity and
 * then build every activity the app asks to start, since nothing else in the test host does. page
 * and texts read what the top activity shows.
 */
package com.selsator.qijia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdatix.stubserver.StandInServer;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.main.activity.MainActivity;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.utils.CompilationConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: the stand-in backend on this machine, and waiting until background work reaches the main thread. */
public final class TestEnv {
    /**
     * Both survive across tests in the same JVM; testApp is the application that was last cleaned,
     * so cleanup runs once per new application instance.
     */
    private static StandInServer server;
    private static EntPlusApplication testApp;

    private TestEnv() {
    }

    /**
     * Call first in each test: starts the stand-in once, points the app's setting at it, and clears what a test before
     * this one left in the application's static fields: the login, and the pages' receivers on the app-wide
     * LocalBroadcastManager.
     */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start();
        }
        // Set on every call, not only when the server first starts.
        CompilationConfig.BASE_URL = server.baseUrl();
        // Robolectric gives each test a new application, so a change of instance marks the start
        // of a new test.
        if (EntPlusApplication.getInstance() != testApp) {
            testApp = EntPlusApplication.getInstance();
            testApp.logout();
            forgetEarlierReceivers();
            // The Downloads provider, a system package of every phone, which the app's update download asks for.
            install("com.android.providers.downloads");
        }
        return server;
    }

    /** Installs a package of that name on the phone, as its app would be. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set in the PackageInfo the shadow package manager records.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @SuppressWarnings("unchecked")
    private static void forgetEarlierReceivers() {
        LocalBroadcastManager manager = EntPlusApplication.getLocalBroadcastManager();
        try {
            // LocalBroadcastManager keeps registered receivers in its private map mReceivers. The
            // keys are copied before unregistering because unregisterReceiver removes entries from
            // that same map.
            Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            receivers.setAccessible(true);
            for (BroadcastReceiver receiver : new ArrayList<BroadcastReceiver>(
                    ((Map<BroadcastReceiver, ?>) receivers.get(manager)).keySet())) {
                manager.unregisterReceiver(receiver);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
    }

    public static void waitUntil(Callable<Boolean> done) {
        // Polls every 10 ms for up to 15 s of real time. Everything queued on the main looper runs
        // before each check, so results posted from background threads are delivered; the
        // condition itself is evaluated on the test thread.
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
        // A one-slot array lets the anonymous listener hand back the result. A null result is
        // stored as the string "no answer" so that the wait still ends, and the unchecked cast
        // then fails wherever the caller uses that string as its expected type.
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

    /** Registers a user at the stand-in and stores it as the app does after logging in. */
    public static LoginResponse.UserInfo logIn(String mobile) {
        StandInServer server = server();
        RequestMaker maker = RequestMaker.getInstance();
        // The SMS request goes first, so the server holds a code for this number that lastSmsCode
        // can then read.
        send(maker.getSendSmsRequest(mobile, 1));
        RegisterResponse registered = send(maker.getRegisterRequest(mobile, server.lastSmsCode(mobile), "secret1", "default"));
        // The registration data is stored as the logged-in user directly, with no login request.
        EntPlusApplication.getInstance().setUserInfo(registered.getData());
        EntPlusApplication.getInstance().setLoginStatus(true);
        return registered.getData();
    }

    /** Starts MainActivity from the launcher, as Android does, and follows the activities it starts. */
    public static Activity launch() {
        // The pause keeps SuperStubActivity's 500 ms guard from dropping this page after one
        // opened by an earlier call.
        waitOutPageGuard();
        SuperStubActivity.unInit();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return follow(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    /**
     * Follows a shared link as a phone does: fetches the page at url, takes its link to the app and starts the activity
     * that the manifest routes that link to; returns the newest activity.
     */
    public static Activity openSharedLink(String url) {
        String page;
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token.
            page = in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Only the first href on the page is used, with &amp; turned back into &.
        Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        if (!href.find()) {
            throw new AssertionError("no link in " + page);
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(href.group(1).replace("&amp;", "&")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolution goes through the app's manifest filters, taking only activities that accept
        // the default category for a browsable link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        if (target == null) {
            throw new AssertionError("no activity takes " + link);
        }
        waitOutPageGuard();
        SuperStubActivity.unInit();
        return follow(build(target.activityInfo.name, link));
    }

    /** SuperStubActivity ignores a page opened within 500 ms (real time) of the one before. */
    public static void waitOutPageGuard() {
        try {
            // 600 ms of real sleep clears the 500 ms guard with 100 ms to spare.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the host: builds each activity the app has asked to start, until none is pending; returns the newest. */
    public static Activity follow(Activity current) {
        // Each loop runs queued main-thread work, then takes one pending start request from the
        // application. Intents without an explicit component are skipped, and each activity built
        // becomes the new current one; the loop ends on the first empty queue.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            if (next.getComponent() == null) {
                continue;
            }
            current = build(next.getComponent().getClassName(), next);
        }
    }

    /** Creates, starts and shows the named activity for the intent, as the host does. */
    private static Activity build(String className, Intent intent) {
        try {
            // setup takes the activity through create, start, resume and visible, so it is shown
            // before the next request is followed.
            return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The page on screen: the activity's visible fragment that was added last. */
    public static Fragment page(Activity activity) {
        // The activity must be a FragmentActivity.
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Searched from the end, so the last-added visible fragment wins. Null entries are
        // skipped, and the result is null when none is visible.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** The texts shown on screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out; a view's own text comes before its children's texts, in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
