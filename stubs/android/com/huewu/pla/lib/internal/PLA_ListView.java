// Stand-in for the PLA list library's list view: a plain vertical list that a subclass can turn
// into columns through the protected hooks (a, b, c, d, e, f below). Items are made from the
// adapter as they scroll into view (no view recycling); header views come first.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PLA_ListView extends PLA_AbsListView {
	/** The adapter in use: the header views, then the items of the adapter that was set. */
	protected ListAdapter w;
	/** The list's padding. */
	protected Rect F = new Rect();

	private ListAdapter adapter;
	private final List<View> headers = new ArrayList<View>();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	private int firstPosition;
	private boolean dataChanged;
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean dragging;

	public PLA_ListView(Context context) {
		this(context, null);
	}

	public PLA_ListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PLA_ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		w = new HeaderAdapter();
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		firstPosition = 0;
		removeAllViewsInLayout();
		c(0);
		dataChanged = true;
		requestLayout();
	}

	/** Adds a header view above the items. */
	public void addHeaderView(View header) {
		headers.add(header);
		dataChanged = true;
		requestLayout();
	}

	public boolean isHeaderOrFooterView(View view) {
		return headers.contains(view);
	}

	/** The number of header views. */
	public int getHeaderViewsCount() {
		return headers.size();
	}

	/** The position of the first item on screen. */
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	// Hooks; this plain list keeps its items in one column.

	/** The edge that items are added below while it is above the list's bottom. */
	protected int a() {
		return getChildCount() == 0 ? F.top : getChildAt(getChildCount() - 1).getBottom();
	}

	/** The row of a position. */
	protected int a(int position) {
		return position;
	}

	/** Called as the item at the position is added, below the others (flowDown) or above them. */
	protected void a(int position, boolean flowDown) {
	}

	/** Measures an item's view; the width spec is the list's inner width. */
	protected void a(View child, int position, int widthMeasureSpec, int heightMeasureSpec) {
		child.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Called after items were added: firstLayout when all were laid out anew. */
	protected void a(boolean firstLayout) {
	}

	/** The edge that items are added above while it is below the list's top. */
	protected int b() {
		return getChildCount() == 0 ? F.top : getChildAt(0).getTop();
	}

	/** Called before the items are laid out anew from the position, while the old ones are still there. */
	protected void b(int position) {
	}

	/** The bottom of the lowest item. */
	protected int c() {
		return a();
	}

	/** Called when the list starts over from its first item. */
	protected void c(int offset) {
	}

	/** The top of the highest item. */
	protected int d() {
		return b();
	}

	/** The left edge of the item at the position. */
	protected int d(int position) {
		return F.left;
	}

	/** The top of the item at the position when it is added below. */
	protected int e(int position) {
		return a();
	}

	/** The bottom of the item at the position when it is added above. */
	protected int f(int position) {
		return b();
	}

	/**
	 * Both sizes come from the specs alone, so a wrap_content list takes all the room it is
	 * offered, whereas Android's ListView measures its items to size itself for wrap_content.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		F.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean anew = dataChanged || getChildCount() == 0;
		if (dataChanged) {
			if (getChildCount() > 0) {
				b(firstPosition);
			}
			removeAllViewsInLayout();
			if (firstPosition >= w.getCount()) {
				firstPosition = 0;
				c(0);
			}
			dataChanged = false;
		}
		fillDown();
		fillUp();
		keepEndsInPlace();
		a(anew);
		reportScroll(firstPosition, getChildCount(), w.getCount());
	}

	private void fillDown() {
		int position = firstPosition + getChildCount();
		while (position < w.getCount() && a() < getHeight() - F.bottom) {
			addItem(position, true);
			position++;
		}
	}

	private void fillUp() {
		while (firstPosition > 0 && b() > F.top) {
			addItem(firstPosition - 1, false);
			firstPosition--;
		}
	}

	private void addItem(int position, boolean flowDown) {
		a(position, flowDown);
		View child = w.getView(position, null, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - F.left - F.right),
				MeasureSpec.EXACTLY);
		int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		a(child, position, widthSpec, heightSpec);
		int height = child.getMeasuredHeight();
		int left = d(position);
		int top = flowDown ? e(position) : f(position) - height;
		addViewInLayout(child, flowDown ? -1 : 0, lp, true);
		child.layout(left, top, left + child.getMeasuredWidth(), top + height);
	}

	/** Moves the items by dy, within the ends of the list, and adds or drops items at the edges. */
	private void scrollItems(int dy) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		if (dy > 0 && firstPosition == 0) {
			dy = Math.min(dy, Math.max(0, F.top - d()));
		}
		if (dy < 0 && firstPosition + count >= w.getCount()) {
			dy = Math.max(dy, Math.min(0, getHeight() - F.bottom - c()));
		}
		if (dy == 0) {
			return;
		}
		offsetItems(dy);
		if (dy < 0) {
			while (getChildCount() > 1 && getChildAt(0).getBottom() < F.top) {
				removeViewInLayout(getChildAt(0));
				firstPosition++;
			}
		} else {
			while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getTop() > getHeight() - F.bottom) {
				removeViewInLayout(getChildAt(getChildCount() - 1));
			}
		}
		fillDown();
		fillUp();
		keepEndsInPlace();
		a(false);
		invalidate();
		reportScroll(firstPosition, getChildCount(), w.getCount());
	}

	private void offsetItems(int dy) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetTopAndBottom(dy);
		}
	}

	/** After a move, the last item's bottom stays at the list's bottom and the first item's top at its top. */
	private void keepEndsInPlace() {
		if (getChildCount() == 0) {
			return;
		}
		int gap = getHeight() - F.bottom - c();
		if (firstPosition + getChildCount() >= w.getCount() && gap > 0) {
			offsetItems(gap);
			fillUp();
		}
		int over = d() - F.top;
		if (firstPosition == 0 && over > 0) {
			offsetItems(-over);
			fillDown();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > touchSlop) {
				startDrag(event.getY());
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	private void startDrag(float y) {
		dragging = true;
		lastY = y;
		reportScrollState(SCROLL_STATE_TOUCH_SCROLL);
	}

	/** A drag scrolls the list; a tap on an item reports an item click. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				startDrag(y);
			}
			if (dragging) {
				scrollItems((int) (y - lastY));
				lastY = y;
			}
			break;
		// Lifting the finger stops the list where it is and the state goes straight back to idle,
		// whereas Android's ListView flings on at the finger's speed and reports
		// SCROLL_STATE_FLING meanwhile.
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				reportScrollState(SCROLL_STATE_IDLE);
			} else {
				clickAt((int) event.getX(), (int) y);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				reportScrollState(SCROLL_STATE_IDLE);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void clickAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = firstPosition + i;
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()
					&& w.isEnabled(position)) {
				performItemClick(child, position, w.getItemId(position));
				return;
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The header views, then the set adapter's items; headers have the header-or-footer view type. */
	private class HeaderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return headers.size() + (adapter == null ? 0 : adapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			return position < headers.size() ? null : adapter.getItem(position - headers.size());
		}

		@Override
		public long getItemId(int position) {
			return position < headers.size() ? -1 : adapter.getItemId(position - headers.size());
		}

		@Override
		public int getItemViewType(int position) {
			return position < headers.size() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: adapter.getItemViewType(position - headers.size());
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are never enabled here, so clickAt never reports a tap on one; Android's
			// ListView treats a header added with addHeaderView(View) as selectable, and a tap on
			// it reaches the item click listener.
			return position >= headers.size() && adapter.isEnabled(position - headers.size());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return position < headers.size() ? headers.get(position)
					: adapter.getView(position - headers.size(), convertView, parent);
		}
	}
}
