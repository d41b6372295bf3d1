/*
 * Builds the settings screen in code: onCreate calls init to create the preference screen, its
 * categories and check boxes keyed by Preferences constants, then creates a SettingsPresenter that
 * hands itself back through setPresenter. init has to run first because the presenter's view calls
 * touch these fields. onResume asks the presenter to fill the per-app auto-reply rows and starts
 * listening to shared preference changes, and onPause stops listening. Writes to the remove-ads
 * and hardcore-mode keys go to the presenter, which may ask for confirmation dialogs whose buttons
 * report back to it.
 */
package evtetor.off_the_grid.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import java.util.Arrays;
import java.util.Objects;

import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.ProductDescription;
import evtetor.off_the_grid.settingsdetail.SettingsDetailActivity;
import evtetor.off_the_grid.util.DialogUtils;
import evtetor.off_the_grid.util.Preferences;
import evtetor.off_the_grid.util.TextUtils;

public class SettingsFragment extends PreferenceFragmentCompat implements SettingsContract.View,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Opened by the subscription row through an ACTION_VIEW intent.
     */
    private final static String SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";

    private SettingsContract.Presenter mPresenter;

    /**
     * Order fixes each app's slot in mPreferencesAutoReply; showPreferences finds the slot by
     * exact string match, so names arriving from the presenter must equal these values, e.g.
     * "Whatsapp".
     */
    public static final String[] SUPPORTED_APPS =
            {"SMS",
                    capitalize("facebook"),
                    capitalize("whatsapp"),
                    capitalize("line"),
                    capitalize("telegram")};

    PreferenceCategory mCategoryAutoReply;
    PreferenceCategory mCategoryGeneral;
    PreferenceCategory mCategorySubscription;

    PreferenceCategory mCategoryOutgoingCalls;
    PreferenceCategory mCategoryUnlockCalls;
    PreferenceCategory mCategoryAds;

    Preference mUnlockViaAdVideo;
    Preference mStartWithoutScreenOff;
    Preference mStayLocked;
    CheckBoxPreference mRemoveAds;
    CheckBoxPreference mHardcoreMode;
    Preference mSilencePhone;


    Preference mManageOutgoingCalls;
    Preference mManageIncomingCalls;
    Preference mManageAllowSoundCalls;


    /**
     * One slot per supported app, null until showPreferences first creates that app's row.
     */
    Preference[] mPreferencesAutoReply = new Preference[SUPPORTED_APPS.length];

    Preference mManageSubscription;

    PreferenceScreen mScreen;

    /**
     * Uppercases only the first character; an empty string would make substring throw, but every
     * caller passes a non-empty literal.
     */
    private static String capitalize(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Same as the three-argument overload with a default of false.
     */
    private CheckBoxPreference createCheckBoxPreference(int title, String key) {
        return createCheckBoxPreference(title, key, false);
    }

    private PreferenceCategory createPreferenceCategory(int title) {
        PreferenceCategory pc = new PreferenceCategory(requireActivity());
        pc.setTitle(title);
        pc.setLayoutResource(R.layout.item_category);
        return pc;
    }


    /**
     * The default applies only while the key has no stored value; titles may wrap over several
     * lines.
     */
    private CheckBoxPreference createCheckBoxPreference(int title, String key, Boolean defaultValue) {
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(requireActivity());
        checkBoxPreference.setWidgetLayoutResource(R.layout.item_checkbox_preference);
        checkBoxPreference.setTitle(title);
        checkBoxPreference.setKey(key);
        checkBoxPreference.setDefaultValue(defaultValue);
        checkBoxPreference.setSingleLineTitle(false);

        return checkBoxPreference;
    }

    /**
     * The flag is read back in onViewCreated to decide whether to scroll.
     */
    public static SettingsFragment getInstance(boolean focusAutoReply) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle newBundle = new Bundle();

        newBundle.putBoolean("focus_auto_reply_key", focusAutoReply);
        fragment.setArguments(newBundle);

        return fragment;
    }

    public void init() {
        // The screen comes from this fragment's preference manager, so keyed check boxes store
        // their values in its shared preferences.
        mScreen = getPreferenceManager().createPreferenceScreen(requireActivity());


        mCategoryAutoReply = createPreferenceCategory(R.string.screen_settings_title);
        mCategoryGeneral = createPreferenceCategory(R.string.screen_settings_general_title);
        mCategorySubscription = createPreferenceCategory(R.string.screen_settings_subscription_title);
        mCategoryOutgoingCalls = createPreferenceCategory(R.string.screen_settings_outgoing_calls_title);
        mCategoryUnlockCalls = createPreferenceCategory(R.string.screen_settings_incoming_calls_title);
        mCategoryAds = createPreferenceCategory(R.string.screen_settings_remove_ads_title);

        // Silence-phone and start-without-screen-off default to checked; every other check box
        // here defaults to unchecked.
        mSilencePhone = createCheckBoxPreference(R.string.screen_settings_silence_phone, Preferences.SILENCE_PHONE, true);
        mHardcoreMode = createCheckBoxPreference(R.string.screen_settings_hardcore_mode_title, Preferences.HARDCORE_MODE);

        mUnlockViaAdVideo = createCheckBoxPreference(R.string.screen_settings_unlock_option_title, Preferences.UNLOCK_VIA_AD_VIDEO);

        mManageOutgoingCalls = createCheckBoxPreference(R.string.screen_settings_outgoing_calls_option_title, Preferences.ALLOW_OUTGOING_CALLS);

        mManageIncomingCalls = createCheckBoxPreference(R.string.screen_settings_incoming_calls_option_title, Preferences.ALLOW_INCOMING_CALLS);
        mManageAllowSoundCalls = createCheckBoxPreference(R.string.screen_settings_incoming_calls_ring_option_title, Preferences.ALLOW_RING_INCOMING_CALLS);

        mRemoveAds = createCheckBoxPreference(R.string.screen_settings_remove_ads_option_title, Preferences.REMOVE_ADS);

        mStayLocked = createCheckBoxPreference(R.string.screen_settings_stay_locked_option_title, Preferences.STAY_LOCKED);
        mStartWithoutScreenOff = createCheckBoxPreference(R.string.screen_settings_start_without_screen_option_title, Preferences.START_WITHOUT_SCREEN_OFF, true);

        mManageSubscription = new Preference(requireActivity());
        mManageSubscription.setTitle(R.string.screen_settings_subscription_option_title);
        mManageSubscription.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SUBSCRIPTIONS_URL)));

        // The incoming-calls category and its two check boxes appear only on SDK levels above O,
        // i.e. API 27 and newer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            mScreen.addPreference(mCategoryUnlockCalls);
        }
        mScreen.addPreference(mCategoryAutoReply);
        mScreen.addPreference(mCategoryAds);
        mScreen.addPreference(mCategoryGeneral);
        mScreen.addPreference(mCategorySubscription);

        // Categories join the screen and the screen is installed before the categories receive
        // their children.
        setPreferenceScreen(mScreen);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            mCategoryUnlockCalls.addPreference(mManageIncomingCalls);
            mCategoryUnlockCalls.addPreference(mManageAllowSoundCalls);
        }

        mCategoryGeneral.addPreference(mHardcoreMode);
        mCategoryGeneral.addPreference(mUnlockViaAdVideo);
        mCategoryGeneral.addPreference(mRemoveAds);
        mCategoryGeneral.addPreference(mStayLocked);
        mCategoryGeneral.addPreference(mSilencePhone);
        mCategorySubscription.addPreference(mManageSubscription);

        mCategoryAds.addPreference(mStartWithoutScreenOff);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must come first: the presenter's constructor calls setPresenter, and later
        // presenter calls use the preferences built here.
        init();

        new SettingsPresenter(
                this,
                SUPPORTED_APPS,
                Injection.provideSettingRepository(requireActivity()),
                Injection.provideProductRepository(requireActivity()));
    }

    /**
     * Left empty because init builds the whole hierarchy from onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so toggle changes are handled only while the
        // fragment is resumed.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running start on every resume rebuilds or refreshes the auto-reply rows and ads state
        // each time the screen returns.
        mPresenter.start();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Only the two keys below are routed; other keys are ignored. setChecked in the uncheck
        // methods also writes the key, so those calls come back through here while the listener is
        // registered.
        if (Preferences.REMOVE_ADS.equals(key)) {
            mPresenter.onRemoveAdsClicked();
        } else if (Preferences.HARDCORE_MODE.equals(key)) {
            mPresenter.onHardcoreModeClicked();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // Arguments are null when the fragment was not built by getInstance, in which case nothing
        // scrolls.
        if (args != null && args.getBoolean("focus_auto_reply_key")) {
            scrollToPreference(mCategoryAutoReply);
        }

    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void disableUnlockWithAdsOption(boolean disabled) {
        mUnlockViaAdVideo.setEnabled(!disabled);
        mRemoveAds.setEnabled(!disabled);
    }

    /**
     * Enabled state shows plain text; disabled state is an HTML red font tag turned into a Spanned
     * by TextUtils.getSpannedText.
     */
    private Spanned getText(boolean active) {
        String textOFF = "<font color='red'>"
                + getString(R.string.disabled)
                + "</font>";

        return active ?
                new SpannableString(getString(R.string.enabled)) :
                TextUtils.getSpannedText(textOFF);
    }

    @Override
    public void showPreferences(String appName, boolean active, String text, boolean isAutoReplyActive) {

        // An app name not in SUPPORTED_APPS gives -1 and the call does nothing.
        int position = Arrays.asList(SUPPORTED_APPS).indexOf(appName);

        if (position > -1) {
            // A row is created, added and given its detail-screen intent once; later calls only
            // update it, so repeated start calls do not duplicate rows.
            if (mPreferencesAutoReply[position] == null) {
                mPreferencesAutoReply[position] = new Preference(requireActivity());

                mCategoryAutoReply
                        .addPreference(mPreferencesAutoReply[position]);

                mPreferencesAutoReply[position].
                        setIntent(SettingsDetailActivity.getIntent(getActivity(), appName));
            }

            // Rows are clickable only while the global auto-reply flag is on; the summary reflects
            // the per-app flag.
            mPreferencesAutoReply[position]
                    .setEnabled(isAutoReplyActive);

            mPreferencesAutoReply[position]
                    .setTitle(appName);

            mPreferencesAutoReply[position]
                    .setSummary(getText(active));
        }
    }

    @Override
    public void showHardcoreModeConfirmDialog(ProductDescription productDescription) {

        BaseDialog dialog;

        // A null description means the product lookup failed, so a neutral error dialog is shown
        // in place of the price dialog.
        if (productDescription != null) {

            String price = productDescription.getFormattedPrice();

            dialog = DialogUtils.with(getActivity())
                    .getHardcoreModeDialogInstance(price);
        } else {
            dialog = DialogUtils.with(getActivity())
                    .getNeutralDialog(R.string.billing_query_error_dialog_message, false);
        }

        // Negative and positive answers go to the presenter; the neutral button reports nothing.
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onNegative() {

                mPresenter.hardcoreModeDialogOptionClicked(false);
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onPositive() {
                mPresenter.hardcoreModeDialogOptionClicked(true);

            }
        });

        FragmentManager fragmentManager = getFragmentManager();
        // Throws when the fragment has no fragment manager, e.g. once detached, before show is
        // attempted.
        Objects.requireNonNull(fragmentManager);
        dialog.show(fragmentManager, null);

    }

    @Override
    public void showAdsConfirmDialog() {

        BaseDialog dialog = DialogUtils.with(getActivity()).getRemoveAdsDialogInstance();
        // Not cancelable, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);

        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onNegative() {

                mPresenter.adsDialogOptionClicked(false);
            }

            @Override
            public void onNeutral() {

            }

            @Override
            public void onPositive() {

                mPresenter.adsDialogOptionClicked(true);

            }
        });

        FragmentManager fragmentManager = getFragmentManager();
        Objects.requireNonNull(fragmentManager);
        dialog.show(fragmentManager, null);

    }

    @Override
    public void uncheckHardcoreModeOption() {
        mHardcoreMode.setChecked(false);
    }

    @Override
    public void uncheckAdsOption() {
        mRemoveAds.setChecked(false);
    }

}
