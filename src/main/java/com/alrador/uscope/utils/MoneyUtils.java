/*
 * Converts store prices given in millionths to a double, and formats an amount for a currency
 * code. formatCurrency prefers a locale that uses that currency and otherwise keeps the default
 * locale with the currency set explicitly.
 */
package com.alrador.uscope.utils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class MoneyUtils {

    /**
     * Zero-pads to at least seven digits, then inserts a point before the last six. Example:
     * 1990000 gives "1.990000", which is 1.99; 5 gives "0000005", then "0.000005".
     */
    public static Double getMicroPrice(long longVal) {
        String valueAsString = String.format(Locale.ROOT, "%07d", longVal);
        String amountInBaseCurrencyAsString = new StringBuilder(valueAsString)
                .insert(valueAsString.length() - 6, ".").toString();
        return Double.parseDouble(amountInBaseCurrencyAsString);
    }

    public static String formatCurrency(String currencyCode, Double amt) {
        Locale locale = getLocale(currencyCode);
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale != null ? locale : Locale.getDefault());
        if (locale == null) {
            // Currency.getInstance throws for a code it does not know.
            numberFormat.setCurrency(Currency.getInstance(currencyCode));
        }
        return numberFormat.format(amt);
    }

    /**
     * Returns the first available locale whose currency code matches strCode, or null if none
     * matches. When several locales share a currency, list order decides which one is used.
     */
    public static Locale getLocale(String strCode) {
        for (Locale locale : NumberFormat.getAvailableLocales()) {
            String code = NumberFormat.getCurrencyInstance(locale).getCurrency().getCurrencyCode();
            if (strCode.equals(code)) {
                return locale;
            }
        }
        return null;
    }
}
