// Stand-in for the TapTap login SDK's access token: the project only passes it around.
package com.taptap.sdk;

public class AccessToken {
}
