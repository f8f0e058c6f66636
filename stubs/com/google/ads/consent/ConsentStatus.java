package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's ConsentStatus.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
