/*
 * Holds three strings, isOpen, redNum and systemNum, with no logic.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class UnreadNumBean {
    public String isOpen;
    public String redNum;
    public String systemNum;
}
