/*
 * Builds preset BaseDialog instances from the string resources of the given context. Every method
 * calls BaseDialog.getInstance with a message, three label slots (some passed as null) and a final
 * flag that getNeutralDialog passes on as cancelable.
 */
package evtetor.off_the_grid.util;

import android.content.Context;

import androidx.annotation.StringRes;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseDialog;

public class DialogUtils {

    private final Context mContext;

    private DialogUtils(final Context context) {
        this.mContext = context;
    }

    /**
     * Each call wraps a new instance holding the context, so calls share no state.
     */
    public static DialogUtils with(final Context context) {
        return new DialogUtils(context);
    }

    public BaseDialog getEnableAutoReplyDialog() {
        return BaseDialog.getInstance(
            mContext.getString(AppResources.string.enable_auto_reply_dialog_message),
            mContext.getString(AppResources.string.yes),
            mContext.getString(AppResources.string.later),
            mContext.getString(AppResources.string.no),
            true
        );
    }

    /**
     * Two labels, yes and no, with the third slot null. The hardcore, remove-ads and upgrade
     * dialogs use the same layout.
     */
    public BaseDialog getFeedbackDialogInstance() {
        return BaseDialog.getInstance(
            mContext.getString(AppResources.string.feedback_dialog_do_you_like),
            mContext.getString(AppResources.string.yes),
            mContext.getString(AppResources.string.no),
            null,
            true
        );
    }

    /**
     * The fee string fills the placeholder in the message resource. The final flag is false here,
     * as it is for remove ads.
     */
    public BaseDialog getHardcoreModeDialogInstance(final String fee) {
        return BaseDialog.getInstance(
            mContext.getString(AppResources.string.enable_hard_core_mode_dialog_message, fee),
            mContext.getString(AppResources.string.yes),
            mContext.getString(AppResources.string.no),
            null,
            false
        );
    }

    @SuppressWarnings("SameParameterValue")
    public BaseDialog getNeutralDialog(@StringRes final int messageRes, final boolean cancelable) {
        return BaseDialog.getInstance(mContext.getString(messageRes),
            null,
            null,
            mContext.getString(AppResources.string.ok),
            cancelable
        );
    }

    /**
     * Same three-label layout as the auto-reply dialog, with rate in the first slot.
     */
    public BaseDialog getRateUsDialogInstance() {
        return BaseDialog.getInstance(
            mContext.getString(AppResources.string.feedback_dialog_rate),
            mContext.getString(AppResources.string.rate),
            mContext.getString(AppResources.string.later),
            mContext.getString(AppResources.string.no),
            true
        );
    }

    public BaseDialog getRemoveAdsDialogInstance() {
        return BaseDialog.getInstance(
            mContext.getString(AppResources.string.remove_ads_dialog_message),
            mContext.getString(AppResources.string.yes),
            mContext.getString(AppResources.string.no),
            null,
            false
        );
    }

    /**
     * The message and both labels come from upgrade-specific strings, and the final flag is true.
     */
    public BaseDialog getUpgradeDialog() {
        return BaseDialog.getInstance(
            mContext.getString(AppResources.string.upgrade_dialog_message),
            mContext.getString(AppResources.string.upgrade_dialog_positive),
            mContext.getString(AppResources.string.upgrade_dialog_negative),
            null,
            true
        );
    }
}
