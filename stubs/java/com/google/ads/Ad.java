// Plain stand-in for the old AdMob SDK's ad type.
package com.google.ads;

/**
 * An ad that reports to an AdListener.
 */
public interface Ad {
}
