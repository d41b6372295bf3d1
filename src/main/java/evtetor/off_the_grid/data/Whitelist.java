/*
 * Mutable whitelist entry with an id, a name, an active flag and an optional picture. The two- and
 * three-argument constructors start the entry inactive, and the two-argument one leaves the
 * picture null. Identity is the id plus the name, so changing the active state or the picture
 * affects neither equality nor the hash.
 */
package evtetor.off_the_grid.data;

import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public final class Whitelist {

  //The Id of the whitelist
  private String mId;

  //The name of the whitelist
  private String mName;

  //Whether the whitelist is active
  private boolean mActive;

  //Picture of the whitelist entry, may be null
  private String mPicture;

  /**
   * Leaves every field null or false until the setters fill them.
   */
  public Whitelist() {
  }

  public Whitelist(final String name, final String id) {
    this(name, id, false, null);
  }

  public Whitelist(final String name, final String id, final String picture) {
    this(name, id, false, picture);
  }

  public Whitelist(final String name, final String id, final boolean active, final String picture) {
    mId = id;
    mName = name;
    mActive = active;
    mPicture = picture;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing classes rather than using instanceof means only exact Whitelist instances can
    // match.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final Whitelist anotherWhitelist = (Whitelist) obj;
    // Objects.equals lets a null id or name compare without throwing; two entries with both null
    // are equal.
    return Objects.equals(mId, anotherWhitelist.mId) &&
        Objects.equals(mName, anotherWhitelist.mName);
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getPicture() {
    return mPicture;
  }

  @Override
  public int hashCode() {
    // Matches equals field for field. Changing the id or name through the setters while the entry
    // is a HashSet member or HashMap key leaves it in its old bucket, where lookups no longer find
    // it.
    return Objects.hash(mId, mName);
  }

  public boolean isActive() {
    return mActive;
  }

  public void setActive(final boolean active) {
    mActive = active;
  }

  public void setId(final String id) {
    mId = id;
  }

  public void setName(final String name) {
    mName = name;
  }

  public void setPicture(final String picture) {
    mPicture = picture;
  }

  @Override
  public String toString() {
    return "Whitelist contact " + " " + mName + " active: " + mActive + " ID:" + mId;
  }
}
