// Plain stand-in for the Facebook Audience Network ad type.
package com.facebook.ads;

/**
 * An ad that reports to an AdListener.
 */
public interface Ad {
}
