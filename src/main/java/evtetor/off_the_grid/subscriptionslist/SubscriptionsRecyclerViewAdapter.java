/*
 * Binds a list of subscription tiers to cards, each showing its app limit, a plural label and
 * details. Clicks hand the bound item to an optional listener, and the card whose limit equals the
 * suggested value gets the primary colour and is passed to ViewUtils.simulateButtonPress.
 */
package evtetor.off_the_grid.subscriptionslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.util.ViewUtils;

public class SubscriptionsRecyclerViewAdapter extends RecyclerView.Adapter<SubscriptionsRecyclerViewAdapter.ViewHolder> {

    private final List<SubscriptionListItem> mValues;
    private final OnListInteractionListener mListener;
    /**
     * App limit of the tier to highlight; compared against each item's limit on bind.
     */
    private final int mSuggested;

    public SubscriptionsRecyclerViewAdapter(List<SubscriptionListItem> items, OnListInteractionListener listener, int suggested) {
        mValues = items;
        mListener = listener;
        mSuggested = suggested;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Concatenating with an empty string makes a String, whereas passing the int alone would
        // call the resource-ID overload of setText.
        holder.mIdView.setText("" + holder.mItem.limit);
        // The limit both chooses the plural form and fills the format argument, so in English 1
        // gives the singular string and 5 gives the plural one with 5 inserted.
        holder.mContentView.setText(holder.mContentView.getContext().getResources()
                .getQuantityString(R.plurals.number_of_apps_allowed, holder.mItem.limit, holder.mItem.limit));
        holder.mDescription.setText(holder.mItem.details);

        // The lambda reads holder.mItem when clicked, so it reports whatever item is bound to the
        // holder at that moment.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the listener that an item has been selected.
                mListener.onListInteraction(holder.mItem);
            }
        });


        // Only a limit equal to mSuggested triggers the highlight; other bindings leave the card
        // colour unchanged.
        if (mSuggested == holder.mItem.limit) {
            holder.mCardView.setCardBackgroundColor(ContextCompat.getColor(holder.mCardView.getContext(), R.color.colorPrimary));
            ViewUtils.simulateButtonPress(holder.mView);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnListInteractionListener {

        void onListInteraction(SubscriptionListItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        public final TextView mDescription;
        public final CardView mCardView;
        /**
         * Set on every bind and read by the click listener.
         */
        public SubscriptionListItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = view.findViewById(R.id.item_number);
            mContentView = view.findViewById(R.id.content);
            mDescription = view.findViewById(R.id.description);
            mCardView = view.findViewById(R.id.item_permission_icon_wrapper);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
