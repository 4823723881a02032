package com.alrador.uscope.utils.subscription;

/**
 * Single-method callback that receives one MISubscriptionModel, so it can be written as a lambda.
 */
public interface MiSubscriptionHandler {
    void handle(MISubscriptionModel model);
}
