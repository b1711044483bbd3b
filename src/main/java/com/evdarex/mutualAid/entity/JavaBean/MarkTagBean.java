/*
 * A tag shown on a bag, with the user's portrait and nickname, a position and an optional
 * hashCode. It can be built empty or through two constructors.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class MarkTagBean implements Serializable {
    public String tagId;
    public String subId;
    public String type;
    public String publishBagId;
    public String portrait;
    public String nickName;
    public int position;
    /**
     * A plain int field, unrelated to Object.hashCode(), which this class doesn't override.
     */
    public int hashCode;

    public MarkTagBean() {
    }

    /**
     * This constructor leaves tagId and subId null and hashCode 0.
     */
    public MarkTagBean(String type, String publishBagId, String portrait, String nickName, int position) {
        this.type = type;
        this.publishBagId = publishBagId;
        this.portrait = portrait;
        this.nickName = nickName;
        this.position = position;
    }
    /**
     * Same as the constructor above, but it also sets hashCode.
     */
    public MarkTagBean(String type, String publishBagId, String portrait, String nickName, int position,int hashCode) {
        this.type = type;
        this.publishBagId = publishBagId;
        this.portrait = portrait;
        this.nickName = nickName;
        this.position = position;
        this.hashCode = hashCode;
    }
}
