/*
 * Three distinct int codes, 0 to 2, for version, resource MD5 and resource requests.
 */
package com.example.bodymnq;

public class StaticValue {

    public static final int GET_VERSION = 0;
    public static final int GET_RES_MD5 = 1;
    public static final int GET_RES = 2;
}
