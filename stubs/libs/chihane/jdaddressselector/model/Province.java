// Stand-in for the app's modified JDAddressSelector fork's Province model: only the members this app calls.
package chihane.jdaddressselector.model;

public class Province {
    public String id;
    public String name;
    public String fullName;
}
