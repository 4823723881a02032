package com.alrador.uscope.services;

/**
 * Held by StartCallActivity for the call screen's pictures; nothing calls it yet. Photos are
 * uploaded through Storage.UploadFile.
 */
public class UploadImage {
}
