/*
 * Binds rows of a contact-search cursor to the item_phone_contact layout and passes checkbox
 * changes to the abstract onClickCheckbox. Columns are read by CURSOR_COLUMN ordinal, so the
 * cursor must hold ID, NAME, ACTIVE and PICTURE in that order, which is how
 * WhiteListContactsFragment builds it.
 */
package evtetor.off_the_grid.whitelist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import evtetor.off_the_grid.AppResources;

public abstract class SearchContactsResultsAdapter extends SimpleCursorAdapter {

    public SearchContactsResultsAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void bindView(final View view, Context context, final Cursor cursor) {
        ((TextView) view.findViewById(AppResources.id.item_phone_contact_name)).setText(cursor.getString(WhiteListContactsFragment.CURSOR_COLUMN.NAME.ordinal()));
        final CheckBox checkbox = view.findViewById(AppResources.id.item_phone_contact_selected);
        // ACTIVE is stored as text, so the box is checked only for "true" in any letter case; the
        // value must not be null.
        checkbox.setChecked(cursor.getString(WhiteListContactsFragment.CURSOR_COLUMN.ACTIVE.ordinal()).equalsIgnoreCase("true"));
        ImageView image = view.findViewById(AppResources.id.item_phone_contact_picture);

        // With no picture URI the row falls back to the default user drawable, so a recycled row
        // does not keep the previous image.
        if(cursor.getString(WhiteListContactsFragment.CURSOR_COLUMN.PICTURE.ordinal()) != null) {
            image.setImageURI(Uri.parse(cursor.getString(WhiteListContactsFragment.CURSOR_COLUMN.PICTURE.ordinal())));
        }
        else {
            image.setImageResource(AppResources.drawable.user);
        }

        // The cursor is shared and moves as other rows bind, so each listener saves this row's
        // position and moves back to it before reading the ID.
        final int position = cursor.getPosition();
        checkbox.setOnClickListener(v -> {
            cursor.moveToPosition(position);
            onClickCheckbox(cursor.getString(WhiteListContactsFragment.CURSOR_COLUMN.ID.ordinal()), checkbox.isChecked());
        });

        view.findViewById(AppResources.id.item_phone_contact_checkbox_wrapper).setOnClickListener(v -> {
            cursor.moveToPosition(position);
            // Tapping the wrapper flips the box by hand, then reports the same state a direct tap
            // would.
            checkbox.setChecked(!checkbox.isChecked());
            onClickCheckbox(cursor.getString(WhiteListContactsFragment.CURSOR_COLUMN.ID.ordinal()), checkbox.isChecked());
        });
    }

    public abstract void onClickCheckbox(String id, boolean isChecked);
}
