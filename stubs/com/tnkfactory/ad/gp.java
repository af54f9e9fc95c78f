// Stand-in for the ad SDK's currency formatter factory.
package com.tnkfactory.ad;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class gp {

    /** Whole amounts grouped with dots, e.g. 12500 as "12.500". */
    public static NumberFormat a() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0", symbols);
    }
}
