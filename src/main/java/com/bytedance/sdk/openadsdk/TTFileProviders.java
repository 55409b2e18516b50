/*
 * Declares an empty public class with no fields or methods.
 */
package com.bytedance.sdk.openadsdk;

public class TTFileProviders {
}
