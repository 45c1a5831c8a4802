/*
 * Adjusts the comment screen's shared coordinates using a converted point returned by a location
 * service. The y and x values are pulled from the JSON text by regex and decoded with ByteCodec.
 * The activity's shareBLat and shareBLng are then replaced by twice the original minus the
 * returned value, and shareLocation is updated to match.
 */
package com.garvario.profile;

import java.math.BigDecimal;

import com.garvario.util.AppHelper;
import com.garvario.util.ByteCodec;

class LocationOffsetCallback implements com.garvario.util.LocationCallback {
    LocationOffsetCallback(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;
    @Override
    public void onResult(final String url, final String json) {
        // lastMatch takes the final quoted y value; the two replace calls strip quotes and the y:
        // key so only the bare value remains.
        this.activity.placeholderText = AppHelper.getInstance().lastMatch(json, "\"y\":\"(.*?)\"").replace("\"", "")
                .replace("y:", "");
        this.activity.placeholderTextTwo = AppHelper.getInstance().lastMatch(json, "\"x\":\"(.*?)\"").replace("\"", "")
                .replace("x:", "");

        this.activity.placeholderText = new String(ByteCodec.decode(this.activity.placeholderText.getBytes()));
        this.activity.placeholderTextTwo = new String(ByteCodec.decode(this.activity.placeholderTextTwo.getBytes()));

        // shift the position by the difference between the original and the converted coordinates
        if (AppHelper.getInstance().toFloat(this.activity.placeholderText) > 0.0f) {
            // Only a positive returned latitude triggers the change. Worked example: an original
            // of 30.000 and a returned 30.006 give 2×30.000−30.006 = 29.994, moving the point the
            // same distance the other way.
            this.activity.shareBLat = AppHelper.subtract(
                    AppHelper.multiply(new BigDecimal(2),
                            AppHelper.getInstance().toBigDecimal(this.activity.shareBLat)), AppHelper.getInstance().toBigDecimal(this.activity.placeholderText))
                    .toString();
            this.activity.shareBLng = AppHelper.subtract(
                    AppHelper.multiply(new BigDecimal(2), AppHelper.getInstance().toBigDecimal(this.activity.shareBLng)),
                    AppHelper.getInstance().toBigDecimal(this.activity.placeholderTextTwo)).toString();
            this.activity.shareLocation.setLatitude(this.activity.shareBLat);
            this.activity.shareLocation.setLongitude(this.activity.shareBLng);
        }

    }

}
