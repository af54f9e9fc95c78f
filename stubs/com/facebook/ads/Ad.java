// Stand-in for the Audience Network's Ad: the ad a listener hears about.
package com.facebook.ads;

public interface Ad {
}
