/*
 * Plain holder for a user account: identity, contact details, position, roles, license modules and
 * power value.
 */
package com.syrovan.yunding.model;

public class UserInfo {
    public int ID;
    public String Guid;
    public String Name;
    public String NickName;
    public String Mobile;
    public String Avatar;
    public String LastLoginDate;
    public String[] LicenseModules;
    public int UseAlarmService;
    public String Department;
    public String Tel;
    public String Email;
    public boolean EmailValid;
    public String Address;
    public String Position;
    public int Actor;
    public String[] Roles;
    public long PowerValue;
    /**
     * This field and sortLetters are not part of the account's identity or contact data, unlike
     * the fields above.
     */
    public boolean selected;

    public int UseTransferService;
    public String RegDate;

    public String IMUser;
    public String IMPass;

    public String sortLetters;

}
