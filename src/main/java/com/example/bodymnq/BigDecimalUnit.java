/*
 * Provides string-in, string-out decimal arithmetic. Each method parses its operands with new
 * BigDecimal, computes, and returns toPlainString, which never uses exponent notation. The add,
 * sub, mul and div results are rounded half up to a scale that defaults to 0 decimal places, or 10
 * in the ...10 variants. Text that is not a number throws NumberFormatException.
 */
package com.example.bodymnq;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Java 大数字运算
 * Java里面有两个高精度数字计算的类：java.math.BigInteger和java.math.BigDecimal
 */

public class BigDecimalUnit {

    // b为字符串
    public static String add(String a, String b) {
        // Rounds to a whole number: add("1.2", "1.3") gives "3".
        return add(a, b, 0);
    }

    public static String add(String a, String b, int scale) {
        // A negative scale is raised to 0.
        scale = Math.max(0, scale);
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);
        // Half-up rounding at the given scale: add("1.24", "0.01", 1) gives "1.3".
        return da.add(db).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String add10(String a, String b) {
        return add(a, b, 10);
    }

    public static String sub(String a, String b) {
        return sub(a, b, 0);
    }

    public static String sub(String a, String b, int scale) {
        scale = Math.max(0, scale);
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);
        return da.subtract(db).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String sub10(String a, String b) {
        return sub(a, b, 10);
    }

    // 乘法运算
    public static String mul(String a, String b, int scale) {
        scale = Math.max(0, scale);
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);
        return da.multiply(db).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String mul(String a, String b) {
        return mul(a, b, 0);
    }

    public static String mul10(String a, String b) {
        return mul(a, b, 10);
    }

    // 除法运算
    public static String div(String a, String b, int scale) {
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);
        // Dividing by zero throws ArithmeticException.
        return da.divide(db, scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String div(String a, String b) {
        return div(a, b, 0);
    }

    public static String div10(String a, String b) {
        return div(a, b, 10);
    }

    public static String quotient(String a, String b) {
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);
        // Truncates toward zero, as remainder does: quotient("-7", "3") gives "-2".
        return da.divide(db, 0, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static String remainder(String a, String b) {
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);

        // The remainder takes the sign of a: remainder("-7", "3") gives "-1".
        return da.remainder(db).toPlainString();
    }

    public static int compare(String a, String b) {
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);
        return da.compareTo(db);    //返回 1表示a>b，返回0表示a=b，返回-1表示a<b
    }

    public static String pow(String a, String b, int scale) {
        BigDecimal da = new BigDecimal(a);
        BigDecimal db = new BigDecimal(b);

        // MathContext counts significant digits, not decimal places: pow("2", "0.5", 5) gives
        // "1.4142".
        return BigDecimalMath.pow(da, db, new MathContext(scale)).toPlainString();
    }

    public static String getPositiveNum(String a) {
        // Values equal to zero, such as "-0.0", are returned unchanged as the input text.
        if (compare(a, "0") < 0) {  //返回 1表示a>b，返回0表示a=b，返回-1表示a<b
            return "0";
        } else {
            return a;
        }
    }

}
