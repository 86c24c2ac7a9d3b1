// Stand-in for the Google AdMob ad request: the ad service is not rebuilt; it carries nothing.
package com.google.ads;

/**
 * This has no members, unlike AdMob's, which carries targeting settings.
 */
public class AdRequest {
}
