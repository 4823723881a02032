package com.alrador.uscope.services;

/**
 * Single method, so callers may pass a method reference.
 */
public interface CreateWebUrlCallback {
    void createWebUrlResult(String webUrl);
}
