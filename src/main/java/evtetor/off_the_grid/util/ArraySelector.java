/*
 * Shows a row of equal-width text options that are read from XML attributes. Each option holds an
 * on/off value in a parallel int array, and any nonzero entry counts as on. initView builds one
 * text view per option string and styles each one through setPositionStatus. onClick toggles the
 * tapped entry, restyles it and tells the OnValueChange listener the new state and index.
 * setArrayValues puts a caller's array in place, and getArrayValues returns that same live array,
 * so later taps change it in place.
 */
package evtetor.off_the_grid.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import evtetor.off_the_grid.AppResources;

public class ArraySelector extends LinearLayout implements View.OnClickListener {

    private static final float DEFAULT_TEXT_SIZE = 25;
    private AppCompatTextView[] mArrayOptionsViews = new AppCompatTextView[0];
    /**
     * Parallel to mArrayOptionsViews, with one value per option. It stays null until
     * setArrayValues is called if the view is built in code or has no options attribute.
     */
    private int[] mArrayOptionsStatus;
    private Drawable mDivider;
    private float mSelectedTextSize;
    private float mUnselectedTextSize;
    private int mSelectedColor = Color.BLACK;
    private int mUnselectedColor = Color.BLACK;
    /**
     * Read only in initView. When false, options get no click listener, so values change only
     * through setArrayValues.
     */
    private boolean mIsEditable = true;
    private OnValueChange mOnValueChange;

    public ArraySelector(final Context context) {
        super(context);
    }

    public ArraySelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ArraySelector(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ArraySelector(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private int[] createEmptyArray(final int size) {
        return new int[size];
    }

    private int getViewPosition(final AppCompatTextView appCompatTextView) {
        for (int i = 0; i < mArrayOptionsViews.length; i++) {
            if (mArrayOptionsViews[i].equals(appCompatTextView)) {
                return i;
            }
        }

        return -1;
    }

    private void initView(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.ArraySelector);
        final int arrayResId = typedArray.getResourceId(AppResources.styleable.ArraySelector_as_options, 0);
        final int optionsInitialValues = typedArray.getResourceId(AppResources.styleable.ArraySelector_as_options_initial_values, 0);
        mDivider = typedArray.getDrawable(AppResources.styleable.ArraySelector_as_divider);
        // Both sizes are pixel values that default to 0 and are applied with COMPLEX_UNIT_PX, so a
        // missing size attribute gives zero-sized text.
        mSelectedTextSize = typedArray.getDimensionPixelSize(AppResources.styleable.ArraySelector_as_option_text_size_selected, 0);
        mUnselectedTextSize = typedArray.getDimensionPixelSize(AppResources.styleable.ArraySelector_as_option_text_size_unselected, 0);
        mSelectedColor = typedArray.getColor(AppResources.styleable.ArraySelector_as_option_color_selected, mSelectedColor);
        mUnselectedColor = typedArray.getColor(AppResources.styleable.ArraySelector_as_option_color_unselected, mUnselectedColor);
        mIsEditable = typedArray.getBoolean(AppResources.styleable.ArraySelector_as_is_editable, true);
        typedArray.recycle();

        if (arrayResId != 0) {
            final String[] arrayOptions = getResources().getStringArray(arrayResId);
            // The weight sum equals the option count, and each child gets weight 1 with zero
            // width, so options split the width equally; for example, 4 options take a quarter
            // each.
            setWeightSum(arrayOptions.length);
            mArrayOptionsViews = new AppCompatTextView[arrayOptions.length];
            // With no initial-values resource every option starts at 0 (unselected); otherwise the
            // int array resource is used as is, indexed once per option.
            mArrayOptionsStatus = optionsInitialValues != 0 ? getResources().getIntArray(optionsInitialValues) : createEmptyArray(arrayOptions.length);

            final LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            for (int i = 0; i < arrayOptions.length; i++) {
                mArrayOptionsViews[i] = new AppCompatTextView(context);
                mArrayOptionsViews[i].setLayoutParams(layoutParams);
                mArrayOptionsViews[i].setText(arrayOptions[i]);

                if (mIsEditable) {
                    mArrayOptionsViews[i].setOnClickListener(this);
                }

                // Each new option is styled from its starting value before it is added, so the row
                // first appears already in its selected and unselected states.
                setPositionStatus(mArrayOptionsStatus[i] != 0, i);
                addView(mArrayOptionsViews[i]);
            }
        }

        if (mDivider != null) {
            setDividerDrawable(mDivider);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
    }

    private float spToPx(final float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Maps 0 to 1 and any other value to 0, so an entry of 5 set through setArrayValues becomes 0
     * on the first tap.
     */
    private int toggleValue(final int currentValue) {
        return currentValue == 0 ? 1 : 0;
    }

    public int[] getArrayValues() {
        return mArrayOptionsStatus;
    }

    @Override
    public void onClick(final View view) {
        // Only option views carry this listener, so the cast holds. getViewPosition compares views
        // by equality and returns -1 for a view not in the row, in which case nothing changes.
        final int position = getViewPosition((AppCompatTextView) view);

        if (position != -1) {
            mArrayOptionsStatus[position] = toggleValue(mArrayOptionsStatus[position]);

            setPositionStatus(mArrayOptionsStatus[position] != 0, position);

            if (mOnValueChange != null) {
                mOnValueChange.valueChanged(mArrayOptionsStatus[position] != 0, position);
            }
        }
    }

    /**
     * Loops over the given array, not the views, so entries past the option count are stored but
     * skipped by setPositionStatus.
     */
    public void setArrayValues(final int[] arrayValues) {
        mArrayOptionsStatus = arrayValues;

        for (int i = 0; i < arrayValues.length; i++) {
            setPositionStatus(arrayValues[i] != 0, i);
        }
    }

    public void setOnValueChange(final OnValueChange onValueChange) {
        mOnValueChange = onValueChange;
    }

    /**
     * Positions at or past the number of option views are ignored. Both branches center the text
     * and differ only in color and pixel size.
     */
    public void setPositionStatus(final boolean isActive, final int position) {
        if (mArrayOptionsViews.length > position && mArrayOptionsViews[position] != null) {
            if (isActive) {
                mArrayOptionsViews[position].setTextColor(mSelectedColor);
                mArrayOptionsViews[position].setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
                mArrayOptionsViews[position].setGravity(Gravity.CENTER);
            } else {
                mArrayOptionsViews[position].setTextColor(mUnselectedColor);
                mArrayOptionsViews[position].setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnselectedTextSize);
                mArrayOptionsViews[position].setGravity(Gravity.CENTER);
            }
        }
    }

    public interface OnValueChange {

        /**
         * Receives true when the toggled entry is now nonzero, along with its index.
         */
        void valueChanged(boolean value, int position);
    }
}
