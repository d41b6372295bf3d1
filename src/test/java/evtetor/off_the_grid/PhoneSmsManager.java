package evtetor.off_the_grid;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Robolectric's SmsManager has no SMS service behind it, so the subscription that a phone's
 * SmsManager.getDefault() resolves to cannot be looked up: this shadow (named in
 * robolectric.properties) answers with the default SMS subscription, as a phone with one SIM does.
 */
@Implements(SmsManager.class)
public class PhoneSmsManager extends ShadowSmsManager {

    @Implementation
    protected int getSubscriptionId() {
        return 1;
    }
}
