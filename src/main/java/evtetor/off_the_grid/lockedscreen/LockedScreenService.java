/*
 * Keeps the device locked for a set time by running a foreground service that draws a full-screen
 * overlay, and acts as the view for a presenter that drives the countdown, price, app list and
 * unlock decisions. A start command with a positive lock time registers a private broadcast
 * receiver, builds the presenter and the overlay, then adds the overlay and adjusts the ringer and
 * audio focus. While locked, the service switches between running and sleeping. Sleeping hides the
 * overlay and starts LockedScreenMonitorService so one chosen app (dialer, camera, purchase or ad
 * screen) can be used, and waking shows the overlay again. Static flags let other code ask whether
 * a lock is active, and onDestroy undoes the ringer, overlay, monitor and reply state.
 */
package evtetor.off_the_grid.lockedscreen;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtetor.off_the_grid.BaseBlockerBroadcastReceiver;
import evtetor.off_the_grid.BaseService;
import evtetor.off_the_grid.DecreaseReceiver;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.advideo.AdVideoActivity;
import evtetor.off_the_grid.autoreply.AutoReplyCallsReceiver;
import evtetor.off_the_grid.autoreply.AutoReplyNotificationListenerServiceV50;
import evtetor.off_the_grid.autoreply.AutoReplySMSReceiver;
import evtetor.off_the_grid.charge.ChargeActivity;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.CustomLoggingMessage;
import evtetor.off_the_grid.data.source.FirebaseFunctionsRepository;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.lockedscreen.keeprunning.KeepRunningService;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.BatteryUtil;
import evtetor.off_the_grid.util.Constants;
import evtetor.off_the_grid.util.ServiceUtils;
import evtetor.off_the_grid.util.ViewFormat;

import static com.google.common.base.Preconditions.checkNotNull;

public class LockedScreenService extends BaseService implements LockedScreenContract.View, ApplicationAdapter.ApplicationItemListener,
        BatteryUtil.OnBatteryStatusChanged {
    /**
     * Applied to the overlay root before each show or re-layout. Sticky immersive mode hides the
     * status and navigation bars, and a swipe reveals them only briefly.
     */
    public static final int SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    public static final String TAG = LockedScreenService.class.getSimpleName();
    /**
     * Milliseconds (10 s) between opening the emergency dialer and mWakeIfNoCallRunnable checking
     * whether a call was answered.
     */
    public static final long VALIDATE_EMERGENCY_CALL_PERIOD = 10000;
    /**
     * Besides the start-intent lock time, sleep broadcasts reuse this key for the string naming
     * the package to let through.
     */
    public static final String PARAMETER_TIME_LOCKED = "PARAMETER_TIME_LOCKED";
    public static final String PARAMETER_SCHEDULE_NAME = "PARAMETER_SCHEDULE_NAME";
    public static final String PARAMETER_EXTRA_TIME = "PARAMETER_EXTRA_TIME";
    public static final String PARAMETER_EXTRA_NAME = "PARAMETER_EXTRA_NAME";
    /**
     * The only action the private receiver is registered for. The actual command travels in the
     * INTENT_ACTION_EXTRA string extra, whose value is one of the WAKE, STOP, SLEEP or ADD_TIME
     * constants below.
     */
    public static final String INTENT_ACTION = LockedScreenService.class.getName() + "_RECEIVER";
    public static final String INTENT_ACTION_EXTRA = LockedScreenService.class.getName() + "_EXTRA";
    public static final String INTENT_ACTION_START_WAKE = INTENT_ACTION + "_WAKE_SERVICE";
    public static final String INTENT_ACTION_START_STOP = INTENT_ACTION + "_STOP_SERVICE";
    public static final String INTENT_ACTION_START_SLEEP = INTENT_ACTION + "_SLEEP_SERVICE";
    /**
     * Not a command value: sleep broadcasts use it as the key of a boolean array extra, where
     * element 0 means unlock the screen and element 1 means let white-list calls ring.
     */
    public static final String INTENT_ACTION_RING_SLEEP = INTENT_ACTION + "_RING_SERVICE";
    public static final String INTENT_ACTION_ADD_TIME = INTENT_ACTION + "_ADD_TIME";
    /**
     * Fixed id for the single foreground notification posted from onCreate.
     */
    private static final int NOTIFICATION_ID = 9994;
    /**
     * Static so other components can query the lock through serviceIsActive and serviceIsSleeping
     * without a reference. Every state change sets the two flags together, so they are never both
     * true. onDestroy clears both.
     */
    private static boolean isRunning = false;
    private static boolean isSleeping = false;
    /**
     * Countdown unit labels, loaded once by loadStrings and passed to ViewFormat.getDateFormat on
     * every showTimeToUnlock call.
     */
    private String mYearFormat;
    private String mMonthFormat;
    private String mDayFormat;
    private String mHourFormat;
    private String mMinuteFormat;
    private String mSecondFormat;
    private WindowManager mWindowManager;
    /**
     * Overlay root. It stays null until onStartHandler inflates it, and onStartCommand uses that
     * null check to decide whether to set up a lock.
     */
    private View mView;
    private View mBatteryView;
    private TextView mTimeLeft;
    private TextView mAmount;
    private TextView mCurrentTime;
    private TextView mScheduleName;
    private TextView mCurrentBatteryLevel;
    private SettingRepository mSettingRepository;
    private FirebaseFunctionsRepository mFirebaseFunctionsRepository;
    private ApplicationAdapter mAdapterApplications;
    private BatteryUtil mBatteryUtil;
    private LockedScreenContract.Presenter mPresenter;
    /**
     * Lock length read from the start intent and passed unchanged to the presenter. A value of
     * zero or less means no overlay is built.
     */
    private long mTimeLock;
    private String mScheduleNameValue;
    /**
     * Created lazily by wakeIfNoCall, so it is bound to the looper of the thread that first
     * schedules the emergency check.
     */
    private Handler mHandler;
    private AppCompatImageView mUnlockIcon;
    private AppCompatImageView mCameraIcon;
    private FrameLayout mWrapperLine;
    /**
     * Home position of the unlock icon, captured on the first touch. Zero in both coordinates
     * means it has not been captured yet.
     */
    private float initialY;
    private float initialX;
    /**
     * A no-op listener kept as one static instance, so the same object is passed when focus is
     * requested and when onDestroy abandons it.
     */
    private static final AudioManager.OnAudioFocusChangeListener AUDIO_FOCUS_LISTENER = audioFocusChange -> {
    };

    /**
     * Delegates with a null name, so no PARAMETER_SCHEDULE_NAME extra is added.
     */
    public static Intent getInitLockerIntent(Context context, long timeLocked) {
        return getInitLockerIntent(context, timeLocked, null);
    }

    /**
     * Short form used by the app, camera, emergency, purchase and ad launchers: it hides the
     * overlay and lets white-list calls ring.
     */
    public void sleepService(String pkgToIgnore) {
        sleepService(pkgToIgnore, true, true);
    }

    public static Intent getInitLockerIntent(Context context, long timeLocked, String alarmName) {
        Intent intent = new Intent(context, LockedScreenService.class);
        intent.putExtra(LockedScreenService.PARAMETER_TIME_LOCKED, timeLocked);
        // The name extra is only added when non-null, so onStartCommand reads null for unnamed
        // locks.
        if (alarmName != null) {
            intent.putExtra(LockedScreenService.PARAMETER_SCHEDULE_NAME, alarmName);
        }
        return intent;
    }

    @Override
    public void setPresenter(LockedScreenContract.Presenter presenter) {
        // mPresenter is assigned only here. onStartHandler calls mPresenter.start() right after
        // constructing the presenter, so that call depends on this method having run during the
        // construction.
        mPresenter = checkNotNull(presenter);
    }

    /***
     * Service goes to sleep: optionally lets white list calls ring and, when unlocking, hides the lock
     * screen and hands over to the monitor service, which lets the given package through
     */
    public void sleepService(String pkgToIgnore, boolean unlockScreen, boolean ring) {
        Log.e(TAG, "Sleep service{ Unlock: " + unlockScreen + " ring: " + ring + " }");
        // Repeated sleep requests are no-ops; the ringer change and monitor start happen only on a
        // transition from running. With unlockScreen false, the state still becomes sleeping but
        // the overlay stays visible.
        if (!isSleeping) {
            if (ring) ringWhiteList(getApplicationContext());
            isRunning = false;
            isSleeping = true;
            if (unlockScreen) {
                // The overlay is hidden, not removed, so wakeService can show it again with
                // updateViewLayout. The window stays attached until removeView runs in onDestroy.
                mView.setVisibility(View.INVISIBLE);
                Log.e(TAG, "Lock screen is now invisible");
                mWindowManager.updateViewLayout(mView, getWindowParams());
                // The monitor receives the allowed package under EXTRA_LIST_APPS_HANDLE_INTENT.
                // Callers may pass several names joined by a comma, as showPurchase and
                // showVideoAd do.
                Intent intent = new Intent(this, LockedScreenMonitorService.class);
                intent.putExtra("EXTRA_LIST_APPS_HANDLE_INTENT", pkgToIgnore);
                startService(intent);
            }
        }
    }

    private void activeDecrease() {
        // Schedules the alarm through DecreaseReceiver. Its only caller here is onDestroy.
        DecreaseReceiver.createAlarm(getApplicationContext());
    }

    /***
     * ask for audio focus
     */
    private static void getAudioFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        int res;
        // From O onward, focus is requested through an AudioFocusRequest with game usage and
        // delayed gain allowed. Older versions use the stream-based call. The result is only
        // logged, so a refused request does not stop the lock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest afr = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(AUDIO_FOCUS_LISTENER)
                    .build();
            res = am.requestAudioFocus(afr);
        } else {
            res = am.requestAudioFocus(AUDIO_FOCUS_LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        Log.i("FOCUS", "RESULT " + res);
    }

    public static void initLocker(Context context, long timeLocked, String alarmName) {
        Log.d(TAG, "Locker init");
        // The service is started through ServiceUtils' pending-intent helper rather than a direct
        // startService call.
        ServiceUtils.startServiceUsingPendingIntent(context, getInitLockerIntent(context, timeLocked, alarmName));
    }

    /***
     * Calls app will be allowed as well
     */
    private boolean isDialApp(App app) {
        // Allowed packages come from the apps_allowed string array. A match makes showApp resolve
        // a bare dial intent instead of the app's launch intent.
        return Arrays.asList(getResources().getStringArray(R.array.apps_allowed)).contains(app.getPackageName());
    }

    /***
     * Samsung phones newer than Oreo open the camera through the image capture action
     */
    private boolean isSamsungOneUi() {
        // The manufacturer check ignores case. The SDK check is strictly greater than O, so O
        // itself uses the still-image camera action.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

    /***
     * Silence the phone
     */
    public static void noRingAtAll(Context context) {
        // API 22 and below switch sounds by broadcasting to the notification listener service.
        // Newer versions go through ActivityUtils, and any exception is only logged, so the lock
        // continues with the ringer unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.sendBroadcast(AutoReplyNotificationListenerServiceV50.getSoundIntent(false));
        } else {
            try {
                ActivityUtils.setSilentMode(context.getApplicationContext());
            } catch (Exception e) {
                Log.i(TAG, e.toString() + " Unable to change ringer");
            }
        }
    }

    /***
     * Calls can only come through the white list
     */
    public static void noRingList(Context context) {
        // Same version split and error handling as noRingAtAll, but this keeps white-list calls
        // audible instead of silencing everything.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.sendBroadcast(new Intent(AutoReplyNotificationListenerServiceV50.ACTION_CHANGE_NOTIFICATION_SOUNDS));
        } else {
            try {
                ActivityUtils.disableWhitelistedCalls(context);
            } catch (Exception e) {
                Log.i(TAG, e.toString() + " Unable to change ringer");
            }
        }
    }

    /***
     * Activate all phone sounds
     */
    public static void ring(Context context) {
        // Called from onDestroy, so every lock ends by turning sounds back on through this path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.sendBroadcast(AutoReplyNotificationListenerServiceV50.getSoundIntent(true));
        } else {
            try {
                ActivityUtils.setRingerMode(context);
            } catch (Exception e) {
                Log.i(TAG, e.toString() + " Unable to change ringer");
            }
        }
    }

    /***
     * Activates all phone sounds but only from the white list apps
     */
    public static void ringWhiteList(Context context) {
        // On API 22 and below this sends the same broadcast as ring, so the white-list-only
        // distinction exists only on newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.sendBroadcast(AutoReplyNotificationListenerServiceV50.getSoundIntent(true));
        } else {
            try {
                ActivityUtils.enableWhitelistedCalls(context);
            } catch (Exception e) {
                Log.i(TAG, e.toString() + " Unable to change ringer");
            }
        }
    }

    public static boolean serviceIsActive() {
        // True for the whole lock, whether the overlay is shown or the service is sleeping behind
        // an allowed app.
        return isRunning || isSleeping;
    }

    public static boolean serviceIsSleeping() {
        return isSleeping;
    }

    private void setBatteryLevel(int level) {
        // battery_level_label is a format string that takes the numeric level.
        mCurrentBatteryLevel.setText(getString(R.string.battery_level_label, level));
    }

    private void setBatteryState(boolean charging) {
        // GONE removes the battery view from layout entirely while not charging.
        mBatteryView.setVisibility(charging ? View.VISIBLE : View.GONE);
    }

    private void startForeground() {
        Log.d(TAG, "Starting foreground");
        Notification notification;
        NotificationCompat.Builder notificationCompatBuilder;
        // From O onward, a channel with no importance must exist before the notification is built;
        // creating an existing channel again leaves it in place. Below O, the channel id is
        // ignored and the notification carries a title, ticker and ongoing text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("lockedScreenService", "Locked Screen Service", NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            notificationCompatBuilder = new NotificationCompat.Builder(this, "lockedScreenService").setCategory(NotificationCompat.CATEGORY_SERVICE).setPriority(NotificationCompat.PRIORITY_MIN);
        } else {
            notificationCompatBuilder = new NotificationCompat.Builder(this, "lockedScreenService").setContentTitle(getResources().getString(R.string.app_name)).setTicker(getResources().getString(R.string.app_name)).setContentText("Running").setContentIntent(null).setOngoing(true);
        }
        notification = notificationCompatBuilder.build();
        // Runs from onCreate, so the service is in the foreground before any start command is
        // handled.
        startForeground(NOTIFICATION_ID, notification);
    }

    private void startFullScreen(Runnable method) {
        // Flags are set on mView before the step runs, so the view carries them when it is added
        // or re-laid out.
        mView.setSystemUiVisibility(SYSTEM_UI_VISIBILITY);
        method.run();
    }

    private void startReceivers() {
        // Resets first, so a new lock never keeps replies or whitelist state left over from an
        // earlier one.
        stopReceivers();
        AutoReplyCallsReceiver.loadWhitelist(getApplicationContext());
        AutoReplyNotificationListenerServiceV50.startRepository(getApplicationContext());
    }

    private void stopReceivers() {
        AutoReplyNotificationListenerServiceV50.resetReplies();
        AutoReplyCallsReceiver.resetWhitelist();
        AutoReplySMSReceiver.resetReplies();
    }

    private void stopWakeIfNoCall() {
        // Nothing to cancel if no emergency call ever scheduled the check.
        if (mHandler == null) return;
        mHandler.removeCallbacks(mWakeIfNoCallRunnable);
    }

    private void wakeIfNoCall() {
        if (mHandler == null) mHandler = new Handler();
        // Each emergency call schedules one check. stopWakeIfNoCall removes all pending ones, but
        // two dials before a wake would queue two.
        mHandler.postDelayed(mWakeIfNoCallRunnable, VALIDATE_EMERGENCY_CALL_PERIOD);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump before the framework attaches it to the service.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public void destroyService() {
        Log.e("Service", "destroying");
        // stopSelf leads to onDestroy, which does the actual cleanup. From O onward, the
        // foreground state and its notification are also dropped.
        stopSelf();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public void enforceLifeMonitoringRunning() {
        // Starts KeepRunningService only when it is not already running, so repeated calls do not
        // start it twice.
        if (!KeepRunningService.isRunning(getApplicationContext())) {
            KeepRunningService.startMonitoring(getApplicationContext());
        }
    }

    @SuppressLint("InlinedApi")
    public WindowManager.LayoutParams getWindowParams() {
        Log.e("Oreo:", String.valueOf(Build.VERSION_CODES.O));
        Log.e("Mayor: ", String.valueOf(Build.VERSION.SDK_INT));
        final int layoutFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSPARENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    @Override
    public void hideUnlockCost() {
        // Hides both the price value and its title, so no empty label remains.
        mAmount.setVisibility(View.GONE);
        mView.findViewById(R.id.view_locked_amount_title).setVisibility(View.GONE);
    }

    @Override
    public void levelChanged(int level) {
        setBatteryLevel(level);
    }

    public void loadStrings() {
        mYearFormat = getString(R.string.countdown_year);
        mMonthFormat = getString(R.string.countdown_month);
        mDayFormat = getString(R.string.countdown_day);
        mHourFormat = getString(R.string.countdown_hour);
        mMinuteFormat = getString(R.string.countdown_min);
        mSecondFormat = getString(R.string.countdown_seconds);
    }

    @Override
    public void onAppClicked(App app) {
        // Only forwards the tap; whether the app opens is up to the presenter.
        mPresenter.applicationRequired(app);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both repositories exist before any start command, which matters because onStartCommand's
        // catch block logs through mFirebaseFunctionsRepository.
        mSettingRepository = Injection.provideSettingRepository(getApplicationContext());
        mFirebaseFunctionsRepository = Injection.provideFirebaseFunctionsRepository(getApplicationContext());
        startForeground();
        Log.d(TAG, "onCreate called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flags are cleared first, so serviceIsActive reports false while the remaining cleanup
        // runs: decrease alarm, sounds back on, overlay removed, monitor stopped, reply state
        // reset and audio focus abandoned.
        isRunning = false;
        isSleeping = false;
        activeDecrease();
        ring(getApplicationContext());
        removeView();
        stopService(new Intent(this, LockedScreenMonitorService.class));
        stopReceivers();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(AUDIO_FOCUS_LISTENER);
        // Both exist only when a start command with a lock time set them up.
        if (mBatteryUtil != null) {
            unregisterReceiver(mListenForActions);
            mBatteryUtil.destroy();
        }
        Log.d(TAG, "onDestroy called");
    }

    @Override
    public void onPowerStateChanged(boolean connected) {
        setBatteryState(connected);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Start command received");
        // Only the first start command that builds the overlay takes effect; later ones are
        // ignored while mView exists. A lock time of zero or less builds nothing, so a later
        // command can still start a lock.
        if (mView == null) {
            Bundle bundle = intent.getExtras();
            // With no extras, the lock uses Constants.DEFAULT_LOCKED_TIME. A bundle without the
            // key yields 0 from getLong, which skips setup.
            mTimeLock = (bundle != null) ? bundle.getLong(PARAMETER_TIME_LOCKED) :
                    Constants.DEFAULT_LOCKED_TIME;
            mScheduleNameValue = (bundle != null) ? bundle.getString(PARAMETER_SCHEDULE_NAME) : null;
            if (mTimeLock > 0) {
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(INTENT_ACTION);
                    // From Tiramisu onward, the receiver is registered as not exported. Older
                    // versions guard it with a permission string under this app's package, so only
                    // holders of that permission can deliver the commands.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(mListenForActions, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(mListenForActions, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                    }
                    onStartHandler();
                } catch (Exception exception) {
                    // Any exception from registration or setup is reported through the logging
                    // function and not rethrown.
                    mFirebaseFunctionsRepository.callCustomLoggingFunction(new CustomLoggingMessage(TAG, CustomLoggingMessage.Level.ERROR, "There was an error while adding Locking screen:" + exception.getMessage()));
                }
            }
        }
        // The system will not recreate the service on its own after killing it; staying alive is
        // handled through KeepRunningService.
        return START_NOT_STICKY;
    }

    public void onStartHandler() {
        // The constructor result is not kept here; the presenter reaches this service through
        // setPresenter.
        new LockedScreenPresenter(mTimeLock, mScheduleNameValue, Injection.provideSchedulerProvider(), Injection.provideAnalyticsRepository(getApplicationContext()), mSettingRepository, Injection.provideProductRepository(getApplicationContext()), Injection.provideInstalledAppsRepository(getApplicationContext()), this);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with the application context and tagged with TAG.
        mView = View.inflate(getApplicationContext(), R.layout.view_locked_screen, null);
        mView.setTag(TAG);
        mView.setVisibility(View.VISIBLE);
        // BatteryUtil must exist before setUpGraphics, which reads the current level and charging
        // state from it.
        mBatteryUtil = new BatteryUtil(getApplicationContext(), this);
        setUpGraphics(mView);
        // Views are bound before the presenter starts, and the overlay is added only afterwards by
        // startService.
        mPresenter.start();
        startService();
    }

    public void removeView() {
        try {
            // A failure, such as the view not being attached, is recorded in Crashlytics and
            // logged instead of crashing onDestroy.
            if (mView != null && mWindowManager != null) {
                mWindowManager.removeView(mView);
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            Log.e(TAG, "Error: " + exception.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setUpGraphics(final View view) {
        final TextView emergencyCallButton = view.findViewById(R.id.view_locked_emergency_text);
        // The emergency text acts as its own button; showCallsText later changes its label.
        emergencyCallButton.setOnClickListener(view1 -> mPresenter.emergencyCall());
        loadStrings();
        mAmount = view.findViewById(R.id.view_locked_amount_value);
        mTimeLeft = view.findViewById(R.id.view_locked_time_left_value);
        mCurrentTime = view.findViewById(R.id.view_locked_current_time_value);
        mScheduleName = view.findViewById(R.id.view_locked_schedule_name);
        mCurrentBatteryLevel = view.findViewById(R.id.charging_level);
        mBatteryView = view.findViewById(R.id.battery_view);
        mWrapperLine = view.findViewById(R.id.view_unlocked_wrapper_underline);
        mUnlockIcon = view.findViewById(R.id.view_locked_guideline_unlock_button);
        mUnlockIcon.setOnTouchListener(onTouchListenerUnlockIcon);
        // The adapter starts empty, and showApplicationList fills it once the presenter supplies
        // apps.
        mAdapterApplications = new ApplicationAdapter(new ArrayList<>(), getPackageManager(), LockedScreenService.this);
        RecyclerView listApplications = view.findViewById(R.id.view_locked_application_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listApplications.setLayoutManager(linearLayoutManager);
        listApplications.setAdapter(mAdapterApplications);
        listApplications.setClipToPadding(true);
        // Initial battery values; later changes arrive through levelChanged and
        // onPowerStateChanged.
        setBatteryLevel(mBatteryUtil.getBatteryLevel());
        setBatteryState(mBatteryUtil.isCharging());
    }

    @Override
    public void showApp(App app) {
        Intent appIntent;
        // Dial apps resolve a bare ACTION_DIAL, so whichever activity handles dialing is opened
        // instead of the package's launch intent.
        if (isDialApp(app))
            appIntent = new Intent(Intent.ACTION_DIAL);
        else
            appIntent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final ActivityInfo activity = ActivityUtils.getActivityToResolveIntent(getApplicationContext(), appIntent);
        // On a match, the service sleeps and lets the resolved activity's package through before
        // starting it. With no match, the presenter handles the failure.
        if (activity != null) {
            sleepService(activity.packageName);
            getApplicationContext().startActivity(ActivityUtils.getApplicationIntent(activity, Intent.ACTION_MAIN));
        } else {
            mPresenter.handleNoIntent();
        }
    }

    @Override
    public void showApplicationList(List<App> applications) {
        mAdapterApplications.replaceData(applications);
    }

    @Override
    public void showCallsText(boolean showCall) {
        TextView textViewEmergency = mView.findViewById(R.id.view_locked_emergency_text);
        textViewEmergency.setText(showCall ? R.string.make_a_call : R.string.emergency);
    }

    @Override
    public void showCamera() {
        Intent intent =
                new Intent(isSamsungOneUi() ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // Only system activities are accepted for the camera intent.
        final ActivityInfo activity = ActivityUtils.getSystemActivityToResolveIntent(getApplicationContext(), intent);
        if (activity != null) {
            sleepService(activity.packageName);
            getApplicationContext().startActivity(ActivityUtils.getApplicationIntent(activity, Intent.ACTION_MAIN));
        } else {
            mPresenter.handleNoIntent();
        }
    }

    @Override
    public void showCurrentTime(long currentTimeInMillis) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below O, the update is posted to the main looper so the text changes on the UI
            // thread whichever thread calls this. From O onward, the current time field is hidden
            // instead.
            new Handler(Looper.getMainLooper()).post(() -> {
                mCurrentTime.setText(DateUtils.formatDateTime(this, currentTimeInMillis, DateUtils.FORMAT_SHOW_TIME));
            });
        } else {
            mCurrentTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmergency() {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // The emergency number comes from Constants, and the dialer opens with it prefilled.
        intent.setData(Uri.parse("tel:" + Constants.EMERGENCY_CALL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final String defaultCallsApp = ActivityUtils.getCallsApp(getApplicationContext());
        final ActivityInfo activity = ActivityUtils.getSystemActivityToResolveIntent(getApplicationContext(), intent);
        // Needs both a default calls app and a resolvable system dialer. The calls app is the
        // package let through while asleep, and the resolved activity is the one launched.
        if (!defaultCallsApp.isEmpty() && activity != null) {
            sleepService(defaultCallsApp);
            final Intent appIntent = ActivityUtils.getApplicationIntent(activity, Intent.ACTION_DIAL);
            getApplicationContext().startActivity(appIntent);
            // After 10 s, mWakeIfNoCallRunnable shows the lock again unless a call was answered.
            wakeIfNoCall();
        } else {
            mPresenter.handleNoIntent();
        }
    }

    @Override
    public void showNoApplications() {
        Toast.makeText(getApplicationContext(), getString(R.string.error_application), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPriceNotAvailable(String currencySymbol) {
        mAmount.setText(currencySymbol);
    }

    @Override
    public void showPurchase(String productId) {
        Intent appIntent = ChargeActivity.getIntentCharge(getApplicationContext(), productId);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Two package names joined by a comma, this app plus a second fixed package, are passed so
        // both stay usable while the charge screen runs.
        sleepService(getPackageName() + ",com.android.vending");
        getApplicationContext().startActivity(appIntent);
    }

    @Override
    public void showScheduleName(String name) {
        mScheduleName.setText(name);
    }

    @Override
    public void showTimeToUnlock(long years, long months, long days, long hours, long minutes, long seconds) {
        mTimeLeft.setText(ViewFormat.getDateFormat(mYearFormat, mMonthFormat, mDayFormat, mHourFormat,
                mMinuteFormat, mSecondFormat, years, months, days, hours, minutes, seconds));
    }

    @Override
    public void showTotalToUnlock(String price) {
        // A null price throws NullPointerException here instead of showing empty text.
        checkNotNull(price);
        mAmount.setText(price);
    }

    @Override
    public void showVideoAd() {
        Intent appIntent = AdVideoActivity.getIntentVideo(getApplicationContext());
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same handover as showPurchase, with the ad video screen instead of the charge screen.
        sleepService(getPackageName() + ",com.android.vending");
        getApplicationContext().startActivity(appIntent);
    }

    /***
     * Full screen on, hiding any phone interaction, enforcing receivers to be on
     */
    public void startService() {
        startFullScreen(() -> {
            // Silence and audio focus apply only when the silence setting is enabled. Receivers,
            // flags and the overlay are set up either way.
            if (mSettingRepository.isSilencePhoneModeEnabled()) {
                LockedScreenService.noRingAtAll(getApplicationContext());
                getAudioFocus(this);
            }
            startReceivers();
            isRunning = true;
            isSleeping = false;
            // addView runs once per lock; later visibility changes go through updateViewLayout.
            mWindowManager.addView(mView, getWindowParams());
            Log.e("Service", "start");
        });
    }

    /***
     * Service wakes up: calls are limited to the white list again, the monitor service stops and the
     * lock screen is shown again
     */
    public void wakeService() {
        Log.e(TAG, "Request to wake service");
        // A no-op unless sleeping, so a wake broadcast during an active lock changes nothing.
        if (isSleeping) {
            Log.e(TAG, "Service is sleeping so a wake is required");
            startFullScreen(() -> {
                // Cancels any pending emergency check, so it cannot fire after this wake.
                stopWakeIfNoCall();
                // Back to white-list-only calls, undoing the ringWhiteList done when the service
                // went to sleep.
                LockedScreenService.noRingList(getApplicationContext());
                stopService(new Intent(this, LockedScreenMonitorService.class));
                isRunning = true;
                isSleeping = false;
                mView.setVisibility(View.VISIBLE);
                Log.e(TAG, "Lock screen is now visible");
                mWindowManager.updateViewLayout(mView, getWindowParams());
            });
        }
    }

    @Override
    public void unLockDevice(boolean unlockedByUser) {
        Log.d(TAG, "Stopping");
        // The presenter stops first, then monitoring stops, so KeepRunningService does not restart
        // anything once destroyService triggers onDestroy.
        mPresenter.stop(unlockedByUser);
        KeepRunningService.stopMonitoring(getApplicationContext());
        destroyService();
    }

    private final Runnable mWakeIfNoCallRunnable = () -> {
        // Reads the static answered flag on AutoReplyCallsReceiver. If no call was answered, the
        // lock returns and the disconnect helper runs one second later.
        if (!AutoReplyCallsReceiver.mCallAlreadyAnswered) {
            wakeService();
            new Handler().postDelayed(() -> BaseBlockerBroadcastReceiver.disconnectPhoneITelephony(getApplicationContext()), 1000);
        }
    };

    private final View.OnTouchListener onTouchListenerUnlockIcon = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ViewPropertyAnimator animator;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Captures the icon's resting position only once, so every later release
                    // animates back to the same spot.
                    if (initialX == 0 && initialY == 0) {
                        initialX = mUnlockIcon.getX();
                        initialY = mUnlockIcon.getY();
                    }
                    mUnlockIcon.setImageResource(R.drawable.ic_open);
                    mWrapperLine.setVisibility(View.VISIBLE);
                    return true;
                case MotionEvent.ACTION_UP:
                    // Raw screen coordinates of the release, used after the return animation to
                    // decide on unlock.
                    final float lastX = event.getRawX();
                    final float lastY = event.getRawY();
                    mUnlockIcon.setImageResource(R.drawable.ic_lock);
                    mWrapperLine.setVisibility(View.GONE);
                    // The icon slides back home over 250 ms, and the release point is checked only
                    // when that animation ends.
                    animator = view.animate()
                            .x(initialX)
                            .y(initialY)
                            .setDuration(250)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Unlocks when the release lies outside the wrapper line's
                                    // rectangle on either axis. For example, with the line at x
                                    // 100 and width 200, a release at raw x 350 is past 300 and
                                    // unlocks, while a release at x 150 with y inside the line's
                                    // height does not.
                                    if ((lastX < mWrapperLine.getX() || lastX > mWrapperLine.getX() + mWrapperLine.getWidth()) ||
                                            lastY < mWrapperLine.getY() || lastY > mWrapperLine.getY() + mWrapperLine.getHeight()) {
                                        mPresenter.unLockRequired();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Follows the finger instantly, centring the icon on the touch point. For a
                    // 100 px wide icon touched at raw x 500, it moves to x 450; the integer
                    // halving turns a width of 101 into 50.
                    animator = view.animate()
                            .x(event.getRawX() - (view.getWidth() / 2))
                            .y(event.getRawY() - (view.getHeight() / 2))
                            .setDuration(0)
                            .setListener(null);
                    break;
                // Other touch actions are consumed without any animation.
                default:
                    return true;
            }
            animator.start();
            return true;
        }
    };

    private final BroadcastReceiver mListenForActions = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the command extra are ignored.
            if (intent.getStringExtra(INTENT_ACTION_EXTRA) != null) {
                String action = intent.getStringExtra(INTENT_ACTION_EXTRA);
                if (action.equals(INTENT_ACTION_START_WAKE)) {
                    Log.d(TAG, "Wake received through broadcast");
                    wakeService();
                    BaseBlockerBroadcastReceiver.disconnectPhoneITelephony(LockedScreenService.this.getApplicationContext());
                } else if (action.equals(INTENT_ACTION_START_SLEEP)) {
                    Log.d(TAG, "Sleep received through broadcast");
                    // The package to let through is read from the PARAMETER_TIME_LOCKED key and
                    // becomes an empty string when absent.
                    String pkgToIgnore = (intent.getStringExtra(PARAMETER_TIME_LOCKED) != null) ?
                            intent.getStringExtra(PARAMETER_TIME_LOCKED) : "";
                    // The sleep broadcast must carry this array with at least two elements: unlock
                    // first, ring second.
                    boolean[] booleanArray = intent.getBooleanArrayExtra(INTENT_ACTION_RING_SLEEP);
                    boolean unlock = booleanArray[0];
                    boolean ring = booleanArray[1];
                    sleepService(pkgToIgnore, unlock, ring);
                } else if (action.equals(INTENT_ACTION_START_STOP)) {
                    Log.d(TAG, "Stop received through broadcast");
                    // A stop broadcast counts as an unlock by the user.
                    unLockDevice(true);
                } else if (action.equals(INTENT_ACTION_ADD_TIME)) {
                    Log.d(TAG, "Add time received through broadcast");
                    // A missing extra time arrives as -1 and is passed to the presenter unchanged,
                    // along with the possibly null name.
                    long extraTime = intent.getLongExtra(PARAMETER_EXTRA_TIME, -1);
                    String alarmName = intent.getStringExtra(PARAMETER_EXTRA_NAME);
                    Log.e("Extra time", "Time: " + extraTime);
                    mPresenter.addTime(extraTime, alarmName);
                }
            }
        }
    };
}
