/*
 * Fills the detail screen of a LexInfoActivity when a LocationCallback delivers its result text.
 * The photo section is bound first. When the activity was opened from an intent, the result is
 * also parsed into itemList, five related ids are read from it and the related section is bound.
 */
package com.garvario.hd;

import com.garvario.service.DataStore;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.LocationCallback;

class LexShareListener implements LocationCallback {
	final LexInfoActivity activity;

	LexShareListener(LexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {

		// Bound before the fromIntent check, so the photo section is filled on every result.
		AppHelper.getInstance().bindPhotoSection("活动图片", result,activity.photoCaptionView1, activity.photoCaptionView2,
				activity.loadingBar, activity.photoStrip, activity.photoView1,
				activity.photoView2, activity.photoView3, activity.photoView4,
				activity.photoView5);

		if (activity.fromIntent) {
			DataStore.getInstance().parseList(result, activity.itemList);
			// A relcnt that reads as zero lets contentView grow to 1000 lines.
			if (AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(result, "relcnt")) == 0) {
				activity.contentView.setMaxLines(1000);
			}

			// Each relidN value is trimmed to a string; parseList must fill itemList before
			// bindRelatedSection, which is passed that list.
			activity.relatedId1 = AppHelper.getInstance().toTrimmedString(
					DataCache.getInstance().getValue(result, "relid1"));
			activity.relatedId2 = AppHelper.getInstance().toTrimmedString(
					DataCache.getInstance().getValue(result, "relid2"));
			activity.relatedId3 = AppHelper.getInstance().toTrimmedString(
					DataCache.getInstance().getValue(result, "relid3"));
			activity.relatedId4 = AppHelper.getInstance().toTrimmedString(
					DataCache.getInstance().getValue(result, "relid4"));
			activity.relatedId5 = AppHelper.getInstance().toTrimmedString(
					DataCache.getInstance().getValue(result, "relid5"));

			AppHelper.getInstance().bindRelatedSection("喜欢该活动的人也喜欢",
					result, activity.itemList, activity.descriptionLayout,
					activity.relatedTitleView1, activity.relatedAddressView1,
					activity.relatedLoadingBar, activity.relatedTitleView2,
					activity.relatedLayout1, activity.relatedImageView1,
					activity.relatedTitleView3, activity.relatedLayout2,
					activity.relatedImageView2, activity.relatedTitleView4,
					activity.relatedLayout3, activity.relatedImageView3,
					activity.relatedTitleView5, activity.relatedLayout4,
					activity.relatedImageView4, activity.relatedTitleView6,
					activity.relatedLayout5, activity.relatedImageView5);

		}
	}
}
