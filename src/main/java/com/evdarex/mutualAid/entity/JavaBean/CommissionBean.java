/*
 * The user's commission together with a count of invited users, both as ints.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class CommissionBean {
    public int commission;
    public int inviteNum;
}
