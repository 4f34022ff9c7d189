// Stand-in for the Tapjoy SDK's TapjoyConnect: analytics and offers, it does nothing here.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
