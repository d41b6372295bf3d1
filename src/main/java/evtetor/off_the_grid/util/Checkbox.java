/*
 * A check box that shows one of four background drawables, chosen by its checked and enabled
 * state, and updates it whenever either state is set.
 */
package evtetor.off_the_grid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import evtetor.off_the_grid.AppResources;

public class Checkbox extends CheckBox {

    public Checkbox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Covers only the enabled case; callers choose the disabled drawables themselves.
     */
    private void setBackground(final boolean isChecked) {
        final int resource = isChecked ? AppResources.drawable.checkbox_selected : AppResources.drawable.checkbox_default;
        setBackgroundResource(resource);
    }

    @Override
    public void setChecked(final boolean checked) {
        // Background is set before the checked state changes; a disabled box keeps its disabled
        // variant.
        if (isEnabled()) {
            setBackground(checked);
        } else {
            setBackgroundResource(checked ? AppResources.drawable.checkbox_selected_disabled : AppResources.drawable.checkbox_disabled);
        }
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The checked state is read before the enabled flag changes, so the drawable pairs the new
        // enabled value with the existing check.
        final boolean isChecked = isChecked();

        if (!enabled) {
            final int resource = isChecked ? AppResources.drawable.checkbox_selected_disabled : AppResources.drawable.checkbox_disabled;
            setBackgroundResource(resource);
        } else {
            setBackground(isChecked);
        }

        super.setEnabled(enabled);
    }
}
