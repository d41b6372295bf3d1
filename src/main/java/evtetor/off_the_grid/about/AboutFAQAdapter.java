/*
 * Feeds a RecyclerView with one header row followed by one row per QA entry. Position 0 always
 * uses the header type, whose layout holds a JustifiedTextView filled with the header text. Every
 * later position n shows the QA at list index n-1 in the question and answer text views. The whole
 * list can be swapped with replaceData, which redraws every row.
 */
package evtetor.off_the_grid.about;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.data.QA;
import evtetor.off_the_grid.util.JustifiedTextView;

public class AboutFAQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String mHeaderText;
    /**
     * Not final because replaceData swaps it. It may be null, which the adapter treats as "no rows
     * at all".
     */
    private List<QA> mDataSet;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public AboutFAQAdapter(String headerText,List<QA> dataSet) {
        mDataSet = dataSet;
        mHeaderText = headerText;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so even the header is hidden. A list of 3 QAs gives 4 rows:
        // the header plus 3 items.
        return mDataSet == null ? 0 : mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        else return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {


        if (holderBase instanceof ViewHolderHeader) {
            ViewHolderHeader holderHeader = ((ViewHolderHeader)holderBase);
            holderHeader.text.setText(mHeaderText);

        } else if (holderBase instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder)holderBase;
            // Rows are offset by one because row 0 is the header, so position 1 reads index 0 and
            // position 3 reads index 2.
            QA qa = mDataSet.get(position-1);

            holder.mAnswer.setText(qa.getAnswer());
            holder.mQuestion.setText(qa.getQuestion());

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        if (viewType == TYPE_HEADER  ) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.header_about_list, parent, false);
            return new ViewHolderHeader(v);
        } else if (viewType == TYPE_ITEM  ) {
            // Create a new View
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.item_qa, parent, false);

            return new ViewHolder(v);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }




    /**
     * Replaces the adapter's QA list.
     *
     */
    public void replaceData(List<QA> qas) {
        mDataSet = qas;
        // notifyDataSetChanged rebinds every row, header included, since the row count itself may
        // change, for example from 0 to a header plus items.
        notifyDataSetChanged();
    }

    /**
     * Holds the question and answer views of a QA item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mQuestion;
        public TextView mAnswer;

        public ViewHolder(View v) {
            super(v);
            mQuestion = v.findViewById(AppResources.id.item_qa_question_text);
            mAnswer = v.findViewById(AppResources.id.item_qa_answer_text);

        }
    }

    public static class ViewHolderHeader extends RecyclerView.ViewHolder {
        JustifiedTextView text;


        public ViewHolderHeader(View itemView) {
            super(itemView);
            text = itemView.findViewById(AppResources.id.header_about_list_text);

        }
    }
}
