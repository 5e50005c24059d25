// Stand-in for Facebook Audience Network, which can't be had here: why no ad was loaded.
package com.facebook.ads;

public class AdError {
}
