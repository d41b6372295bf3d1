package evtetor.off_the_grid.util;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is justified by ActivityUtils.justify. That helper sets the text back as
 * a Spannable, which is not justified again.
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (text != null && text.length() > 0 && !(text instanceof Spannable)) {
            ActivityUtils.justify(this);
        }
    }
}
