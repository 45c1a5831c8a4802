/*
 * Shows one friend-path event with its comment thread and lets the user post a reply, pick emoji,
 * and open the event's map or photo. onCreate copies the event fields from the launching intent,
 * builds the list, header and input panel in initViews, then starts a FriendPathCommTask.
 * fetchPage and parseResponse fill the shared comments list, and updateCommentList hands that list
 * to the adapter. Paging runs a second task that appends to the same list. The refresh button and
 * onResume reload page 1 through ListLoader instead. Each task and callback object is built with
 * this activity, which is why several fields and methods are not private, and every task is
 * registered with taskQueue.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.oauth.ShareType;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.DataCache;
import com.garvario.util.EmojiTable;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.garvario.util.ListLoader;
import com.garvario.util.LoadCallback;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.ImageShowActivity;
import com.tools.garvario.MapViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class FriendPathCommActivity extends BaseActivity implements
		TextWatcher {

	private ImageView mediaImage, iconView, refreshButton, switchButton;
	private GridView iconGrid;
	/**
	 * Created only for types other than MSG and MOVIE, so it stays null for those types; the two
	 * animation helpers check isLoadableType before touching it.
	 */
	private RotateAnimation rotateAnimation;
	private IconListAdapter iconAdapter;
	private DataService parser = DataService.getInstance();
	/**
	 * Raw text of the last fetched page; parseResponse reads all list rows and counters from it.
	 */
	String response = "";
	private String eventUid = "", eventId = "";
	/**
	 * Set in onCreate to "fpc_" followed by the event uid and id; the task load and the ListLoader
	 * refresh both use it, so they share one cache entry.
	 */
	String cacheKey = "";
	/**
	 * Copied from the intent extras through encodeSpaces; eventType decides which header, media
	 * and click behaviour apply.
	 */
	private String imagePath = "", iconImage = "", eventDesc = "",
			eventTime = "", xPos = "", yPos = "", eventType = "",
			staticMapUrl = "", pathId = "", uid = "", bgImage = "",
			nickname = "";
	/**
	 * Normalised in onCreate to exactly "N" or "Y" and passed to the adapter with every list
	 * update.
	 */
	String relatedFlag = "";
	/**
	 * buildUrl clears and reuses this buffer on every call, so callers must keep the returned
	 * string, not the buffer.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");
	/**
	 * Rows for the adapter. parseResponse replaces the list when reloading is set and appends to
	 * it otherwise.
	 */
	List comments = new ArrayList();
	protected TaskObservable taskQueue = new TaskObservable();

	private int mainCount = 0;
	/**
	 * pageCount and ppage come from the server response. page is read back from the "page" pref in
	 * fetchPage. selection is the list position restored when the text field is tapped.
	 */
	int pageCount = 0, ppage = 0, page = 1, lastPosition = 0,
			selection = 0;
	/**
	 * inputHeight is the height of one text line; lastLineCount is the line count last applied, so
	 * the height is set only when the count changes.
	 */
	private int inputHeight = 35, lastLineCount = 0;
	/**
	 * Set when a running full load is replaced, so the next parse starts an empty list.
	 * startMoreTask clears it so that results append.
	 */
	boolean reloading = false;
	private boolean inputVisible = false;

	private LinearLayout headerLayout, footerBar, inputPanel;
	private Button sendButton;
	EditText inputText;
	FriendPathCommAdapter commentAdapter;
	MyListView listView;
	private RelativeLayout footerLayout;
	ProgressBar footerProgress;
	View footerView;


	private AsyncLoadTask loadTask;
	private AsyncLoadTask moreTask;

	private TaskListener loadListener = new FriendPathCommLoadCallback(this);
	private TaskListener moreListener = new FriendPathCommLoadMoreCallback(this);
	LoadCallback refreshCallback = new FriendPathCommLoadListener(this);

	/**
	 * Builds the comment page URL for this path. Values of 1 or less leave "sa" empty, and higher
	 * values send "next". For example, 1 gives "&sa=&ppage=1" and 3 gives "&sa=next&ppage=3".
	 */
	private String buildUrl(int param) {
		this.urlBuilder.delete(0, this.urlBuilder.length());
		this.urlBuilder
				.append("http://www.app-server.example/fpathcomm.html?&pathid=");
		this.urlBuilder.append(encodeSpaces(this.pathId)).append("&sa=")
				.append(param <= 1 ? "" : "next");
		this.urlBuilder.append("&ppage=");
		this.urlBuilder.append(param);
		return this.urlBuilder.toString();
	}

	// Lets the loading tasks build the page url
	static String pageUrl(FriendPathCommActivity activity, int param) {
		return activity.buildUrl(param);
	}


	/**
	 * One handler for every clickable view in the screen, dispatched on the view id.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();

		if (i == R.id.lv_footer) {
			startMoreTask();

		} else if (i == R.id.get_more_path) {
			startLoadTask();

		} else if (i == R.id.enter_btn) {
			// Whitespace-only input is ignored here, but sendComment posts the untrimmed text.
			if (this.inputText.getText().toString().trim().length() > 0) {
				sendComment();
			}

		} else if (i == R.id.cmt_switch_btn) {
			// Hides the soft keyboard using the decor view's window token, then shows or hides the
			// emoji panel.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(this.getWindow().peekDecorView()
					.getWindowToken(), 0);
			toggleInputPanel();

		} else if (i == R.id.sendtext) {
			// Tapping the text field scrolls the list. It uses the stored selection when that is
			// above 1. Otherwise it uses 2 when a header row was added (types other than MSG and
			// MOVIE) or 1 when not. For example, selection 0 with type IMG scrolls to 2. It then
			// closes the emoji panel.
			this.listView.setSelection((this.selection > 1) ? this.selection
					: (!"MSG".equals(this.eventType) && !"MOVIE"
							.equals(this.eventType)) ? 2 : 1);
			hideLoading();
			this.inputPanel.setVisibility(View.GONE);
			this.inputVisible = false;
			
		} else if (i == R.id.messagePicSrc) {
			Bundle args = new Bundle();

			// For position events the stored strings are parsed and scaled by 1E6 into ints. For
			// example, an xPos of "116.4" is sent as bxpos 116400000.
			if (this.eventType.equals(SocialAccountManager.getInstance().shareTypeName(ShareType.POS))) {
				args.putString("shopname", "");
				args.putInt("bxpos", (int)(this.getDouble(this.xPos) * 1E6));
				args.putInt("bypos", (int)(this.getDouble(this.yPos) * 1E6));
				startActivityNoAnim(MapViewActivity.class, args);
			} else if (this.eventType.equals(SocialAccountManager.getInstance().shareTypeName(ShareType.IMG))) {
				args.putString("imgpath", this.imagePath);
				startActivityNoAnim(ImageShowActivity.class, args);
			}
		} else if (i == R.id.file_btn2) {
			// Reloads page 1 directly through ListLoader rather than a task; refreshCallback
			// receives the result, and the spinning animation started here is cleared by
			// stopLoadingAnimation.
			ListLoader.getInstance().load(this.cacheKey,
					buildUrl(1), true, this.refreshCallback);
			startRefreshAnimation();
		}
	}

	/**
	 * Shows a progress notice, then posts five fields to the comment endpoint. The ids are trimmed
	 * through toTrimmedString and the text is sent as typed. The pair array passes through
	 * nonNullPairs before posting, and CommentSubmitCallback receives the result with a reference
	 * to this activity.
	 */
	private void sendComment() {
		Notifier.create(1, this).showProgress("", "发送评论");
		HistorySync localHistorySync = HistorySync.getInstance();
		String url = "http://www.app-server.example/fbpathcomm.html";
		AppHelper localAppHelper = AppHelper.getInstance();
		BasicNameValuePair[] arrayOfBasicNameValuePair = new BasicNameValuePair[5];
		BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
				"mobid", AppHelper
						.getInstance().toTrimmedString(this.eventUid));
		arrayOfBasicNameValuePair[0] = basicNameValuePair1;
		BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair(
				"pathid", AppHelper
						.getInstance().toTrimmedString(this.pathId));
		arrayOfBasicNameValuePair[1] = basicNameValuePair2;
		BasicNameValuePair basicNameValuePair3 = new BasicNameValuePair(
				"eventdesc", this.inputText.getText().toString());
		arrayOfBasicNameValuePair[2] = basicNameValuePair3;
		BasicNameValuePair basicNameValuePair4 = new BasicNameValuePair(
				"fuid", this.getPref("", ""));
		arrayOfBasicNameValuePair[3] = basicNameValuePair4;
		BasicNameValuePair basicNameValuePair5 = new BasicNameValuePair(
				"eventid", AppHelper
						.getInstance().toTrimmedString(this.eventId));
		arrayOfBasicNameValuePair[4] = basicNameValuePair5;
		ArrayList localList = localAppHelper
				.nonNullPairs(arrayOfBasicNameValuePair);
        CommentSubmitCallback commentSubmitCallback = new CommentSubmitCallback(this);
		localHistorySync.post(url, localList, null,
                commentSubmitCallback);
	}


	/**
	 * The order matters. The extras must be read before initViews, because the header and media
	 * depend on eventType. The "page" pref and cacheKey must be set before startLoadTask, because
	 * fetchPage reads both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommnet_page_show);

        final Bundle extras = getIntent().getExtras();
		this.iconImage = this.encodeSpaces(extras.getString("iconimg"));
		this.imagePath = this.encodeSpaces(extras.getString("imgpath"));
		this.eventId = this.encodeSpaces(extras.getString("eventid"));
		this.eventUid = this.encodeSpaces(extras.getString("eventuid"));
		this.eventDesc = this.encodeSpaces(extras.getString("eventdesc"));
		this.eventTime = this.encodeSpaces(extras.getString("eventtime"));
		this.eventType = this.encodeSpaces(extras.getString("eventtype"));
		this.xPos = this.encodeSpaces(extras.getString("xpos"));
		this.yPos = this.encodeSpaces(extras.getString("ypos"));
		this.pathId = this.encodeSpaces(extras.getString("pathid"));
		this.uid = this.encodeSpaces(extras.getString("uid"));
		this.bgImage = this.encodeSpaces(extras.getString("bgimg"));
		this.nickname = this.encodeSpaces(extras.getString("nickname"));
		this.relatedFlag = this.encodeSpaces(extras.getString("isRelated"));

		// Any value other than exactly "N", including a missing one, becomes "Y".
		if ("N".equals(this.relatedFlag))
			this.relatedFlag = "N";
		else
			this.relatedFlag = "Y";

		ActionBar bar = (ActionBar) findViewById(R.id.acbar);
		bar.setTitle(AppHelper.getInstance().formatTimeAgo(this.eventTime));
		bar.setHomeAction(new BackClickListener(this));
		AppHelper.getInstance().setIntPref("page", this.page);
		this.cacheKey = ("fpc_" + this.eventUid + this.eventId);
		this.initLoadingView();
		initViews();
		startLoadTask();
	}

	/**
	 * Consumes the app-wide needRefresh flag. It clears the flag before reloading, so later
	 * resumes do not reload again until something sets it.
	 */
	private void reloadIfNeeded() {
		if (GarvarioApp.instance.needRefresh) {
			GarvarioApp.instance.needRefresh = false;
			startRefreshAnimation();
			ListLoader.getInstance().load(this.cacheKey, buildUrl(1), true, this.refreshCallback);
		}
	}

	final void stopLoadingAnimation() {
		if (this.isLoadableType()) {
			refreshButton.clearAnimation();
		}

	}

	/**
	 * MSG and MOVIE events get no header row, refresh button or animation; every other type,
	 * including an empty one, does.
	 */
	private boolean isLoadableType() {
		return !"MSG".equals(this.eventType)
				&& !"MOVIE".equals(this.eventType);
	}

	/**
	 * Reads the page number from the "page" pref (default 1), loads that page for cacheKey and
	 * parses it into comments.
	 */
	final void fetchPage() {
		this.page = AppHelper.getInstance().getIntPref("page", 1);
		this.response = (String) this.loadImageRef(this.cacheKey,
				this.buildUrl(this.page), true).get();

		this.parseResponse();
	}

	/**
	 * When reloading is false, new server rows are appended after the existing ones. The event's
	 * own description is then added as one more map built from the intent fields, and only when
	 * that description is not empty. maincnt, ppagecount and ppage are converted with toInteger.
	 */
	final void parseResponse() {
		if (this.reloading) 
			this.comments = new ArrayList();
		
		this.parser.loadComments(this.response, this.comments);
		this.mainCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(this.response, "maincnt"));
		this.pageCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(this.response, "ppagecount"));
		this.ppage = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(this.response, "ppage"));
		if (!"".equals(this.eventDesc)) {
			Map maincomm = new HashMap();
			maincomm.put("comm", this.eventDesc);
			maincomm.put("commtimelong", this.eventTime);
			maincomm.put("pic", this.iconImage);
			maincomm.put("eventid", this.eventId);
			maincomm.put("fuid", this.uid);
			maincomm.put("bgimg", this.bgImage);
			maincomm.put("nickname", this.nickname);
			this.comments.add(maincomm);
		}
	}

	private void startRefreshAnimation() {
		if (this.isLoadableType()) {
			refreshButton.startAnimation(this.rotateAnimation);
		}
	}

	/**
	 * footerView is inflated from the friend_path_line layout, and its lv_footer row triggers
	 * loading more on click.
	 */
	private void initViews() {
		this.footerView = this.getLayoutInflater().inflate(R.layout.friend_path_line, null);

		this.footerLayout = ((RelativeLayout) this.footerView.findViewById(R.id.lv_footer));
		this.footerProgress = ((ProgressBar) this.footerView.findViewById(R.id.footer_progress));
		this.commentAdapter = new FriendPathCommAdapter(GarvarioApp.instance.getApplicationContext());
		this.iconAdapter = new IconListAdapter(GarvarioApp.instance.getApplicationContext());
		this.listView = ((MyListView) this.findViewById(R.id.commlist));

		this.sendButton = ((Button) this.findViewById(R.id.enter_btn));
		this.switchButton = ((ImageView) this.findViewById(R.id.cmt_switch_btn));
		this.inputText = ((EditText) this.findViewById(R.id.sendtext));
		this.inputText.setPadding(10, 0, 0, 0);

		this.iconGrid = ((GridView) this.findViewById(R.id.icon_grid));
		// The field starts one line tall; onTextChanged grows it.
		this.inputText.setHeight(this.inputHeight);
		this.headerLayout = ((LinearLayout) this.findViewById(R.id.mediaview_header));
		this.footerBar = ((LinearLayout) this.findViewById(R.id.footer));
		this.inputPanel = ((LinearLayout) this.findViewById(R.id.cmt_input_panel));

		this.headerLayout.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.btn2_bg));
		this.listView.setDivider(null);
		
		this.listView.setSelector(R.drawable.listview_selector);
		// The emoji list is filled before the grid gets its adapter, and refresh then redraws it.
		this.loadFaces();
		this.iconGrid.setAdapter(this.iconAdapter);
		this.iconAdapter.refresh();

		// Only loadable types get the header with the media image, avatar and refresh button, so
		// those three views stay null for MSG and MOVIE.
		if (this.isLoadableType()) {
			View headerView = this.getLayoutInflater().inflate(
					R.layout.profile_page_show_head, null);

			this.mediaImage = ((ImageView) headerView.findViewById(R.id.messagePicSrc));
			this.iconView = ((ImageView) headerView.findViewById(R.id.rightpic));
			this.refreshButton = ((ImageView) headerView.findViewById(R.id.file_btn2));
			ImageLoader.getInstance().displayImageTransformed(this.iconImage,
					this.iconView, BitmapDiskCache.drawableToBitmap(GarvarioApp.instance
							.getApplicationContext().getResources()
							.getDrawable(R.drawable.friendpic)), 100, 100,
					50.0F, false);
			// Spins a full turn about the button's centre (1 is RELATIVE_TO_SELF, at 0.5 on both
			// axes), one second per turn. Repeat count -1 means infinite and mode 1 is RESTART, so
			// it spins until cleared.
			this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
			this.rotateAnimation.setDuration(1000L);
			this.rotateAnimation.setStartOffset(0L);
			this.rotateAnimation.setRepeatCount(-1);
			this.rotateAnimation.setRepeatMode(1);
			this.refreshButton.setOnClickListener(this);
			this.mediaImage.setOnClickListener(this);
			this.listView.addHeaderView(headerView);
			this.mediaImage.setAdjustViewBounds(true);

			this.showMedia();
		}

		// The text field gets both a text watcher for height and a click listener for scrolling;
		// grid item clicks insert emoji.
		this.listView.setOnScrollListener(new FriendPathCommScrollListener(this));
		this.sendButton.setOnClickListener(this);
		this.switchButton.setOnClickListener(this);
		this.inputText.addTextChangedListener(this);
		this.inputText.setOnClickListener(this);
		this.iconGrid.setOnItemClickListener(this);
		this.footerLayout.setOnClickListener(this);
	}

	private void loadFaces() {
		this.iconAdapter.setItems(EmojiTable.emojiList);
	}

	/**
	 * inputVisible mirrors the panel's visibility, and every code path that shows or hides the
	 * panel keeps the two in step.
	 */
	private void toggleInputPanel() {
		if (!this.inputVisible) {
			this.inputPanel.setVisibility(View.VISIBLE);
			this.inputVisible = true;
		} else {
			this.inputPanel.setVisibility(View.GONE);
			this.inputVisible = false;
		}
	}

	/**
	 * Takes the emoji name from the cell's second child, converts it through replaceEmojiTags and
	 * inserts it at the cursor end.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		RelativeLayout layout = (RelativeLayout) v;
		switch (parent.getId()) {
		case R.id.icon_grid:

			TextView name = (TextView) layout.getChildAt(1).findViewById(
					R.id.name);

			this.inputText.getText().insert(
					this.inputText.getSelectionEnd(),
					AppHelper.getInstance().replaceEmojiTags(this,
							name.getText().toString(), 0, 3, -18, -18));
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	final void updateCommentList() {
		this.commentAdapter.setItems(this.comments, this.relatedFlag);
	}

	/**
	 * Grows the field one inputHeight per line up to four lines. For example, 3 lines gives 105.
	 * From five lines on the height stays at the four-line value of 140, and fewer lines shrink it
	 * again.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if ((this.inputText.getLineCount() <= 4)
				&& (this.lastLineCount != this.inputText.getLineCount())) {
			this.inputText.setHeight(this.inputHeight * this.inputText.getLineCount());
			this.lastLineCount = this.inputText.getLineCount();
		}
	}

	/**
	 * If a full load is still running, the queue is signalled, the old reference is dropped and
	 * reloading is set, so the new result replaces the list rather than appending to it.
	 */
	private void startLoadTask() {
		if ((this.loadTask != null)
				&& (this.loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.taskQueue.signalChange();
			this.loadTask = null;
			this.reloading = true;
		}

		this.loadTask = new FriendPathCommTask(this);
		this.loadTask.setTaskListener(this.loadListener);
		this.loadTask.execute(new RequestParams[0]);
		this.taskQueue.addListener(this.loadTask);

	}

	/**
	 * Ignores the request while a previous load-more task is still running, so repeated footer
	 * taps cannot start overlapping pages.
	 */
	final void startMoreTask() {
		if ((this.moreTask == null)
				|| (this.moreTask.getStatus() != AsyncTask.Status.RUNNING)) {
			this.reloading = false;
			this.footerProgress.setVisibility(View.VISIBLE);
			this.moreTask = new FriendPathCommLoadMoreTask(this);
			this.moreTask.setTaskListener(this.moreListener);
			this.moreTask.execute(new RequestParams[0]);
			this.taskQueue.addListener(this.moreTask);

		}
	}

	/**
	 * Position events load a static map image centred on and marked at yPos,xPos. The URL carries
	 * the screen width, a height of 300 and zoom 16. Image events load imagePath. Both are decoded
	 * at screenWidth+8 by screenHeight/3+50, so a 720x1280 screen gives 728x476.
	 */
	private void showMedia() {
		if (this.eventType.equals(SocialAccountManager.getInstance().shareTypeName(ShareType.POS))) {
			DisplayMetrics localDisplayMetrics = getApplicationContext()
					.getResources().getDisplayMetrics();
			StringBuilder localStringBuilder = new StringBuilder(
					"http://api.map.baidu.com/staticimage?center=")
					.append(this.yPos)
					.append(",")
					.append(this.xPos)
					.append("&width=")
					.append(localDisplayMetrics.widthPixels)
					.append("&height=").append(300).append("&markers=")
					.append(this.yPos).append(",").append(this.xPos)
					.append("&zoom=16");
			this.staticMapUrl = localStringBuilder.toString();

			ImageLoader
					.getInstance().displayImageTransformed(
							this.staticMapUrl,
							this.mediaImage,
							BitmapDiskCache.drawableToBitmap(GarvarioApp.instance
									.getApplicationContext().getResources()
									.getDrawable(R.drawable.update_default)),
							8 + GarvarioApp.screenWidth, 50 + GarvarioApp.screenHeight / 3, 0.0F, false);
		} else if (this.eventType.equals(SocialAccountManager.getInstance().shareTypeName(ShareType.IMG))) {
			ImageLoader.getInstance().displayImageTransformed(
					this.imagePath,
					this.mediaImage,
					BitmapDiskCache.drawableToBitmap(GarvarioApp.instance
							.getApplicationContext().getResources()
							.getDrawable(R.drawable.update_default)),
					8 + GarvarioApp.screenWidth, 50 + GarvarioApp.screenHeight / 3, 0.0F, false);
		}
	}


	/**
	 * A first press of Back with unsent text asks for confirmation instead of leaving; the
	 * repeat-count check keeps a held key from opening more dialogs. All other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)
				&& (this.inputText.getText().toString().length() > 0)) {
			// 设置对话框标题

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit_comment);
			builder.setCancelable(false).setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(R.string.exit,
							new FriendPathCommFinishListener(this))
					.setNegativeButton(R.string.exit_no,
							new FriendPathCommDismissListener(this));

			builder.create().show();
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	/**
	 * Lets another screen request a reload through the app-wide flag each time this one returns to
	 * the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		reloadIfNeeded();
	}

}
