package com.evdarex.mutualAid.entity.response;

/**
 * The logged-in user, as login and myData return it and as it is stored.
 */
public class LoginResponse {
    public String token;
    public int isBindPhone;
    public String userId;
    public String nickName;
    public String portrait;
    public String sex;
    public String signature;
    public String province;
    public String city;
    public String district;
    public String balance;
    public String fansNum;
    public String followNum;
    public String inviteCode;
    public int visualDistance;
    public String storeId;
    public String isPartner;
    public String isVip;
    public String isStore;
    public int isUserStore;
    public String endTime;
    public String wxUnion;
}
