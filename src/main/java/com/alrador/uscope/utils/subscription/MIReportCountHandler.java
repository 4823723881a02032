/*
 * Callback interface that receives a report count as an int.
 */
package com.alrador.uscope.utils.subscription;

public interface MIReportCountHandler {
    void handle(int count);
}
