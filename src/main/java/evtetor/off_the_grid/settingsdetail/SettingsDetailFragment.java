/*
 * Shows and edits one app's auto-reply settings: an enable checkbox, a reply message and, for one
 * app only, a second message for whitelisted contacts. onCreate builds a SettingsDetailPresenter,
 * which registers itself through setPresenter. onCreateView then binds the widgets, and onResume
 * calls start, so the presenter's show calls reach widgets that already exist. Messages go out to
 * the presenter as null when they are empty or equal the default text. They come back filled with
 * the default whenever the stored value is empty.
 */
package evtetor.off_the_grid.settingsdetail;

import android.text.TextUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.util.Checkbox;
import evtetor.off_the_grid.util.EditTextCounting;

public class SettingsDetailFragment extends Fragment implements SettingsDetailContract.View {

    private static final String EXTRA_APP = "EXTRA_APP";

    private String mDefaultMessage;
    private String mDefaultWhitelistedMessage;

    private SettingsDetailContract.Presenter mPresenter;

    private Checkbox mCheckbox;
    private EditTextCounting mMessage;
    private EditTextCounting mMessageWhitelisted;
    private AppCompatTextView mTitleWhitelisted;

    /**
     * Falls back to the built-in default text when the stored message is null or empty, picking
     * the whitelisted default when whitelisted is true. For example, showApp(null) fills the field
     * with the auto_reply_msg string.
     */
    private String getMessage(String message, boolean whitelisted) {
        if (TextUtils.isEmpty(message)) {
            if (whitelisted) {
                message = mDefaultWhitelistedMessage;
            } else {
                message = mDefaultMessage;
            }
        }
        return message;
    }

    /**
     * The package name travels in the arguments bundle, so it is still there when the system
     * recreates the fragment. onCreate fails if the fragment was built without these arguments.
     */
    public static SettingsDetailFragment newInstance(String packageName) {
        final SettingsDetailFragment fragment = new SettingsDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_APP, packageName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both defaults are read here, before any show call needs them in getMessage or the save
        // handler compares against them.
        String app = Objects.requireNonNull(getArguments()).getString(EXTRA_APP, null);

        mDefaultWhitelistedMessage = getString(AppResources.string.auto_reply_msg_whitelisted_contact);
        mDefaultMessage = getString(AppResources.string.auto_reply_msg);

        // create presenter
        new SettingsDetailPresenter(this, app, Injection.provideSettingRepository(getActivity()), Injection.provideAnalyticsRepository(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(AppResources.layout.fragment_settings_detail, container, false);

        mCheckbox = view.findViewById(AppResources.id.enable);
        mMessage = view.findViewById(AppResources.id.message);
        mMessageWhitelisted = view.findViewById(AppResources.id.message_whitelisted);
        mTitleWhitelisted =view.findViewById(AppResources.id.title_whitelisted);
        AppCompatButton save = view.findViewById(AppResources.id.save_button);
        AppCompatButton cancel = view.findViewById(AppResources.id.cancel_button);

        // The whitelisted message is saved first because save closes the activity. Each text that
        // is empty or matches its default, ignoring case, is sent as null, so only a custom
        // message is stored. Typing exactly the default text therefore stores null. The
        // whitelisted field is visible only after showWhitelisted, so other apps never save a
        // whitelisted message.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessageWhitelisted.getVisibility() == View.VISIBLE) {
                    mPresenter.saveWhitelisted(!mMessageWhitelisted.getText().toString().equalsIgnoreCase("") && !mMessageWhitelisted.getText().toString().equalsIgnoreCase(mDefaultWhitelistedMessage) ? mMessageWhitelisted.getText().toString() : null);
                }
                mPresenter.save(mCheckbox.isChecked(), !mMessage.getText().toString().equalsIgnoreCase("") && !mMessage.getText().toString().equalsIgnoreCase(mDefaultMessage) ? mMessage.getText().toString() : null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancel();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.start();
    }

    @Override
    public void setPresenter(SettingsDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showApp(String message) {
        mMessage.setText(getMessage(message, false));
    }

    @Override
    public void showEnable(boolean enabled) {
        mCheckbox.setChecked(enabled);
    }

    @Override
    public void showTitle(String title) {
        // The presenter passes the package name as the title; a null package falls back to the
        // "general" string. The title is set only when the activity has a support action bar.
        if (title == null) {
            title = getString(AppResources.string.general);
        }
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void showWhitelisted(String message) {
        // The heading and field start out hidden and become visible only through this call, which
        // in turn switches on the whitelisted save in the click handler.
        mTitleWhitelisted.setVisibility(View.VISIBLE);
        mMessageWhitelisted.setVisibility(View.VISIBLE);
        mMessageWhitelisted.setText(getMessage(message, true));
    }

}
