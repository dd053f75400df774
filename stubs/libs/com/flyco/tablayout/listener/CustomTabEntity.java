// Stand-in for FlycoTabLayout 2.x's CustomTabEntity: only the members this app calls.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and icons (0 = no icon). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
