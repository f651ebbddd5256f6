/*
 * A patrol template with its name, comment and patrol types, plus an isChecked flag and
 * sortLetters.
 */
package com.syrovan.yunding.model;

public class PatrolTemplates {
    public String ID;
    public String Name;
    public String Comment;
    public PatrolType[] PatrolTypes;
    public boolean isChecked = false;
    public String sortLetters;
}
