/*
 * Adapter for pending friend requests, each item a UserInfo drawn in a profile_friend_item row
 * with a name, an avatar and a fixed blue request label. Tapping a row's container creates a
 * FriendItemClickListener for that user and index. showAddDialog offers add or reject through
 * FriendRequestDialogListener. Each setItems and each reportRequestCount call stores the list size
 * as NEWREQCNT and posts it to the server, together with the stored path and reply counts, with
 * the reply going to a NoOpCallback.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.oauth.UserInfo;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FriendRequestAdapter extends BaseAdapter {

	/**
	 * Package-visible because the add and reject callbacks reach it through the dialog listener to
	 * show their toasts.
	 */
	Context context;
	protected List items = new ArrayList();
	protected LayoutInflater inflater;

	public FriendRequestAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}

	private String formatValue(Object value) {
		return AppHelper.getInstance().toTrimmedString(value);
	}

	/**
	 * Keeps the caller's list by reference and reports the count before redrawing, so the stored
	 * NEWREQCNT matches the rows about to be shown.
	 */
	public void setItems(List items) {
		this.items = items;
		reportRequestCount();
		notifyDataSetChanged();
	}

	/**
	 * Called again after a request is removed. For example, with three requests and one accepted,
	 * NEWREQCNT becomes 2 and reqcnt is posted as "2". The pathcnt and replycnt values fall back
	 * to 0 when their preferences are unset.
	 */
	final void reportRequestCount() {
		AppHelper.getInstance().setIntPref("NEWREQCNT", items.size());
		// report the pending request counts to the server
		HistorySync.getInstance().post(
				"http://www.app.example/updProfilecnt.html",
				AppHelper.getInstance().nonNullPairs(
						new BasicNameValuePair("mobid", AppHelper
								.getInstance().getStringPref("", "")),
						new BasicNameValuePair("msgtype", "FRIENDREQ"),
						new BasicNameValuePair("processtype", ""),
						new BasicNameValuePair("reqcnt", String
								.valueOf(items.size())),
						new BasicNameValuePair("pathcnt", String
								.valueOf(AppHelper.getInstance().getIntPref(
										"NEWPATHCNT", 0))),
						new BasicNameValuePair("replycnt", String
								.valueOf(AppHelper.getInstance().getIntPref(
										"NEWREPLYCNT", 0)))), null,
				new NoOpCallback(this));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View content, ViewGroup parent) {
		if (content == null) {
			content = inflater.inflate(R.layout.profile_friend_item, parent,
					false);
			ViewHolder holder = new ViewHolder(this);
			holder.titleView = (TextView) content
					.findViewById(R.id.profile_friend_item_name);
			holder.timeView = (TextView) content
					.findViewById(R.id.profile_friend_item_time);
			holder.avatarView = (ImageView) content
					.findViewById(R.id.profile_friend_item_thumb);
			holder.commentLayout = (LinearLayout) content
					.findViewById(R.id.profile_content_item_container);
			content.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) content.getTag();
		// Every item must be a UserInfo, or this cast throws ClassCastException.
		UserInfo user = (UserInfo) items.get(index);
		holder.titleView.setText(formatValue(user.getName()));
		holder.timeView.setTextColor(Color.BLUE);
		holder.timeView.setText("请求");

		ImageLoader.getInstance().displayImage(user.getImageUrl(),
				holder.avatarView, BitmapCache.defaultBitmap, 70, 70,
				10.0F);
		// Each bind makes a fresh listener that captures this user and index, so a recycled row
		// never keeps a previous row's target.
		holder.commentLayout.setOnClickListener(new FriendItemClickListener(
				this, user, index));
		return content;
	}

	final void showAddDialog(UserInfo user, int index) {
		// This local array shadows the items field. Index 0 is the add choice and index 1 is
		// reject, and the dialog listener receives that index.
		final CharSequence[] items = { "加为好友", "拒绝" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, new FriendRequestDialogListener(this, user,
				index));
		builder.show();
	}

}
