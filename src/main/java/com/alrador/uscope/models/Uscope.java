package com.alrador.uscope.models;

/**
 * Holder for the whole database root read by DataBaseFB.uscope(). No node of the root is read
 * through it, so it maps none.
 */
public class Uscope {

    public Uscope() {

    }
}
