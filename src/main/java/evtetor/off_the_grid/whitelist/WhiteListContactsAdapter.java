/*
 * Backs the contact ListView with a list of Whitelist entries. It inflates item_phone_contact
 * rows, shows each name, picture and active flag, and passes checkbox taps to the abstract
 * onClickCheckbox. enableCheckbox and replaceData both redraw through notifyDataSetChanged, and
 * getView reads the current state on every bind, so redrawn rows follow the latest list and
 * enabled flag.
 */
package evtetor.off_the_grid.whitelist;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.data.Whitelist;

public abstract class WhiteListContactsAdapter extends BaseAdapter {

    private List<Whitelist> mContacts;
    private Context mContext;

    /**
     * Starts enabled and is applied to each checkbox as getView binds it.
     */
    private boolean mEnabled = true;

    @Override
    public Whitelist getItem(int i) {
        return mContacts.get(i);
    }

    public WhiteListContactsAdapter(List<Whitelist> contacts, Context context) {
        setList(contacts);
        mContext = context;
    }

    private void setList(List<Whitelist> newContacts) {
        // A null list throws NullPointerException here, so getCount and getItem never see a null
        // list.
        mContacts = Preconditions.checkNotNull(newContacts);
    }

    public void enableCheckbox(boolean enabled) {
        mEnabled = enabled;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public long getItemId(int i) {
        // IDs are positions, so an ID names a different contact after replaceData reorders the
        // list.
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row is fully rebound below,
        // listeners included.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(AppResources.layout.item_phone_contact, parent, false);
        }

        final Whitelist item = getItem(index);

        final TextView textView = view.findViewById(AppResources.id.item_phone_contact_name);
        textView.setText(item.getName());

        ImageView image = view.findViewById(AppResources.id.item_phone_contact_picture);

        if(item.getPicture() != null) {
            image.setImageURI(Uri.parse(item.getPicture()));
        }
        else{
            image.setImageResource(AppResources.drawable.user);
        }

        final CheckBox checkbox = view.findViewById(AppResources.id.item_phone_contact_selected);
        View checkboxWrapper = view.findViewById(AppResources.id.item_phone_contact_checkbox_wrapper);

        checkbox.setChecked(item.isActive());
        checkbox.setEnabled(mEnabled);

        checkboxWrapper.setOnClickListener(v -> {
            // The wrapper stays clickable while the box is disabled, so it checks the box's state
            // itself to honour enableCheckbox(false).
            if (!checkbox.isEnabled()) {
                return;
            }
            checkbox.setChecked(!checkbox.isChecked());
            onClickCheckbox(item, checkbox.isChecked());
        });

        // A direct tap has already toggled the box, so the new state is passed on as it is.
        checkbox.setOnClickListener(v -> onClickCheckbox(item, checkbox.isChecked()));

        return view;
    }

    public abstract void onClickCheckbox(Whitelist whitelist, boolean checked);

    public void replaceData(List<Whitelist> contacts) {
        setList(contacts);
        this.notifyDataSetChanged();
    }
}
