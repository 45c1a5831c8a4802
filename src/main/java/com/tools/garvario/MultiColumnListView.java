/*
 * Lays list items out in several vertical columns on top of PLA_ListView. The first time a
 * non-header position is set up, it is given a ColumnTracker and that choice is cached in
 * positionColumns. The overridden hooks then answer width, left, top and bottom queries from the
 * chosen tracker. Headers and footers skip the columns and use a separate full-width tracker. The
 * column count and paddings are read once at construction, but column widths and left edges are
 * set only in onMeasure, so column geometry is valid only after a measure pass.
 */
package com.tools.garvario;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.garvario.R;
import com.huewu.pla.lib.internal.PLA_ListView;

public class MultiColumnListView extends PLA_ListView {
	// 共有多少列, 默认双列.
	private int columnCount = 2;
	// 列信息.
	private ColumnTracker[] columns = null;
	// Header和Footer的布局器
	private ColumnTracker headerFooterLayout = null;
	/**
	 * Maps an adapter position to the index of its column; a missing entry, read back as -1, means
	 * the position is not placed yet. Header and footer positions are never stored.
	 */
	private SparseIntArray positionColumns = new SparseIntArray();
	/**
	 * Pixels taken off the left of the usable width before it is split into columns; paddingEnd
	 * does the same on the right. Both stay 0 when the view is built without attributes.
	 */
	private int paddingStart = 0;
	private int paddingEnd = 0;
	private Rect windowFrame = new Rect();

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Class constructor.
	 */
	public MultiColumnListView(Context context) {
		super(context);
		initFromAttributes(null);
	}

	/**
	 * Class constructor.
	 */
	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}

	/**
	 * Class constructor.
	 */
	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Private Methods
	// /////////////////////////////////////////////////////////////////////////

	private ColumnTracker getMinBottomColumn() {
		// Despite its name, returns the column with the smallest top, keeping the first one on
		// ties.
		ColumnTracker minBottom = columns[0];

		for (ColumnTracker column : columns) {
			if (minBottom.getTop() > column.getTop()) {
				minBottom = column;
			}
		}

		return minBottom;
	}

	/**
	 * Returns the column with the smallest bottom, the first one on ties.
	 */
	private ColumnTracker getMinTopColumn() {
		ColumnTracker minTop = columns[0];

		for (ColumnTracker column : columns) {
			if (minTop.getBottom() > column.getBottom()) {
				minTop = column;
			}
		}

		return minTop;
	}

	// 用于获取某列的最小结束位置上的列信息.
	private ColumnTracker findColumnForItem(boolean atBottom, int position) {
		ColumnTracker column = null;

		// A column chosen earlier is reused, so an item keeps its column when it scrolls away and
		// comes back.
		int columnIndex = positionColumns.get(position, -1);
		if (columnIndex != -1) {
			column = columns[columnIndex];
		} else {
			int headerCount = getHeaderViewsCount();
			// Positions are counted from the header count and clamped at 0. With one header and two
			// columns, positions 1 and 2 fill columns 0 and 1 in order; from position 3 on, the
			// choice depends on column extents.
			int adjustedPosition = Math.max(0, Math.max(0, position - headerCount));

			if (adjustedPosition < columnCount) {
				column = columns[adjustedPosition];				
			} else if (atBottom) {
				column = getMinTopColumn();
			} else {
				column = getMinBottomColumn();
			}
		}

		return column;
	}

	// 初始化
	private void initFromAttributes(AttributeSet attrs) {
		getWindowVisibleDisplayFrame(windowFrame);

		if (attrs == null) {
			columnCount = 2;
		} else {
			TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.MultiColumnListView);
			// Index 1 holds the landscape count and index 0 the portrait count; -1 means unset. A
			// 1280x720 frame with landscape set to 3 gives 3 columns, and a portrait frame with no
			// portrait value falls back to 2.
			int landscapeColumnCount = attrArray.getInteger(1, -1);
			int portColumnCount = attrArray.getInteger(0, -1);
			// set column count for landscape.
			if (windowFrame.width() > windowFrame.height() && landscapeColumnCount != -1) {
				columnCount = landscapeColumnCount;
			} else if (portColumnCount != -1) {
				columnCount = portColumnCount;
			} else {
				columnCount = 2;
			}

			// padding
			paddingStart = attrArray.getDimensionPixelSize(2, 0);
			paddingEnd = attrArray.getDimensionPixelSize(3, 0);
			attrArray.recycle();
		}

		// columnCount is fixed for the life of the view and must be at least 1, since onMeasure
		// divides by it and the column lookups read columns[0].
		columns = new ColumnTracker[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columns[i] = new ColumnTracker(this, i);
		}

		// 用于放置Header和Footer
		headerFooterLayout = new MultiColumnAdapter(this);
	}

	// 判断是否为Header或Footer
	private boolean isHeaderOrFooter(int position) {
		return w.getItemViewType(position) == -2;
	}

	// 根据位置获取该项的宽度
	private int getItemWidth(int position) {
		// Returns the value onMeasure stores in columnLeft, which is the column's x start, or 0
		// for an unplaced position; d(position) returns this for items.
		int columnIndex = positionColumns.get(position, -1);

		if (columnIndex == -1) {
			return 0;
		}

		return columns[columnIndex].getColumnLeft();
	}

	// 根据位置获取该项的左起位置
	private int getItemLeft(int position) {
		// Returns the value onMeasure stores in columnIndex, which is the column width, or 0 for
		// an unplaced position; a(View, …) uses it as the exact measure width.
		int columnIndex = positionColumns.get(position, -1);

		if (columnIndex == -1) {
			return 0;
		}

		return columns[columnIndex].getColumnIndex();
	}

	// /////////////////////////////////////////////////////////////////////////
	// OVERRIDES
	// /////////////////////////////////////////////////////////////////////////

	@Override
	protected int a() {
		int min = Integer.MAX_VALUE;
		for (ColumnTracker column : columns) {
			int bottom = column.getBottom();
			min = min > bottom ? bottom : min;
		}
		return min;
	}

	@Override
	protected int a(int position) {
		// Plain quotient: with two columns, positions 4 and 5 both give 2.
		return position / columnCount;
	}

	@Override
	protected void a(int position, boolean above) {
		// Calling again for a placed position stores the same index again, because
		// findColumnForItem returns the cached column.
		super.a(position, above);

		if (!isHeaderOrFooter(position)) {
			ColumnTracker column = findColumnForItem(above, position);

			positionColumns.append(position, column.getColumnId());
		}
	}

	@Override
	protected void a(View view, int position, int w, int h) {
		if (isHeaderOrFooterView(view)) {
			view.measure(w, h);
		} else {
			int left = getItemLeft(position);

			// The width is exactly the column width and the height spec passes through unchanged.
			view.measure(MeasureSpec.EXACTLY | left, h);
		}
	}

	@Override
	protected void a(boolean firstTime) {
		// On a later layout at position 0, every column is shifted so its top equals column 0's
		// top. With tops 10 and 40, column 1 is offset by -30.
		boolean fromTop = getFirstVisiblePosition() == 0;

		if (!firstTime && fromTop) {
			int startPosition = columns[0].getTop();

			for (ColumnTracker column : columns) {
				column.offsetColumn(startPosition - column.getTop());
			}
		}

		super.a(firstTime);
	}

	@Override
	protected int b() {
		int max = Integer.MIN_VALUE;
		for (ColumnTracker column : columns) {
			int top = column.getTop();
			max = max < top ? top : max;
		}
		return max;
	}

	@Override
	protected void b(int position) {
		for (ColumnTracker column : columns) {
			column.saveTopOffset();
		}
	}

	@Override
	protected int c() {
		int max = Integer.MIN_VALUE;
		for (ColumnTracker column : columns) {
			int bottom = column.getBottom();
			max = max < bottom ? bottom : max;
		}
		return max;
	}

	@Override
	protected void c(int offset) {
		for (ColumnTracker column : columns) {
			column.clearOffsets();
		}
	}

	@Override
	protected int d() {
		int min = Integer.MAX_VALUE;
		for (ColumnTracker column : columns) {
			int top = column.getTop();
			min = min > top ? top : min;
		}
		return min;
	}

	@Override
	protected int d(int position) {
		if (isHeaderOrFooter(position)) {
			return headerFooterLayout.getColumnLeft();
		}

		return getItemWidth(position);
	}

	@Override
	protected int e(int position) {
		int bottom = 0;

		if (isHeaderOrFooter(position)) {
			bottom = headerFooterLayout.getBottom();
		} else {
			int columnIndex = positionColumns.get(position, -1);
			if (columnIndex == -1) {
				// An unplaced item reports the smallest column bottom from a(), and in f() it
				// reports the largest column top from b().
				bottom = a();
			} else {
				bottom = columns[columnIndex].getBottom();
			}
		}

		return bottom;
	}

	@Override
	protected int f(int position) {
		int top = 0;

		if (isHeaderOrFooter(position)) {
			top = headerFooterLayout.getTop();
		} else {
			int columnIndex = positionColumns.get(position, -1);
			if (columnIndex == -1) {
				top = b();
			} else {
				top = columns[columnIndex].getTop();
			}
		}

		return top;
	}

	// /////////////////////////////////////////////////////////////////////////
	// EVENTS, LISTENERS, HANDLERS, LIFE CYCLE
	// /////////////////////////////////////////////////////////////////////////

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int measuredWidth = getMeasuredWidth();
		// Integer division drops the remainder. For example, a width of 720 with zero F values and
		// 10-pixel paddings gives (720 - 20) / 2 = 350, so the columns start at 10 and 360.
		final int columnWidth = (measuredWidth - F.left - F.right - paddingStart - paddingEnd) / columnCount;

		// 设置每一列的实际宽度
		for (int i = 0; i < columnCount; i++) {
			// 每列的宽度
			columns[i].columnIndex = columnWidth;
			// 某列的起始位置.
			columns[i].columnLeft = F.left + paddingStart + columnWidth * i;
		}

		// 设置headerFooterLayout的宽度
		headerFooterLayout.columnLeft = F.left;
		// The header/footer tracker spans the full measured width and ignores the paddings.
		headerFooterLayout.columnIndex = getMeasuredWidth();
	}
}
