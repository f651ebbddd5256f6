/*
 * One comment entry, with its message, time, author and attachment strings, kept Serializable so
 * it can travel inside a report.
 */
package com.syrovan.yunding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormattedComment implements Serializable {
    private static final long serialVersionUID = 1L;
    public String message;
    public String time;
    public List<String> attach;
    public String author;

    public FormattedComment() {
        // Starts attach as an empty list, so a new instance never has a null attachment list.
        attach = new ArrayList<>();
    }

}
