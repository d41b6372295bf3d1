/*
 * Immutable contact value with name, id and picture, whose identity is the id plus the name.
 */
package evtetor.off_the_grid.data;

import java.util.Objects;

public final class PhoneContact {

  private final String mId;

  private final String mName;

  private final String mPicture;

  public PhoneContact(final String name, final String id, final String picture) {
    mId = id;
    mName = name;
    mPicture = picture;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing classes rather than using instanceof means only exact PhoneContact instances can
    // match.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final PhoneContact anotherPhoneContact = (PhoneContact) obj;
    // The picture is ignored, so one contact with two different pictures compares equal;
    // Objects.equals also accepts a null id or name.
    return Objects.equals(mId, anotherPhoneContact.mId) &&
        Objects.equals(mName, anotherPhoneContact.mName);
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
    // Hashes exactly the two fields that equals compares, so equal contacts always hash alike.
    return Objects.hash(mId, mName);
  }

  @Override
  public String toString() {
    return mName + " " + mId;
  }
}
