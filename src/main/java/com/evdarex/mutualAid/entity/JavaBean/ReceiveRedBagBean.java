/*
 * Wraps the bagId string of one bag; no logic.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class ReceiveRedBagBean {
    public String bagId;            //发包id
}
