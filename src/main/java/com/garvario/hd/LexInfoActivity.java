/*
 * Shows the detail screen for one city activity. The "flag" extra picks where the data comes from.
 * When it is true (the default), the text fields are read from the intent extras, fillViews copies
 * them to the views, and init requests related entries by relatedIds and activityId. When it is
 * false, only the "id" extra is used, a loading view is shown, and a request by id is handed to
 * LexInfoLoader. Tapping a related row starts another LexInfoActivity with "flag" false, so
 * screens opened that way always load by id and slide up and down. initViews must run before
 * bindRelatedViews, because the latter changes contentView in the load-by-id case.
 */
package com.garvario.hd;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapCache;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;
import com.tools.garvario.ImageActivity2;
import com.tools.garvario.MapViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LexInfoActivity extends BaseActivity {
	
	private TextView titleView;
	private TextView addressView;
	private TextView addressHintView;
	private TextView timeView;
	private TextView nameView;
	TextView contentView;
	private TextView dateView;
	private TextView wishersView;
	private TextView participantsView;
	private TextView priceView;
	private TextView shareButton;
	private TextView expandView;
	private ImageView thumbnailView;
	/**
	 * Read from the "city" preference in onCreate, with a fallback default.
	 */
	private String cityName = "";
	/**
	 * These strings are filled from extras or elsewhere and must be set before fillViews runs.
	 * They start as "" so setText never receives an uninitialised field.
	 */
	String title = "";
	String address = "";
	String wishers = "";
	String participants = "";
	String relatedIds = "";
	String activityId = "";
	String name = "";
	String bxPos = "";
	String byPos = "";
	String smallImageUrl = "";
	String time = "";
	String content = "";
	String date = "";
	String price = "";
	
	
	/**
	 * Rebuilt by fillViews and used both for the share action-bar intent and for showShareDialog;
	 * set to null in onDestroy.
	 */
	private HashMap shareParams = new HashMap();
	/**
	 * Both arrows are loaded when the field is initialised, so GarvarioApp.instance must be set
	 * before this activity is constructed.
	 */
	private Drawable expandDrawable = GarvarioApp.instance.getResources().getDrawable(
			R.drawable.arrow_down_float);
	private Drawable collapseDrawable = GarvarioApp.instance.getResources()
			.getDrawable(R.drawable.arrow_up_float);
	/**
	 * Tracks whether the description is opened out; onClick toggles it between 100 and 6 visible
	 * lines.
	 */
	private boolean expanded = Boolean.FALSE;
	
	/**
	 * Taken from the "flag" extra. True means the intent extras already carry the data; false
	 * means it is fetched by id.
	 */
	boolean fromIntent = Boolean.TRUE;
	List itemList = new ArrayList();
	List extraList = new ArrayList();
	HashMap extraMap = new HashMap();
	
	private ActionBar actionBar = null;

	
	ProgressBar loadingBar;
	LinearLayout photoStrip;
	private LinearLayout galleryLayout;
	LinearLayout descriptionLayout;
	LinearLayout relatedLayout1;
	LinearLayout relatedLayout2;
	LinearLayout relatedLayout3;
	LinearLayout relatedLayout4;
	LinearLayout relatedLayout5;
	TextView relatedTitleView1;
	TextView relatedAddressView1;
	TextView relatedTitleView2;
	TextView relatedTitleView3;
	TextView relatedTitleView4;
	TextView relatedTitleView5;
	TextView relatedTitleView6;
	/**
	 * The relatedIdN values are sent as the "id" extra when the matching relatedLayoutN is tapped.
	 */
	String relatedId1;
	String relatedId2;
	String relatedId3;
	String relatedId4;
	String relatedId5;
	ProgressBar relatedLoadingBar;
	ImageView relatedImageView1;
	ImageView relatedImageView2;
	ImageView relatedImageView3;
	ImageView relatedImageView4;
	ImageView relatedImageView5;
	ImageView photoView1;
	TextView photoCaptionView1;
	ImageView photoView2;
	TextView photoCaptionView2;
	ImageView photoView3;
	ImageView photoView4;
	ImageView photoView5;

	/**
	 * Built at field initialisation, so it has the same GarvarioApp.instance requirement as the
	 * arrow drawables.
	 */
	BitmapDiskCache imageCache = new BitmapDiskCache(
			GarvarioApp.instance.getApplicationContext());
	/**
	 * Passed to Html.fromHtml in fillViews so that image tags inside the HTML content are resolved
	 * through it.
	 */
	Html.ImageGetter imageGetter = new LexImageGetter(this);
	
	/**
	 * Requests the related-entries data. The query joins the trimmed relatedIds and activityId. On
	 * the extras path it runs only after fillViews.
	 */
	final void init() {
		
		HistorySync.getInstance().request(
				"http://www.garvario.com/mobcactivity2.html?uarid="
						+ relatedIds + "&uid=" + activityId,
				new LexShareListener(this));
	}

	/**
	 * Binds the photo strip, gallery, description and the five related rows, and routes their
	 * clicks to onClick.
	 */
	private void bindRelatedViews() {

		photoView1 = (ImageView) findViewById(R.id.imageView1);
		photoView2 = (ImageView) findViewById(R.id.imageView2);
		photoView3 = (ImageView) findViewById(R.id.imageView3);
		photoView4 = (ImageView) findViewById(R.id.imageView4);
		photoView5 = (ImageView) findViewById(R.id.imageView5);
		photoCaptionView1 = (TextView) findViewById(R.id.photoCaption1);
		photoCaptionView2 = (TextView) findViewById(R.id.photoCaption2);

		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		photoStrip = (LinearLayout) findViewById(R.id.photoStrip);
		galleryLayout = (LinearLayout) findViewById(R.id.galleryDividerLayout);
		this.descriptionLayout = (LinearLayout) findViewById(R.id.descriptionLayout);

		this.relatedTitleView1 = (TextView) findViewById(R.id.relatedTitle1);
		this.relatedAddressView1 = (TextView) findViewById(R.id.relatedAddress1);
		this.relatedLoadingBar = (ProgressBar) findViewById(R.id.relatedLoadingBar1);

		this.relatedTitleView2 = (TextView) findViewById(R.id.relatedTitle2);
		this.relatedImageView1 = (ImageView) findViewById(R.id.relatedImageView1);
		this.relatedLayout1 = (LinearLayout) findViewById(R.id.relatedLayout1);

		this.relatedTitleView3 = (TextView) findViewById(R.id.relatedTitle3);
		this.relatedImageView2 = (ImageView) findViewById(R.id.relatedImageView2);
		this.relatedLayout2 = (LinearLayout) findViewById(R.id.relatedLayout2);

		this.relatedTitleView4 = (TextView) findViewById(R.id.relatedTitle4);
		this.relatedImageView3 = (ImageView) findViewById(R.id.relatedImageView3);
		this.relatedLayout3 = (LinearLayout) findViewById(R.id.relatedLayout3);

		this.relatedTitleView5 = (TextView) findViewById(R.id.relatedTitle5);
		this.relatedImageView4 = (ImageView) findViewById(R.id.relatedImageView4);
		this.relatedLayout4 = (LinearLayout) findViewById(R.id.relatedLayout4);

		this.relatedTitleView6 = (TextView) findViewById(R.id.relatedTitle6);
		this.relatedImageView5 = (ImageView) findViewById(R.id.relatedImageView5);
		this.relatedLayout5 = (LinearLayout) findViewById(R.id.relatedLayout5);

		
		// Screens loaded by id show the whole description (1000 lines) and hide descriptionLayout.
		// They also use the push-up entry animation, which onPause pairs with a push-down exit.
		if (!fromIntent) {
			contentView.setMaxLines(1000);
			
			this.descriptionLayout.setVisibility(View.GONE);

			overrideAnim(R.anim.push_up_in, R.anim.push_up_out);			
		}

		galleryLayout.setOnClickListener(this);
		relatedLayout1.setOnClickListener(this);
		relatedLayout2.setOnClickListener(this);
		relatedLayout3.setOnClickListener(this);
		relatedLayout4.setOnClickListener(this);
		relatedLayout5.setOnClickListener(this);
	}
	
	/**
	 * Binds the main detail views and starts the description collapsed at 6 lines, with the expand
	 * control visible. Share, address, content and expand taps all go to onClick.
	 */
	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.title);
		addressView = (TextView) findViewById(R.id.addressValue);
		addressHintView = (TextView) findViewById(R.id.addressHint);
		timeView = (TextView) findViewById(R.id.timeValue);
		nameView = (TextView) findViewById(R.id.nameValue);
		contentView = (TextView) findViewById(R.id.contentValue);
		dateView = (TextView) findViewById(R.id.dateValue);
		wishersView = (TextView) findViewById(R.id.wishers);
		participantsView = (TextView) findViewById(R.id.participants);
		priceView = (TextView) findViewById(R.id.priceValue);
		thumbnailView = (ImageView) findViewById(R.id.thumbnail);
		shareButton = (TextView) findViewById(R.id.shareButton);
		expandView = (TextView) findViewById(R.id.expandView);

		contentView.setMaxLines(6);
		expandView.setVisibility(View.VISIBLE);
		
		this.shareButton.setOnClickListener(this);
		this.addressView.setOnClickListener(LexInfoActivity.this);
		contentView.setOnClickListener(LexInfoActivity.this);
		expandView.setOnClickListener(LexInfoActivity.this);
	}

	/**
	 * Copies the current field values into the views and rebuilds the share data. It needs
	 * actionBar, which onCreate sets, and the views bound by initViews.
	 */
	final void fillViews() {
		titleView.setText(title);
		
		this.addressView.setText(address);
		addressHintView.setText(address);

		this.timeView.setText(time);
		nameView.setText(name);
		// The content is treated as HTML, so markup and inline images render rather than showing
		// as raw text.
		contentView.setText(Html.fromHtml(this.content, this.imageGetter, null));
		dateView.setText(this.date);
		wishersView.setText(wishers);
		participantsView.setText(participants);
		priceView.setText(this.price);

		// When bxPos parses to 0 (no coordinate), the tappable address is hidden and only the
		// plain hint shows. The map screen then cannot be opened with an empty position.
		if (AppHelper.getInstance().toDouble(this.bxPos) == 0) {
			addressHintView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.GONE);
		}
		
		// set shared text
		shareParams.clear();
		// The description key reuses the title, and the image key is the same URL shown in the
		// thumbnail.
		shareParams.put("type", "cityactivity");
		shareParams.put("uniqueid", activityId);
		shareParams.put("sharetitle", title);
		shareParams.put("sharedesc", title);
		shareParams.put("shareimg", smallImageUrl);
		shareParams.put("addr", address);
		shareParams.put("sharedate", time);
		// Existing actions are removed first, so calling fillViews again does not stack a second
		// share button.
		actionBar.removeAllActions();
		actionBar.addAction(new IntentAction(LexInfoActivity.this, AppHelper.getInstance().createShareIntent(shareParams),
						R.drawable.btn_top_share));
		// Loads the thumbnail asynchronously, with BitmapCache.defaultBitmap shown as the
		// placeholder.
		ImageLoader.getInstance().displayImageTransformed(smallImageUrl,
				this.thumbnailView, BitmapCache.defaultBitmap, 0, 0, 0.0f, false);

		actionBar.setTitle(this.title);
	}



	@Override
	public void onClick(View paramView) {
		// A fresh Bundle per click carries the extras for whichever screen the tapped view opens.
		Bundle localBundle = new Bundle();
		switch (paramView.getId()) {
		default:
			break;
		case R.id.shareButton:
			this.showShareDialog(shareParams);
			break;
		case R.id.expandView:
		case R.id.contentValue:
			// Both the arrow and the text toggle the same state. The collapsed limit of 6 matches
			// the value set in initViews.
			if (!this.expanded) {
				contentView.setMaxLines(100);
				this.expandDrawable.setBounds(0, 0,
						this.expandDrawable.getMinimumWidth(),
						this.expandDrawable.getMinimumHeight());
				expandView.setCompoundDrawables(null, null, null,
						this.expandDrawable);
				this.expanded = Boolean.TRUE;
			} else {
				this.collapseDrawable.setBounds(0, 0,
						this.collapseDrawable.getMinimumWidth(),
						this.collapseDrawable.getMinimumHeight());
				expandView.setCompoundDrawables(null, null, null,
						this.collapseDrawable);
				contentView.setMaxLines(6);
				this.expanded = false;
			}
			break;
		case R.id.galleryDividerLayout:
			localBundle.putString("type", "modAct");
			localBundle.putString("uid", activityId);
			this.startActivityNoAnim(ImageActivity2.class, localBundle);
			break;
		case R.id.relatedLayout1:
			// A false "flag" makes the new screen fetch its data by id instead of reading extras.
			localBundle.putBoolean("flag", Boolean.FALSE);
			localBundle.putString("id", this.relatedId1);
			this.startActivityNoAnim(LexInfoActivity.class, localBundle);
			break;
		case R.id.relatedLayout2:
			localBundle.putBoolean("flag", Boolean.FALSE);
			localBundle.putString("id", this.relatedId2);
			this.startActivityNoAnim(LexInfoActivity.class, localBundle);
			break;
		case R.id.relatedLayout3:
			localBundle.putBoolean("flag", Boolean.FALSE);
			localBundle.putString("id", this.relatedId3);
			this.startActivityNoAnim(LexInfoActivity.class, localBundle);
			break;
		case R.id.relatedLayout4:
			localBundle.putBoolean("flag", Boolean.FALSE);
			localBundle.putString("id", this.relatedId4);
			this.startActivityNoAnim(LexInfoActivity.class, localBundle);
			break;
		case R.id.relatedLayout5:
			localBundle.putBoolean("flag", Boolean.FALSE);
			localBundle.putString("id", this.relatedId5);
			this.startActivityNoAnim(LexInfoActivity.class, localBundle);
			break;
		case R.id.addressValue:
			localBundle.putString("shopname", "");
			// The coordinate strings are scaled by one million and truncated to int. For example,
			// "23.5" becomes 23500000.
			localBundle.putInt("bxpos", (int) (1000000D * AppHelper.getInstance().toDouble(
					this.bxPos)));
			localBundle.putInt("bypos", (int) (1000000D * AppHelper.getInstance().toDouble(
					this.byPos)));
			this.startActivityForResultNoAnim(MapViewActivity.class,
					localBundle);
			break;
		}
	}

	/**
	 * The order matters: the layout must be set before any findViewById, and actionBar must exist
	 * before fillViews adds the share action.
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		this.setContentView(R.layout.lex_info);

		this.actionBar = ((ActionBar) findViewById(R.id.actionbar));
		this.actionBar.setHomeAction(new BackClickListener(this));

		cityName = AppHelper.getInstance().getStringPref("city", "广州");
		fromIntent = this.getIntent().getExtras()
				.getBoolean("flag", Boolean.TRUE.booleanValue());
		activityId = AppHelper.getInstance().toTrimmedString(this.getIntent().getExtras()
				.getString("id"));

		initViews();
		bindRelatedViews();

		// For the load-by-id path, the loading view is set up and shown before the request is
		// sent.
		if (!fromIntent) {
			initLoadingView();
			showLoading(getString(R.string.requesting));
			
			HistorySync.getInstance().request(
							"http://www.garvario.com/mobcactivity.html?uid="
									+ activityId, new LexInfoLoader(this));			
		} else {
			// The extras path fills every text field directly. Only relids, like id above, is
			// trimmed.
			this.title = this.getIntent().getExtras().getString("title");
			this.address = this.getIntent().getExtras().getString("address");
			this.wishers = this.getIntent().getExtras().getString("wishers");
			this.participants = this.getIntent().getExtras()
					.getString("participants");
			this.content = this.getIntent().getExtras().getString("content");
			this.relatedIds = AppHelper.getInstance().toTrimmedString(this.getIntent().getExtras()
					.getString("relids"));
			this.name = this.getIntent().getExtras().getString("name");
			this.bxPos = this.getIntent().getExtras().getString("bxpos");
			this.byPos = this.getIntent().getExtras().getString("bypos");
			this.smallImageUrl = this.getIntent().getExtras()
					.getString("smallimg");
			this.time = this.getIntent().getExtras().getString("time");
			this.date = this.getIntent().getExtras().getString("date");
			this.price = this.getIntent().getExtras().getString("price");

			fillViews();
			init();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.shareParams = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only screens opened from a related row override the exit animation, matching the push-up
		// entry set in bindRelatedViews.
		if (!fromIntent) {
			overrideAnim(R.anim.no_change, R.anim.push_down_out);
		}
	}
}
