package com.alrador.uscope.firebase;

/**
 * One speech dictionary rule: text heard as find is written as replace.
 */
public class DictionaryFieldFB {
    private String find;
    private String replace;

    public DictionaryFieldFB() {

    }

    public String getFind() {
        return find;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }
}
