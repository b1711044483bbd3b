package com.evdarex.mutualAid.views.toprightmenu;

/**
 * One row of a TopRightMenu: an optional icon resource and a label. An icon of 0 or less means
 * no icon (TRMenuAdapter then shows nothing in the icon slot).
 */
public class MenuItem {
    private int icon;
    private String text;

    public MenuItem() {
    }

    public MenuItem(String text) {
        this.text = text;
    }

    public MenuItem(int iconId, String text) {
        this.icon = iconId;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int iconId) {
        this.icon = iconId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
