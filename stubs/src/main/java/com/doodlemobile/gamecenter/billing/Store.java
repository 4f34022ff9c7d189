// Stand-in for the Doodle Mobile billing SDK's Store (Google Play in-app billing). The store
// answers unpaid: a purchase message (what = index into the goods) shows a Toast that the purchase
// is not available and credits nothing. Only payNextPurchaseForTest() makes the next one paid;
// then the code's own chain runs: the consume listener -> IabHelper.consumeAsync -> the goods'
// onPurchaseSuccess.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Store {
	private static final int PURCHASE_REQUEST = 10001;

	private static InAppBillingStartConsumeListener consumeListener;
	private static boolean nextPurchasePaid;

	private final Goods[] goods;
	private final Handler billingHandler;
	private Activity activity;

	public interface InAppBillingStartConsumeListener {
		void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase,
				IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener);
	}

	public Store(String base64EncodedPublicKey, Goods[] goods) {
		this.goods = goods;
		billingHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				purchase(msg.what);
			}
		};
	}

	/** Test-only: the next purchase message is paid (once). */
	public static void payNextPurchaseForTest() {
		nextPurchasePaid = true;
	}

	public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener listener) {
		consumeListener = listener;
	}

	public Handler getBillingHandler() {
		return billingHandler;
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	public void onDestroy() {
		billingHandler.removeCallbacksAndMessages(null);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == PURCHASE_REQUEST;
	}

	private void purchase(int index) {
		if (index < 0 || index >= goods.length) {
			return;
		}
		if (!nextPurchasePaid) {
			Toast.makeText(activity, "This purchase is not available", Toast.LENGTH_SHORT).show();
			return;
		}
		nextPurchasePaid = false;
		final Goods bought = goods[index];
		consumeListener.onInAppBillingStartConsume(new IabHelper(), new Purchase(bought.sku),
				new IabHelper.OnConsumeFinishedListener() {
					@Override
					public void onConsumeFinished(Purchase purchase) {
						bought.onPurchaseSuccess(purchase);
					}
				});
	}
}
