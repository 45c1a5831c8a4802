/*
 * Supplies screen-level helpers on top of MapActivity: preference getters and setters that
 * delegate to AppHelper, activity-launch shortcuts, a loading overlay, several dialogs, and
 * sharing of text or cached images. onCreate copies two online config values into prefs, picks an
 * entry transition from the "animType" pref, builds the touch gesture detector and fills menuItems
 * from the stored list or the built-in list. buildPageDialog later turns menuItems into a paged
 * grid dialog, six items per page. The loading overlay methods use the views that initLoadingView
 * looks up, so that call must come first. pageIndex and locateFlag are static, so every instance
 * reads and writes the same values.
 */
package com.garvario.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.analytics.agent.AnalyticsLog;
import com.baidu.mapapi.MapActivity;
import com.baidu.mobstat.StatService;
import com.dramenia.NotificationType;
import com.dramenia.UMFeedbackService;
import com.garvario.about.ConfActivity;
import com.garvario.base.GestureHelper;
import com.garvario.oauth.GeoLocation;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tools.garvario.ItemListAdapter;
import com.tools.garvario.MainTabActivity;

import cache.ImageCache;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the click, item-click, long-click and tab-change listener interfaces so that views in
 * this screen can pass the activity itself as their listener, as buildPageDialog and
 * showLoadingDialog do.
 */
public class BaseActivity extends MapActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener
{

	private EditText searchInput;

	/**
	 * Static page to open in the pager dialog; buildPageDialog clamps it to the last existing
	 * page, so a value of 7 with four pages opens page 3.
	 */
	public static int pageIndex = 0;

	private GestureDetector gestureDetector;

	private TextView loadingText;

	private LinearLayout loadingLayout;

	private ImageView loadingImage;

	private ProgressBar progressBar;

	private LinearLayout loadingContainer;

	private View loadingView;

	private GridView gridPage0;

	private GridView gridPage1;

	private GridView gridPage2;

	private GridView gridPage3;

	private GridView gridPage4;

	private GridView gridPage5;

	private ViewPager pager;
	

	ArrayList<View> pageViews;

	private ViewGroup pagerRoot;

	private ViewGroup dotsContainer;

	ImageView[] dots;

	private ImageView dot;

	public final String TAG = "BaseActivity";

	private AlertDialog dialog;

	/**
	 * Static and shared by all instances; each onCreate resets it to "Y".
	 */
	public static String locateFlag = "Y";

	/**
	 * Each entry is "iconName,label,keywords"; onCreate replaces this initial empty list with the
	 * stored list or the built-in one.
	 */
	private List menuItems=new ArrayList();

	private BitmapDiskCache store = new BitmapDiskCache(GarvarioApp.instance
			.getApplicationContext());

	private AnimationDrawable loadingAnimation = null;

	protected GestureHelper touchHelper = null;

	private String currentTitle;

	String tempString;

	LocationCallback listener = new EmptyCallback(this);
	
	private void init() {
		
	}  

	/**
	 * Returns early when the "switchCity" pref is "N" or the city is empty; otherwise shows a
	 * dialog that cannot be dismissed by back or outside touch, so only the two buttons close it.
	 */
	private void showCityChangeDialog(String city) {
		if(getPref("switchCity", "").equals("N")||city.equals(""))
			return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("切换城市").setMessage("GPS定位到您当前在" + city + "，需要切换吗？")
				.setCancelable(false).setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(R.string.ok, new CitySwitchListener(this, city))
				.setNegativeButton(R.string.cancel, new CancelCitySwitchListener(this));

		builder.create().show();
	}

	public int getIntPref(String key, int defval)
	{
		return AppHelper.getInstance().getIntPref(key, defval);
	}

	/**
	 * Fills the spinner with items and selects the first entry equal to selected; when nothing
	 * matches, the loop ends with index equal to size and selection falls back to 0. Example:
	 * items {"a","b"} with selected "c" gives index 2, so item 0 is selected.
	 */
	public Spinner setupSpinner(int id, String[] items,
			String selected)
	{
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ad);

		int index = 0, size = items.length;
		for (String s : items)
		{
			if (s.equals(selected))
			{
				break;
			}
			index++;
		}
		int selection = index >= size ? 0 : index;
		spinner.setSelection(selection);
		return spinner;
	}

	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column; the query must
	 * return at least one row, because the first row is read without checking what moveToFirst
	 * returns.
	 */
	protected String getImagePath(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(
				MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		res = cursor.getString(column_index);
		return res;
	}

	public String toStr(Object obj)
	{
		return AppHelper.getInstance().toTrimmedString(obj);
	}

	/**
	 * Adds the current milliseconds to the string, giving for example "img1700000000000"; a null
	 * input yields only the digits.
	 */
	public String appendTimestamp(String str)
	{
		return str == null ? String.valueOf(System.currentTimeMillis()) : str
				+ System.currentTimeMillis();
	}

	public String getPref(String key, String defval)
	{
		return AppHelper.getInstance().getStringPref(
				(String) key, defval);
	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * Shows a toast with the path when the file is missing, then returns whether it exists; share
	 * and shareImageToWeChat stop when this is false.
	 */
	private boolean fileExists(String path)
	{
		File file = new File(path);
		if (!file.exists())
		{
			this.showToast("文件不存在" + " path = " + path);
		}
		return file.exists();
	}

	/**
	 * Decodes the whole file at full size; on a null result it shows a toast saying the image is
	 * still downloading, and the caller must stop.
	 */
	private Bitmap decodeImage(String path)
	{

		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null)
		{
			this
					.showToast("该图片正在下载,请下载完成后尝试发送该图片给微信好友");
		}
		return bmp == null ? null : bmp;
	}

	/**
	 * Wraps the string returned by dataStore.cacheAndLoad in a WeakReference, so the caller may
	 * find it cleared once nothing else holds it.
	 */
	protected WeakReference<String> loadImageRef(final String hid,
			final String urlStr, final boolean stretch)
	{
		String bSmall = GarvarioApp.dataStore.cacheAndLoad(hid, urlStr, false, stretch);
		WeakReference<String> bm = new WeakReference<String>(bSmall);
		return bm;
	}

	/**
	 * Maps the names "pic_1_s" to "pic_9_s" used in menuItems to drawable ids; any other name
	 * returns 0.
	 */
	private int getPicResId(String imgName)
	{
		int resid = 0;

		if (imgName.equals("pic_1_s"))
		{
			resid = R.drawable.pic_1_s;
		}
		else if (imgName.equals("pic_2_s"))
		{
			resid = R.drawable.pic_2_s;
		}
		else if (imgName.equals("pic_3_s"))
		{
			resid = R.drawable.pic_3_s;
		}
		else if (imgName.equals("pic_4_s"))
		{
			resid = R.drawable.pic_4_s;
		}
		else if (imgName.equals("pic_5_s"))
		{
			resid = R.drawable.pic_5_s;
		}
		else if (imgName.equals("pic_6_s"))
		{
			resid = R.drawable.pic_6_s;
		}
		else if (imgName.equals("pic_7_s"))
		{
			resid = R.drawable.pic_7_s;
		}
		else if (imgName.equals("pic_8_s"))
		{
			resid = R.drawable.pic_8_s;
		}
		else if (imgName.equals("pic_9_s"))
		{
			resid = R.drawable.pic_9_s;
		}
		return resid;
	}

	/**
	 * Inflates the progress layout with getCurrentTitle as its text and keeps the dialog in a
	 * field so that dismissDialog can cancel it later.
	 */
	protected void showLoadingDialog()
	{
		LayoutInflater factory = getLayoutInflater();
		View textEntryView = factory.inflate(R.layout.baseprogress, null);
		TextView view = (TextView) textEntryView.findViewById(R.id.popProgress);
		view.setText(getCurrentTitle());
		view.setOnClickListener(this);
		dialog = new AlertDialog.Builder(this).create();
		// The negative top spacing of -13 shifts the inflated view up inside the dialog frame.
		dialog.setView(textEntryView, 0, -13, 0, 0);
		dialog.show();
	}

	/**
	 * Applies the transition only when SDK_INT is above 4; on older versions it does nothing.
	 */
	public void overrideAnim(int animIn, int animOut)
	{
		if (Build.VERSION.SDK_INT > 4)
		{
			ActivityTransition transition = new ActivityTransition(this);
			transition.overridePendingTransition(this, animIn, animOut);
		}
	}

	/**
	 * Shows v full width at the bottom right of popuPage's window; the background drawable
	 * together with setOutsideTouchable lets a touch outside the popup dismiss it.
	 */
	protected void showPopup(View v, View popuPage)
	{
		PopupWindow menuWindow1 = new PopupWindow(v,// 要显示的View
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow1.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.rounded_box_fill_gray));
		menuWindow1.setFocusable(true);// 获取焦点
		menuWindow1.setOutsideTouchable(true);// 点击屏幕其它部分menuWindow会消失
		menuWindow1.update();
		menuWindow1
				.setAnimationStyle(com.garvario.util.R.style.AnimationPreview);
		menuWindow1.showAtLocation(popuPage, Gravity.BOTTOM
				| Gravity.RIGHT, 0, 0);// 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Each button gets the coloured icon when its provider is logged in and the "_b" icon
	 * otherwise; setBounds is required because setCompoundDrawables, unlike the
	 * WithIntrinsicBounds variant, draws nothing without bounds.
	 */
	protected void setShareIcons(TextView sinaBtn, TextView tenBtn)
	{
		if (SocialAccountManager.getInstance().isLoggedIn(Provider.SINA))
		{
			Drawable drawable = getResources().getDrawable(R.drawable.sina_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			sinaBtn.setCompoundDrawables(drawable, null, null, null);
		}
		else
		{
			Drawable drawable = getResources().getDrawable(R.drawable.sina_ic_b);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			sinaBtn.setCompoundDrawables(drawable, null, null, null);
		}

		if (SocialAccountManager.getInstance().isLoggedIn(Provider.TENC))
		{
			Drawable drawable = getResources().getDrawable(R.drawable.tenc_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			tenBtn.setCompoundDrawables(drawable, null, null, null);
		}
		else
		{
			Drawable drawable = getResources().getDrawable(R.drawable.tenc_ic_b);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			tenBtn.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Starts the activity only when extras is non-null; with null extras nothing is launched.
	 */
	public void startActivityWithExtras(Class tclass, Bundle extras)
	{
		Intent i = new Intent();
		if (extras != null)
		{
			i.putExtras(extras);
			i.setClass(this, tclass);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and
			// finishes the activities above it instead of stacking another copy.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
		}
	}

	/**
	 * Like startActivityWithExtras, but without the flag and with a caller-chosen request code;
	 * null extras again launch nothing.
	 */
	protected void startActivityForResultWithExtras(Class tclass,
			Bundle extras, int req)
	{
		Intent i = new Intent();
		if (extras != null)
		{
			i.putExtras(extras);
			i.setClass(this, tclass);
			this.startActivityForResult(i, req);
		}
	}

	/**
	 * Reads the keys "sharelat", "sharelng", "sharemsgto", "type" and "shareimg" from rinfo,
	 * builds the text with AppHelper.buildShareText and sends it through HistorySync with the
	 * chosen provider.
	 */
	public void share(java.util.HashMap rinfo)
	{
		StringBuffer sb = new StringBuffer("");
		GeoLocation l = new GeoLocation();
		// Spaces in the coordinates are replaced by "%20" through encodeSpaces before they are
		// stored in the GeoLocation.
		l.setLatitude(this.encodeSpaces((String) rinfo.get("sharelat")));
		l.setLongitude(this.encodeSpaces((String) rinfo.get("sharelng")));
		AppHelper.getInstance().buildShareText(rinfo, sb);

		final String shareType = this.encodeSpaces((String) rinfo
				.get("sharemsgto"));

		File imageFile = null;
		final String type = this.encodeSpaces((String) rinfo.get("type"));
		// Only types other than "life" attach an image; it must already be in the ImageCache
		// directory under the file name derived from the "shareimg" URL, otherwise the method
		// returns with the missing-file toast.
		if (!type.equals("life"))
		{

			String shareImgUrl = AppHelper.getInstance().toTrimmedString(
					rinfo.get("shareimg"));

			String path = ImageCache.getCacheDir()
					+ ImageCache.getFileName(shareImgUrl);
			if (!fileExists(path))
			{
				return;
			}
			imageFile = new File(path);
		}

		if (shareType.equals("sharesina"))
		{
			// "onlinelinkto" and "garvario.com" are the online config values that onCreate copies
			// into prefs. When they are unset, an empty string is appended.
			sb.append("。【分享来自").append(this.getPref("onlinelinkto", ""))
					.append("】");
			sb.append(this.getPref("garvario.com", ""));
			HistorySync.getInstance().share(shareType, Provider.SINA, sb.toString(),
					imageFile, l, null);
		}
		else if (shareType.equals("shareqq"))
		{
			sb.append("。【分享来自").append(this.getPref("onlinelinkto", ""))
					.append("】");
			sb.append(this.getPref("garvario.com", ""));
			HistorySync.getInstance().share(shareType, Provider.TENC, sb.toString(),
					imageFile, l, null);
		}
		else if (shareType.equals("sharerr"))
		{
			// For "sharerr" the suffix is appended, but no HistorySync call follows in this
			// branch.
			sb.append("。【分享来自").append(this.getPref("onlinelinkto", ""))
					.append("】");
			sb.append(this.getPref("garvario.com", ""));
		}
	}

	public void saveMap(HashMap map, String filename)
	{
		GarvarioApp.dataStore.saveMap(map, filename);
	}

	public Integer getInteger(Object obj)
	{
		return AppHelper.getInstance().toInteger(obj);
	}

	/**
	 * Registers with the WeChat SDK, then sends the cached image file together with a thumbnail;
	 * nothing is sent when the file is missing or cannot be decoded.
	 */
	public void shareImageToWeChat(String imgName)
	{
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		String path = ImageCache.getCacheDir()
				+ ImageCache.getFileName(imgName);
		if (this.fileExists(path))
		{
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);

			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = imgObj;

			Bitmap bmp = decodeImage(path);
			if (bmp == null)
			{
				return;
			}
			
			// The thumbnail is always scaled to 100 by 130 pixels whatever the source ratio, and
			// toBytes turns it into the byte array the message carries.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100,
					130, true);
			// The full-size bitmap is recycled right after scaling, since only the separate
			// thumbnail is used from here on.
			bmp.recycle();
			message.thumbData = ShareHelper.getInstance().toBytes(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A timestamped transaction id such as "img" plus the current milliseconds keeps each
			// request distinct.
			req.transaction = this.appendTimestamp("img");
			req.message = message;
			// Scene 0 selects the SDK's session (chat) target.
			req.scene = 0;
			api.sendReq(req);
		}
	}

	public Double getDouble(Object obj)
	{
		return AppHelper.getInstance().toDouble(obj);
	}

	public String getString2(int value)
	{
		return AppHelper.getInstance().padTwoDigits(value);
	}

	/**
	 * Must run after the content view is set and before showLoading, hideLoading or
	 * showLoadingError, which all use the fields assigned here; the container starts hidden.
	 */
	protected void initLoadingView()
	{
		loadingContainer = (LinearLayout) findViewById(R.id.popProgress);

		loadingContainer.setVisibility(View.GONE);
		loadingView = this.getLayoutInflater().inflate(R.layout.loading, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.llLoading);
		loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
		loadingImage = (ImageView) loadingView.findViewById(R.id.image);
		progressBar = (ProgressBar) loadingView.findViewById(R.id.progBar);

		// The frame animation is set as the image background and read back as an AnimationDrawable
		// so showLoading can start it and hideLoading stop it.
		loadingImage.setBackgroundResource(R.drawable.frame_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingLayout.setOnClickListener(this);
	}

	/**
	 * Always uses request code 0, so onActivityResult cannot tell these launches apart; null
	 * extras launch nothing.
	 */
	public void startActivityForResultNoAnim(Class tclass, Bundle extras)
	{
		Intent i = new Intent();
		if (extras != null)
		{
			i.putExtras(extras);
			i.setClass(this, tclass);
			this.startActivityForResult(i, 0);
		}
	}

	/**
	 * Removing loadingView before adding it keeps it from being added twice, since addView throws
	 * when the child already has a parent.
	 */
	public void showLoading(String msg)
	{
		loadingContainer.removeView(loadingView);
		loadingContainer.addView(loadingView);
		loadingText.setText(msg);
		progressBar.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
		loadingAnimation.start();
	}

	public void setIntPref(String key, int val)
	{
		AppHelper.getInstance().setIntPref((String) key, val);
	}

	public void setPref(String key, String val)
	{
		AppHelper.getInstance().setStringPref((String) key, val);
	}

	/**
	 * Builds the share text once, then shows a list dialog labelled with EmojiTable.names;
	 * ShareDialogListener receives rinfo, the text buffer and an empty image buffer for the chosen
	 * entry.
	 */
	protected void showShareDialog(java.util.HashMap rinfo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final StringBuffer imgbuf = new StringBuffer("");
		final StringBuffer sb = new StringBuffer("");
		AppHelper.getInstance().buildShareText(rinfo, sb);
		builder.setTitle("分享");

		builder.setItems(EmojiTable.names, new ShareDialogListener(this, rinfo, imgbuf, sb));

		builder.show();
	}

	public void startActivityNoAnim(Class tclass, Bundle extras)
	{
		Intent i = new Intent();
		if (extras != null)
		{
			i.putExtras(extras);
			i.setClass(this, tclass);
			this.startActivity(i);
		}
	}

	// 隐藏loading
	public void hideLoading()
	{
		// Reverses showLoading: hides the container, stops the frame animation and detaches
		// loadingView so the next showLoading can add it again.
		progressBar.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.GONE);
		loadingAnimation.stop();
		loadingContainer.removeView(loadingView);
	}

	// 显示loading错误信息
	public void showLoadingError(String msg)
	{
		// Keeps the overlay visible and only stops the animation and replaces the text with the
		// error message.
		loadingAnimation.stop();
		progressBar.setVisibility(View.GONE);
		loadingText.setText(msg);
	}

	public void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastRes(int resid)
	{
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Despite its name, this passes key and value to dataStore.removeEntry.
	 */
	public void setAppPref(String key, String value)
	{
		GarvarioApp.dataStore.removeEntry((String) key, value);
	}

	public HashMap loadMap(String filename)
	{
		return GarvarioApp.dataStore.readMap(filename);
	}

	// 跳转到主TAB界面
	protected void goMainTab()
	{
		// Uses the application context with CLEAR_TOP, so an existing MainTabActivity comes to the
		// front and the activities above it are closed.
		Intent i = new Intent(GarvarioApp.instance
				.getApplicationContext(), MainTabActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseActivity.this.startActivity(i);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// gestureDetector is created in onCreate; when it reports a handled gesture, the event
		// goes on as ACTION_CANCEL so child views drop any press or scroll they had started.
		if (gestureDetector.onTouchEvent(ev))
		{
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Cancels only the dialog from showLoadingDialog; safe to call before one was shown because of
	 * the null check.
	 */
	public void dismissDialog()
	{
		if (dialog != null)
		{
			dialog.cancel();
		}
	}

	public void removeFromCache(String key)
	{
		GarvarioApp.dataStore.removeCachedEntries(key);
	}

	/**
	 * Fallback used when the stored list is empty: 24 entries in "icon,label,keywords" form, where
	 * keywords with several words are split by spaces.
	 */
	protected void loadMenuItems() {
		menuItems.add("pic_6_s,朋友腐败,searchwd:朋友聚餐");
		menuItems.add("pic_2_s,商务宴请,searchwd:商务宴请");
		menuItems.add("pic_7_s,情侣约会,searchwd:情侣约会");
		menuItems.add("pic_5_s,最近餐厅,最近");
		menuItems.add("pic_4_s,本地特色,本地特色");
		menuItems.add("pic_8_s,快餐小吃,小吃 快餐 简餐 茶餐厅");
		menuItems.add("pic_1_s,北方口味,东北菜 北京菜");
		menuItems.add("pic_5_s,江浙口味,江浙菜 本帮");
		menuItems.add("pic_4_s,广式口味,粤菜 客家菜 潮汕菜 湛江菜");
		menuItems.add("pic_6_s,川湘口味,湘菜 川菜");
		menuItems.add("pic_7_s,西北口味,西北菜 贵州菜");
		menuItems.add("pic_3_s,中原口味,湖北");
		menuItems.add("pic_8_s,清真,清真");
		menuItems.add("pic_2_s,西式餐厅,法国 意大利 西餐");
		menuItems.add("pic_9_s,烧烤,searchwd:烤肉");
		menuItems.add("pic_5_s,海鲜,海鲜");
		menuItems.add("pic_1_s,火锅,火锅");
		menuItems.add("pic_7_s,面馆,粥粉面");
		menuItems.add("pic_4_s,日韩料理,料理");
		menuItems.add("pic_2_s,咖啡厅,咖啡厅 茶餐厅");
		menuItems.add("pic_6_s,东南亚菜,东南亚 泰国");
		menuItems.add("pic_3_s,面包甜点,面包 甜品 雪糕 饮品");
		menuItems.add("pic_8_s,自助餐,自助");
		menuItems.add("pic_9_s,家常菜,家常");
	}

	/**
	 * ACTION_VIEW with a "tel:" URI opens the dialer with the number filled in rather than placing
	 * the call.
	 */
	protected void dialPhone(String phno)
	{
		Uri uri = Uri.parse("tel:" + phno);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Builds but does not show a dialog with a ViewPager of grid pages and a row of dot
	 * indicators; each page shows six entries of menuItems.
	 */
	public AlertDialog buildPageDialog()
	{
		// 一页显示6个，计算总页数
		int cappedPageCount = menuItems.size();
		// Integer division truncates before Math.ceil, so 24 items give 24/6 = 4, minus 1 = 3,
		// meaning pages 0 to 3 are filled; 30 items give 4 and 36 give 5, and fewer than 6 items
		// give -1, so no page is filled.
		int pageCount = (int) Math.ceil(cappedPageCount / 6) - 1;

		LayoutInflater inflater = getLayoutInflater();

		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.gridview0, null));
		pageViews.add(inflater.inflate(R.layout.gridview1, null));
		pageViews.add(inflater.inflate(R.layout.gridview2, null));
		pageViews.add(inflater.inflate(R.layout.gridview3, null));

		// Four page views are always inflated; a fifth and sixth are added only when pageCount
		// reaches 4 and 5, so pageViews holds at most six pages, indices 0 to 5.
		if (pageCount >= 4)
		{
			pageViews.add(inflater.inflate(R.layout.gridview4, null));
		}

		if (pageCount >= 5)
		{
			pageViews.add(inflater.inflate(R.layout.gridview5, null));
		}

		// One 20 by 20 dot per page view; the first starts as point_now and the rest as point.
		dots = new ImageView[pageViews.size()];
		pagerRoot = (ViewGroup) inflater.inflate(R.layout.baseviewpagepop, null);
		dotsContainer = (ViewGroup) pagerRoot
				.findViewById(R.id.indexContainer);
		pager = (ViewPager) pagerRoot.findViewById(R.id.pager);

		for (int i = 0; i < pageViews.size(); i++)
		{
			dot = new ImageView(this);
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
					20, 20);
			dot.setLayoutParams(layout);
			dot.setPadding(20, 0, 20, 0);
			dots[i] = dot;
			if (i == 0)
			{
				dots[i]
						.setBackgroundResource(com.garvario.util.R.drawable.point_now);
			}
			else
			{
				dots[i].setBackgroundResource(R.drawable.point);
			}
			dotsContainer.addView(dots[i]);
		}

		pager.setAdapter(new ActivityPagerAdapter(this));
		pager
				.setOnPageChangeListener(new PageIndicatorListener(this));

		// Fills pages 0 through pageCount; page ci reads items ci*6 to ci*6+5, so pages inflated
		// beyond pageCount stay empty.
		for (int ci = 0; ci <= pageCount; ci++)
		{
			View pageLayout = pageViews.get(ci);
			switch (ci)
			{
				case 0:
				{
					String singleItemStr = null;
					String[] pFields = null;
					List mlist = new ArrayList();

					// Each entry is space-encoded and split on commas, so "pic_8_s,label,a b"
					// becomes the icon id for pic_8_s, the label and the keyword "a%20b" under
					// "imglink", "mainimgname" and "mainimgkw".
					for (int i = 0; i <= 5; i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						singleItemStr = this.encodeSpaces((String) menuItems
								.get(i));
						pFields = singleItemStr.split(",");
						map.put("imglink", getPicResId(pFields[0]));
						map.put("mainimgname", pFields[1]);
						map.put("mainimgkw", pFields[2]);
						mlist.add(map);
					}

					gridPage0 = (GridView) pageLayout
							.findViewById(R.id.res_list0);

					// Each page has its own searchInput; the field keeps only the last page's
					// view, and with focus off a tap goes to onClick instead of opening the
					// keyboard.
					searchInput = (EditText) pageLayout
							.findViewById(R.id.searchInput);

					searchInput.setFocusable(false);
					searchInput
							.setOnClickListener(this);
					ItemListAdapter mAdapter = new ItemListAdapter(this);
					gridPage0.setAdapter(mAdapter);
					mAdapter.setItems(mlist);
					break;
				}
				case 1:
				{
					String singleItemStr = null;
					String[] pFields = null;
					List mlist = new ArrayList();

					for (int i = 6; i <= 11; i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						singleItemStr = this.encodeSpaces((String) menuItems
								.get(i));
						pFields = singleItemStr.split(",");
						map.put("imglink", getPicResId(pFields[0]));
						map.put("mainimgname", pFields[1]);
						map.put("mainimgkw", pFields[2]);
						mlist.add(map);
					}

					gridPage1 = (GridView) pageLayout
							.findViewById(R.id.res_list1);
					searchInput = (EditText) pageLayout
							.findViewById(R.id.searchInput);
					searchInput.setFocusable(false);
					searchInput
							.setOnClickListener(this);
					ItemListAdapter mAdapter = new ItemListAdapter(this);
					gridPage1.setAdapter(mAdapter);
					mAdapter.setItems(mlist);
					break;
				}
				case 2:
				{
					String singleItemStr = null;
					String[] pFields = null;
					List mlist = new ArrayList();

					for (int i = 12; i <= 17; i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						singleItemStr = this.encodeSpaces((String) menuItems
								.get(i));
						pFields = singleItemStr.split(",");
						map.put("imglink", getPicResId(pFields[0]));
						map.put("mainimgname", pFields[1]);
						map.put("mainimgkw", pFields[2]);
						mlist.add(map);
					}

					gridPage2 = (GridView) pageLayout
							.findViewById(R.id.res_list2);
					searchInput = (EditText) pageLayout
							.findViewById(R.id.searchInput);
					searchInput.setFocusable(false);
					searchInput
							.setOnClickListener(this);
					ItemListAdapter mAdapter = new ItemListAdapter(this);
					gridPage2.setAdapter(mAdapter);
					mAdapter.setItems(mlist);
					break;
				}
				case 3:
				{
					String singleItemStr = null;
					String[] pFields = null;
					List mlist = new ArrayList();

					for (int i = 18; i <= 23; i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						singleItemStr = this.encodeSpaces((String) menuItems
								.get(i));
						pFields = singleItemStr.split(",");
						map.put("imglink", getPicResId(pFields[0]));
						map.put("mainimgname", pFields[1]);
						map.put("mainimgkw", pFields[2]);
						mlist.add(map);
					}

					gridPage3 = (GridView) pageLayout
							.findViewById(R.id.res_list3);
					searchInput = (EditText) pageLayout
							.findViewById(R.id.searchInput);
					searchInput.setFocusable(false);
					searchInput
							.setOnClickListener(this);
					ItemListAdapter mAdapter = new ItemListAdapter(this);
					gridPage3.setAdapter(mAdapter);
					mAdapter.setItems(mlist);
					break;
				}
				case 4:
				{
					String singleItemStr = null;
					String[] pFields = null;
					List mlist = new ArrayList();

					for (int i = 24; i <= 29; i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						singleItemStr = this.encodeSpaces((String) menuItems
								.get(i));
						pFields = singleItemStr.split(",");
						map.put("imglink", getPicResId(pFields[0]));
						map.put("mainimgname", pFields[1]);
						map.put("mainimgkw", pFields[2]);
						mlist.add(map);
					}

					gridPage4 = (GridView) pageLayout
							.findViewById(R.id.res_list4);
					searchInput = (EditText) pageLayout
							.findViewById(R.id.searchInput);
					searchInput.setFocusable(false);
					searchInput
							.setOnClickListener(this);
					ItemListAdapter mAdapter = new ItemListAdapter(this);
					gridPage4.setAdapter(mAdapter);
					mAdapter.setItems(mlist);
					break;
				}
				case 5:
				{
					String singleItemStr = null;
					String[] pFields = null;
					List mlist = new ArrayList();

					for (int i = 30; i <= 35; i++)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						singleItemStr = this.encodeSpaces((String) menuItems
								.get(i));
						pFields = singleItemStr.split(",");
						map.put("imglink", getPicResId(pFields[0]));
						map.put("mainimgname", pFields[1]);
						map.put("mainimgkw", pFields[2]);
						mlist.add(map);
					}

					gridPage5 = (GridView) pageLayout
							.findViewById(R.id.res_list5);
					searchInput = (EditText) pageLayout
							.findViewById(R.id.searchInput);
					searchInput.setFocusable(false);
					searchInput
							.setOnClickListener(this);
					ItemListAdapter mAdapter = new ItemListAdapter(this);
					gridPage5.setAdapter(mAdapter);
					mAdapter.setItems(mlist);
					break;
				}
			}
		}
		
		// Clamps the static pageIndex to the last page; a negative pageIndex is passed through
		// unchanged.
		pager.setCurrentItem(pageIndex > pageViews.size() - 1 ? pageViews.size() - 1 : pageIndex);
		
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Negative spacing pulls the pager root into the dialog's padding on all four sides.
		alertDialog.setView(pagerRoot, -10, -15, -15, -15);

		return alertDialog;
	}

	/**
	 * Shows a toast when findPhoneNumbers returns no numbers; otherwise lists them and passes the
	 * same array to ItemSelectListener so it can look up the tapped entry.
	 */
	protected void showDialDialog(String message)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this);
		alertDialog.setTitle("拨号");
		String[] phoneNros = AppHelper.getInstance().findPhoneNumbers(message);
		if (phoneNros.length <= 0)
		{
			this.showToast("抱歉，电话号码不符合规则");
		}
		else
		{
			alertDialog.setItems(phoneNros,
					new ItemSelectListener(this, phoneNros));
			// 显示对话框
			alertDialog.show();
		}
	}

	/**
	 * Trims through AppHelper, then replaces each space with "%20"; "a b" becomes "a%20b", and
	 * decodeSpaces reverses it.
	 */
	public String encodeSpaces(String str)
	{
		return AppHelper.getInstance().toTrimmedString(str).replaceAll(" ", "%20");
	}

	/**
	 * Opens any image picker with request code 3, which onActivityResult must match; the returned
	 * URI can go through getImagePath.
	 */
	public void pickImage()
	{

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 3);
	}

	public String getCurrentTitle()
	{
		return currentTitle;
	}
	
	/**
	 * Replaces each "%20" with a space; unlike encodeSpaces it does not trim and needs a non-null
	 * string.
	 */
	public String decodeSpaces(String str)
	{
		return str.replaceAll("%20", " ");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Copies the online config params "hlink" and "linkto" into the prefs that share appends
		// to its text.
		AppHelper.getInstance().setStringPref("garvario.com", AnalyticsAgent
				.getConfigParams(this, "hlink"));
		AppHelper.getInstance().setStringPref("onlinelinkto", AnalyticsAgent
				.getConfigParams(this, "linkto"));

		// animType defaults to 2: 0, 1 and 2 pick the hyperspace, horizontal and diagonal
		// transitions, and any other value leaves the default.
		final int ranInt = this.getIntPref("animType", 2);
		if (ranInt == 0)
		{
			this.overrideAnim(com.garvario.util.R.anim.hyperspace_in,
					com.garvario.util.R.anim.hyperspace_out);
		}
		else if (ranInt == 1)
		{
			this.overrideAnim(com.garvario.util.R.anim.horizontal_in,
					com.garvario.util.R.anim.horizontal_out);
		}
		else if (ranInt == 2)
		{
			this.overrideAnim(com.garvario.util.R.anim.diagonal_in,
					com.garvario.util.R.anim.diagonal_out);
		}

		init();
		// The detector must exist before any touch, because dispatchTouchEvent uses it without a
		// null check.
		gestureDetector = new GestureDetector(new FlingCloseListener(this));

		locateFlag = "Y";

		AnalyticsAgent.updateOnlineConfig(this);
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		AnalyticsLog.enabled = false;
		AnalyticsAgent.setDebugMode(false);
		// The session interval is 24 hours in milliseconds; the long literal keeps 24 * 3600 *
		// 1000 from being computed in int.
		AnalyticsAgent
				.setSessionInterval(this, 24 * 3600l * 1000);
		AnalyticsAgent.autoUpdate = false;
		AnalyticsAgent
				.setOnlineConfigListener(new ActivityCallback(this));
		// Loads the stored menu list; on null or empty it falls back to the 24 built-in entries,
		// which give four filled pages in buildPageDialog.
		menuItems = GarvarioApp.dataStore.readList("http://www.menu.example/moblfpop.html");
		if (menuItems == null || menuItems.size() <= 0)
		{
			loadMenuItems();//加载本地配置
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AnalyticsAgent.onResume(this);
		StatService.onResume(this);

		AppHelper.getInstance().setBoolPref("isacc", true);
		// The GPS city pref has "市" removed before it is compared with the chosen city; both
		// default to the same value, so with neither stored no dialog appears. Example: gcity "X市"
		// becomes "X", and a city pref other than "X" shows the switch dialog.
		final String actCity = AppHelper.getInstance().getStringPref("gcity", "广州").replace("市", "");
		final String prefCity = getPref("city", "广州");
		if (!actCity.equals(prefCity))
		{
			showCityChangeDialog(actCity);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AnalyticsAgent.onPause(this);
		StatService.onPause(this);
		// 两个参数分别是：进入动画，退出动画
		final int ranInt = getIntPref("animType", 2);
		// Same animType choices as onCreate, but with the exit pairs: shrink with push up,
		// horizontal, or the reversed diagonal.
		if (ranInt == 0)
		{
			this.overrideAnim(com.garvario.util.R.anim.shrink_from_bottom,
					com.garvario.util.R.anim.push_up_out);

		}
		else if (ranInt == 1)
		{
			this.overrideAnim(com.garvario.util.R.anim.horizontal_in,
					com.garvario.util.R.anim.horizontal_out);
		}
		else if (ranInt == 2)
		{
			this.overrideAnim(com.garvario.util.R.anim.diagonal_in_rev,
					com.garvario.util.R.anim.diagonal_out_rev);
		}

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		
	}

	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

	}

	@Override
	public void onTabChanged(String tabId)
	{

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Returning true consumes the long click, so no ordinary click is delivered after it.
		return true;
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		// MapActivity hook; false reports that no route is shown on the map.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// Ids 7 and 5 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 7, Menu.NONE, R.string.menu_home).setIcon(
				android.R.drawable.ic_menu_myplaces);
		menu.add(Menu.NONE, 5, Menu.NONE, R.string.menu_settings).setIcon(
				android.R.drawable.ic_menu_manage);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Id 7 returns to the main tab screen and id 5 opens ConfActivity; any other id goes to
		// the superclass.
		switch (item.getItemId())
		{
			case 7:
				goMainTab();
				break;
			case 5:
				Intent intent = new Intent().setClass(this, ConfActivity.class);
				startActivity(intent);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// touchHelper starts null, so touches go to the superclass until a GestureHelper is
		// assigned.
		return touchHelper != null ? touchHelper.getGestureDetector().onTouchEvent(
				event) : super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy()
	{
		// finish is called after super.onDestroy, followed by a request for garbage collection.
		super.onDestroy();
		finish();
		System.gc();
	}

}
