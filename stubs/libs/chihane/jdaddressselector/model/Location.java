// Stand-in for the app's modified JDAddressSelector fork's Location model: only the members this app calls.
package chihane.jdaddressselector.model;

import java.io.Serializable;

/** A map point; also read by Gson from the map service's district list. */
public class Location implements Serializable {
    public String lat;
    public String lng;
}
