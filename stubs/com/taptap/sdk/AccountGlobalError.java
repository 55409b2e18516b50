// Stand-in for the TapTap login SDK's login error (the local account never fails to sign in).
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
}
