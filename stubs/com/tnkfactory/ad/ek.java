// Stand-in for the obfuscated callback type of the ad SDK; the same contract as ServiceCallback.
package com.tnkfactory.ad;

public abstract class ek extends ServiceCallback {
}
