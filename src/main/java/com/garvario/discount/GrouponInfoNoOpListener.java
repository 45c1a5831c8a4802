package com.garvario.discount;

import com.garvario.service.ShopService;
import com.garvario.util.LocationCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives the shop lookup of the deal's shop; its first row becomes the shop info that the comment
 * link passes on.
 */
class GrouponInfoNoOpListener implements LocationCallback {

	final GrouponInfoActivity activity;

	GrouponInfoNoOpListener(GrouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String first, String second) {
		List rows = new ArrayList();
		ShopService.getInstance().fillShopList(second, rows, "");
		if (!rows.isEmpty()) {
			activity.shopInfoMap = (Map) rows.get(0);
		}
	}
}
