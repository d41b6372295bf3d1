package searchview;

/**
 * Ids of the views inside AppCompat's SearchView.
 */
public class SearchViewIds {

    /** The text field where the query is typed. */
    public static final int SEARCH_TEXT = androidx.appcompat.R.id.search_src_text;
}
