/*
 * A ListView with a pull-to-refresh header. The header is inflated and measured once, then hidden
 * above the list by a negative top padding equal to its height. onTouchEvent follows a drag that
 * starts at the top of the list and moves the header down by a third of the finger's travel. It
 * also steps a state value, which updateHeader turns into arrow, text and progress changes.
 * Releasing past the threshold calls the registered Loadable's onRefresh, and finishRefresh hides
 * the header again and updates the last-refresh time.
 */
package com.garvario.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Set when the drag reached state 0, so that dropping back to state 1 rotates the arrow down
	 * again.
	 */
	private boolean isPulled;
	
	/**
	 * Position of the first visible row; a drag only starts tracking while it is 0.
	 */
	private int firstVisibleItem;
	
	private boolean isTracking;

	private int headerHeight;

	private int headerWidth;

	private int startY;

	/**
	 * Header state: 0 is pulled past the threshold, 1 is pulling below it, 2 is refreshing, and 3
	 * is idle with the header hidden. Touch handling leaves states 2 and 4 alone.
	 */
	private int state;

	private LayoutInflater inflater;

	private ProgressBar progressBar;

	private ImageView arrowImage;

	private RotateAnimation rotateUpAnimation;

	private RotateAnimation rotateDownAnimation;

	private LinearLayout headerView;

	private TextView statusText;

	private TextView timeText;
	
	private final String tag = "listview";
	
	private boolean hasRefreshListener;
	
	private Loadable refreshListener;
	
	public MyListView(Context context) {
		super(context);
		initHeader(context);
	}

	/** 构造方法 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}
	
	private void updateHeader(){
		switch (state) {

		case 0: {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			// The up rotation keeps its end pose through fillAfter, so the arrow stays flipped
			// while the finger is past the threshold.
			arrowImage.startAnimation(rotateUpAnimation);
			statusText.setText("松开刷新");
		}
		break;

		case 1: {
			progressBar.setVisibility(View.GONE); // 隐藏进度条
			statusText.setVisibility(View.VISIBLE); // 显示文字
			timeText.setVisibility(View.VISIBLE); // 显示文字
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE); // 显示箭头

			if (isPulled) {
				isPulled = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDownAnimation);
				statusText.setText("下拉刷新");
			} else {
				statusText.setText("下拉刷新");
			}
		}
		break;

		case 2: { // 正在刷新

			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE); // 显示进度条
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE); // 隐藏箭头
			statusText.setText("正在刷新...");
		}
		break;

		case 3: { // 状态3,滑动就刷新完毕啦

			// Pushes the header back above the list by its full height.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE); // 隐藏进度条
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow_down); // 箭头图片
			statusText.setText("下拉刷新");
			timeText.setVisibility(View.VISIBLE); // 显示最后刷新时间
		}
		break;

		}
	}
	
	private void initHeader(Context context){
		inflater = LayoutInflater.from(context);
		// 下拉刷新view
		headerView = (LinearLayout) inflater.inflate(
				R.layout.common_pull_header, null);
		// 箭头
		arrowImage = (ImageView) headerView.findViewById(R.id.header_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		// 进度条
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.header_process_bar);
		// 文本
		statusText = (TextView) headerView.findViewById(R.id.header_status);
		// 最后刷新时间
		timeText = (TextView) headerView.findViewById(R.id.header_time);
		// 测量
		measureView(headerView);
		// 获取headerview高度
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// 上边距
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		// 更新
		headerView.invalidate();
		// 添加头部
		addHeaderView(headerView, null, false);
		// 滚动监听
		setOnScrollListener(this);

		// 向上刷新动画
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		// 向下刷新动画
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		// Starts idle with the header hidden; no touch tracking happens until setOnRefreshListener
		// sets hasRefreshListener.
		state = 3;
		
		hasRefreshListener = false;
		
	}
	
	/**
	 * 测量一个view的宽度高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// The header is not attached yet, so it is measured here with a zero-size parent for width
		// and an unspecified height. That yields its natural height, which headerHeight needs
		// before the header can be hidden.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/** 下拉刷新方法 */
	private void callRefreshListener() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}
	
	/**
	 * Lets callers set the first-visible position directly; onScroll overwrites it on the next
	 * scroll.
	 */
	public void setScrollPosition(int pos) {
		this.firstVisibleItem = pos;
	}
	
	/** 设置listAdapter */
	public void setListAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	/** 设置listViewUpdateListener */
	public void setOnRefreshListener(Loadable listener) {
		refreshListener = listener;
		hasRefreshListener = true;
	}

	/** 刷新完毕方法 */
	public void finishRefresh(boolean isLoadError,String cittAdr) {
		state = 3;
		
		// The last-refresh time is stored per key, and the key is cittAdr followed by the city
		// preference.
		String time_where = cittAdr + AppHelper.getInstance().getStringPref("city", "广州");
		
		// On error, the stored time for this key is shown and left unchanged. On success, the
		// current time is shown and saved under the key.
		if ((time_where.equals("")) || (isLoadError)) {//出错时显示上次刷新时间
	          timeText.setText("最近更新:" + AppHelper.getInstance().getStringPref(time_where, ""));
	    } else {
	          SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
	          
	          String str = sdf.format(new Date());
	          timeText.setText("最近更新:" + str);
	          AppHelper.getInstance().setStringPref(time_where, str);
	     }
		 updateHeader();
	}
	
	//滚动监听
	@Override
	public void onScroll(AbsListView absListView, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisiableItem;
	}
	
	//滚动状态变化
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		
	}

	//触屏监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tempY;

		// Without a refresh listener, the list behaves as a plain ListView.
		if (hasRefreshListener) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP: {
				// On release, state 1 (a pull that was too short) hides the header, while state 0
				// starts a refresh and calls onRefresh once.
				if (!(state == 2 || state == 4)) {
					if (state == 1) {
						state = 3;
						updateHeader();
					}
					if (state == 0) {
						state = 2;
						updateHeader();
						callRefreshListener();
					}
				}
				isTracking = false;
				isPulled = false;
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (firstVisibleItem == 0 && !isTracking) {
					isTracking = true;
					startY = (int) event.getY();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				tempY = (int) event.getY();
				// A drag that began further down starts tracking once the list reaches the top,
				// using the current y as its start.
				if (!isTracking && firstVisibleItem == 0) {
					isTracking = true;
					startY = tempY;
				}
				if (state != 2 && isTracking && state != 4) {
					if (state == 0) {
						// setSelection(0) keeps the list pinned to the top while the header is
						// being pulled.
						setSelection(0);
						// Distances are divided by 3, so with headerHeight 60 the finger must
						// travel 180 px before the release state is reached.
						if (((tempY - startY) / 3 < headerHeight)
								&& (tempY - startY) > 0) {
							state = 1;
							updateHeader();
						} else if (tempY - startY <= 0) {
							state = 3;
							updateHeader();
						}
					}
					if (state == 1) {
						setSelection(0);
						if ((tempY - startY) / 3 >= headerHeight) {
							state = 0;
							isPulled = true;
							updateHeader();
						} else if (tempY - startY <= 0) {
							state = 3;
							updateHeader();
						}
					}
					if (state == 3 && tempY - startY > 0) {
						state = 1;
						updateHeader();
					}
					if (state == 1) {
						// Padding grows by a third of the drag: with headerHeight 60, a 90 px drag
						// gives -60 + 30 = -30, so half the header shows.
						headerView.setPadding(0, -1 * headerHeight
								+ (tempY - startY) / 3, 0, 0);
					}
					if (state == 0) {
						headerView.setPadding(0,
								(tempY - startY) / 3 - headerHeight, 0, 0);
					}
				}
				break;
			}
			}
		}
		// The event still reaches ListView, so the list scrolls normally outside the pull.
		return super.onTouchEvent(event);
	}
	
}
