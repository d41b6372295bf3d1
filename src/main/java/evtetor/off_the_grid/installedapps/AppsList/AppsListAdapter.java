/*
 * Shows App entries in a RecyclerView, each row with a label and icon looked up through the
 * PackageManager and a checkbox tied to the app's selected flag. Ticking a box flips the flag on
 * the App object itself and then hands the adapter's whole list to the listener, so the owner of
 * the list decides what to store. In disabled mode only rows that are already selected stay
 * clickable, so apps can be unticked but no more can be ticked. The Picasso instance is built
 * lazily on the first bind, with the app-icon request handler registered.
 */
package evtetor.off_the_grid.installedapps.AppsList;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.squareup.picasso.Picasso;

import java.util.List;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.util.AppIconRequestHandler;
import evtetor.off_the_grid.util.Checkbox;
import evtetor.off_the_grid.util.RoundedImage;

public class AppsListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "AppsListAdapter";
    private List<App> mItems;
    /**
     * When true, checkboxes of unselected rows are disabled; only disableCheckboxes changes it.
     */
    private boolean mDisabled = false;
    private Picasso mPicasso;
    private PackageManager mPackageManager;

    private InstalledAppsItemListener mAppsItemListener;

    public AppsListAdapter(List<App> items, PackageManager pm, InstalledAppsItemListener listener) {
        setList(items);
        mPackageManager = pm;
        mAppsItemListener = listener;
    }

    private void setList(List<App> items) {
        mItems = Preconditions.checkNotNull(items);
    }

    /**
     * Rebinds all rows only when the flag really changes, because each row's enabled state is
     * worked out in onBindViewHolder.
     */
    public void disableCheckboxes(boolean disabled) {
        if (mDisabled != disabled) {
            mDisabled = disabled;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final InstalledAppViewHolder holder = (InstalledAppViewHolder) viewHolder;

        App app = mItems.get(viewHolder.getAdapterPosition());

        // Picasso needs a Context, which the adapter first gets from a bound view, so it is built
        // once here and reused.
        if (mPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(viewHolder.itemView.getContext());
            builder.addRequestHandler(new AppIconRequestHandler(viewHolder.itemView.getContext()));
            mPicasso = builder.build();
        }
        final ApplicationInfo appInfo;
        // If the package is not installed, the lookup throws and everything below, including bind,
        // is skipped for this row; the exception is only logged.
        try {
            appInfo = mPackageManager.getApplicationInfo(app.getPackageName(), 0);
            holder.mName.setText(appInfo.loadLabel(mPackageManager));
            mPicasso.load(AppIconRequestHandler.getUri(appInfo.packageName))
                    .into(holder.mIcon);
            holder.mCheckbox.setChecked(app.isSelected());

            // Example: in disabled mode a selected app gets an enabled box (it can be unticked),
            // while an unselected app gets a disabled one.
            if (mDisabled) {
                holder.mCheckbox.setEnabled(app.isSelected());
            } else {
                holder.mCheckbox.setEnabled(true);
            }
            // Click listeners are set again on every bind because holders are recycled across
            // different apps.
            holder.bind(app, mItems, mAppsItemListener);
        } catch (final PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Application not found " + app.getPackageName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_installed_app, parent, false);
        return new InstalledAppViewHolder(v);
    }

    /**
     * Keeps the given list itself rather than a copy, and checkNotNull rejects null.
     */
    public void replaceData(List<App> apps) {
        setList(apps);
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter's full list after any checkbox toggle, with the toggled App already
     * updated.
     */
    public interface InstalledAppsItemListener {
        void onListChanged(List<App> apps);
    }


    public static class InstalledAppViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        RoundedImage mIcon;
        Checkbox mCheckbox;
        View mCheckboxWrapper;


        public InstalledAppViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_installed_app_name);
            mIcon = itemView.findViewById(R.id.item_installed_app_picture);
            mCheckbox = itemView.findViewById(R.id.item_installed_app_selected);
            mCheckboxWrapper = itemView.findViewById(R.id.item_installed_app_checkbox_wrapper);
        }

        public void bind(App app, List<App> items, InstalledAppsItemListener listener) {
            // The App is changed in place, so the list passed to the listener already holds the
            // new value.
            mCheckbox.setOnClickListener(view -> {
                app.setSelected(!app.isSelected());
                listener.onListChanged(items);
            });

            // Clicking the wrapper runs the checkbox's own listener, giving the same toggle over a
            // larger touch area.
            mCheckboxWrapper.setOnClickListener(view -> mCheckbox.callOnClick());
        }
    }
}
