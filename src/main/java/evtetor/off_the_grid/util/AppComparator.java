package evtetor.off_the_grid.util;

import java.util.Comparator;

import evtetor.off_the_grid.data.App;

/**
 * AppComparator implements Comparator in order to sort the installed applications in the device
 */

public class AppComparator implements Comparator<App> {

    /**
     * Sorts apps by name with String.compareTo, which is case-sensitive, so "Zoom" comes before
     * "alpha".
     */
    public AppComparator() {
    }

    @Override
    public int compare(App app1, App app2) {
        //regresamos comparación de cadenas para el nombre de la aplicación.
        return app1.getName().compareTo(app2.getName());
    }
}
