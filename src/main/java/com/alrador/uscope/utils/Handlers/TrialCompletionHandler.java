/*
 * Callback interface receiving a subtitle, an image string, remaining days and a trial limit.
 */
package com.alrador.uscope.utils.Handlers;

public interface TrialCompletionHandler {

    void handle(String subTitle, String image, int remaingDays, int trialLimit);

}
