/*
 * Feeds a RecyclerView with one header row followed by one row per article. Position 0 always maps
 * to the header type and shows the header text. Every later position p shows dataset item p - 1,
 * with its title, summary, a source-and-date line and an image loaded through Picasso. Clicks on
 * an article row go to the ArticleItemClickListener given to the constructor, and replaceData
 * swaps the list and redraws all rows.
 */
package evtetor.off_the_grid.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import com.squareup.picasso.Picasso;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.Article;
import evtetor.off_the_grid.util.JustifiedTextView;

public class AboutArticlesAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * May be null; while it is, the adapter reports no rows at all, not even the header.
     */
    private List<Article> dataset;
    private String headerText;
    private Context context;

    private ArticleItemClickListener listener;

    public AboutArticlesAdapter(String headerText, List<Article> data,
                                Context context, ArticleItemClickListener listener) {
        super();

        dataset = data;
        this.headerText = headerText;
        this.context = context;

        this.listener = listener;
    }

    /**
     * ViewHolder class for list items.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;
        public TextView mSummary;
        public TextView mSourceAndDate;
        public View mMain;
        public AppCompatImageView mLogo;

        public ViewHolder(View v) {
            super(v);

            mMain = v;

            mSummary = mMain.findViewById(R.id.item_article_summary_text);
            mTitle = mMain.findViewById(R.id.item_article_title_text);
            mSourceAndDate = mMain.findViewById(R.id.item_article_date_source_text);
            mLogo = mMain.findViewById(R.id.item_article_logo_image);
        }

        /**
         * The click listener is set again on every bind, so a recycled row reports the article it
         * currently shows.
         */
        public void bind(final Article article, final ArticleItemClickListener listener) {
            mMain.setOnClickListener(view -> listener.onArticleClicked(article));
        }
    }

    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        JustifiedTextView text;

        public ViewHolderHeader(View v) {

            super(v);
            text = v.findViewById(R.id.header_about_list_text);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the header. A list of 3 articles gives 4 rows, with positions 1 to 3
        // mapping to indexes 0 to 2.
        return dataset == null ? 0 : dataset.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_about_list, parent, false);
            return new ViewHolderHeader(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_articles, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderHeader) {

            ((ViewHolderHeader) holder).text.setText(headerText);

        } else if (holder instanceof ViewHolder) {

            ViewHolder itemViewHolder = (ViewHolder) holder;
            // The index is shifted down by one because position 0 is the header.
            final Article article = dataset.get(position - 1);

            // The article date is read as epoch milliseconds and formatted in the default locale's
            // medium date style, then placed into the source-and-date string.
            Date d = new Date();
            d.setTime(article.getDate());
            String dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM).format(d);
            String source = String.format(context.getString(R.string.item_articles_source_date),
                    article.getSource(), dateStr);

            // GUI
            itemViewHolder.mTitle.setText(article.getTitle());
            itemViewHolder.mSummary.setText(article.getSummary());
            itemViewHolder.mSourceAndDate.setText(source);

            // Picasso shows the placeholder drawable in the logo view until the article image has
            // loaded.
            Picasso.get()
                    .load(article.getImage())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_article_placeholder_icon))
                    .into(itemViewHolder.mLogo);

            itemViewHolder.bind(article, listener);
        }

    }

    public void replaceData(List<Article> dataset) {

        this.dataset = dataset;
        // notifyDataSetChanged redraws every row, header included, because no finer change
        // information is computed.
        notifyDataSetChanged();
    }

    public interface ArticleItemClickListener {
        void onArticleClicked(Article clickedArticle);
    }

}
