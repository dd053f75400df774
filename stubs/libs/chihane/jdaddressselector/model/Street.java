// Stand-in for the app's modified JDAddressSelector fork's Street model: only the members this app calls.
package chihane.jdaddressselector.model;

public class Street {
    public String id;
    public String name;
    public String fullName;
    public String county_id;
    public Location location;
}
