/*
 * Acts on a choice made in a share dialog: the name of the chosen entry in EmojiTable.names
 * decides between a webpage share through ShareHelper and an SMS composer. For the webpage share,
 * the "type" entry in shareData selects which AppHelper page URL and which fields are sent. A
 * feedback request is then built in urlBuilder and sent through HistorySync with the activity's
 * listener. The SMS branch sends whatever text is already in messageBuilder; both buffers come
 * from the constructor, so they are shared with the caller.
 */
package com.garvario.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

class ShareDialogListener implements DialogInterface.OnClickListener {
	private final HashMap shareData;
	final BaseActivity activity;
	final StringBuffer messageBuilder;
	final StringBuffer urlBuilder;

	ShareDialogListener(BaseActivity baseActivity, HashMap shareMap,
			StringBuffer urlBuffer, StringBuffer messageBuffer) {
		this.activity = baseActivity;
		this.shareData = shareMap;
		this.urlBuilder = urlBuffer;
		this.messageBuilder = messageBuffer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The chosen name is stored on the activity and is also used for the tests below.
		this.activity.tempString = EmojiTable.names[which];
		// Names containing 微信 take the webpage share, names containing 短信 open the SMS composer,
		// and any other choice only closes the dialog.
		if (this.activity.tempString.contains("微信"))
		{
			// Each type is compared after encodeSpaces, so surrounding spaces are trimmed and
			// inner ones become %20; "life" and "more" send an empty image, so no thumbnail is
			// attached.
			if (this.activity.encodeSpaces((String)shareData.get("type")).equals("life")) {
			ShareHelper.getInstance().shareWebpage(this.activity, "",
					AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
					AppHelper.getInstance().toTrimmedString(shareData.get("sharedesc")),
					AppHelper.getInstance().getLifePageUrl((String)shareData.get("uniqueid")));
			}
			else if (this.activity.encodeSpaces((String)shareData.get("type")).equals("movie")) {
				ShareHelper.getInstance().shareWebpage(this.activity,AppHelper.getInstance().toTrimmedString(shareData.get("shareimg")), 
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().toTrimmedString(shareData.get("sharedesc")),
						AppHelper.getInstance().getMovieTimeUrl((String)shareData.get("uniqueid"),(String)shareData.get("sharecity"),
						(String)shareData.get("sharedate"),(String)shareData.get("sharelatermv")));
			}
			else if (this.activity.encodeSpaces((String)shareData.get("type")).equals("groupon")) {
				ShareHelper.getInstance().shareWebpage(this.activity,AppHelper.getInstance().toTrimmedString(shareData.get("shareimg")), 
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().toTrimmedString(shareData.get("sharedesc")),
						AppHelper.getInstance().getGrouponPageUrl((String)shareData.get("uniqueid")));
			}
			else if (this.activity.encodeSpaces((String)shareData.get("type")).equals("ticket")) {
				ShareHelper.getInstance().shareWebpage(this.activity,AppHelper.getInstance().toTrimmedString(shareData.get("shareimg")), 
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().toTrimmedString(shareData.get("sharedesc")),
						AppHelper.getInstance().getTicketPageUrl((String)shareData.get("uniqueid")));
			}
			else if (this.activity.encodeSpaces((String)shareData.get("type")).equals("cityactivity")) {
				// For cityactivity and performance, the title is sent as both the title and the
				// description.
				ShareHelper.getInstance().shareWebpage(this.activity,AppHelper.getInstance().toTrimmedString(shareData.get("shareimg")), 
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().getCityActivityPageUrl((String)shareData.get("uniqueid")));
			}
			else if (this.activity.encodeSpaces((String)shareData.get("type")).equals("performance")) {
				ShareHelper.getInstance().shareWebpage(this.activity,AppHelper.getInstance().toTrimmedString(shareData.get("shareimg")), 
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().getPerformancePageUrl((String)shareData.get("uniqueid")));
			}
			else if (this.activity.encodeSpaces((String)shareData.get("type")).equals("more")) {
				// For more, the trimmed uniqueid itself is the shared URL.
				ShareHelper.getInstance().shareWebpage(this.activity, "",
						AppHelper.getInstance().toTrimmedString(shareData.get("sharetitle")),
						AppHelper.getInstance().toTrimmedString(shareData.get("sharedesc")),
						AppHelper.getInstance().toTrimmedString(shareData.get("uniqueid")));
			}
			// The buffer is cleared first because it is reused across clicks; the feedback request
			// is sent whenever this branch runs, whether or not a type matched.
			urlBuilder.delete(0,urlBuilder.length());
			urlBuilder.append("http://www.site.example/mobfeedback.html?modname=").append("fbWX").append("&modmapkey=")
				.append((String) shareData.get("uniqueid"));
			urlBuilder.append("&desc=")
				.append((String) shareData.get("type"));
			
			
			HistorySync.getInstance().request(urlBuilder.toString(),activity.listener);
			
			
		}
		else if (this.activity.tempString.contains("短信")) {
			Uri uri = Uri.parse("smsto:");
			// SENDTO with an empty smsto: address leaves the choice of recipient to the user.
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			intent.putExtra("sms_body", this.messageBuilder.toString());
			activity.startActivity(intent);
		}
		// This runs after every branch, so the dialog closes for any choice.
		dialog.cancel();
	}
}
