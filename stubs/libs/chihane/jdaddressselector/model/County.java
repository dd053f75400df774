// Stand-in for the app's modified JDAddressSelector fork's County model: only the members this app calls.
package chihane.jdaddressselector.model;

public class County {
    public String id;
    public String name;
    public String fullName;
    public String city_id;
    public Location location;
}
