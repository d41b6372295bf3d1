/*
 * Holds one app entry as a display label, a package name and a mutable selection flag. Equality
 * and hashing use only the label and package name, so toggling selection never changes an entry's
 * identity in hash-based collections.
 */
package evtetor.off_the_grid.data;

import java.util.Objects;

public class App {

    private String mName;

    private String mPackageName;

    private boolean mIsSelected;

    /**
     * The label comes last in the argument list, after the package name and the selection flag.
     */
    public App(final String packageName, final boolean isSelected, final String label) {
        mPackageName = packageName;
        mIsSelected = isSelected;
        mName = label;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof App) {
            final App anotherApp = (App) obj;
            // The selection flag is not compared, so the same app selected and unselected counts
            // as equal.
            return anotherApp.mName.equals(mName) && anotherApp.mPackageName.equals(mPackageName);
        }
        return false;
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mName, mPackageName);
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setPackageName(final String packageName) {
        mPackageName = packageName;
    }

    public void setSelected(final boolean isSelected) {
        mIsSelected = isSelected;
    }

    @Override
    public String toString() {
        // The label is left out of this text; only the package name and selection state appear.
        return "App:" + mPackageName + " isSelected: " + mIsSelected;
    }
}
