// Stand-in for the billing SDK's IabHelper (Google Play in-app billing helper): consumeAsync
// consumes the purchase and reports it to the listener on the main Looper.
package com.doodlemobile.gamecenter.billing.util;

import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase);
			}
		});
	}
}
