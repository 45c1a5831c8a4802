/*
 * Backs the destination ticket list: each row is a HashMap of fields drawn into a recycled view
 * through a HistoryViewHolder kept in the view tag. items is what is shown, allItems the full set
 * DestFilter searches, and histories the map saved as browsing history. In history mode the first
 * row drawn for each day offset gets a date header, tracked in dayKeyBySceneryId and dayKeys. Row
 * taps go to HistoryItemClickListener, long presses to HistoryLongClickListener, and
 * DeleteConfirmListener edits these collections directly before calling refresh.
 */
package com.garvario.destticket;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestTicketAdapter extends BaseAdapter implements Filterable {
	/**
	 * getCount and getView read this list; DestFilter replaces it with a new list, while setData
	 * points it at the same list object as allItems.
	 */
	protected List items = new ArrayList();
	/**
	 * After setData this is the same List object as items, so DeleteConfirmListener's two removals
	 * act on one list until a filter swaps items.
	 */
	protected List allItems = new ArrayList();
	/**
	 * Keyed by trimmed scenery id; HistoryItemClickListener and DeleteConfirmListener change it
	 * and write it to storage.
	 */
	protected HashMap histories = new HashMap();
	/**
	 * When true the price is hidden, date headers are drawn, taps record no history, and long
	 * presses offer delete.
	 */
	boolean historyMode = false;
	/**
	 * dayKeyBySceneryId maps the scenery id of the row that owns a day header to its day key.
	 * dayKeys lists the day keys already given a header. setData and DestFilter clear both.
	 */
	HashMap dayKeyBySceneryId = new HashMap();
	List dayKeys = new ArrayList();
	protected LayoutInflater inflater;
	private Context context;
	private final String[] deleteLabels = new String[] { "删除该项" };
	/**
	 * Day offset of the row being drawn; it is private and written and read only inside getView.
	 */
	private int dayKey = 0;

	public DestTicketAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Listeners and DestFilter use this same trimming, so history keys and search text match the
	 * shown values.
	 */
	String toText(Object obj) {
		return AppHelper.getInstance().toTrimmedString(obj);
	}

	/**
	 * Builds a one-item list dialog; choosing that item runs DeleteConfirmListener for this row's
	 * map.
	 */
	void showDeleteDialog(Map item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除");
		DeleteConfirmListener listener = new DeleteConfirmListener(this, item);
		builder.setItems(deleteLabels, listener);
		builder.show();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Header tracking is reset because cached day keys and scenery ids refer to rows of the
	 * previous list.
	 */
	public void setData(List data, HashMap m, boolean h) {
		this.items = data;
		this.allItems = data;
		this.histories = m;
		this.historyMode = h;
		this.dayKeyBySceneryId.clear();
		this.dayKeys.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return new DestFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The boolean preference keyed "1", true when unset, decides whether thumbnails are loaded
		// or the default bitmap is shown.
		boolean canPlay = AppHelper.getInstance().getBoolPref("1", true);
		final HistoryViewHolder holder;
		// Child views are looked up once per inflation and cached in the holder; recycled views
		// reuse the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.destticket_list_item,
					parent, false);
			holder = new HistoryViewHolder(this);

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.logoImgesTicket);
			holder.destName = (TextView) convertView.findViewById(R.id.t1Ticket);
			holder.destName.getPaint().setFakeBoldText(true);
			holder.address = (TextView) convertView.findViewById(R.id.t2Ticket);
			holder.destDesc = (TextView) convertView.findViewById(R.id.t3Ticket);
			holder.sceneryId = (TextView) convertView
					.findViewById(R.id.idTicket);
			holder.traffic = (TextView) convertView.findViewById(R.id.t4Ticket);
			holder.bxPos = (TextView) convertView.findViewById(R.id.vxTicket);
			holder.byPos = (TextView) convertView.findViewById(R.id.vyTicket);
			holder.bestPrice = (TextView) convertView.findViewById(R.id.t1t1Ticket);
			holder.bestPrice.getPaint().setFakeBoldText(true);
			holder.historyLayout = (LinearLayout) convertView.findViewById(R.id.histyTicket);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.histyDate);
			holder.dateIcon = (ImageView) convertView.findViewById(R.id.dateIcon);
			holder.dateView = (TextView) convertView.findViewById(R.id.histyDateItem);
			holder.weekdayView = (TextView) convertView.findViewById(R.id.atHisTicket);
			holder.dateView.getPaint().setFakeBoldText(true);
			// Price visibility is set only when a view is inflated, so a recycled view keeps the
			// visibility it got at that time.
			if (!historyMode) {
				holder.bestPrice.setVisibility(View.VISIBLE);
			} else {
				holder.bestPrice.setVisibility(View.GONE);
			}

			holder.imgName = (TextView) convertView.findViewById(R.id.imgNameTicket);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.boxTicket);

			convertView.setTag(holder);

		} else {
			holder = (HistoryViewHolder) convertView.getTag();

		}
		HashMap item = (HashMap) items.get(position);

		final String tmpSmallImg = toText(item.get("imgname"));
		if (canPlay) {
			// An empty image name shows the default bitmap.
			if (!AppHelper.getInstance().toTrimmedString(tmpSmallImg).equals(""))
				ImageLoader.getInstance().displayImage(tmpSmallImg, holder.thumbnail,
						DefaultBitmaps.defaultBitmap, 170, 100, 10.0F);
			else
				holder.thumbnail.setImageBitmap(DefaultBitmaps.defaultBitmap);
		} else {
			holder.thumbnail.setImageBitmap(DefaultBitmaps.defaultBitmap);
		}

		// Header views are hidden first and shown again only for header rows, because a recycled
		// view may still carry a header from an earlier row.
		if (this.historyMode) {
				holder.historyLayout.setVisibility(View.VISIBLE);
				holder.dateLayout.setVisibility(View.GONE);
				holder.dateIcon.setVisibility(View.GONE);
			String hisDate = AppHelper.getInstance().formatDate(new Date());
			// dayKey is AppHelper.daysBetween of the entry's hisdate and today's formatted date;
			// entries with the same result share one header.
			dayKey = AppHelper.getInstance().daysBetween(toText(item.get("hisdate")), hisDate);

			// the first item seen for each day gets the date header
			if (!dayKeys.contains(dayKey)) {
				// Keys stay until setData or the filter clears them, so when the list scrolls back
				// the header returns to the same row.
				dayKeyBySceneryId.put(toText(item.get("sceneryid")), dayKey);
				dayKeys.add(dayKey);
			}

			// Only the row recorded for a key shows the header; if A and B both have key 0 and A
			// was drawn first, B finds no entry and its header stays hidden.
			if (dayKeyBySceneryId.containsKey(item.get("sceneryid"))) {
				holder.dateView.setText(AppHelper.getInstance().formatShortDate(toText(item.get("hisdate"))));
				holder.weekdayView.setText(AppHelper.getInstance().getWeekdayOf(toText(item.get("hisdate"))));
				holder.dateIcon.setVisibility(View.VISIBLE);
				holder.dateLayout.setVisibility(View.VISIBLE);
			}
		}
		holder.destName.setText(toText(item.get("destname")));
		holder.address.setText(toText(item.get("address")));
		holder.destDesc.setText(toText(item.get("destdesc")));
		holder.sceneryId.setText(toText(item.get("sceneryid")));
		holder.traffic.setText(toText(item.get("traffic")));
		holder.bxPos.setText(toText(item.get("bxpos")));
		holder.byPos.setText(toText(item.get("bypos")));
		holder.bestPrice.setText(toText(item.get("bestprice")) + "元");

		holder.imgName.setText(toText(item.get("imgname")));

		// Listeners are rebuilt on every bind so a recycled row acts on the item it now shows, not
		// the one it was inflated for.
		holder.rowLayout.setOnLongClickListener(new HistoryLongClickListener(this, item));
		holder.rowLayout.setOnClickListener(new HistoryItemClickListener(this, item));
		return convertView;
	}

}
