/*
 * Callback interface that receives an assignment count as an int.
 */
package com.alrador.uscope.utils.subscription;

public interface MIAssignmentCountHandler {
    void handle(int count);
}
