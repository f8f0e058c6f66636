package com.google.ads.mediation.admob;

/**
 * Stand-in for AdMob's adapter class, which only names the network that an extras bundle is for.
 */
public class AdMobAdapter {
}
