/*
 * Wraps a single platformCode string in a Serializable object.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;

public class PlatformCodeBean implements Serializable {
    public String platformCode;
}
