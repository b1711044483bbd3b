/*
 * Serializable record of a period number with the start (createTime) and end (modifyTime) of its
 * time window. SSC fills one per period of a day. Fields are public and unchecked.
 */
package com.evdarex.mutualAid.utils.Issue_generate;

import java.io.Serializable;
import java.util.Date;

public class PlatformNumber implements Serializable {

    private static final long serialVersionUID = -4079156347777032667L;
    public String number;
    public Date createTime;
    public Date modifyTime;

    public PlatformNumber(){}

    public PlatformNumber(String number, Date createTime, Date modifyTime) {
        this.number = number;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    @Override
    public String toString() {
        return "PlatformNumber{" +
                "number='" + number + '\'' +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                '}';
    }
}
