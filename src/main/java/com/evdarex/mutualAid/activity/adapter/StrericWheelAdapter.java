package com.evdarex.mutualAid.activity.adapter;

/**
 * Wheel adapter over a fixed array of strings.
 */
public class StrericWheelAdapter implements WheelAdapter {

    /** The default maximum text length, used when none is given. */
    public static final int DEFAULT_LENGTH = -1;

    private final String[] strContents;
    private final int length;

    public StrericWheelAdapter(String[] strContents) {
        this(strContents, DEFAULT_LENGTH);
    }

    /**
     * @param length the widest item in characters, or DEFAULT_LENGTH to measure the items
     */
    public StrericWheelAdapter(String[] strContents, int length) {
        this.strContents = strContents == null ? new String[0] : strContents;
        this.length = length;
    }

    public String[] getStrContents() {
        return strContents;
    }

    @Override
    public int getItemsCount() {
        return strContents.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < strContents.length) {
            return strContents[index];
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        if (length != DEFAULT_LENGTH) {
            return length;
        }
        int max = 0;
        for (String s : strContents) {
            if (s != null && s.length() > max) {
                max = s.length();
            }
        }
        return max;
    }
}
