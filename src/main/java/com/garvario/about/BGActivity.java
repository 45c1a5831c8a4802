/*
 * Background-choice screen that shows images in a grid. onCreate sets up the title bar and the
 * "rt_bg" setting key, builds the loading view, grid, footer and adapter, then starts a LoadBgTask
 * through loadImages. loadRemoteList fetches a fixed page through loadImageRef and has
 * DestTicketService pull image links from it into imageList; refreshGrid then hands that list to
 * the adapter. Both are package-private, so other classes in this package can call them.
 */
package com.garvario.about;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.base.TitleBarHelper;
import com.garvario.service.DestTicketService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表切换背景设置
 */
public class BGActivity extends BaseActivity {
	public final String tag = "BGActivity";

	private DestTicketService imageLoader = DestTicketService.getInstance();

	private String responseBody = "";

	/**
	 * Set to "rt_bg" in onCreate before any load starts, and passed as the first argument to
	 * loadImageRef.
	 */
	private String settingKey = "";

	GridView gridView;

	private List imageList = new ArrayList();
	/**
	 * Reused between calls. loadRemoteList empties it before appending the URL, so repeated calls
	 * never join two URLs.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");

	BgListAdapter adapter;
	protected TaskObservable taskManager = new TaskObservable();
	private View footerView;
	private RelativeLayout loadingLayout2;
	private ProgressBar progressBar2;

	private TitleBarHelper titleBar = new TitleBarHelper();

	private TaskListener listener2 = new BgTaskListener(this);

	/** 初始化 */
	private void init() {
		gridView = (GridView) findViewById(com.garvario.R.id.gridview);
		footerView = getLayoutInflater()
				.inflate(R.layout.listview_footer, null);
		loadingLayout2 = (RelativeLayout) footerView
				.findViewById(R.id.loadingLayout2);
		progressBar2 = (ProgressBar) footerView
				.findViewById(R.id.footer_progress);
		adapter = new BgListAdapter(GarvarioApp.instance.getApplicationContext());
		titleBar.getActionButton().setImageResource(R.drawable.radio_rb_selector);
		titleBar.getActionButton().setOnClickListener(this);
		gridView.setOnItemClickListener(this);

	}

	/** 访问网络，加载图片列表 */
	private void loadImages() {
		// A task that is still running is signalled through taskManager and dropped before the new
		// one replaces it, so only the newest task stays referenced.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			loadTask = null;
		}
		loadTask = new LoadBgTask(this);
		loadTask.setTaskListener(listener2);
		loadTask.execute(new RequestParams[0]);
		// Registering the task lets a later loadImages call reach it through signalChange.
		taskManager.addListener(loadTask);
	}

	final void refreshGrid() {
		adapter.setItems(imageList);
	}

	private AsyncLoadTask loadTask;

	/** 加载远程图片列表 */
	final void loadRemoteList() {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.travelguide.example/mobbgimg.html");
		responseBody = (String) loadImageRef(settingKey, urlBuilder.toString(),
				true).get();
		imageLoader.getImageLinks(responseBody, (List) imageList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bg);
		titleBar.setup(3, this);
		titleBar.setTitle("背景设置");
		settingKey = "rt_bg";
		// Order matters: init must come before loadImages so the grid, adapter and action button
		// are set up before any load task starts.
		initLoadingView();
		init();
		loadImages();
	}

}
