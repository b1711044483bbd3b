/*
 * Static helpers that turn numeric strings or doubles into display amounts with DecimalFormat,
 * scaling by 100 or 10000 and adding 元 or 万元; one helper masks phone numbers.
 */
package com.evdarex.mutualAid.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class FormatMoneyUtils {
    public static String formatMoneyFromFen(String money) {
        // Empty or null input returns "0.00" with no unit; non-numeric input makes parseDouble
        // throw NumberFormatException.
        if (TextUtils.isEmpty(money)) {
            money = "0.00";
        } else {
            Double money_double = Double.parseDouble(money);
            // The test is strictly greater than 10000. "25000" becomes 2.5 in formatMoney and then
            // "2.50万元". "10000" stays as typed and becomes "10000元". Below the threshold the
            // string is not divided.
            if (money_double > 10000) {
                money = FormatMoneyUtils.formatMoney(money_double);
            } else {
                money = money + "元";
            }
        }
        return money;
    }

    public static String formatMoneyFromFenWithoutYuan(String money) {
        if (TextUtils.isEmpty(money)) {
            money = "0.00";
        } else {
            Double money_double = Double.parseDouble(money);
            // Same threshold, but smaller amounts come back exactly as given, with no unit.
            if (money_double > 10000) {
                money = FormatMoneyUtils.formatMoney(money_double);
            }
        }
        return money;
    }

    /**
     * 格式化金钱分变为元并且去掉小数点
     */
    public static String formatMoneyFromFenNoDecimal(String money) {
        if (TextUtils.isEmpty(money)) {
            money = "0元";
        } else {
            Double money_double = Double.parseDouble(money);
            // Divides by 100 and rounds to a whole number with DecimalFormat's default half-even
            // rounding, so "123456" gives 1234.56 and then "1,235元".
            money = FormatMoneyUtils.formatMoneyNoDecimal(money_double);
        }
        return money;
    }

    public static String formatMoneyFromFenNoDecimalWithOutYuan(String money) {
        if (TextUtils.isEmpty(money)) {
            money = "0";
        } else {
            Double money_double = Double.parseDouble(money);
            money = FormatMoneyUtils.formatMoneyNoDecimalWithOutYuan(money_double);
        }
        return money;
    }

    public static String formatMoneyFromYuan(String money) {
        if (TextUtils.isEmpty(money)) {
            money = "0.00元";
        } else {
            Double money_double = Double.parseDouble(money);
            // Always scaled by 10000, so "5000" gives "0.50万元".
            money = FormatMoneyUtils.formatMoney(money_double);
        }
        return money;
    }

    public static String formatMoney(double money) {
        DecimalFormat formater = new DecimalFormat("###,##0.00万元");
        return formater.format(money / 10000);
    }

    public static String formatMoneyNoDecimal(double money) {
        DecimalFormat formater = new DecimalFormat("###,##0元");
        return formater.format(money / 100);
    }

    public static String formatMoneyNoDecimalWithOutYuan(double money) {
        DecimalFormat formater = new DecimalFormat("###,##0");
        return formater.format(money / 100);
    }

    /**
     * 格式化金额分变为元，保留两位小数，不带单位
     */
    public static String formatMoneyWithoutYuan(double money) {
        DecimalFormat formater = new DecimalFormat("###,##0.00");
        return formater.format(money / 100);
    }

    /**
     * 电话只保留前三位和后三位，中间用星号隐藏
     */
    public static String protectphone(String phone){
        String shouhuphone = "******";
        // Keeps the first and last three characters with exactly six asterisks between, whatever
        // the length, so "12345678901" becomes "123******901". Fewer than three characters throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        return phone.substring(0, 3) + shouhuphone + phone.substring(phone.length() - 3, phone.length());
    }
}
