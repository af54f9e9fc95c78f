// Stand-in for the ad SDK's constants.
package com.tnkfactory.ad;

public class TnkCode {

    public static final int MALE = 1;
    public static final int FEMALE = 2;
}
