/*
 * A plain holder pairing a datenumber string with its winCode string, through getters and setters
 * that do no checks.
 */
package com.evdarex.mutualAid.entity;

public class BeforeModel {
    private String datenumber;
    private String winCode;

    public String getDatenumber() {
        return datenumber;
    }

    public void setDatenumber(String datenumber) {
        this.datenumber = datenumber;
    }

    public String getWinCode() {
        return winCode;
    }

    public void setWinCode(String winCode) {
        this.winCode = winCode;
    }
}
