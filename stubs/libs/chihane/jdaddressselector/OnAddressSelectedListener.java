// Stand-in for the app's modified JDAddressSelector fork's OnAddressSelectedListener: only the members this app calls.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    /** The levels below the last one picked are null. */
    void onAddressSelected(Province province, City city, County county, Street street);

    /** The close button was tapped. */
    void onCancel();
}
