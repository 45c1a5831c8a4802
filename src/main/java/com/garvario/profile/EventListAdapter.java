/*
 * Renders event rows, each a HashMap of field values, into friend_path_item views and turns taps
 * into screen launches. setData swaps in the rows with a related flag and a comments-disabled flag
 * that later steer clicks and extras. getView reuses an EventHolder kept in each view's tag and
 * picks a type icon and time suffix from the event type. It then shows a plain layout or an image
 * layout, chosen by whether the row has an event image, each with up to three comment slots. The
 * open methods copy row fields into Intent extras before starting the target activity.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.oauth.ShareType;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.BitmapTransformer;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;
import com.tools.garvario.ImageShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
	/**
	 * Zero-length alpha animation that keeps its end state, so starting it on a row's animated
	 * layout sets that layout straight to 0.7 alpha with no visible fade.
	 */
	private AlphaAnimation fadeAnimation = null;
	/**
	 * Per-row scratch value: getView resets it to 0 for every row, and a value above 0 means the
	 * event type matched one of the four checked share types.
	 */
	private int iconResId = 0;
	/**
	 * Elements must be HashMaps, because getView casts each one it binds.
	 */
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	/**
	 * Passed on as the isRelated extra by openDetail; when it equals "N", getView attaches no
	 * avatar click listener.
	 */
	private String relatedFlag = "";
	/**
	 * When true, onEventClicked skips the choice dialog and opens the detail screen directly.
	 */
	private boolean commentsDisabled;
	Context context;
	/**
	 * Per-row text appended to the formatted time; reset to empty for each row before the type
	 * branch may set it.
	 */
	private String timeSuffix = "";

	/**
	 * The animation is built once here and shared by every row view the adapter renders.
	 */
	public EventListAdapter(Context paramContext) {
		this.context = paramContext;
		this.inflater = LayoutInflater.from(this.context);
		this.fadeAnimation = new AlphaAnimation(0.2F, 0.7F);
		this.fadeAnimation.setDuration(0L);
		this.fadeAnimation.setFillAfter(true);
	}

	/**
	 * Every emptiness check in this adapter compares the text returned here with the empty string.
	 */
	final String toText(Object paramObject) {
		return AppHelper.getInstance().toTrimmedString(
				paramObject);
	}

	/**
	 * Opens FriendPathActivity for another user, always marking isRelated as "N" and passing that
	 * user's name, id, background image and icon image, in the order of the parameters.
	 */
	final void openFriendPath(String paramString1, String paramString2,
			String paramString3, String paramString4) {
		Bundle localBundle = new Bundle();
		Intent localIntent = new Intent();
		localBundle.putString("isRelated", "N");
		localBundle.putString("isRelatedName", paramString1);
		localBundle.putString("isRelatedId", paramString2);
		localBundle.putString("isRelatedBgimg", paramString3);
		localBundle.putString("isRelatedIconimg", paramString4);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this.context, FriendPathActivity.class);
		localIntent.addFlags(268435456);
		this.context.startActivity(localIntent);
	}

	/**
	 * Shows a list dialog of the given labels; the FriendDialogClickListener receives this
	 * adapter, the parameter string and the row, and acts on the chosen index.
	 */
	private void showChoiceDialog(String paramString,
			String[] paramArrayOfString, HashMap paramHashMap) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
		localBuilder.setItems(paramArrayOfString,
				new FriendDialogClickListener(this, paramString, paramHashMap));
		localBuilder.show();
	}

	/**
	 * With an empty eventtitle, or with comments disabled, a tap goes straight to openDetail.
	 * Otherwise a two-entry dialog appears, its first entry the title and its second a fixed
	 * label, keyed by the row's eventpara. Example: title "X" with comments enabled gives the
	 * entries "X" and the fixed label.
	 */
	final void onEventClicked(HashMap paramHashMap) {
		if (("".equals(toText(paramHashMap.get("eventtitle")))) || (commentsDisabled)) {
			openDetail(paramHashMap);
			return;
		}

		String arrayOfString[] = new String[2];
		arrayOfString[0]= toText(paramHashMap.get("eventtitle"));
		arrayOfString[1]= "评论";
		showChoiceDialog(toText(paramHashMap.get("eventpara")),
				arrayOfString,
				paramHashMap);
	}

	/**
	 * Converts a value to text and replaces emoji tags in it through AppHelper, using the
	 * application context rather than the adapter's context.
	 */
	private SpannableString toSpannable(Object paramObject) {
		return AppHelper.getInstance()
				.replaceEmojiTags(
						GarvarioApp.instance.getApplicationContext(),
						AppHelper.getInstance()
								.toTrimmedString(paramObject), 0, 0, -18, -18);
	}

	/**
	 * Opens the full-image screen with the row's event image path as the imgpath extra.
	 */
	final void openImageView(HashMap paramHashMap) {
		Bundle localBundle = new Bundle();
		Intent localIntent = new Intent();
		localBundle.putString("imgpath",
				toText(paramHashMap.get("eventmimg")));
		localIntent.putExtras(localBundle);
		localIntent.setClass(this.context, ImageShowActivity.class);
		localIntent.addFlags(268435456);
		this.context.startActivity(localIntent);
	}

	/**
	 * Copies the row into extras for FriendPathCommActivity; eventtime is filled from
	 * eventtimelong, and the row's uid is sent under both eventuid and uid.
	 */
	final void openDetail(HashMap paramHashMap) {
		Bundle localBundle = new Bundle();
		Intent localIntent = new Intent();
		localBundle.putString("iconimg",
				toText(paramHashMap.get("lpic")));
		localBundle.putString("imgpath",
				toText(paramHashMap.get("eventmimg")));
		localBundle.putString("eventuid",
				toText(paramHashMap.get("uid")));
		localBundle.putString("eventid",
				toText(paramHashMap.get("eventid")));
		localBundle.putString("eventdesc",
				toText(paramHashMap.get("eventdesc")));
		localBundle.putString("eventtime",
				toText(paramHashMap.get("eventtimelong")));
		localBundle.putString("eventtype",
				toText(paramHashMap.get("eventtype")));
		localBundle.putString("xpos",
				toText(paramHashMap.get("xpos")));
		localBundle.putString("ypos",
				toText(paramHashMap.get("ypos")));
		localBundle.putString("pathid",
				toText(paramHashMap.get("pathid")));
		localBundle.putString("bgimg",
				toText(paramHashMap.get("bgimg")));
		localBundle.putString("nickname",
				toText(paramHashMap.get("nickname")));
		localBundle.putString("uid",
				toText(paramHashMap.get("uid")));
		localBundle.putString("isRelated", this.relatedFlag);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this.context, FriendPathCommActivity.class);
		localIntent.addFlags(268435456);
		this.context.startActivity(localIntent);
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to it show after the next notify;
	 * both flags are set before notifyDataSetChanged so the redraw already sees them.
	 */
	public void setData(List paramList, String paramString,
			boolean paramBoolean) {
		this.items = paramList;
		this.commentsDisabled = paramBoolean;
		this.relatedFlag = paramString;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The row position doubles as the id, so ids do not stay with a row when the data changes.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View localView = paramView;
		EventHolder localEventHolder;
		// Child views are looked up only on a fresh inflation; the resulting holder is stored in
		// the view's tag and reused when the list hands the view back for another row.
		if (paramView == null) {
			localView = this.inflater.inflate(R.layout.friend_path_item, paramViewGroup, false);
			localEventHolder = new EventHolder(this);
			localEventHolder.plainLayout = ((LinearLayout) localView
					.findViewById(R.id.friend_path_plain));
			localEventHolder.imageLayout = ((LinearLayout) localView
					.findViewById(R.id.path_img_layout));
			localEventHolder.actionLayout = ((RelativeLayout) localView
					.findViewById(R.id.path_action));
			localEventHolder.descLayout = ((LinearLayout) localView
					.findViewById(R.id.checkbox));
			localEventHolder.firstImgCommLayout = ((LinearLayout) localView
					.findViewById(R.id.path_img_comm1_layout));
			localEventHolder.secondImgCommLayout = ((LinearLayout) localView
					.findViewById(R.id.path_img_comm2_layout));
			localEventHolder.thirdImgCommLayout = ((LinearLayout) localView
					.findViewById(R.id.path_img_comm3_layout));
			localEventHolder.firstCommLayout = ((LinearLayout) localView
					.findViewById(R.id.path_comm1_layout));
			localEventHolder.secondCommLayout = ((LinearLayout) localView
					.findViewById(R.id.path_comm2_layout));
			localEventHolder.thirdCommLayout = ((LinearLayout) localView
					.findViewById(R.id.path_comm3_layout));
			localEventHolder.nicknameView = ((TextView) localView
					.findViewById(R.id.friend_path_nickname));
			localEventHolder.descView = ((TextView) localView
					.findViewById(R.id.friend_path_desc));
			localEventHolder.animatedLayout = ((LinearLayout) localView
					.findViewById(R.id.friend_path_animated));
			localEventHolder.deleteView = ((TextView) localView
					.findViewById(R.id.path_delete));
			localEventHolder.ratingBar = ((RatingBar) localView
					.findViewById(R.id.friend_path_rating));
			localEventHolder.timeView = ((TextView) localView
					.findViewById(R.id.friend_path_time));
			localEventHolder.avatarView = ((ImageView) localView
					.findViewById(R.id.friend_path_avatar));
			localEventHolder.imageAvatarView = ((ImageView) localView
					.findViewById(R.id.path_img_avatar_view));
			localEventHolder.eventImageView = ((ImageView) localView
					.findViewById(R.id.path_img_event));
			localEventHolder.imageDescView = ((TextView) localView
					.findViewById(R.id.path_img_desc));
			localEventHolder.imageTimeView = ((TextView) localView
					.findViewById(R.id.path_img_time));
			localEventHolder.firstImgCommText = ((TextView) localView
					.findViewById(R.id.path_img_comm1_text));
			localEventHolder.firstImgCommTime = ((TextView) localView
					.findViewById(R.id.path_img_comm1_time));
			localEventHolder.secondImgCommText = ((TextView) localView
					.findViewById(R.id.path_img_comm2_text));
			localEventHolder.secondImgCommTime = ((TextView) localView
					.findViewById(R.id.path_img_comm2_time));
			localEventHolder.thirdImgCommText = ((TextView) localView
					.findViewById(R.id.path_img_comm3_text));
			localEventHolder.thirdImgCommTime = ((TextView) localView
					.findViewById(R.id.path_img_comm3_time));
			localEventHolder.firstCommText = ((TextView) localView
					.findViewById(R.id.path_comm1_text));
			localEventHolder.firstCommTime = ((TextView) localView
					.findViewById(R.id.path_comm1_time));
			localEventHolder.secondCommText = ((TextView) localView
					.findViewById(R.id.path_comm2_text));
			localEventHolder.secondCommTime = ((TextView) localView
					.findViewById(R.id.path_comm2_time));
			localEventHolder.thirdCommText = ((TextView) localView
					.findViewById(R.id.path_comm3_text));
			localEventHolder.thirdCommTime = ((TextView) localView
					.findViewById(R.id.path_comm3_time));
			localEventHolder.imageAvatar = ((ImageView) localView
					.findViewById(R.id.path_img_avatar));
			localEventHolder.firstImgCommAvatar = ((ImageView) localView
					.findViewById(R.id.path_img_comm1_avatar));
			localEventHolder.secondImgCommAvatar = ((ImageView) localView
					.findViewById(R.id.path_img_comm2_avatar));
			localEventHolder.thirdImgCommAvatar = ((ImageView) localView
					.findViewById(R.id.path_img_comm3_avatar));
			localEventHolder.firstCommAvatar = ((ImageView) localView
					.findViewById(R.id.path_comm1_avatar));
			localEventHolder.secondCommAvatar = ((ImageView) localView
					.findViewById(R.id.path_comm2_avatar));
			localEventHolder.thirdCommAvatar = ((ImageView) localView
					.findViewById(R.id.path_comm3_avatar));
			localEventHolder.typeIcon = ((ImageView) localView
					.findViewById(R.id.friend_path_type_icon));
			localView.setTag(localEventHolder);
		} else {
			localEventHolder = (EventHolder) localView.getTag();
		}
		// Row for this position; every field read from it goes through toText or toSpannable.
		HashMap localHashMap = (HashMap) this.items.get(paramInt);
		ImageLoader.getInstance().displayImage(
				toText(localHashMap.get("lpic")),
				localEventHolder.avatarView, BitmapCache.defaultBitmap, 70, 70, 10.0F);
		// These are fields, not locals, so they must be cleared for each row, or a previous row's
		// icon and suffix would carry over to a row whose type matches nothing.
		this.iconResId = 0;
		this.timeSuffix = "";
		// Reapplied on every bind, so a recycled view keeps the same fixed alpha.
		localEventHolder.animatedLayout.startAnimation(this.fadeAnimation);


		// The four checks compare the row's eventtype with the names SocialAccountManager gives
		// for MOVIE, BOOK, POS and MUSIC; only MOVIE and POS also set a time suffix. Example: a
		// movie row titled "T" gets the movie icon and a suffix that puts T in angle brackets
		// after a fixed prefix.
		if (toText(localHashMap.get("eventtype")).equals(SocialAccountManager.getInstance()
						.shareTypeName(com.garvario.oauth.ShareType.MOVIE))) {
			this.iconResId = R.drawable.activity_color_icn_movies;
			this.timeSuffix = "".equals(toText(localHashMap.get("eventtitle"))) ? ""
					: " - 电影<"
							+ toText(localHashMap.get("eventtitle"))
							+ ">";
		}else if(toText(localHashMap.get("eventtype")).equals(SocialAccountManager.getInstance()
				.shareTypeName(ShareType.BOOK))) {
              this.iconResId = R.drawable.activity_color_icn_books;
		}else if(toText(localHashMap.get("eventtype")).equals(SocialAccountManager.getInstance()
				.shareTypeName(ShareType.POS))) {
			this.iconResId = R.drawable.activity_color_icn_place;
			// Suffix stays empty without an address; otherwise it is a fixed prefix followed by
			// every match AppHelper.findAllMatches returns for the address and a fixed pattern,
			// joined with no separator.
			this.timeSuffix = ("".equals(toText(localHashMap.get("eventaddr"))) ? ""
					: " - 在" + String.join("", AppHelper.getInstance().findAllMatches(toText(localHashMap.get("eventaddr")),"省")));
	    }
		else if (toText(localHashMap.get("eventtype")).equals(
				SocialAccountManager.getInstance().shareTypeName(
						com.garvario.oauth.ShareType.MUSIC))) {
			this.iconResId = R.drawable.activity_color_icn_music;
		}
		
		// A matched type gets its colour icon scaled to 30 by 30; any other type falls back to the
		// app icon without resizing.
		if (this.iconResId > 0) {
			localEventHolder.typeIcon.setImageBitmap(BitmapTransformer.getInstance()
					.resize(
							BitmapDiskCache
									.drawableToBitmap(GarvarioApp.instance
											.getApplicationContext()
											.getResources()
											.getDrawable(this.iconResId)), 30, 30));
		} else {
			localEventHolder.typeIcon.setImageBitmap(BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(R.drawable.icon)));
		}
		// Hidden for every row, although the plain branch still sets its rating.
		localEventHolder.ratingBar.setVisibility(View.GONE);
		// An OpenPathClickListener for this row is attached only when the flag is not "N".
		if (!"N".equals(this.relatedFlag)) {
			localEventHolder.avatarView.setOnClickListener(new OpenPathClickListener(this,
					localHashMap));
		}
		// All optional sections are hidden first because a recycled view may still show sections
		// from its previous row; each is shown again below only when its data is non-empty.
		localEventHolder.descLayout.setVisibility(View.GONE);
		localEventHolder.firstImgCommLayout.setVisibility(View.GONE);
		localEventHolder.secondImgCommLayout.setVisibility(View.GONE);
		localEventHolder.thirdImgCommLayout.setVisibility(View.GONE);
		localEventHolder.firstCommLayout.setVisibility(View.GONE);
		localEventHolder.secondCommLayout.setVisibility(View.GONE);
		localEventHolder.thirdCommLayout.setVisibility(View.GONE);
		// An empty eventmimg selects the plain text layout; any image path selects the image
		// layout.
		if ("".equals(toText(localHashMap.get("eventmimg")))) {
			localEventHolder.plainLayout.setVisibility(View.VISIBLE);
			localEventHolder.imageLayout.setVisibility(View.GONE);
			localEventHolder.actionLayout.setVisibility(View.GONE);
			localEventHolder.nicknameView.setText(toText(localHashMap.get("nickname")));
			// The full stop is appended to the raw value before toSpannable converts it.
			localEventHolder.descView.setText(toSpannable(localHashMap
					.get("eventdesc")
					+ "。"));
			localEventHolder.ratingBar.setRating(AppHelper.getInstance()
							.toFloat(localHashMap.get("eventrate")));
			localEventHolder.timeView.setText(AppHelper
					.getInstance().formatTimeAgo(
							toText(localHashMap.get("eventtimelong")))
					+ this.timeSuffix);
			// Each of the three comment slots is checked on its own, so a second comment can show
			// while the first stays hidden.
			if (!"".equals(toText(localHashMap.get("fircomm")))) {
				localEventHolder.firstCommLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						toText(localHashMap.get("firpic")),
						localEventHolder.firstCommAvatar, BitmapCache.defaultBitmap,
						60, 60, 10.0F);
				localEventHolder.firstCommText.setText(toSpannable(localHashMap
						.get("fircomm")
						+ "。"));
				localEventHolder.firstCommTime.setText(AppHelper
						.getInstance().formatTimeAgo(
								toText(localHashMap.get("fircommtimelong"))));
			}
			if (!"".equals(toText(localHashMap.get("seccomm")))) {
				localEventHolder.secondCommLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						toText(localHashMap.get("secpic")),
						localEventHolder.secondCommAvatar, BitmapCache.defaultBitmap,
						60, 60, 10.0F);
				localEventHolder.secondCommText.setText(toSpannable(localHashMap
						.get("seccomm")
						+ "。"));
				localEventHolder.secondCommTime.setText(AppHelper
						.getInstance().formatTimeAgo(
								toText(localHashMap.get("seccommtimelong"))));
			}
			if (!"".equals(toText(localHashMap.get("thirdcomm")))) {
				localEventHolder.thirdCommLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						toText(localHashMap.get("thirdpic")),
						localEventHolder.thirdCommAvatar, BitmapCache.defaultBitmap,
						60, 60, 10.0F);
				localEventHolder.thirdCommText.setText(toSpannable(localHashMap
						.get("thirdcomm")
						+ "。"));
				localEventHolder.thirdCommTime.setText(AppHelper
						.getInstance().formatTimeAgo(
								toText(localHashMap.get("thirdcommtimelong"))));
			}
			// Taps on the plain layout go through HideClickListener with this row.
			localEventHolder.plainLayout.setOnClickListener(new HideClickListener(this, localHashMap));
		}else {
			localEventHolder.plainLayout.setVisibility(View.GONE);
			localEventHolder.imageLayout.setVisibility(View.VISIBLE);
			// The action area is hidden only when the description and the first two comments are
			// all empty; the third comment does not affect it.
			if (("".equals(toText(localHashMap.get("eventdesc"))))
					&& ("".equals(toText(localHashMap.get("fircomm"))))
					&& ("".equals(toText(localHashMap.get("seccomm")))))
				localEventHolder.actionLayout.setVisibility(View.GONE);
			else {
				localEventHolder.actionLayout.setVisibility(View.VISIBLE);
			}
			if ("".equals(toText(localHashMap.get("eventdesc")))) {
				localEventHolder.descLayout.setVisibility(View.GONE);
			} else {
				localEventHolder.descLayout.setVisibility(View.VISIBLE);
			}
			localEventHolder.imageDescView.setText(toSpannable(localHashMap
					.get("eventdesc")
					+ "。"));
			localEventHolder.imageTimeView.setText(AppHelper
					.getInstance().formatTimeAgo(
							toText(localHashMap.get("eventtimelong")))
					+ this.timeSuffix);
			ImageLoader.getInstance().displayImage(
					toText(localHashMap.get("lpic")),
					localEventHolder.imageAvatar, BitmapCache.defaultBitmap, 70, 70,
					10.0F);
			ImageLoader.getInstance().displayImage(
					toText(localHashMap.get("lpic")),
					localEventHolder.imageAvatarView, BitmapCache.defaultBitmap, 70,
					70, 10.0F);
			// The event image is requested at the screen width plus 5 by a third of the screen
			// height; for example, a 720 by 1280 screen gives 725 by 426 after integer division.
			ImageLoader
					.getInstance()
					.displayImage(
							toText(localHashMap
									.get("eventmimg")),
							localEventHolder.eventImageView,
							BitmapCache.defaultBitmap, GarvarioApp.screenWidth+5,
							GarvarioApp.screenHeight/3,10.0F);
			if (!"".equals(toText(localHashMap.get("fircomm")))) {
				localEventHolder.firstImgCommLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						toText(localHashMap.get("firpic")),
						localEventHolder.firstImgCommAvatar,
						BitmapCache.defaultBitmap, 60, 60, 10.0F);
				localEventHolder.firstImgCommText
						.setText(toSpannable(localHashMap
								.get("fircomm")
								+ "。"));
				localEventHolder.firstImgCommTime.setText(AppHelper
						.getInstance().formatTimeAgo(
								toText(localHashMap.get("fircommtimelong"))));
			}
			if (!"".equals(toText(localHashMap.get("seccomm")))) {
				localEventHolder.secondImgCommLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						toText(localHashMap.get("secpic")),
						localEventHolder.secondImgCommAvatar,
						BitmapCache.defaultBitmap, 60, 60, 10.0F);
				localEventHolder.secondImgCommText
						.setText(toSpannable(localHashMap
								.get("seccomm")
								+ "。"));
				localEventHolder.secondImgCommTime.setText(AppHelper
						.getInstance().formatTimeAgo(
								toText(localHashMap.get("seccommtimelong"))));
			}
			if (!"".equals(toText(localHashMap.get("thirdcomm")))) {
				localEventHolder.thirdImgCommLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						toText(localHashMap.get("thirdpic")),
						localEventHolder.thirdImgCommAvatar,
						BitmapCache.defaultBitmap, 60, 60, 10.0F);
				localEventHolder.thirdImgCommText
						.setText(toSpannable(localHashMap
								.get("thirdcomm")
								+ "。"));
				localEventHolder.thirdImgCommTime.setText(AppHelper
						.getInstance().formatTimeAgo(
								toText(localHashMap.get("thirdcommtimelong"))));
			}
			// In the image layout the avatar, action area, delete text and event image each get
			// their own listener bound to this row.
			localEventHolder.imageAvatarView
					.setOnClickListener(new OpenPathDetailClickListener(this,
							localHashMap));
			localEventHolder.actionLayout
					.setOnClickListener(new RemoveClickListener(this, localHashMap));
			localEventHolder.deleteView
					.setOnClickListener(new DeleteClickListener(this, localHashMap));
			localEventHolder.eventImageView
					.setOnClickListener(new ActionClickListener(this,
							localHashMap));
		}
		return localView;
	}
}
