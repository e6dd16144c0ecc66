/*
 * Base activity that wraps in-app billing through IabHelper and keeps an in-memory set of the SKUs
 * the user owns. onCreate builds the helper with the subclass's public key and starts setup. On
 * success it sets connectedToMarket, fires notifyBillingSuccessfullyInitialized and queries the
 * inventory; the inventory listener rebuilds purchasedItems and then fires
 * notifyOwnedItemsInitialized. Purchases start in executeGenericPurchaseAction and come back
 * through onActivityResult into mPurchaseFinishedListener. Subclasses react by overriding the
 * notify hooks, which do nothing here.
 */
package com.solsadex.android.utils.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solsadex.android.utils.R;
import com.solsadex.android.utils.billing.googleutils.IabHelper;
import com.solsadex.android.utils.billing.googleutils.IabResult;
import com.solsadex.android.utils.billing.googleutils.Inventory;
import com.solsadex.android.utils.billing.googleutils.Purchase;
import com.solsadex.android.utils.misc.InetUtils;
import com.solsadex.android.utils.misc.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BillingActivity extends Activity {

	private Toast lastToast;
	/**
	 * Only the setup callback sets this, so it stays false until setup finishes and any purchase
	 * tried before then is refused with a toast.
	 */
	private boolean connectedToMarket;

	protected Set<String> purchasedItems = new HashSet<String>();

	/**
	 * Request code given to launchPurchaseFlow, which IabHelper.handleActivityResult uses to
	 * recognise the purchase result.
	 */
	private static final int RC_REQUEST = 11011;

	private IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new IabHelper(this, getApplicationSpecificPublicKey());
		mHelper.enableDebugLogging(false);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					connectedToMarket = true;
					notifyBillingSuccessfullyInitialized();
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} else {
					connectedToMarket = false;
					notifyBillingIsNotSupported();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			// Exceptions from dispose are ignored so the field is still cleared.
			try {
				mHelper.dispose();
			} catch (Exception e) {
			}
			mHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// IabHelper gets the first chance at the result; only results it does not handle reach the
		// superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				return;
			}
			
			// The set is rebuilt from scratch, so SKUs missing from the new inventory drop out; a
			// failed query returns earlier and keeps the old set.
			purchasedItems.clear();

			if (inventory != null) {
				List<Purchase> ownedItems = inventory.getAllPurchases();
				for (Purchase itemBought : ownedItems) {
					if (verifyDeveloperPayload(itemBought)) {
						purchasedItems.add(itemBought.getSku());
					}
				}
			}
			
			notifyOwnedItemsInitialized();
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure() || !verifyDeveloperPayload(purchase)) {
				// On failure the purchase may be null, so its SKU is removed only when both the
				// purchase and the SKU exist; failures notify no one.
				if (purchase != null){
					String sku = purchase.getSku();
					if (sku != null){
						purchasedItems.remove(sku);
					}
				}
			}else{
				String sku = purchase.getSku();
				purchasedItems.add(sku);
				notifyPurchasedStateChanged(sku,purchase);
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (purchase != null) {
				notifyItemConsumed(purchase.getSku());
			}
		}
	};

	private boolean verifyDeveloperPayload(Purchase p) {
		// developer payload is not checked; every purchase is accepted
		return true;
	}

	public boolean isItemPurchased(String sku) {
		return purchasedItems != null && purchasedItems.contains(sku);
	}

	/**
	 * The SKU reaches notifyItemConsumed through mConsumeFinishedListener, but purchasedItems is
	 * not changed here.
	 */
	public void executeGenericConsumeAction(Purchase sku) {
		mHelper.consumeAsync(sku, mConsumeFinishedListener);
	}
	
	/**
	 * Returns true only when the purchase flow was launched; an owned SKU, for example, gives the
	 * already-purchased toast and false without checking connectivity.
	 */
	public boolean executeGenericPurchaseAction(String sku) {
		if (purchasedItems.contains(sku)) {
			// already purchased
			displayToast(R.string.market_item_already_purchased);
		} else if (InetUtils.isDeviceOnline(this)) {
			if (connectedToMarket) {
				mHelper.launchPurchaseFlow(this, sku, RC_REQUEST, mPurchaseFinishedListener);
				return true;
			}else{
				displayToast(R.string.market_not_connected_to_market);
			}
		}else{
			displayToast(R.string.device_has_to_be_online);
		}
		return false;
	}

	public void displayToast(int id) {
		String text = getString(id);
		displayToast(text);
	}

	public void displayToast(final String text) {
		Runnable toastRunnable = new Runnable(){

			@Override
			public void run() {
				// Cancelling the previous toast first makes rapid calls replace each other instead
				// of queueing; when displayToasts returns false the old toast is still cancelled.
				if (lastToast != null) {
					lastToast.cancel();
				}
				if (displayToasts()){
					Toast toast = Toast.makeText(BillingActivity.this, text, Toast.LENGTH_SHORT);
					toast.show();
					// keep the toast so the next one can cancel it
					lastToast = toast;
				}
			}
			
		};
		Utils.runAsyncTaskInUi(toastRunnable);
	}

	protected boolean displayToasts() {
		return true;
	}
	
	protected void notifyOwnedItemsInitialized() {
		//do nothing
	}

	protected void notifyBillingIsNotSupported() {
		//do nothing
	}

	protected void notifyBillingSuccessfullyInitialized() {
		//do nothing
	}
	
	protected void notifyPurchasedStateChanged(String sku,Purchase purchase) {
		//do nothing
	}
	
	protected void notifyItemConsumed(String sku) {
		//do nothing
	}

	public abstract String getApplicationSpecificPublicKey();

}
