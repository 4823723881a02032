/*
 * Wraps one list of DictionaryFieldFB entries; the list is null until setDictionary is called.
 */
package com.alrador.uscope.firebase;

import java.util.ArrayList;

public class DictionaryFB {

    private ArrayList<DictionaryFieldFB> dictionary;

    public ArrayList<DictionaryFieldFB> getDictionary() {
        return dictionary;
    }

    public void setDictionary(ArrayList<DictionaryFieldFB> dictionary) {
        this.dictionary = dictionary;
    }
}
