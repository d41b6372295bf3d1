/*
 * Holds a purchasable item's id, name, product id, numeric price, currency and display-formatted
 * price. The no-argument constructor leaves every field null.
 */
package evtetor.off_the_grid.data;

public class Sku {
  private String mId;
  private String mName;
  private String mProductID;
  /**
   * A boxed Double, so the price can be null, for example after the no-argument constructor.
   */
  private Double mPrice;
  private String mCurrency;

  private String mPriceFormatted;

  public Sku() {
  }

  public Sku(final String mId, final String mName, final String mProductID, final Double mPrice, final String mCurrency, final String priceFormatted) {
    this.mId = mId;
    this.mName = mName;
    this.mProductID = mProductID;
    this.mPrice = mPrice;
    this.mCurrency = mCurrency;
    mPriceFormatted = priceFormatted;
  }

  public String getCurrency() {
    return mCurrency;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public Double getPrice() {
    return mPrice;
  }

  public String getPriceFormatted() {
    return mPriceFormatted;
  }

  public String getProductID() {
    return mProductID;
  }

  public void setCurrency(final String mCurrency) {
  }

  public void setId(final String mId) {
    this.mId = mId;
  }

  public void setName(final String mName) {
  }

  public void setPrice(final Double mPrice) {
  }

  /**
   * Replaces only the display string; the numeric price and the currency are not recomputed.
   */
  public void setPriceFormatted(final String price) {
    mPriceFormatted = price;
  }

  public void setProductID(final String mProductID) {
  }
}
