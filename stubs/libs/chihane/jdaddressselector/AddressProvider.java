// Stand-in for the app's modified JDAddressSelector fork's AddressProvider: only the members this app calls.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.List;

/**
 * The app's source of regions, level by level. BottomDialog calls it on a worker thread (the app's
 * provider blocks on the network); each call answers through receiver.send.
 */
public interface AddressProvider {
    void provideProvinces(AddressReceiver<Province> addressReceiver);

    void provideCitiesWith(String provinceId, AddressReceiver<City> addressReceiver);

    void provideCountiesWith(String cityId, AddressReceiver<County> addressReceiver);

    void provideStreetsWith(String countyId, AddressReceiver<Street> addressReceiver);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
