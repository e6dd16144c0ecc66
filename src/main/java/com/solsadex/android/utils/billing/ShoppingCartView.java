/*
 * Builds a clickable list of purchasable items on top of DynamicImageListView and starts a
 * purchase when an item is tapped. The arrays are parallel by index, and each item's image is
 * chosen once, at build time, from whether the activity reports it as owned.
 */
package com.solsadex.android.utils.billing;

import android.view.View;

import com.solsadex.android.utils.internal.DynamicImageListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoppingCartView extends DynamicImageListView {

	private BillingActivity billingActivity;
	private String[] itemsPurchaseIds;
	
	public ShoppingCartView(BillingActivity billingActivity,String[] itemsPurchaseIds) {
		this.billingActivity = billingActivity;
		this.itemsPurchaseIds = itemsPurchaseIds;
	}

	public static View getShoppingCartView(BillingActivity billingActivity, int headerMessageId, Integer[] itemsImageIds,
			Integer[] itemsPurchasedImageIds, Integer[] itemsLabels, String[] itemsPurchaseIds) {
		
		ShoppingCartView shoppingCartView = new ShoppingCartView(billingActivity,itemsPurchaseIds);
		List<Integer> imagesIds = new ArrayList<Integer>();
		// Example: ids {a, b} with only b owned gives images {itemsImageIds[0],
		// itemsPurchasedImageIds[1]}; both image arrays must be at least as long as
		// itemsPurchaseIds.
		for (int i = 0; i < itemsPurchaseIds.length; i++) {
			String purchaseId = itemsPurchaseIds[i];
			Integer itemImageId;
			if (billingActivity.isItemPurchased(purchaseId)){
				itemImageId = itemsPurchasedImageIds[i];
			}else{
				itemImageId = itemsImageIds[i];
			}
			imagesIds.add(itemImageId);
		}
		// itemsLabels must match itemsPurchaseIds in length, or the base class throws
		// IllegalArgumentException.
		List<Integer> labelIds = Arrays.asList(itemsLabels);
		return shoppingCartView.getDynamicImageListView(billingActivity, headerMessageId, imagesIds, labelIds);
	}
	
	@Override
	public boolean shouldDisplayIndex(int index) {
		return true;
	}

	@Override
	public void executeAction(int index) {
		// Indices outside the id array are ignored.
		if (index < 0 || index >= itemsPurchaseIds.length) {
			return;
		}
		String itemId = itemsPurchaseIds[index];
		this.billingActivity.executeGenericPurchaseAction(itemId);
	}

}
