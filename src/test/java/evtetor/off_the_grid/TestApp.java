package evtetor.off_the_grid;

import android.app.AppOpsManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import evtetor.off_the_grid.autoreply.AutoReplyNotificationListenerServiceV50;

import static org.robolectric.Shadows.shadowOf;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Helpers that the tests share. Robolectric gives each test a new application but keeps static fields: the app's singletons
 * (repositories, data sources, the database) would carry one test's context and state into the
 * next. Clearing them after each test starts the next one as a new process would.
 */
public final class TestApp {

    private static List<String> sClassNames;

    public static void clearSingletons() throws Exception {
        if (sClassNames == null) {
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root.resolve("evtetor"))) {
                sClassNames = files.map(root::relativize).map(Path::toString)
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
            }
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
                } else if (type.isAssignableFrom(java.util.ArrayList.class)) {
                    field.set(null, new java.util.ArrayList<>());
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
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + AutoReplyNotificationListenerServiceV50.class.getName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // A phone always has the battery's sticky broadcast; the locked screen reads it.
        app.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        return app;
    }

    /** The view that the locked screen service has put over everything, or null. */
    public static View overlay(OTG app) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if ("LockedScreenService".equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /** The next started service of the given class, passing over the others. */
    public static android.content.Intent nextStartedService(OTG app, Class<?> service) {
        for (android.content.Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The settings as the app reads them. */
    public static evtetor.off_the_grid.data.Setting setting(OTG app) {
        evtetor.off_the_grid.data.Setting[] loaded = new evtetor.off_the_grid.data.Setting[1];
        Injection.provideSettingRepository(app).getSetting(new evtetor.off_the_grid.data.source.SettingDataSource.GetSettingCallback() {
            @Override
            public void onSettingLoaded(evtetor.off_the_grid.data.Setting setting) {
                loaded[0] = setting;
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        return loaded[0];
    }

    /** Starts a period of the given length as LockedScreenService.initLocker does, and returns its service. */
    public static org.robolectric.android.controller.ServiceController<evtetor.off_the_grid.lockedscreen.LockedScreenService> startPeriod(OTG app, long millis) {
        android.content.Intent intent = evtetor.off_the_grid.lockedscreen.LockedScreenService.getInitLockerIntent(app, millis);
        org.robolectric.android.controller.ServiceController<evtetor.off_the_grid.lockedscreen.LockedScreenService> service =
                org.robolectric.Robolectric.buildService(evtetor.off_the_grid.lockedscreen.LockedScreenService.class, intent).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return service;
    }

    /** Rx work runs on background threads: lets the main thread run until the condition holds. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** Installs an app that the launcher lists, labelled with the last part of its package. */
    public static void installLauncherApp(OTG app, String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
