/*
 * Lists deals from items, either as a plain deal list or, in history mode, as visit history where
 * the first row bound for each day carries a date header. setData installs the list, its backing
 * map and the mode, and getView binds each row through a DealViewHolder kept in the view tag.
 * Header placement relies on dateList and dateByUrl, which persist across binds, so it follows the
 * order in which rows are bound. Rows hand taps to DealClickListener and long presses to
 * DealLongClickListener, and deletion goes through confirmDelete and DeleteItemListener, which
 * edits these same collections.
 */
package com.garvario.discount;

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

public class GrouponHistoryAdapter extends BaseAdapter implements Filterable
{

  public GrouponHistoryAdapter(Context ctx)
  {
    context = ctx;
    inflater = LayoutInflater.from(context);
  }
  
  // Lets the delete listener use the private helper
  static String safeStringOf(GrouponHistoryAdapter adapter, Object obj)
  {
    return adapter.toSafeString(obj);
  }
  
  String toSafeString(Object obj)
  {
    return AppHelper.getInstance().toTrimmedString(obj);
  }
  
  // Lets the item listeners open the private delete dialog
  static void showDeleteDialog(GrouponHistoryAdapter adapter, Map item)
  {
    adapter.confirmDelete(item);
  }
  
  Context context; 
  protected LayoutInflater inflater;
  protected String category;
  /**
   * Keyed by deal url; DeleteItemListener removes entries from it and saves it through
   * HistorySync.
   */
  protected HashMap dataMap;
  protected String label;
  boolean historyMode = false;
  private final String[] deleteLabels = {"删除该项"};
  /**
   * Day offset of the row being bound, held in a field but only used inside getView.
   */
  private int dateKey = 0;
  protected List items = new ArrayList();
  protected List filteredItems = new ArrayList();
  /**
   * Maps the url of the row that shows a day's header to that day's offset, while dateList holds
   * the offsets that already have a header.
   */
  protected Map dateByUrl = new HashMap();
  List dateList = new ArrayList();

  /**
   * Shows a dialog whose only item deletes the given deal.
   */
  void confirmDelete(final Map item)
  {
	AlertDialog.Builder builder = null;
	
	builder = new AlertDialog.Builder(context);
	
	builder.setTitle("删除");
	builder.setItems(deleteLabels, new DeleteItemListener(this,item));
	builder.show();
  }
  


public void refresh() {
	  notifyDataSetChanged(); 
  }

  
  public void setData(List data, String cat, HashMap map, boolean isHistory, String labelStr)
  {
    items = data;
    // filteredItems now aliases items, so removing a deal from one list removes it from the other.
    filteredItems = items;
    historyMode = isHistory;
    dataMap = map;
    category = cat;
    label  =labelStr;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Filter getFilter()
  {
    return new DealFilter(this);
  }

  @Override
  public Object getItem(int i)
  {
    return items.get(i);
  }

  @Override
  public long getItemId(int i)
  {
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup parent)
  {
    // Boolean preference under key 1, true when unset, that switches image fetching on or off.
    boolean downloadImages = AppHelper.getInstance().getBoolPref("1", true);
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.list_item_two_columns, parent, false);
      DealViewHolder holder = new DealViewHolder(this);
      holder.image = (ImageView) convertView.findViewById(R.id.image);
      holder.title = ((TextView) convertView.findViewById(R.id.titleView));
      holder.endTime = ((TextView) convertView.findViewById(R.id.endTimeView));
      holder.tips = ((TextView) convertView.findViewById(R.id.tipsView));
      holder.desc = ((TextView) convertView.findViewById(R.id.descView));
      holder.imageName = ((TextView) convertView.findViewById(R.id.imgName));
      holder.url = ((TextView) convertView.findViewById(R.id.gotoURL));
      holder.valueView = ((TextView) convertView.findViewById(R.id.valueView));
      // Replaces all paint flags with the strike-through flag.
      holder.valueView.getPaint().setFlags(16);
      holder.priceView = ((TextView) convertView.findViewById(R.id.priceView));
      holder.subType =  (TextView) convertView.findViewById(R.id.tvGSttype);
      holder.shopName = (TextView)convertView.findViewById(R.id.tvGShopname);
      holder.discount = (TextView)convertView.findViewById(R.id.tvGDiscontper);
      holder.soldCount = (TextView)convertView.findViewById(R.id.tvGQuantitysold);
      holder.container = ((LinearLayout)convertView.findViewById(R.id.container));
      holder.historyLayout = (LinearLayout)convertView.findViewById(R.id.layHistory);
      holder.historyDateLayout = (LinearLayout)convertView.findViewById(R.id.layHistoryDate);
      holder.historyIcon = (ImageView)convertView.findViewById(R.id.imgHistoryIcon); 
      holder.historyDay = ((TextView)convertView.findViewById(R.id.tvHistoryDay));
      holder.historyWeekday = ((TextView)convertView.findViewById(R.id.tvHistoryWeekday));
      // Fake bold makes the day text heavier without needing a bold typeface.
      holder.historyDay.getPaint().setFakeBoldText(true);
      convertView.setTag(holder);
    }

    DealViewHolder holder = (DealViewHolder) convertView.getTag();
    HashMap map = (HashMap) items.get(i);

    String imgName = toSafeString(map.get("imgname"));
    
    if (historyMode){
	    holder.historyLayout.setVisibility(View.VISIBLE);
	    // The date header and icon are hidden first on every bind, since a recycled row may still
	    // show another day's header.
	    holder.historyDateLayout.setVisibility(View.GONE);
	    holder.historyIcon.setVisibility(View.GONE);
	    holder.title.setVisibility(View.GONE);
	    // Compares the visit date with today's date formatted by the same helper.
	    dateKey =  AppHelper.getInstance().daysBetween(toSafeString(map.get("hisdate")),AppHelper.getInstance().formatDate(new Date()));
	    // Only the first item of each day shows the date header
	    if (!dateList.contains(dateKey)){
	    	dateByUrl.put(toSafeString(map.get("dealmoburl")), dateKey);
	    	dateList.add(dateKey);
	    }
	    // Example with offsets 5, 5, 6 bound in that order: the first row records its url under 5
	    // and shows the header, the second finds 5 in dateList and stays headerless, and the third
	    // records 6 and shows a header.
	    if (dateByUrl.containsKey(map.get("dealmoburl"))){
	    	holder.historyDay.setText(AppHelper.getInstance().formatShortDate(toSafeString(map.get("hisdate"))));	
	    	holder.historyWeekday.setText(AppHelper.getInstance().getWeekdayOf(toSafeString(map.get("hisdate"))));
	    	holder.historyIcon.setVisibility(View.VISIBLE);
	    	holder.historyDateLayout.setVisibility(View.VISIBLE);
	    }
    }
    
	  // Images turned off or an empty name fall back to the default bitmap, replacing whatever the
	  // recycled row showed.
	  if (downloadImages){
		  if (!AppHelper.getInstance().toTrimmedString(imgName).equals(""))
	      ImageLoader.getInstance().displayImage(imgName, holder.image, DefaultBitmaps.defaultBitmap, 180, 122,10.0F);
		  else
		    holder.image.setImageBitmap(DefaultBitmaps.defaultBitmap);
	  }else{
		  holder.image.setImageBitmap(DefaultBitmaps.defaultBitmap);
	  }
	  holder.title.setText(toSafeString(map.get("title")));
	  holder.endTime.setText("截止：" + toSafeString(map.get("enddate")));
	  holder.tips.setText(toSafeString(map.get("tips")));
	  holder.desc.setText(toSafeString(map.get("tuandesc")));
	  holder.valueView.setText(toSafeString(map.get("value")) + "元");
	  holder.priceView.setText("￥" + toSafeString(map.get("price")) + "元");
	  holder.url.setText(toSafeString(map.get("dealmoburl")));
	  holder.imageName.setText(imgName);
	  holder.subType.setText(toSafeString(map.get("ssubtype")));
	  holder.shopName.setText(toSafeString(map.get("shopname")));
	  holder.discount.setText(toSafeString(map.get("discountper"))+"折");
	  // Unlike the other fields, the sold count is printed through toInteger rather than as
	  // trimmed text.
	  holder.soldCount.setText(String.valueOf(AppHelper.getInstance().toInteger(map.get("quantitysold")))+"人");
	  // Fresh listeners bound to this row's map on every bind keep recycled rows from acting on an
	  // earlier deal.
	  holder.container.setOnLongClickListener(new DealLongClickListener(this, map)); 
	  holder.container.setOnClickListener(new DealClickListener(this, map)); 
    return convertView;
  }
  
  
  
}
