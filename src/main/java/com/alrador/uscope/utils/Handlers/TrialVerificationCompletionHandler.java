/*
 * Callback interface that takes a Boolean status and returns a boolean to its caller.
 */
package com.alrador.uscope.utils.Handlers;

public interface TrialVerificationCompletionHandler {

    boolean status(Boolean status);

}
