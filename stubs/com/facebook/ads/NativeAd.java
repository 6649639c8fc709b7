package com.facebook.ads;

/**
 * Stand-in for the ad SDK's native ad, which no registry here serves. My_Creation_Activity only
 * declares a field of this type, so it has no members.
 */
public class NativeAd {
}
