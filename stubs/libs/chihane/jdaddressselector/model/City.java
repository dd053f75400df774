// Stand-in for the app's modified JDAddressSelector fork's City model: only the members this app calls.
package chihane.jdaddressselector.model;

public class City {
    public String id;
    public String name;
    public String fullName;
    public String province_id;
}
