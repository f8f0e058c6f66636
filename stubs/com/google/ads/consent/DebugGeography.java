package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's DebugGeography.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
