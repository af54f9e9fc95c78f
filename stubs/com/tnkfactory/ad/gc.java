// Stand-in for the ad SDK's native ad listener.
package com.tnkfactory.ad;

public interface gc {

    /** The ad was shown. */
    void a();

    /** Loading failed with the given code. */
    void a(int errCode);

    /** The ad was loaded. */
    void a(NativeAdItem item);

    /** The ad was clicked. */
    void b();
}
