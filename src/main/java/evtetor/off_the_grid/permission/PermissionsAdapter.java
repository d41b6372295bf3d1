/*
 * Turns a list of Permission rows into numbered cards. A granted row shows its icon on the primary
 * color; an ungranted row shows its 1-based position on translucent gray. Each card's whole view
 * gets that row's click listener. The adapter holds the list by reference, and setData swaps it
 * for a new one and redraws every row.
 */
package evtetor.off_the_grid.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import evtetor.off_the_grid.R;

public class PermissionsAdapter extends RecyclerView.Adapter<PermissionsAdapter.ViewHolder> {
    private List<Permission> mDataset;
    private Context mContext;

    /**
     * A plain holder of a row's title, grant state and click action.
     */
    public static class Permission {
        public String mTitle;
        public View.OnClickListener mOnclick;
        public boolean mGranted;

        public Permission(String title, boolean granted, View.OnClickListener onclick) {
            this.mTitle = title;
            this.mGranted = granted;
            this.mOnclick = onclick;
        }
    }

    /**
     * Caches the four views of item_permission so binding skips repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mRoot;
        public TextView mTextView;
        public TextView mNumberIcon;
        public ImageView mIcon;
        public CardView mIconWrapper;

        public ViewHolder(View v) {
            super(v);
            mRoot = v;
            mTextView =  v.findViewById(R.id.item_permission_title);
            mNumberIcon =  v.findViewById(R.id.item_permission_number);
            mIcon = v.findViewById(R.id.item_permission_icon);
            mIconWrapper =  v.findViewById(R.id.item_permission_icon_wrapper);
        }

    }

    /**
     * The context is used only to resolve colors while binding.
     */
    public PermissionsAdapter(List<Permission> myDataset, Context context) {
        mDataset = myDataset;
        mContext = context;
    }

    @NonNull
    @Override
    public PermissionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionsAdapter.ViewHolder holder, int position) {
        Permission permission = mDataset.get(position);
        holder.mTextView.setText(permission.mTitle);
        if (permission.mGranted) {
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mNumberIcon.setVisibility(View.GONE);
            // The primary background marks the row as granted.
            holder.mIconWrapper.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

        } else {
            holder.mIcon.setVisibility(View.GONE);
            holder.mNumberIcon.setVisibility(View.VISIBLE);
            holder.mIconWrapper.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.translucentGrayColor));
        }
        // Set even when hidden, so a recycled view shows the right number later. Example: position
        // 0 shows "1".
        holder.mNumberIcon.setText(String.valueOf(position + 1));
        // Rebinding replaces any listener left from a recycled row.
        holder.mRoot.setOnClickListener(permission.mOnclick);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * notifyDataSetChanged redraws every row and computes no diff.
     */
    public void setData(List<Permission> myDataset) {
        mDataset = myDataset;
        notifyDataSetChanged();
    }
}
