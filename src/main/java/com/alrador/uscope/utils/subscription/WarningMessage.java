/*
 * Holds user-facing texts for subscription dialogs; onFreeTrial ends with a newline because the
 * manager appends the formatted expiry date after it.
 */
package com.alrador.uscope.utils.subscription;

public class WarningMessage {

    public static String fiveAssignment = "You can't create more then five assignments\n in Free Trial.";
    public static String noSubscription = "Looks like you don't have any active\n subscription plan.";
    public static String onFreeTrial = "You are on Free Trial, Expiring on \n";
    public static String noInternet = "In order to proceed please make sure you have WIFI or Data Connection active.";
}
