package evtetor.off_the_grid.data;

/**
 * An article of the About screen, as the database holds it. The no-argument constructor and the
 * setters let the database fill it; date is in epoch milliseconds.
 */
public class Article {

    private String mTitle;

    private String mSummary;

    private String mSource;

    private String mImage;

    private String mUrl;

    private long mDate;

    public Article() {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }
}
