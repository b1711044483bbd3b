package com.evdarex.mutualAid.common;

/**
 * Addresses and the app-wide state the screens share.
 */
public class Constants {

    /**
     * The app's own server. A setting: the system property "mutualAid.server"; by default this
     * machine.
     */
    public static String BASE_URL = System.getProperty("mutualAid.server", "http://127.0.0.1:8080/");

    /** The picture bucket on the server's object storage. */
    public static final String BUCKETNAME = "mutualaid";
    /** Customer service page. */
    public static String CUSTOM = BASE_URL + "mutualAid/h5/service.html";
    /** Download page; the inviter's code is appended. */
    public static String DOWNLOADURL = BASE_URL + "mutualAid/h5/download.html?inviteCode=";
    /** A red packet's page; the bagId is appended. */
    public static String RED_DETAIL = BASE_URL + "mutualAid/h5/redDetail.html?bagId=";
    /** The newest installation package. */
    public static String VERSION_PACKAGEURL = BASE_URL + "mutualAid/download/mutualAid.apk";

    /** The merchant sub-category chosen last. */
    public static String SUBID = "";
    public static String helpKeyWord;
    /** Order of the help and share lists: 0 by time, 1 by distance. */
    public static int helpOrder;
    public static int helpOrderBy;

    /** The place of the last location fix. */
    public static String province;
    public static String city;
    public static String district;
}
