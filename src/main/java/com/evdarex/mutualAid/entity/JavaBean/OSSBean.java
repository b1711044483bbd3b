/*
 * Holds five string settings, accesskeyid through securitytoken, as a Serializable value with no
 * logic.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class OSSBean implements Serializable {
    public String accesskeyid;
    public String accesskeysecret;
    public String bucketName;
    public String edpPoint;
    public String securitytoken;
}
