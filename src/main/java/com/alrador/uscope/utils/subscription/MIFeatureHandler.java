/*
 * Callback interface that receives a single Boolean status value.
 */
package com.alrador.uscope.utils.subscription;

public interface MIFeatureHandler {
    void handle(Boolean status);
}
