/*
 * Acts on one image path chosen in a dialog: the index of the selected item decides which
 * ImageActivity method receives the path.
 */
package com.tools.garvario;

import android.content.DialogInterface;

class ImageGridDialogClickListener implements DialogInterface.OnClickListener{
	final ImageActivity activity;
	private final String path;
	ImageGridDialogClickListener(final ImageActivity activity, final String path){
		this.activity = activity;
		this.path = path;
	}
	
	public void onClick(DialogInterface dialog , int which) {
		// which is the chosen item index: 0 shares to WeChat, 1 passes the path to fileExists.
		switch(which){
		        case 0:
                      activity.shareImageToWeChat(path);
		        	break;
		        case 1:
		        			activity.fileExists(path) ;
		        	break;
                default:
                        break;
       }
        // The dialog closes for every choice, including unknown indices.
        dialog.dismiss();
	}
}
