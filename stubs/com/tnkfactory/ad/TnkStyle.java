// Stand-in for the ad SDK's global offerwall style settings.
package com.tnkfactory.ad;

import java.text.NumberFormat;

public class TnkStyle {

    public static int resIdToastMessageCPI;
    public static int resIdToastMessageCPE;
    public static String defaultLanguage;
    public static String availableLanguages;
    public static NumberFormat FormatCurrency = gp.a();
}
