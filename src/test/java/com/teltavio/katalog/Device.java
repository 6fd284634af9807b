package com.teltavio.katalog;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teltavio.katalog.tools.Initialize;

import katalog.stub.CatalogServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** Does the device's part for the app under Robolectric: storage, clock, and the activities and services it starts. */
public final class Device {

    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A mounted SD card, as the app expects. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets the main looper, background tasks and timers run for about ms of real time. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The next intent the app handed to the system for an activity, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Builds and shows the activity for an intent, as the system does. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shown.add(controller);
            run(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity launch(Class<? extends Activity> type) {
        return launch(new Intent(app(), type));
    }

    /** Follows the app to the next activity it started, waiting up to ms for it. */
    public static Activity follow(long ms) {
        long end = System.currentTimeMillis() + ms;
        Intent intent;
        while ((intent = nextStarted()) == null && System.currentTimeMillis() < end)
            run(100);
        if (intent == null)
            throw new AssertionError("no activity was started");
        return launch(intent);
    }

    /** Starts the app on a fresh device in the given language and follows its first run to the home page. */
    public static Activity firstRun(String language) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Initialize.PreferencesLanguage, language).commit();
        return firstRun();
    }

    /** Starts the app on a fresh device and follows its first run to the home page. */
    public static Activity firstRun() {
        shown.clear();
        mountStorage();
        launch(PageStart.class);
        startNextService();
        return follow(15000);
    }

    /** Closes every activity that was shown, as when the user leaves the app. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : shown)
            controller.pause().stop().destroy();
        shown.clear();
    }

    /** Holds the background step of each AsyncTask started from now on, until the returned executor runs it. */
    public static PausedExecutorService holdBackgroundTasks() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    /** Launches the page and leaves the app before any background step has run, then lets those steps and the main thread run for ms. */
    public static void leaveBeforeBackgroundWork(Intent intent, long ms) {
        PausedExecutorService background = holdBackgroundTasks();
        launch(intent);
        closeAll();
        background.runAll();
        run(ms);
    }

    /** The task that the owner's Timer field has scheduled, to run it without waiting for its time. */
    public static Runnable scheduledTask(Object owner, String timerField) {
        try {
            Field field = owner.getClass().getDeclaredField(timerField);
            field.setAccessible(true);
            Timer timer = (Timer) field.get(owner);
            Field queueField = Timer.class.getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(timer);
            Field tasks = queue.getClass().getDeclaredField("queue");
            tasks.setAccessible(true);
            return ((TimerTask[]) tasks.get(queue))[1];
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the device until the condition holds, failing after ms. */
    public static void until(long ms, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out");
                run(200);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the catalog server stand-in where the katalog.server setting points the app. */
    public static CatalogServer startServer() {
        try {
            return new CatalogServer(Uri.parse(Initialize.ServerUrl).getPort(), Paths.get(System.getProperty("katalog.stub.data")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in on a copy of its data that lacks the files of the given name, as when they fail to download. */
    public static CatalogServer startServerWithout(String name) {
        try {
            Path data = Files.createTempDirectory("catalog");
            Path served = Paths.get(System.getProperty("katalog.stub.data"));
            try (Stream<Path> files = Files.walk(served)) {
                for (Path file : (Iterable<Path>) files::iterator)
                    if (!file.endsWith(name))
                        Files.copy(file, data.resolve(served.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
            return new CatalogServer(Uri.parse(Initialize.ServerUrl).getPort(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates and starts the next service the app asked for, or returns null. */
    @SuppressWarnings("unchecked")
    public static Service startNextService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null)
            return null;
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns mobile data and Wi-Fi on or off together. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
    }

    /** The message of the alert shown last, or null when none was shown. */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString();
    }

    /** Taps an item of a list or grid, as a finger does. */
    public static void clickItem(AdapterView<?> list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
    }

    /** The texts of the activity's visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
