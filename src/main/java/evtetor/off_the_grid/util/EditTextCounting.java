package evtetor.off_the_grid.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of an auto-reply message; the layout limits its length (max_length_message).
 */
public class EditTextCounting extends AppCompatEditText {

    public EditTextCounting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
