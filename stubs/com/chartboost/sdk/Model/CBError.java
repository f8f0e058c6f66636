package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK's errors: the one an empty ad server gives.
 */
public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
