// Stand-in for the SpaceNavigationView library (com.luseen.spacenavigation), which no registry serves.
package com.luseen.spacenavigation;

public class SpaceItem {
    final String name;
    final int icon;

    public SpaceItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
