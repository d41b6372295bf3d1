/*
 * Static helpers for a screen-locking app: they send command broadcasts to LockedScreenService,
 * save and restore stream volumes through SettingRepository, inspect which apps resolve intents or
 * are in the foreground, split durations into calendar-like fields and justify TextView text with
 * invisible spans. The volume helpers work as a pair. setSilentMode stores the current alarm,
 * music and ring levels before muting, and setRingerMode reads those stored levels back, so the
 * silent call must come first for a restore to return meaningful levels. Every service helper
 * builds an intent with LockedScreenService.INTENT_ACTION and picks the command through
 * INTENT_ACTION_EXTRA.
 */
package evtetor.off_the_grid.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;

public class ActivityUtils {

    /**
     * Indices into the six-element array returned by divideTimeFromLong, ordered from the largest
     * unit to the smallest; TIME_TOTAL_FIELDS is that array's length.
     */
    public static final int YEAR_POSITION = 0;
    public static final int MONTH_POSITION = 1;
    public static final int DAY_POSITION = 2;
    public static final int HOUR_POSITION = 3;
    public static final int MINUTE_POSITION = 4;
    public static final int SEC_POSITION = 5;
    public static final int TIME_TOTAL_FIELDS = 6;

    public static final long SEC_IN_MILLISECONDS = 1000L;
    public static final long MIN_IN_MILLISECONDS = SEC_IN_MILLISECONDS * 60;
    public static final long HOUR_IN_MILLISECONDS = MIN_IN_MILLISECONDS * 60L;
    public static final long DAY_IN_MILLISECONDS = HOUR_IN_MILLISECONDS * 24L;
    /**
     * Fixed approximations rather than calendar lengths: a month is 2,629,000,000 ms (about 30.4
     * days) and a year 31,540,000,000 ms (about 365.05 days), so results do not line up exactly
     * with real months or years.
     */
    public static final long MONTH_IN_MILLISECONDS = 2629000000L;
    public static final long YEAR_IN_MILLISECONDS = 31540000000L;
    private static final String TAG = "ActivityUtils";

    /**
     * Package-private entry point used by justify; it returns the indices of the leading and
     * trailing spaces in the line.
     */
    static Set<Integer> getSpacePositions(String line) {
        return spacePositionInEnds(line);
    }

    public static ActivityInfo getActivityToResolveIntent(Context context, Intent intent) {
        return getActivityToResolveIntent(context, intent, false);
    }

    /**
     * Returns the first resolved entry that has an activityInfo, in the order
     * queryIntentActivities lists them. With systemApp set, entries from apps without FLAG_SYSTEM
     * or FLAG_UPDATED_SYSTEM_APP are skipped. A null intent, no matches or no qualifying entry all
     * yield null.
     */
    public static ActivityInfo getActivityToResolveIntent(Context context, Intent intent, boolean systemApp) {
        //Si no contiene un intent regresar null.
        if (intent == null) return null;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> acts = pm.queryIntentActivities(intent, 0);
        if (acts != null && acts.size() > 0) {
            for (ResolveInfo resolveInfo : acts) {
                if (resolveInfo.activityInfo != null) {
                    if (systemApp && !isSystemApp(resolveInfo.activityInfo.applicationInfo)) {
                        Log.i(TAG, "No System app");
                        continue;
                    }
                    return resolveInfo.activityInfo;
                }
            }
        }
        return null;
    }


    /**
     * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment,
                                             int frameId) {
        // Fails fast with a NullPointerException before any transaction is started.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        transaction.commit();
    }

    /**
     * Asks LockedScreenService through a broadcast to add timeToAdd under the given name; the
     * method returns at once and gets no result back.
     */
    public static void addTimeToService(Context context, long timeToAdd, String name) {
        Intent servicesIntent = new Intent();
        servicesIntent.setAction(LockedScreenService.INTENT_ACTION);
        servicesIntent.putExtra(LockedScreenService.INTENT_ACTION_EXTRA, LockedScreenService.INTENT_ACTION_ADD_TIME);
        servicesIntent.putExtra(LockedScreenService.PARAMETER_EXTRA_TIME, timeToAdd);
        servicesIntent.putExtra(LockedScreenService.PARAMETER_EXTRA_NAME, name);
        context.sendBroadcast(servicesIntent);
    }

    /**
     * Broadcasts the start/stop command with no other extras; the receiving side decides what that
     * command toggles.
     */
    public static void destroyLockedService(Context context) {
        Log.i("Who_unlocks", "ActivityUtils destroyLockedService");
        Intent intent = new Intent();
        intent.setAction(LockedScreenService.INTENT_ACTION);
        intent.putExtra(LockedScreenService.INTENT_ACTION_EXTRA, LockedScreenService.INTENT_ACTION_START_STOP);
        context.sendBroadcast(intent);
    }

    /**
     * On API 23 and above the check is whether the ring stream is muted, and older versions check
     * the ringer mode. In either case the music stream is the one that gets muted, and only while
     * the ring side is still audible.
     */
    public static void disableWhitelistedCalls(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!audioManager.isStreamMute(AudioManager.STREAM_RING)) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            }
        } else if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    /**
     * Breaks a millisecond count into years, months, days, hours, minutes and seconds by repeated
     * division, each step subtracting what the larger unit used. Example: 90,061,000 ms gives 1
     * day (86,400,000), 1 hour (3,600,000), 1 minute (60,000) and 1 second, so {0,0,1,1,1,1}.
     * Milliseconds below a second are dropped, and a negative input leaves every field at 0.
     */
    public static long[] divideTimeFromLong(long timeEvent) {
        long[] originalTime = {0L, 0L, 0L, 0L, 0L, 0L};
        long units;

        units = timeEvent / YEAR_IN_MILLISECONDS;
        if (units >= 1) {
            originalTime[YEAR_POSITION] = units;
            timeEvent = timeEvent - YEAR_IN_MILLISECONDS * units;
        }
        units = timeEvent / MONTH_IN_MILLISECONDS;
        if (units >= 1) {
            originalTime[MONTH_POSITION] = units;
            timeEvent = timeEvent - MONTH_IN_MILLISECONDS * units;
        }

        units = timeEvent / DAY_IN_MILLISECONDS;
        if (units >= 1) {
            originalTime[DAY_POSITION] = units;
            timeEvent = timeEvent - DAY_IN_MILLISECONDS * units;
        }
        units = timeEvent / HOUR_IN_MILLISECONDS;
        if (units >= 1) {
            originalTime[HOUR_POSITION] = units;
            timeEvent = timeEvent - HOUR_IN_MILLISECONDS * units;
        }
        units = timeEvent / MIN_IN_MILLISECONDS;
        if (units >= 1) {
            originalTime[MINUTE_POSITION] = units;
            timeEvent = timeEvent - MIN_IN_MILLISECONDS * units;
        }
        units = timeEvent / SEC_IN_MILLISECONDS;
        if (units > 0) {
            originalTime[SEC_POSITION] = units;
        }
        return originalTime;
    }


    /**
     * Restores the music stream to the level saved in SettingRepository, but only while the ring
     * side is silenced: the ring stream muted on API 23+, or the ringer mode silent below it.
     * Otherwise it returns without changing anything. The unmute runs before setStreamVolume so
     * that the restored level can be heard.
     */
    public static void enableWhitelistedCalls(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SettingRepository settingRepository = Injection.provideSettingRepository(context);
        int curVol = settingRepository.getVolume(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!audioManager.isStreamMute(AudioManager.STREAM_RING)) {
                return;
            }
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol, 0);
    }

    /**
     * Builds an explicit launcher intent for the given activity, with extraCode as the intent
     * action. FLAG_ACTIVITY_NEW_TASK lets it be started from a non-Activity context, and
     * FLAG_ACTIVITY_RESET_TASK_IF_NEEDED makes the launch behave like one from the home screen.
     */
    @NonNull
    public static Intent getApplicationIntent(ActivityInfo activityInfo, String extraCode) {
        String pkg = activityInfo.applicationInfo.packageName;
        String cls = activityInfo.name;
        ComponentName component = new ComponentName(pkg, cls);
        Intent intent = new Intent(extraCode);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(component);
        return intent;
    }

    /**
     * Builds a comma-separated package list from three sources: apps that can dial the emergency
     * number, apps that handle a direct call, and the apps_allowed resource array. Each part from
     * getPackagesToResolveIntent already ends with a comma, so the joins leave empty entries. For
     * example, "a," + "," + "b," + ",x" becomes "a,,b,,x". A package may also appear more than
     * once, so callers that split the string must handle both.
     */
    public static String getCallsApp(Context context) {
        Intent intentCallEmergency = new Intent(Intent.ACTION_DIAL);
        intentCallEmergency.setData(Uri.parse("tel:" + Constants.EMERGENCY_CALL));
        intentCallEmergency.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intentCallNormal = new Intent(Intent.ACTION_CALL);
        // Only the tel: scheme matters for matching here; the intent is never started.
        intentCallNormal.setData(Uri.parse("tel:+15555550123"));
        intentCallNormal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String callPackages = getPackagesToResolveIntent(context, intentCallEmergency);
        callPackages += "," + getPackagesToResolveIntent(context, intentCallNormal);
        String[] stringArray = context.getResources().getStringArray(R.array.apps_allowed);
        callPackages += "," + TextUtils.join(",", stringArray);
        Log.i(TAG, "Apps Available " + callPackages);
        return callPackages;
    }


    /**
     * Returns the package that was resumed most recently in the last two hours of usage events,
     * plus a second package when split-screen is inferred. Below API 22 it returns getProcessName
     * as a single-element list. The list is empty when the UsageStatsManager is unavailable, no
     * events come back, nothing was resumed in the window or any exception is thrown.
     */
    public static List<String> getForegroundApps(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return Collections.singletonList(getProcessName(context));
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long currentTime = System.currentTimeMillis();
        List<String> foregroundApps = new ArrayList<>();

        // Comprobar si usageStatsManager es null antes de usarlo
        if (usageStatsManager == null) {
            Log.e(TAG, "Cannot access UsageStatsManager - permission may not be granted");
            return foregroundApps;
        }

        try {
            // Eventos de uso de las últimas dos horas
            UsageEvents usageEvents = usageStatsManager.queryEvents(currentTime - 2 * HOUR_IN_MILLISECONDS, currentTime);

            // Verificar que usageEvents no sea null
            if (usageEvents == null) {
                Log.e(TAG, "Could not retrieve usage events");
                return foregroundApps;
            }

            // One Event instance is reused and refilled by getNextEvent instead of allocating one
            // per event.
            UsageEvents.Event event = new UsageEvents.Event();
            String lastResumedActivity = null;
            long lastResumedTime = 0;
            String previousResumedActivity = null;
            long previousResumedTime = 0;

            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);

                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    String packageName = event.getPackageName();

                    // Registrar todas las apps con eventos resumidos (útil para debugging)
                    Log.d(TAG, "Spotted a new foreground app: " + packageName);

                    // Only the two latest ACTIVITY_RESUMED events are kept: each new one shifts
                    // the last into previous, and earlier events are forgotten.
                    previousResumedActivity = lastResumedActivity;
                    previousResumedTime = lastResumedTime;

                    lastResumedActivity = packageName;
                    lastResumedTime = event.getTimeStamp();
                }
            }

            // La app actual siempre está en primer plano
            if (lastResumedActivity != null) {
                foregroundApps.add(lastResumedActivity);

                // Detectar modo dividido: si encontramos dos apps resumidas con tiempos muy cercanos
                // y ambas son diferentes, existe una alta probabilidad de split-screen
                if (previousResumedActivity != null &&
                        !previousResumedActivity.equals(lastResumedActivity) &&
                        previousResumedTime >= lastResumedTime - 100) { // 100 ms margin
                    // Verificar que ninguna de las dos apps sea el launcher
                    String launcherPackage = getLauncherPackageName(context);
                    // Example: previous resumed at 10,000 ms and last at 10,080 ms passes the 100
                    // ms test (10,000 >= 9,980), while previous at 9,900 would not. If the
                    // launcher cannot be resolved its name is an empty string, so no app is
                    // excluded as the launcher.
                    if (!lastResumedActivity.equals(launcherPackage) &&
                            !previousResumedActivity.equals(launcherPackage)) {
                        Log.d(TAG, "Split-screen mode detected. Apps: " + lastResumedActivity + " and " + previousResumedActivity);
                        foregroundApps.add(previousResumedActivity);
                    }
                }
            }

            return foregroundApps;
        } catch (Exception e) {
            // Any failure is logged and the list built so far is returned, so callers never
            // receive an exception from this method.
            Log.e(TAG, "Error detecting foreground apps", e);
            return foregroundApps;
        }
    }

    @SuppressLint("NewApi")
    private static String getForegroundProcess(ActivityManager activityManager) {
        // Reads the package of the top activity in the first task returned by getRunningTasks(1).
        return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    }

    /**
     * Obtiene el nombre del paquete del launcher (pantalla de inicio).
     */
    private static String getLauncherPackageName(Context context) {
        // Resolves the default HOME activity. Any exception, including one from a null resolution,
        // gives an empty string.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager packageManager = context.getPackageManager();
        try {
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            Log.e(TAG, "Could not determine launcher package name", e);
            return "";
        }
    }


    /**
     * Appends the provider, service and activity packages of each resolved entry in that order,
     * each followed by a comma. A non-empty result therefore always ends with a comma, nothing
     * resolving gives an empty string, and duplicates are kept.
     */
    public static String getPackagesToResolveIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        StringBuilder packageNames = new StringBuilder();

        List<ResolveInfo> acts = pm.queryIntentActivities(intent, 0);

        if (acts != null && acts.size() > 0) {
            for (ResolveInfo resolveInfo : acts) {
                if (resolveInfo.providerInfo != null) {
                    packageNames.append(resolveInfo.providerInfo.packageName);
                    packageNames.append(",");
                }
                if (resolveInfo.serviceInfo != null) {
                    packageNames.append(resolveInfo.serviceInfo.packageName);
                    packageNames.append(",");
                }
                if (resolveInfo.activityInfo != null) {
                    packageNames.append(resolveInfo.activityInfo.packageName);
                    packageNames.append(",");
                }
            }
        }
        return packageNames.toString();
    }

    /**
     * Returns the package with the greatest lastTimeUsed among the daily stats from the last
     * 10,000,000 ms (about 2.8 hours), or an empty string when there are none. Stats with the same
     * timestamp overwrite each other in the TreeMap, so the later one in the list wins.
     */
    private static String getProcessName(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - 10000000;
        List<UsageStats> listStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
        if (listStats != null) {
            TreeMap<Long, UsageStats> treeMap = new TreeMap<>();
            for (UsageStats usageStats : listStats) {
                treeMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!treeMap.isEmpty()) {
                return treeMap.get(treeMap.lastKey()).getPackageName();
            }
        }
        return "";
    }

    /**
     * Looks up the framework dimension status_bar_height by name. getIdentifier returns 0 when it
     * is absent, and then the height stays 0 pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup as getActivityToResolveIntent, but only activities from system or updated system
     * apps are accepted.
     */
    public static ActivityInfo getSystemActivityToResolveIntent(Context context, Intent intentFrom) {
        return getActivityToResolveIntent(context, intentFrom, true);
    }

    public static boolean isScreenOn(Context context) {
        // Delegates to isScreenOnPlus20.
        return isScreenOnPlus20(context);

    }

    @SuppressWarnings("deprecation")
    private static boolean isScreenOnPlus20(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        boolean screenOn = false;
        for (Display display : dm.getDisplays()) {
            if (display.getState() != Display.STATE_OFF
                    && display.getState() != Display.STATE_DOZE
                    && display.getState() != Display.STATE_DOZE_SUSPEND) {

                screenOn = true;
                break;
            }
        }
        return screenOn;
    }

    /**
     * True if either flag is set, so a preinstalled app that has been updated still counts as a
     * system app.
     */
    private static boolean isSystemApp(ApplicationInfo appInfo) {
        return (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM
                | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    // create a function to make justify alignment in a TextView
    public static void justify(final TextView textView) {
        // For every line but the last, each interior space is covered by a transparent ImageSpan
        // whose width shares the leftover horizontal room evenly, while leading and trailing
        // spaces get zero width. The text is captured here, so the offsets used later assume it
        // does not change before the posted work runs.
        final AtomicBoolean isJustify = new AtomicBoolean(false);

        final String textString = textView.getText().toString();

        final TextPaint textPaint = textView.getPaint();

        // reuse the text's Spannable when possible so the spans can be added to it
        final Spannable builder = textView.getText() instanceof Spannable ? (Spannable) textView.getText() : new SpannableString(textString);

        // Posting defers the work until after the pending layout pass, when getLayout() is
        // available and getWidth() holds the real width.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (!isJustify.get()) {
                    final int lineCount = textView.getLineCount();
                    final int textViewWidth = textView.getWidth();

                    for (int i = 0; i < lineCount; i++) {
                        int lineStart = textView.getLayout().getLineStart(i);
                        int lineEnd = textView.getLayout().getLineEnd(i);

                        String lineString = textString.substring(lineStart, lineEnd);

                        if (i == lineCount - 1) {
                            // Última línea no justificar
                            break;
                        }

                        String trimmedLine = lineString.trim();
                        // Removing every space also removes the leading and trailing ones, so
                        // gapWidth is all the room left on the line with no space drawn.
                        String lineWithoutSpaces = lineString.replaceAll(" ", "");

                        float gapWidth = textViewWidth - textPaint.measureText(lineWithoutSpaces);

                        // Counts only interior spaces, because the trimmed line excludes leading
                        // and trailing ones (and a closing line break). For example, a width of
                        // 300, text measuring 240 and 3 interior spaces gives 20 px per space.
                        int gapCount = trimmedLine.length() - trimmedLine.replaceAll(" ", "").length();

                        float gapWidthPerSpace = gapWidth / gapCount;

                        Set<Integer> positions = ActivityUtils.getSpacePositions(lineString);

                        for (int j = 0; j < lineString.length(); j++) {
                            char c = lineString.charAt(j);

                            // fully transparent filler
                            Drawable drawable = new ColorDrawable(0x00FFFFFF);

                            if (c == ' ') {
                                // Edge spaces collapse to zero width so each justified line starts
                                // and ends flush, and interior spaces take the computed share.
                                if (positions.contains(j)) {
                                    drawable.setBounds(0, 0, 0, 0);
                                } else {
                                    // The height is 0 and the width is cut to whole pixels, so
                                    // 20.7 becomes 20 and a line can end a few pixels short of the
                                    // full width.
                                    drawable.setBounds(0, 0, (int) gapWidthPerSpace, 0);
                                }

                                ImageSpan span = new ImageSpan(drawable);

                                // The offsets are shifted by lineStart because spans are set on
                                // the whole text, not on the line substring.
                                builder.setSpan(
                                        span,
                                        lineStart + j,
                                        lineStart + j + 1,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    // Setting the text again makes the view lay out anew with the new span widths.
                    textView.setText(builder);

                    isJustify.set(true);
                }
            }
        });
    }

    /**
     * The layout passed in must contain a TextView with id empty_state_text and an
     * AppCompatImageView with id empty_state_icon, or the casts fail.
     */
    public static void setEmptyState(Context context, int stringResID, int drawableResID, LinearLayout emptyState) {
        String text = context.getString(stringResID);
        ((TextView) emptyState.findViewById(R.id.empty_state_text)).setText(text);
        ((AppCompatImageView) emptyState.findViewById(R.id.empty_state_icon)).setImageResource(drawableResID);
    }


    /**
     * Reverses setSilentMode. When the ring stream is muted (API 23+) or the ringer is silent
     * (older versions), it unmutes alarm, music and ring and switches to the normal ringer mode.
     * In every case it then sets the three streams to the levels saved in SettingRepository.
     * FLAG_REMOVE_SOUND_AND_VIBRATE cancels sounds or vibrations that the ring volume change would
     * trigger.
     */
    public static void setRingerMode(Context context) {

        Log.i(TAG, "RINGER MODE");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (audioManager != null && audioManager.isStreamMute(AudioManager.STREAM_RING)) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_UNMUTE, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        } else {
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }

        SettingRepository settingRepository = Injection.provideSettingRepository(context);
        int curAlarmVol = settingRepository.getVolume(AudioManager.STREAM_ALARM);
        int curMusicVol = settingRepository.getVolume(AudioManager.STREAM_MUSIC);
        int curRingVol = settingRepository.getVolume(AudioManager.STREAM_RING);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, curAlarmVol, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curMusicVol, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, curRingVol, 0);
        Log.i(TAG, "RINGER MODE. alarm: " + curAlarmVol + " music: " + curMusicVol + " ring: " + curRingVol);

    }

    /**
     * Saves the current alarm, music and ring levels before muting them, because setRingerMode
     * later restores exactly these stored values. Reversing the order would store levels read
     * after the mute. Ends in RINGER_MODE_SILENT, the state that setRingerMode checks on older API
     * levels.
     */
    public static void setSilentMode(Context context) {
        Log.i(TAG, "SILENT MODE");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SettingRepository settingRepository = Injection.provideSettingRepository(context);
        int curAlarmVol = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int curMusicVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int curRingVol = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        Log.i(TAG, "SILENT MODE. alarm: " + curAlarmVol + " music: " + curMusicVol + " ring: " + curRingVol);
        settingRepository.saveVolume(AudioManager.STREAM_ALARM, curAlarmVol);
        settingRepository.saveVolume(AudioManager.STREAM_MUSIC, curMusicVol);
        settingRepository.saveVolume(AudioManager.STREAM_RING, curRingVol);
        audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_MUTE, 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

    }

    public static void sleepLockedService(Context context, String whoUnlocks, boolean sleepRing, boolean sleepOther) {
        Intent servicesIntent = new Intent();
        servicesIntent.setAction(LockedScreenService.INTENT_ACTION);
        servicesIntent.putExtra(LockedScreenService.INTENT_ACTION_EXTRA, LockedScreenService.INTENT_ACTION_START_SLEEP);
        // The two booleans travel as one array, sleepRing first and sleepOther second, so the
        // receiver reads them by index.
        servicesIntent.putExtra(LockedScreenService.INTENT_ACTION_RING_SLEEP, new boolean[]{sleepRing, sleepOther});
        // whoUnlocks is sent under the PARAMETER_TIME_LOCKED key.
        servicesIntent.putExtra(LockedScreenService.PARAMETER_TIME_LOCKED, whoUnlocks);
        context.sendBroadcast(servicesIntent);
    }

    /**
     * Collects the indices of spaces at both ends of the line. An all-space line returns every
     * index at once, and an empty line returns an empty set. Otherwise a backward scan adds
     * trailing spaces until the first other character, so a line ending in a line break gives no
     * trailing positions. Example: "  ab c " gives {0, 1, 6}.
     */
    private static Set<Integer> spacePositionInEnds(String line) {
        int i;
        Set<Integer> positions = new HashSet<>();
        for (i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ' ') {
                positions.add(i);
            } else {
                break;
            }
        }

        if (positions.size() == line.length()) {
            return positions;
        }

        for (i = line.length() - 1; i > 0; i--) {
            if (line.charAt(i) == ' ') {
                positions.add(i);
            } else {
                break;
            }
        }
        return positions;
    }

    /**
     * Case-insensitive membership test; a null value never matches.
     */
    public static boolean stringArrayHasValue(String[] array, String value) {
        for (String s : array)
            if (s.equalsIgnoreCase(value))
                return true;
        return false;
    }

    public static void wakeLockedService(Context context) {
        // Sends only the START_WAKE command, with no other extras.
        Intent servicesIntent = new Intent();
        servicesIntent.setAction(LockedScreenService.INTENT_ACTION);
        servicesIntent.putExtra(LockedScreenService.INTENT_ACTION_EXTRA, LockedScreenService.INTENT_ACTION_START_WAKE);
        context.sendBroadcast(servicesIntent);
    }
}
