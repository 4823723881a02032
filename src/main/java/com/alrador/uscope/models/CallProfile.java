/*
 * Wraps a single call token string passed in at construction.
 */
package com.alrador.uscope.models;

public class CallProfile {
    public String callToken;

    public CallProfile(String callToken) {
        this.callToken = callToken;
    }
}
