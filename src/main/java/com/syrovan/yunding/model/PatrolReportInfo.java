/*
 * One patrol report: its IDs, status, score, template, comments, the shop it belongs to and the
 * patrol types it covers.
 */
package com.syrovan.yunding.model;

import java.io.Serializable;
import java.util.List;

public class PatrolReportInfo implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    public String ID;
    public String Title;
    public String UserID;
    public String[] Images;
    public String HandlerID;
    public int Status;
    public String StatusTxt;
    public String TemplateID;
    public String TemplateName;
    public String Score;
    public String Dtime;
    public String Comment;
    public String AmendComment;
    public String ShopID;
    public String sortLetters;

    /**
     * PatrolType and FormattedComment are both Serializable, so these nested values can be
     * serialized with the report.
     */
    public PatrolType[] PatrolTypes;
    public List<FormattedComment> mFormattedComment;

    public int ShopIntId;
}
