/*
 * Plain holder for the details of a shop-style group, such as its number, location, phone, opening
 * time and icon, all as strings.
 */
package com.syrovan.yunding.model;

public class GroupInfoDetail {

    public String ShopNo;
    public String GroupId;
    public String Area;
    public String City;
    public String Address;
    public String Phone;
    public String OpenTime;
    public String Dtime;
    public String ShopType;
    public String Icon;

}
