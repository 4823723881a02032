/*
 * Callback interface that reports task completion as a single Boolean value.
 */
package com.alrador.uscope.utils.Handlers;

public interface SubscriptionCompletionHandler {

    void status(Boolean taskCompleted);
}
