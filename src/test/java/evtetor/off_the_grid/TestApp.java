package evtetor.off_the_grid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import evtetor.off_the_grid.autoreply.AutoReplyNotificationListenerServiceV50;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;

/**
 * Helpers that the tests share. Robolectric gives each test a new application but keeps static
 * fields: the app's singletons (repositories, data sources, the database) would carry one test's context and state into the
 * next. Clearing them after each test starts the next one as a new process would.
 */
public final class TestApp {

    private static List<String> sClassNames;

    public static void clearSingletons() throws Exception {
        if (sClassNames == null) {
            Path root = Paths.get("target/classes");
            sClassNames = new ArrayList<>();
            Files.walkFileTree(root.resolve("evtetor"), new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
                    String name = root.relativize(file).toString();
                    if (name.endsWith(".class")) {
                        sClassNames.add(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                    }
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        for (String name : sClassNames) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                Class<?> type = field.getType();
                field.setAccessible(true);
                if (type == boolean.class) {
                    field.setBoolean(null, false);
                } else if (type.isAssignableFrom(ArrayList.class)) {
                    field.set(null, new ArrayList<>());
                } else if (type.getName().startsWith("evtetor.") || type.getName().startsWith("com.google.firebase.")) {
                    field.set(null, null);
                }
            }
        }
    }

    /** Grants what BaseActivity checks: runtime permissions, overlay, notification access, usage access, battery exemption. */
    public static OTG grantEverything() {
        OTG app = (OTG) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BaseActivity.PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + AutoReplyNotificationListenerServiceV50.class.getName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // A phone always has the battery's sticky broadcast; the locked screen reads it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        return app;
    }

    /** The view that the locked screen service has put over everything, or null. */
    public static View overlay(OTG app) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if ("LockedScreenService".equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /** The next started service of the given class, passing over the others. */
    public static Intent nextStartedService(OTG app, Class<?> service) {
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The settings as the app reads them. */
    public static Setting setting(OTG app) {
        Setting[] loaded = new Setting[1];
        Injection.provideSettingRepository(app).getSetting(new SettingDataSource.GetSettingCallback() {
            @Override
            public void onSettingLoaded(Setting setting) {
                loaded[0] = setting;
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        return loaded[0];
    }

    /**
     * Launches an activity as the system does: one that is finishing after onCreate is neither
     * started nor resumed, and one that finishes on resume never gets its window shown.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume();
        }
        if (!controller.get().isFinishing()) {
            controller.visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts a period of the given length as LockedScreenService.initLocker does, and returns its service. */
    public static ServiceController<LockedScreenService> startPeriod(OTG app, long millis) {
        Intent intent = LockedScreenService.getInitLockerIntent(app, millis);
        ServiceController<LockedScreenService> service =
                Robolectric.buildService(LockedScreenService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return service;
    }

    /** Rx work runs on background threads: lets the main thread run until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Installs an app that the launcher lists, labelled with the last part of its package. */
    public static void installLauncherApp(OTG app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
