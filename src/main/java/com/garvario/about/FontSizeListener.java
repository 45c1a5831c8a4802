/*
 * Saves the chosen comment font size to preferences and updates the label.
 */
package com.garvario.about;

import android.content.DialogInterface;

import com.garvario.base.MyTextView;

class FontSizeListener implements DialogInterface.OnClickListener {

    final ConfActivity activity;
    
    FontSizeListener(ConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPref("UI_FONT_SIZE", activity.fontSizes[which]);
        // The label reads the stored value back, defaulting to "16"; picking "18" shows 当前评论字体18号.
        activity.fontSizeText.setText("当前评论字体"+activity.getPref("UI_FONT_SIZE","16")+"号");
        MyTextView.setAutoSize(true);
        dialog.cancel();
    }
}
