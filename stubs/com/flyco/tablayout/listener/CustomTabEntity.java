// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity), which is not served.
// One tab of a CommonTabLayout: its title and its icons (0 for none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
