/*
 * Shows the detail page for one shop whose fields all arrive as intent extras. onCreate copies the
 * extras into fields and binds the views through init, initSecondaryViews and bindData, in that
 * order. It then adds the share and history actions, starts the comment load task and asks
 * ReviewLoader for reviews. onClick routes each tappable view to another screen, passing a Bundle
 * built from the same fields. loadPage, buildFeedbackUrl and bindData all reuse one StringBuffer.
 * requestQueue tells registered load tasks to stop when a task is replaced or the activity is
 * destroyed.
 */
package com.garvario.life;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.TabBarHelper;
import com.garvario.discount.GrouponActivity;
import com.garvario.oauth.AuthListener;
import com.garvario.profile.FriendPathActivity;
import com.garvario.service.ShopService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.garvario.util.LocationCallback;
import com.garvario.util.ReviewLoader;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.CommentActivity;
import com.tools.garvario.HistroyActivity;
import com.tools.garvario.ImageActivity;
import com.tools.garvario.MapViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeItemDetailActivity extends BaseActivity {

	/**
	 * Turns the page text fetched by loadPage into entries of shopList.
	 */
	private ShopService dataManager = ShopService.getInstance();
	String htmlResult = "";
	private String shopLink = "";
	private String shopName = "";
	private String rootName = "";
	private String actionBarTitle = "";
	/**
	 * Serialized group-buy list from the "promote" extra; when it is empty, bindData leaves the
	 * group-buy section untouched.
	 */
	private String promoteId = "";
	private String subtype = "";
	private TextView extraTextX, extraTextY;

	private String traffic = "";
	private String miles = "";
	private String groupIds = "";
	private String address = "";
	private String suggest = "";

	private String businessTime = "";
	private String telNo = "";

	/**
	 * Goes verbatim after "desc=" in buildFeedbackUrl, so it must already be URL-encoded;
	 * buildDesc produces such a value from a dialog choice.
	 */
	String feedbackDesc = "";
	private String imageName = "";
	private String hdBar = "";
	private TextView searchNearbyView, reportErrorView, nameText,
			addressText, priceText, milesText, suggestText, subtypeText,
			trafficText, businessTimeText, telText, grouponTitlesText,
			grouponIdsText, grouponCountText, ratingSummaryText, ratingCountText, ratingLabelText;
	private ImageView grouponImage, picImage;
	/**
	 * Choices for the correction dialog: initSecondaryViews adds three fixed ones, and bindData
	 * adds a fourth only when the shop has group-buys.
	 */
	List shopErrorItems = new ArrayList();
	private String uniqueId = "";
	private ImageView starImage;

	private LinearLayout topLayout, grouponLayout, grouponSectionLayout, photoLayout, friendPathLayout;

	private RatingBar ratingBar;


	/**
	 * Page requested by the next loadPage call; it starts at 1 and rises by one per call.
	 */
	private int pageNo = 1;

	/**
	 * totalComments and pageComments are parsed from extras and only forwarded to CommentActivity.
	 */
	private int totalComments = 0;
	private int pageComments = 0;
	/**
	 * Used directly as a drawable resource id by bindData, not as a count.
	 */
	private int star = 0;
	private int price = 0;

	ImageView photoImage1, photoImage2, photoImage3, photoImage4, photoImage5;
	ImageView shopImage1, shopImage2, shopImage3;
	TextView photoCountText, commentCountText;
	TextView commentText1, commentText2, commentText3, commentText4,
			commentText5, commentMoreText;
	ProgressBar photoProgress, commentProgress;
	LinearLayout photoSectionLayout, commentLayout1, commentLayout2,
			commentLayout3, historyLayout;

	/**
	 * Integer coordinates (millionths of a degree) handed to MapViewActivity.
	 */
	private int baiduX = 0;
	private int baiduY = 0;
	/**
	 * While true, loadPage starts a fresh commentList; startCommentTask sets it back to true when
	 * it drops a running task.
	 */
	private boolean firstPage = true;

	private LinearLayout photoLayoutMain;

	private TabBarHelper titleBarHelper = new TabBarHelper();

	private List grouponList = new ArrayList();

	private List commentList = new ArrayList();
	List shopList = new ArrayList();
	private List adList = new ArrayList();

	private AsyncLoadTask loadTask;
	private TaskListener callback;
	AuthListener loadListener;
	LocationCallback locationListener;

	/**
	 * Filled by bindData and read when onCreate builds the share intent, so bindData must run
	 * first.
	 */
	HashMap shareParams = new HashMap();
	private ActionBar actionBar = null;

	boolean pending = false;

	/**
	 * Scratch builder shared by loadPage, buildFeedbackUrl and bindData; each one empties it first
	 * and takes its result before another user clears it.
	 */
	private StringBuffer buffer = new StringBuffer("");

	/**
	 * signalChange notifies every load task added with addListener; used when a running task is
	 * replaced and in onDestroy.
	 */
	protected TaskObservable requestQueue = new TaskObservable();

	public final String TAG5 = "LifeItemDetailActivity";

	/**
	 * The three listeners are created here with a reference to this activity, so they already
	 * exist when onCreate and initSecondaryViews hand them out.
	 */
	public LifeItemDetailActivity() {
		callback = new LifeItemDetailCallback(this);

		loadListener = new LifeItemDetailLoadListener(this);
		locationListener = new LifeItemDetailSubmitListener(this);
	}

	/**
	 * Binds the photo and comment views and makes this activity the click listener for the comment
	 * rows, the "more" link and the photo strip, which onClick then routes.
	 */
	private void init() {
		photoImage1 = (ImageView) findViewById(R.id.imgPhoto1);
		photoImage2 = (ImageView) findViewById(R.id.imgPhoto2);
		photoImage3 = (ImageView) findViewById(R.id.imgPhoto3);
		photoImage4 = (ImageView) findViewById(R.id.imgPhoto4);
		photoImage5 = (ImageView) findViewById(R.id.imgPhoto5);
		photoCountText = (TextView) findViewById(R.id.tvPhotoCount);
		commentCountText = (TextView) findViewById(R.id.tvCommentCount);
		photoProgress = (ProgressBar) findViewById(R.id.pbPhotoProgress);

		photoSectionLayout = (LinearLayout) findViewById(R.id.llPhotoSection);
		photoLayoutMain = (LinearLayout) findViewById(R.id.llPhoto);

		commentText1 = (TextView) findViewById(R.id.tvComment1);
		commentText2 = (TextView) findViewById(R.id.tvComment2);
		commentText3 = (TextView) findViewById(R.id.tvComment3);
		commentText4 = (TextView) findViewById(R.id.tvComment4);
		commentText5 = (TextView) findViewById(R.id.tvComment5);
		commentMoreText = (TextView) findViewById(R.id.tvCommentMore);
		shopImage1 = (ImageView) findViewById(R.id.imgStar1);
		shopImage2 = (ImageView) findViewById(R.id.imgStar2);
		shopImage3 = (ImageView) findViewById(R.id.imgStar3);
		commentLayout1 = (LinearLayout) findViewById(R.id.llComment1);
		commentLayout2 = (LinearLayout) findViewById(R.id.llComment2);
		commentLayout3 = (LinearLayout) findViewById(R.id.llComment3);
		historyLayout = (LinearLayout) findViewById(R.id.llHistory);
		commentProgress = (ProgressBar) findViewById(R.id.pbCommentProgress);
		commentMoreText.setOnClickListener(this);
		photoLayoutMain.setOnClickListener(this);

		commentLayout1.setOnClickListener(this);
		commentLayout2.setOnClickListener(this);
		commentLayout3.setOnClickListener(this);
	}


	// Fetches the next page of shop details and parses it into shopList.
	final void loadPage() {
		
		// Required because the buffer may still hold a URL from an earlier call or another method.
		buffer.delete(0, buffer.length());
		// On the first call pageNo is 1, so sa is empty and ppage=1; the next call sends
		// sa=next&ppage=2.
		buffer.append("http://www.lifeguide.example/mobLifeDetail.html?&uid=").append(uniqueId)
			.append("&shoplink=").append(encodeSpaces(shopLink))
			.append("&sa=")
			.append(pageNo <= 1 ? "" : "next")
			.append("&ppage=").append(pageNo);

		// Incremented only after the URL is built, so each call asks for the page after the
		// previous one.
		pageNo++;
		
		htmlResult = (String) loadImageRef(rootName, buffer.toString(), true)
				.get();

		if (firstPage)
			commentList = new ArrayList();

		// Parsed entries are added to shopList, which the activity keeps between pages.
		dataManager.getDetailList(this.htmlResult, this.shopList);

	}//end method loadPage;

	

	/**
	 * Keeps one current load task: a running task is first signalled through requestQueue and
	 * dropped, with paging reset to the first page. Then a new task is started with the shared
	 * callback and registered, so a later signal can reach it.
	 */
	private void startCommentTask() {
		if ((loadTask != null)
				&& (loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			
			requestQueue.signalChange();
			loadTask = null;
			firstPage = true;
		}
		
		loadTask = new ItemDetailLoadTask(this);
		loadTask.setTaskListener(callback);
		// An empty RequestParams array is passed; the task gets its data from the activity it was
		// given.
		loadTask.execute(new RequestParams[0]);
		requestQueue.addListener(loadTask);
		
	}

	/**
	 * Builds the single-choice correction dialog from shopErrorItems; -1 means no item is
	 * preselected, and LifeItemDetailDialogListener handles the pick.
	 */
	private void showErrorDialog() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder.setTitle("商家纠错");
		String[] arrayOfString = (String[]) this.shopErrorItems
				.toArray(new String[ shopErrorItems.size()]);
		localBuilder.setSingleChoiceItems(arrayOfString, -1,
				new LifeItemDetailDialogListener(this));
		localBuilder.show();
	}

	/**
	 * The picked correction, URL-encoded for the desc parameter.
	 */
	final String buildDesc(String choice) {
		return AppHelper.getInstance().urlEncode(choice);
	}

	/**
	 * Builds the feedback request URL with shopLink as the map key and feedbackDesc as the
	 * description; the string is returned before anything else can reuse the buffer.
	 */
	final String buildFeedbackUrl() {
		buffer.delete(0, buffer.length());
		buffer.append("http://www.lifeguide.example/mobfeedback.html?modname=").append("fblife")
				.append("&modmapkey=").append(shopLink);
		buffer.append("&desc=").append(feedbackDesc);

		return buffer.toString();
	}

	/**
	 * Binds the detail, rating and group-buy views and adds the three basic correction choices. It
	 * sends one "clicklife" feedback request and wires click handling. titleBarHelper must already
	 * be set up, because its three buttons are read here.
	 */
	private void initSecondaryViews() {

		topLayout = (LinearLayout) findViewById(R.id.llTopDetail);
		grouponLayout = (LinearLayout) findViewById(R.id.llGroupon);
		reportErrorView = (TextView) findViewById(R.id.tvReportError);
		searchNearbyView = (TextView) findViewById(R.id.tvSearchNearby);
		photoLayout = (LinearLayout) findViewById(R.id.llReviewList);
		friendPathLayout = (LinearLayout) findViewById(R.id.llFriendPath);
		nameText = (TextView) findViewById(R.id.tvName);
		milesText = (TextView) findViewById(R.id.tvMiles);
		addressText = (TextView) findViewById(R.id.tvAddress);
		telText = (TextView) findViewById(R.id.tvTel);
		suggestText = (TextView) findViewById(R.id.tvSuggest);
		priceText = (TextView) findViewById(R.id.tvPrice);
		subtypeText = (TextView) findViewById(R.id.tvSubType);
		businessTimeText = (TextView) findViewById(R.id.tvBusinessTime);
		trafficText = (TextView) findViewById(R.id.tvTraffic);
		
		this.ratingLabelText = (TextView)findViewById(R.id.ratingLabelText);
		this.ratingCountText = (TextView)findViewById(R.id.ratingCountText);
		this.ratingSummaryText = (TextView)findViewById(R.id.ratingSummaryText);
		this.picImage = (ImageView)findViewById(R.id.picImage);
		this.ratingBar = (RatingBar)findViewById(R.id.ratingBar);

		
		grouponCountText = (TextView) findViewById(R.id.tvGrouponCount);
		grouponSectionLayout = (LinearLayout) findViewById(R.id.llGrouponSection);
		grouponImage = (ImageView) findViewById(R.id.imgGrouponImage);
		grouponTitlesText = (TextView) findViewById(R.id.tvGrouponTitles);
		grouponIdsText = (TextView) findViewById(R.id.tvGrouponIds);

		extraTextX = (TextView) findViewById(R.id.tvExtraX);
		extraTextY = (TextView) findViewById(R.id.tvExtraY);

		starImage = (ImageView) findViewById(R.id.imgStar);

		// The choices read "this shop has closed", "this shop's address is wrong" and "phone or
		// bus information is wrong".
		shopErrorItems.add("此商家已关门");
		shopErrorItems.add("此商家地址有误");
		shopErrorItems.add("电话,公交信息有误");

		// Set before buildFeedbackUrl so the request made just below carries this value.
		feedbackDesc = "clicklife";

		// The answer is delivered to locationListener, which the constructor created.
		HistorySync.getInstance().request(buildFeedbackUrl(), this.locationListener);

		titleBarHelper.getFirstButton().setOnClickListener(this);
		titleBarHelper.getSecondButton().setOnClickListener(this);
		titleBarHelper.getThirdButton().setOnClickListener(this);

		telText.setOnClickListener(this);

		addressText.setOnClickListener(this);

		reportErrorView.setOnClickListener(this);
		searchNearbyView.setOnClickListener(this);
		friendPathLayout.setOnClickListener(this);
		grouponLayout.setOnClickListener(this);

	}

	/**
	 * Copies the fields into the views and shareParams, then fills the group-buy section. A price
	 * of 35 shows as "35元"; 0, including a value that could not be parsed, shows as "-". Empty
	 * suggestion, hours or transit text falls back to the Chinese for "no recommendation", "no
	 * business hours" and "no transit routes".
	 */
	private void bindData() {
		
	
		priceText.setText(price > 0 ? new StringBuilder().append(price).append("元").toString() : "-");

		starImage.setImageResource(star);
		nameText.setText(shopName);
		addressText.setText(address);
		telText.setText(telNo);
		milesText.setText(miles);
		suggestText.setText(AppHelper.getInstance().valueOrDefault(suggest, "暂无推荐"));
		subtypeText.setText(subtype);
		businessTimeText.setText(AppHelper.getInstance().valueOrDefault(businessTime, "暂无营业时间"));
		trafficText.setText(AppHelper.getInstance().valueOrDefault(traffic, "暂无交通线路"));

		this.shareParams.put("type", "life");
		this.shareParams.put("name", this.shopName);
		this.shareParams.put("addr",this.address);
		this.shareParams.put("tel",this.telNo);
		this.shareParams.put("uniqueid",this.uniqueId);
		this.shareParams.put("sharetitle", this.shopName);
		this.shareParams.put("sharesubtype", this.subtype);
		this.shareParams.put("shareprice", price > 0 ? new StringBuilder().append(price).append("元").toString() : "-");
		this.shareParams.put("sharedesc", this.address);
		// Share coordinates come from the raw xpos/ypos extras, not from the integer baiduX/baiduY
		// values.
		this.shareParams.put("sharelat",encodeSpaces(this.getIntent().getExtras().getString("xpos")));
		this.shareParams.put("sharelng",encodeSpaces(this.getIntent().getExtras().getString("ypos")));
		


		if (!promoteId.equals("")) {

			buffer.delete(0, buffer.length());
			grouponLayout.setVisibility(View.VISIBLE);
			
			grouponCountText.setVisibility(View.VISIBLE);
			grouponSectionLayout.setVisibility(View.VISIBLE);

			// Each list entry is a Map read through the keys uid, title and imgname.
			grouponList = (List) AppHelper.getInstance().deserializeFromString(promoteId);
			
			for (int i = 0; i < grouponList.size(); i++) {
				Map localMap = (Map) grouponList.get(i);
				// Every uid is appended after a space; uids 12 and 34 give " 12 34", which onClick
				// passes to GrouponActivity.
				this.groupIds = this.groupIds + " " + localMap.get("uid");

				// Only the first group-buy supplies the title text and the image name.
				if (i <= 0) {
					buffer.append(  localMap.get("title"));
					this.imageName = AppHelper.getInstance().toTrimmedString(localMap.get("imgname"));
				}
			}

			
			ImageLoader.getInstance().displayImageTransformed(imageName, this.grouponImage,
				DefaultBitmaps.defaultBitmap, 110, 90, 10.0F, false);

			// Reads "this shop has (n) group-buys", where n is the list size.
			grouponCountText.setText("该商家有(" + grouponList.size() + ")条团购");
			grouponTitlesText.setText(buffer.toString());
			grouponIdsText.setText(groupIds);

			// The extra choice means "group-buy link is wrong".
			shopErrorItems.add("团购关联有误");
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {

			GarvarioApp.instance.refreshReviews = true;

			adList = new ArrayList();
			
			GarvarioApp.instance.refreshReviews = true;
			ReviewLoader.getReviewLoader().loadReviews(shopLink, adList, photoLayout, ratingBar, picImage, ratingLabelText, ratingCountText, ratingSummaryText);

		}
	}

	

	@Override
	public void onClick(View view) {

		Bundle localBundle = new Bundle();
		switch (view.getId()) {

		case R.id.tvHistories:
		case R.id.his:
		case R.id.tab_history:
			// Tells the history screen to show life entries.
			setPref("hisType", "life");
			startActivityForResultNoAnim(HistroyActivity.class, localBundle);
			break;
		case R.id.tvAddress:
			localBundle.putString("shopname", this.shopName);
			localBundle.putInt("bxpos", this.baiduX);
			localBundle.putInt("bypos", this.baiduY);
			startActivityForResultNoAnim(MapViewActivity.class, localBundle);
			break;
		case R.id.tvTel:
			// Dials the number currently shown, which bindData set from telNo.
			showDialDialog(telText.getText().toString());
			break;
		case R.id.llFriendPath:
			localBundle.putString("eventid", this.shopLink);
			localBundle.putString("title", this.shopName);
			localBundle.putString("opendirectly", "Y");
			this.startActivityNoAnim(FriendPathActivity.class, localBundle);
			break;
		case R.id.llPhoto:
			localBundle.putString("type", "modLife");
			localBundle.putString("uid", this.uniqueId);
			localBundle.putString("rootname", this.rootName);
			startActivityNoAnim(ImageActivity.class, localBundle);
			break;
		case R.id.llGroupon:

			localBundle.putString("mainGroupon", "N");
			localBundle.putString("grouponsortfield", "qsold");
			localBundle.putString("grouponsorttype", "0");

			localBundle.putString("actionBarTitle", actionBarTitle);
			// The space-separated uid string built in bindData.
			localBundle.putString("uid", this.groupIds);

			startActivityNoAnim(GrouponActivity.class, localBundle);
			break;
		case R.id.tvReportError:
			showErrorDialog();
			break;
		case R.id.tvSearchNearby:
			// The nearby search is run as a "shop:" keyword made from the "shop" extra.
			localBundle.putString("searchwd", "shop:" + actionBarTitle);
			localBundle.putString("isDist", "N");
			startActivityNoAnim(LifeItemActivity.class, localBundle);
			break;

		case R.id.llComment1:
		case R.id.llComment2:
		case R.id.llComment3:
		case R.id.tvCommentMore:
			localBundle.putString("shopname", this.shopName);
			localBundle.putString("shoplink", this.shopLink);
			localBundle.putString("rootname", this.rootName);

			localBundle.putInt("totalcomm", this.totalComments);
			localBundle.putInt("pagecomm", this.pageComments);
			localBundle.putString("type", "modLife");
			startActivityNoAnim(CommentActivity.class, localBundle);
			break;
		case R.id.imgReview:
			// The review screen receives the raw coordinate extras with spaces encoded, not the
			// integer fields.
			ReviewLoader.getReviewLoader().openComment(this, shopLink, shopName, AppHelper.getInstance().getLifePageUrl(uniqueId), encodeSpaces(this.getIntent().getExtras().getString("xpos")),
					encodeSpaces(this.getIntent().getExtras().getString("ypos")),encodeSpaces(this.getIntent().getExtras().getString("bxpos")),
					encodeSpaces(this.getIntent().getExtras().getString("bypos")));
			break;
		case R.id.tvCancel:
			this.dismissDialog();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_detail);

		this.actionBar = (ActionBar) findViewById(R.id.actionbar);
		
		actionBar.setTitle(this.getIntent().getExtras().getString("shopname"));
		actionBar.setHomeAction(new BackClickListener(this));

		
		// "Y" selects fade animations, a hidden action bar and title-bar mode 3 instead of 1.
		this.hdBar = encodeSpaces(this.getIntent().getExtras().getString("hdbar"));

		this.shopName = this.getIntent().getExtras().getString("shopname");
		this.actionBarTitle = this.getIntent().getExtras().getString("shop");
		this.shopLink = this.getIntent().getExtras().getString("shoplink");

		this.miles = this.getIntent().getExtras().getString("miles");
		
		this.totalComments = getInteger(this.getIntent().getExtras().getString("totalcomm"));
		this.pageComments = getInteger(this.getIntent().getExtras().getString("pagecomm"));

		this.star = getInteger(this.getIntent().getExtras().getString("star"));
		this.price = getInteger(this.getIntent().getExtras().getString("xiaofei"));
		this.promoteId = this.getIntent().getExtras().getString("promote");
		
		this.uniqueId = encodeSpaces(this.getIntent().getExtras().getString("uniqueid"));
		// Map coordinates are kept as integer millionths of a degree.
		this.baiduX = (int) (getDouble(this.getIntent().getExtras().getString("bxpos")) * 1000000.0D);
		// The cast truncates toward zero; a bypos of "23.5" becomes 23500000.
		this.baiduY = (int) (getDouble(this.getIntent().getExtras().getString("bypos")) * 1000000.0D);
		this.rootName = this.getIntent().getExtras().getString("rootname");

		if (this.hdBar.equals("Y")) {
			overrideAnim(R.anim.fade, R.anim.hold);
			actionBar.setVisibility(View.GONE);
		}
		
		// Must precede initSecondaryViews, which reads the helper's buttons.
		this.titleBarHelper.setup(this.hdBar.equals("Y") ? 3 : 1, this);
		
		this.telNo = this.getIntent().getExtras().getString("telno");
		this.traffic = this.getIntent().getExtras().getString("traffic");
		this.address = this.getIntent().getExtras().getString("address");
		this.suggest = this.getIntent().getExtras().getString("suggest");
		this.businessTime = this.getIntent().getExtras().getString("businesstime");
		this.subtype = this.getIntent().getExtras().getString("subtype");

		// Order matters: initSecondaryViews adds the three basic correction choices before
		// bindData may add the group-buy one, and bindData needs the views both methods bind.
		init();
		initSecondaryViews();
		bindData();

		this.actionBar.addAction(new com.markupartist.android.widget.ActionBar.IntentAction(this, AppHelper.getInstance()
				.createShareIntent(this.shareParams), R.drawable.action_share));

		this.actionBar.addAction(new HistoryItemAction(this));
		// Started only after the views are bound, so the task's callback has views to fill.
		startCommentTask();

		ReviewLoader.getReviewLoader().loadReviews(shopLink, adList, photoLayout, ratingBar, picImage, ratingLabelText, ratingCountText, ratingSummaryText);



	}// end method

	@Override
	protected void onDestroy() {
		super.onDestroy();
		grouponList = null;
		commentList = null;
		shopList = null;
		adList = null;
		this.shopErrorItems = null;
		
		this.requestQueue.signalChange();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With hdBar "Y", leaving uses push-left animations instead of the default.
		if (this.hdBar.equals("Y"))
			overrideAnim(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
