package com.veldania.souyue.utils;

import java.text.DecimalFormat;

public class FmtMicrometer {
    /** Groups the digits in thousands, e.g. "1234567.5" as "1,234,567.50"; other text as is. */
    public static String fmtMicrometer(String num) {
        try {
            double d = Double.parseDouble(num);
            // Input with a dot always gets two decimals ("12.5" as "12.50"), input without gets
            // none ("1234" as "1,234"). Null input comes back as null.
            return new DecimalFormat(num.contains(".") ? "###,##0.00" : "###,##0").format(d);
        } catch (Exception e) {
            return num;
        }
    }
}
