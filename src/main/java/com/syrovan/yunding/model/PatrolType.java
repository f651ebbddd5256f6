/*
 * One patrol category, made of an ID and a name, with a mutable isChecked flag.
 */
package com.syrovan.yunding.model;

import java.io.Serializable;

public class PatrolType implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ID;
    public String Name;
    public boolean isChecked;
}
