/*
 * Binds a list of App items to icon views in a RecyclerView. Each row loads its app's icon by
 * package name through AppIconHelper, and a tap on the icon passes that App to the listener given
 * at construction. replaceData swaps the whole list and redraws every row, and setList rejects a
 * null list.
 */
package evtetor.off_the_grid.lockedscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;

import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.util.AppIconHelper;
import evtetor.off_the_grid.util.RoundedImage;

public class ApplicationAdapter extends RecyclerView.Adapter {


    @NonNull
    private ApplicationItemListener mAppsItemListener;

    @NonNull
    private List<App> mItems;

    private PackageManager mPackageManager;

    private static final String TAG = ApplicationAdapter.class.getSimpleName();


    public ApplicationAdapter(@NonNull List<App> users, PackageManager packageManager, @NonNull ApplicationItemListener itemListener) {
        setList(users);
        mPackageManager = packageManager;
        mAppsItemListener = itemListener;
    }

    public void replaceData(List<App> apps) {
        setList(apps);
        notifyDataSetChanged();
    }

    private void setList(List<App> apps) {
        // Preconditions.checkNotNull throws NullPointerException on null, so a null list fails in
        // the constructor or in replaceData, not later in getItemCount.
        mItems = Preconditions.checkNotNull(apps);
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ApplicationViewHolder holder = (ApplicationViewHolder) viewHolder;
        App appSelected = mItems.get(viewHolder.getAdapterPosition());

        // The icon is loaded off the main thread; it is set back on the main looper, unless the
        // holder has been bound to another app meanwhile.
        holder.mIcon.setTag(appSelected.getPackageName());
        AppIconHelper.getAppIcon(mPackageManager, appSelected.getPackageName(), bitmap -> {
            // The post is needed because the bitmap callback may arrive off the main thread, and
            // views may only be changed on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (appSelected.getPackageName().equals(holder.mIcon.getTag()))
                    holder.mIcon.setImageBitmap(bitmap);
            });
        });

        // bind replaces the icon's click listener each time, so a recycled holder always reports
        // the App from its latest bind.
        holder.bind(appSelected, mAppsItemListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context)
                .inflate(AppResources.layout.item_application_icon, parent, false);

        return new ApplicationViewHolder(view);
    }

    public interface ApplicationItemListener {

        void onAppClicked(App appClicked);
    }

    public static class ApplicationViewHolder extends RecyclerView.ViewHolder {
        RoundedImage mIcon;

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(AppResources.id.item_app_picture);
        }

        public void bind(final App app, @NonNull final ApplicationItemListener listener) {

            mIcon.setOnClickListener(v -> listener.onAppClicked(app));
        }
    }

}
