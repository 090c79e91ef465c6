/*
 * Stand-in for the Audience Network ad service: the ad that a listener's callbacks report on.
 */
package com.facebook.ads;

public interface Ad {
}
