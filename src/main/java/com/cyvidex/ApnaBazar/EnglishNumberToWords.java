package com.cyvidex.ApnaBazar;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount in words for the printed vouchers, in the Indian system (thousand, lakh, crore), e.g.
 * ("1234.5", "Rupees", "Paisa") gives "Rupees One Thousand Two Hundred Thirty Four and Fifty Paisa Only".
 */
public class EnglishNumberToWords {

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /**
     * amount is a number as String.valueOf gives it (also "1.2345E7"); the paise are rounded to two
     * places. Text that is not a number gives "".
     */
    public static String convertNum2Word(String amount, String unit, String subUnit) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return "";
        }
        String sign = value.signum() < 0 ? "Minus " : "";
        value = value.abs();
        long whole = value.longValue();
        int paise = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        String words = unit + " " + sign + (whole == 0 ? "Zero" : toWords(whole));
        if (paise > 0) {
            words += " and " + toWords(paise) + " " + subUnit;
        }
        return words + " Only";
    }

    private static String toWords(long n) {
        String s = "";
        if (n >= 10000000) {
            s += toWords(n / 10000000) + " Crore ";
            n %= 10000000;
        }
        if (n >= 100000) {
            s += toWords(n / 100000) + " Lakh ";
            n %= 100000;
        }
        if (n >= 1000) {
            s += toWords(n / 1000) + " Thousand ";
            n %= 1000;
        }
        if (n >= 100) {
            s += ONES[(int) (n / 100)] + " Hundred ";
            n %= 100;
        }
        if (n >= 20) {
            s += TENS[(int) (n / 10)] + " ";
            n %= 10;
        }
        if (n > 0) {
            s += ONES[(int) n];
        }
        return s.trim();
    }
}
