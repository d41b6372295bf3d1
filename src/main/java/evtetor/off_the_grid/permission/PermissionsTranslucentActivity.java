/*
 * A hint screen that opens over a system settings page and explains one PERMISSION. createInstance
 * sends the enum's ordinal as an int extra. onCreate turns it back into a constant, picks a title
 * and an optional body, and shows both with the first case-insensitive match of the app name in
 * bold. next closes the screen without animation, leaving the settings page underneath.
 */
package evtetor.off_the_grid.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.R;

public class PermissionsTranslucentActivity extends BaseActivity {

    private static String PERMISSION_TYPE = "permission_type";
    /**
     * Matched against lowercased text, so it must stay lowercase or indexOf never finds it.
     */
    private static String APP_NAME = "off the grid";

    public enum PERMISSION {
        BASIC_PERMISSIONS,
        NOTIFICATIONS_WRITE_ACCESS,
        NOTIFICATIONS_READ_ACCESS,
        OVERDRAW_PERMISSION,
        USAGE_PERMISSION,
        SCHEDULE_EXACT_ALARM_PERMISSION,
        ACCESSIBILITY_PERMISSION
    }

    public static void createInstance(Context packageContext, PERMISSION permissionType) {
        Intent intent = new Intent(packageContext, PermissionsTranslucentActivity.class);
        // Sends the ordinal, so the order of the enum constants defines the mapping that onCreate
        // reverses with values().
        intent.putExtra(PERMISSION_TYPE, permissionType.ordinal());
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested on every version except API 26, where the orientation is left
        // unset.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_permissions_translucent);

        // A missing extra yields -1, and the screen then keeps the layout's own text.
        int type = getIntent().getIntExtra( PERMISSION_TYPE,-1);
        if(type ==-1) {
            return;
        }
        PERMISSION permission = PERMISSION.values()[type];

        TextView value = findViewById(R.id.screen_permission_message_value);
        TextView body = findViewById(R.id.screen_permission_message_body);

        // Preset to the basic text, while the body stays empty unless the type is
        // ACCESSIBILITY_PERMISSION.
        String textValue = getString(R.string.screen_permission_translucent_basic_permissions);
        String bodyValue = "";

        switch (permission) {
            case BASIC_PERMISSIONS:
                textValue = getString(R.string.screen_permission_translucent_basic_permissions);
                break;
            case NOTIFICATIONS_WRITE_ACCESS:
                textValue = getString(R.string.screen_permission_translucent_notifications_write);
                break;
            case NOTIFICATIONS_READ_ACCESS:
                textValue = getString(R.string.screen_permission_translucent_notifications_read);
                break;
            case OVERDRAW_PERMISSION:
                textValue = getString(R.string.screen_permission_translucent_overdraw);
                break;
            case USAGE_PERMISSION:
                textValue = getString(R.string.screen_permission_translucent_usage_access);
                break;
            case SCHEDULE_EXACT_ALARM_PERMISSION:
                textValue = getString(R.string.screen_permission_schedule_exact_alarm);
                break;
            case ACCESSIBILITY_PERMISSION:
                textValue = getString(R.string.screen_permission_translucent_accessibility_service);
                bodyValue = getString(R.string.screen_permission_translucent_accessibility_service_body);
                break;
        }

        value.setText(getFormattedText(textValue), TextView.BufferType.SPANNABLE);
        // An empty body gives an empty builder with no span.
        body.setText(getFormattedText(bodyValue), TextView.BufferType.SPANNABLE);
    }

    private SpannableStringBuilder getFormattedText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
         // The bold font path comes from a string resource and is loaded from the app assets.
         Typeface boldTF = TypefaceUtils.load(getAssets(), getString(R.string.font_bold));
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(boldTF);

        // Example: for "Allow Off The Grid to run", indexOf returns 6 and the span covers
        // characters 6 to 18 of the original text.
        int start = text.toLowerCase().indexOf(APP_NAME);
        if (start != -1) {
            // Only the first match is bolded, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge unbolded.
            builder.setSpan(typefaceSpan, start, start + APP_NAME.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public void next(View view) {
        finish();
        // Called after finish so the exit runs with no animation.
        overridePendingTransition(0, 0);
    }
}
