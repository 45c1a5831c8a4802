/*
 * Shows a scrolling feed for the friend circle, either the user's own or a related member's, in a
 * list with an optional header that holds a cover image, an avatar and a reply counter. onCreate
 * stores page 1 in the "page" preference, builds the views from the launching intent's extras and
 * starts a background load. The load task, the listener and callback objects and the menu
 * listeners are all built with this activity. They can reach its package-visible methods, such as
 * buildUrl, fetchPage, showCityChangeDialog, refreshAdapter and stopRefreshAnimation. The shared
 * state is pathList plus the page counters, and reloadFlag decides whether the next parse starts a
 * new list.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.oauth.Visibility;
import com.garvario.base.MyListView;
import com.garvario.base.MyTextView;
import com.garvario.task.Notifier;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.BitmapTransformer;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.garvario.util.ListLoader;
import com.garvario.util.LoadCallback;
import com.garvario.util.ReviewLoader;
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

 public class  FriendPathActivity extends BaseActivity{
	
	/**
	 * The full-reload task; startPathTask replaces it with a new one on each call.
	 */
	private com.garvario.task.AsyncLoadTask pathTask;
	/**
	 * The load-more task; startFriendTask starts a new one only when none is running.
	 */
	private com.garvario.task.AsyncLoadTask friendTask;
	private LinearLayout listContainer;
	private LinearLayout relatedLayout;
	private TextView replyCountView;
	private Uri pickedUri;
	private File uploadFile;
	/**
	 * Spins the refresh icon; it is only created when the header exists, that is when openDirectly
	 * is false.
	 */
	private Animation rotateAnim;
	private ImageView bgImage;
	private ImageView avatarImage;
	private ImageView refreshIcon;
	EventListAdapter adapter;
	MyListView listView;
	private RelativeLayout loadingLayout7;
	ProgressBar loadingBar;
	View loadingView2;
	private com.garvario.service.DataService store2 = com.garvario.service.DataService.getInstance();
	
	private String responseText = "";
	
	//主题id
	private String eventId = "";
	String pathCacheKey="";
	//图片路径
	private String picturePath = "";
	
	private String title = "";

	String isRelated ="Y";
	private String relatedName="";
	private String relatedId="";
	private String relatedBgImg="";
	private String relatedIconImg="";
	
	/**
	 * Reused by buildUrl, which empties it before each build.
	 */
	private StringBuffer urlBuffer = new StringBuffer("");
	
	/**
	 * Holds the items parsed by showCityChangeDialog and handed to the adapter by refreshAdapter.
	 */
	List pathList = new ArrayList();
	/**
	 * Each started task is registered here, and signalChange is called on it when a running full
	 * reload is superseded.
	 */
	protected com.garvario.task.TaskObservable taskHolder = new com.garvario.task.TaskObservable();
	private int mainCount = 0;
	
	//总页数
	 int pageCount = 0;
	//服务器返回的当前页
	 int replyPage = 0;
	//当前页数
	 int page =1;
	 
	 int savedIndex =0;
	 int scrollPos =0;
	//是否刷新的判断
	boolean reloadFlag = false;
	
	//是否直接打开的判断
	boolean openDirectly = false;
	
	private BitmapDiskCache imageHelper = new BitmapDiskCache(GarvarioApp.instance.getApplicationContext());
	
	private String[] photoMenuItems = { "更换封面照片"};
	
	private String[] friendMenuItems = { "添加好友", "查看已加好友" };
	
	private ActionBar actionBar = null;

	/**
	 * Reads every setting from the intent extras, so it must run after setContentView and before
	 * any load starts.
	 */
	private void initViews(){
		loadingView2=getLayoutInflater().inflate(R.layout.common_loading, null);	
		loadingLayout7 =(RelativeLayout) loadingView2.findViewById(R.id.loading_more1);
		loadingBar =(ProgressBar) loadingView2.findViewById(R.id.loader_bar);
		
		adapter = new EventListAdapter(this);
		
		listView = (MyListView) findViewById(R.id.listview);
		
		eventId=encodeSpaces(this.getIntent().getExtras().getString("eventid"));
		isRelated = "N".equals(encodeSpaces(this.getIntent().getExtras().getString("isRelated"))) ? "N" : "Y";
		relatedName = encodeSpaces(this.getIntent().getExtras().getString("isRelatedName"));
		relatedId = encodeSpaces(this.getIntent().getExtras().getString("isRelatedId"));
		relatedBgImg =encodeSpaces(this.getIntent().getExtras().getString("isRelatedBgimg"));
		relatedIconImg=encodeSpaces(this.getIntent().getExtras().getString("isRelatedIconimg"));
		
		openDirectly = "Y".equals(encodeSpaces(this.getIntent().getExtras().getString("opendirectly")));
		title =encodeSpaces(this.getIntent().getExtras().getString("title"));
		// The key is "path_" plus the same string preference that buildUrl sends as mobid.
		pathCacheKey="path_"+AppHelper.getInstance().getStringPref("","");
		
		listContainer =(LinearLayout) findViewById(R.id.listContainer);
		listContainer.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_main_common_grid));
		listView.setDivider(null);
		listView.setSelector(R.color.transparent);
		
		actionBar = (ActionBar) findViewById(R.id.ab_top);
		
		// In direct-open mode no header is inflated, so bgImage, avatarImage, refreshIcon,
		// relatedLayout and replyCountView stay null, and the methods that use them check
		// openDirectly first.
		if (!openDirectly) {
			
			if ("N".equals(isRelated)) {
				this.actionBar.setTitle(relatedName);
			} else {
				this.actionBar.setTitle("朋友圈");
			}
			
			this.actionBar.addAction(new FriendPathActionItem(this));
			this.actionBar.addAction(new FriendPathPostActionItem(this));
			View header = getLayoutInflater().inflate(R.layout.single_friend, null);
			
			bgImage = (ImageView) header.findViewById(R.id.sliding_body);
			avatarImage = ((ImageView) header.findViewById(R.id.avatar));
			refreshIcon = (ImageView) header.findViewById(R.id.refresh_icon);
			relatedLayout = ((LinearLayout) header.findViewById(R.id.layout_related));
			replyCountView = (TextView) header.findViewById(R.id.new_count);
			
			// In the related view the avatar comes from the related member's icon, otherwise from
			// the "loginlpic" preference. The bundled avatar drawable is the fallback, requested
			// at 100 by 100 with a 50.0f radius argument.
			ImageLoader.getInstance().displayImageTransformed("N".equals(isRelated) ? relatedIconImg : getPref("loginlpic", ""), avatarImage, 
					BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(R.drawable.friend_related_avatar)), 100, 100, 50.0f, false);
			
			if ("N".equals(isRelated)) {
				relatedLayout.setVisibility(View.VISIBLE);
			} else {
				relatedLayout.setVisibility(View.VISIBLE);
			}
			if ("N".equals(isRelated)) {
				relatedLayout.setVisibility(View.GONE);
			}
			
			// A zero duration with fillAfter leaves the layout at the end alpha of 0.7 at once.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 0.7f);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			relatedLayout.startAnimation(alphaAnimation);
			listView.addHeaderView(header);
			bgImage.setAdjustViewBounds(true);
			
			
			bgImage.setOnClickListener(this);
			relatedLayout.setOnClickListener(this);
			
			loadBackground();
			
			rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  0.5f);
			rotateAnim.setDuration(1000);
			rotateAnim.setStartOffset(0);
			// A repeat count of -1 is Animation.INFINITE, so the icon spins until
			// stopRefreshAnimation clears it.
			rotateAnim.setRepeatCount(-1);
			rotateAnim.setRepeatMode(Animation.RESTART);
			
			refreshIcon.setOnClickListener(this);
			
		} else {
			actionBar = (ActionBar) findViewById(R.id.ab_top);
			actionBar.setTitle(title);
		}
		actionBar.setHomeAction(new BackClickListener(this));
		
		listView.setOnRefreshListener(new FriendPathInitCallback(this));
		
		listView.setOnScrollListener(new FriendPathScrollListener(this));
		
		loadingLayout7.setOnClickListener(this);
	}
	
	/**
	 * Builds the feed URL for a page. For page 1, sa is empty and ppage=1; for page 3 it gives
	 * "&sa=next&ppage=3". In the related view mobid is relatedId, otherwise the stored preference
	 * string.
	 */
	final String buildUrl(int paramInt) {

		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer
				.append(new StringBuilder()
						.append("http://www.friendpath.example/fpath.html?mobid=")
						.append("N".equals(isRelated)?relatedId:AppHelper.getInstance().getStringPref("","")).append("&eventid=")
						.append(encodeSpaces(eventId))
						.append("&isRelated=").append(encodeSpaces(isRelated))
						.append("&eventauth='").append(SocialAccountManager.getInstance().visibilityName(Visibility.PUB)).append("','")
						.append(SocialAccountManager.getInstance().visibilityName(Visibility.FRI)).append("'")
						.append("&sa=").append(paramInt <= 1 ? "" : "next"));
		urlBuffer.append("&ppage=").append(paramInt);
		return urlBuffer.toString();
	}

	/**
	 * Starts the refresh spin, skipping it in direct-open mode, where refreshIcon is null.
	 */
	final void init() {		

		if (!openDirectly) {
			refreshIcon.startAnimation(rotateAnim);
		}
	}

	final void stopRefreshAnimation() {
		if (!openDirectly) {
			refreshIcon.clearAnimation();
		}
	}

	/**
	 * Parses a server response into pathList and reads the maincnt, ppagecount and ppage values.
	 * With reloadFlag set, pathList is first replaced by a new list, so a full reload does not
	 * keep old items. Otherwise the existing list is passed on to loadEvents.
	 */
	final void showCityChangeDialog(String responseText) {
		if (reloadFlag) {
			pathList = new ArrayList();
		}
		store2.loadEvents(responseText, pathList);
		mainCount=AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText, "maincnt"));
		pageCount=AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText, "ppagecount"));
		replyPage=AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText, "ppage"));
	}

	/**
	 * With no "snsbgimg" preference, a bundled image is shown, resized to the screen width plus 8
	 * by a third of the screen height plus 50; a 1080x1920 screen gives 1088x690. Otherwise the
	 * related or own background is loaded at the same size, with the bundled image as fallback.
	 */
	final void loadBackground() {
		
		if ("".equals(getPref("snsbgimg", ""))) {
			bgImage.setImageBitmap(BitmapTransformer.getInstance().resize(BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources()
					.getDrawable(R.drawable.bg_path)), GarvarioApp.screenWidth + 8, (GarvarioApp.screenHeight / 3) + 50));
		} else {
			
			ImageLoader.getInstance().displayImage("N".equals(isRelated) ? relatedBgImg : getPref("snsbgimg", ""), bgImage, 
					BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(R.drawable.bg_path)), (GarvarioApp.screenWidth + 8), (GarvarioApp.screenHeight / 3) + 50, 0, false);
		}
		
	}

	/**
	 * Uses the page stored in the "page" preference, which onCreate sets to 1, then builds the URL
	 * for it. The result of loadImageRef(...).get() is cast to String and parsed. The call to
	 * get() can block, so this method belongs on a background thread.
	 */
	final void fetchPage() {
		
		page = AppHelper.getInstance().getIntPref("page",1);
		responseText=(String) (loadImageRef(pathCacheKey, buildUrl(page), true)).get();
		this.showCityChangeDialog(responseText);
	}
	
	final void showFriendMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(friendMenuItems, new FriendPathMenuListener(this));
		builder.show();
	}
	
	private void showPhotoMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(photoMenuItems, new FriendPathDialogListener(this));
		builder.show();
	}

	final void refreshAdapter() {
		adapter.setData(pathList, isRelated, openDirectly);
	}

	
	
	/**
	 * If a full reload is still running, observers are signalled and reloadFlag is set, so the
	 * next parse starts a fresh pathList. A new task always starts either way.
	 */
	private void startPathTask() {
		if ((this.pathTask != null) && (this.pathTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.taskHolder.signalChange();
			this.pathTask = null;
			this.reloadFlag = true;
		} 
		this.pathTask = new FriendPathLoadTask(this);
		this.pathTask.setTaskListener(this.pathListener);
		this.pathTask.execute(new RequestParams[0]);
		this.taskHolder.addListener( this.pathTask);
	}
	
	/**
	 * Ignores the request while a load-more task runs, so repeated taps on the footer don't start
	 * overlapping pages. reloadFlag is cleared so the results go into the existing list.
	 */
	final void startFriendTask() {
		if ((this.friendTask == null) || (this.friendTask.getStatus() != AsyncTask.Status.RUNNING)) {
			this.reloadFlag = false;
			this.loadingBar.setVisibility(View.VISIBLE);
			this.friendTask = new FriendPathLoadMoreTask(this);
			this.friendTask.setTaskListener(this.friendListener);
			this.friendTask.execute(new RequestParams[0]);
			this.taskHolder.addListener(this.friendTask);
		}
	}
	
	 /**
	  * Field initializers run at construction, so both listeners exist before onCreate calls
	  * startPathTask.
	  */
	 private TaskListener pathListener = new FriendPathRefreshCallback(this);
	 private TaskListener friendListener = new FriendPathLoadMoreCallback(this);
	
	/**
	 * Shows the "NEWREPLYCNT" preference on the header badge when it is above zero and hides the
	 * badge otherwise.
	 */
	private void updateReplyCount() {
		if (getIntPref("NEWREPLYCNT", 0) > 0) {
			this.replyCountView.setVisibility(View.VISIBLE);
			this.replyCountView.setText(String.valueOf(getIntPref("NEWREPLYCNT", 0)));
		} else {
			this.replyCountView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * "NEWPATHCNT" is set to 0 before the request is built, so the pathcnt value sent is always 0.
	 * The request and reply counts are sent as stored.
	 */
	final void reportCounts() {
		AppHelper.getInstance().setIntPref("NEWPATHCNT", 0);
		HistorySync.getInstance().post(
				"http://www.friendpath.example/updProfilecnt.html",
				AppHelper.getInstance().nonNullPairs(
						new BasicNameValuePair("mobid", AppHelper.getInstance().getStringPref("","")), 
						new BasicNameValuePair("msgtype", "FRIENDMSG"),
						new BasicNameValuePair("processtype", ""),
						new BasicNameValuePair("reqcnt", String.valueOf(AppHelper.getInstance().getIntPref("NEWREQCNT", 0))),
						new BasicNameValuePair("pathcnt", String.valueOf(AppHelper.getInstance().getIntPref("NEWPATHCNT", 0))),
						new BasicNameValuePair("replycnt", String.valueOf(AppHelper.getInstance().getIntPref("NEWREPLYCNT", 0)))
				), null, new FriendPathEmptyListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 3 with result -1, Activity.RESULT_OK, is the picked cover photo; any other
		// result is ignored.
		if ((requestCode == 3) && (resultCode == -1)) {
			this.pickedUri = intent.getData();
			// A content URI is resolved to a file path through getImagePath, and any other URI
			// uses its own path.
			if (this.pickedUri.getScheme().equals("content")) {
				this.picturePath = getImagePath(this.pickedUri);
			} else {
				this.picturePath = this.pickedUri.getPath();
			}
			
			// The picture is compressed with quality 95. If a RuntimeException is thrown, the
			// method returns before showing progress or uploading.
			try {
				// On a failure uploadFile keeps whatever value it had before.
				this.uploadFile = this.imageHelper.compressToCache(new File(this.picturePath), 95);
			} catch (RuntimeException e) {
				//no image to upload
				return;
			}
			
			Notifier.create(1, this).showProgress("", "更新背景图片......");
			
			// Uploads the compressed file as the "BKG" picture, and FriendPathBackgroundCallback
			// handles the reply.
			HistorySync.getInstance().post(
					"http://www.friendpath.example/uploadimg.html",
					AppHelper.getInstance().nonNullPairs(
							new BasicNameValuePair[] { new BasicNameValuePair("uid", AppHelper.getInstance().getStringPref("","")),
									new BasicNameValuePair("pictype", "BKG") }),
									this.uploadFile,
									new FriendPathBackgroundCallback(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.friend_icon:
			showFriendMenu();
			break;
		case R.id.sliding_body:
			// Only the user's own cover can be changed, so the photo menu is skipped in the
			// related view.
			if (!"N".equals(isRelated)) {
				showPhotoMenu();
			}
			
			break;
		case R.id.refresh_icon:
			init();
			// A manual refresh always reloads page 1 under the feed cache key and reports to
			// refreshCallback.
			ListLoader.getInstance().load(pathCacheKey, buildUrl(1), true, refreshCallback);
			break;
		case R.id.search_icon:
			ReviewLoader.getReviewLoader().openComment(this, "", "", "", "", "", "", "");
			break;
		case R.id.avapath:
			startPathTask();
			break; 
		case R.id.layout_related:
			Bundle bundle = new Bundle();
			// The bundle passed along is empty.
			startActivityNoAnim(FriendPathReplyActivity.class, bundle);
			
			break;
		case R.id.loading_more1:
			startFriendTask();
			break;
		}
	}
	 @Override
	 public void onCreate(Bundle paramBundle)
	 {
		 super.onCreate(paramBundle);
		 setContentView(R.layout.profile_friends_path);
		 // Writing page 1 here happens before startPathTask, so fetchPage in that first load reads
		 // page 1.
		 AppHelper.getInstance().setIntPref("page", this.page);
		 initLoadingView();
		 initViews();
		 startPathTask();
	   }
	 @Override
	 public void onResume() {
		 super.onResume();
		 // A value of 1 is SCREEN_ORIENTATION_PORTRAIT.
		 setRequestedOrientation(1);
			if (!openDirectly) {
				updateReplyCount();
			}
			
			if (MyTextView.isAutoSize()) {
				
				listView.setListAdapter(adapter);
				// Restores the saved scroll position after the adapter is reset.
				listView.setSelection(this.scrollPos);
			}
			listView.setSelection(this.scrollPos);
			if(GarvarioApp.instance.needRefresh){
				
				// The global flag is cleared before reloading, so each request causes one refresh
				// of page 1.
				GarvarioApp.instance.needRefresh = false;
					init();
					ListLoader.getInstance().load(pathCacheKey, buildUrl(1), true, refreshCallback);
			}
	 }
	    LoadCallback refreshCallback = new FriendPathLoadListener(this);
}
