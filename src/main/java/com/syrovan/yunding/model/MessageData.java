/*
 * Plain holder for one message: its ID, title, content, time and image references.
 */
package com.syrovan.yunding.model;

public class MessageData {
    public String Title;
    public String MsgID;
    public String[] Images;
    public String MsgContent;
    public String Dtime;
}
