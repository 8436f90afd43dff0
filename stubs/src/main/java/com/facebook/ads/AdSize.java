/* Stand-in for the Facebook Audience Network SDK (not served here): it never has an ad. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
