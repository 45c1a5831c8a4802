/*
 * Feeds an expandable list of deals grouped under headings. setData swaps in a group list and a
 * parallel list of child lists, and the list view then asks for counts and row views by position.
 * Group rows show the heading with an arrow that flips with expansion. Child rows show one deal's
 * image and text fields and attach a GrouponItemClickListener to the row container. Both row kinds
 * keep their views in an ExpandableDealHolder stored as the view tag, so recycled rows skip the
 * view lookups.
 */
package com.garvario.discount;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableDealAdapter extends BaseExpandableListAdapter
{
  Context context;
  protected String category;
  /**
   * Each group entry is a Map read under the key group; children holds one List of HashMap deals
   * per group, at the same index.
   */
  protected List groups = new ArrayList();
  protected LayoutInflater inflater;
  protected List children = new ArrayList();

  public ExpandableDealAdapter(Context ctx)
  {
    this.context = ctx;
    this.inflater = LayoutInflater.from(this.context);
  }

  final String toSafeString(Object obj)
  {
    return AppHelper.getInstance().toTrimmedString(obj);
  }

  /**
   * Keeps the given lists by reference and redraws; children needs an entry for every group, since
   * counts and child lookups index it by group position.
   */
  public void setData(List groups, List children, String category)
  {
    this.groups = groups;
    this.children = children;
    this.category = category;
    notifyDataSetChanged();
  }

  @Override
  public Object getChild(int groupPos, int childPos)
  {
    // Throws if either position is outside the lists supplied to setData.
    List childList = (List)this.children.get(groupPos);
    return childList.get(childPos);
  }

  @Override
  public long getChildId(int groupPos, int childPos)
  {
    // Child and group ids are just their positions.
    return childPos;
  }

  @Override
  public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent)
  {
    HashMap child = (HashMap)getChild(groupPos, childPos);
    // A boolean preference that is true when unset decides whether deal images are fetched or the
    // default bitmap is shown.
    boolean downloadImages = AppHelper.getInstance().getBoolPref("1", true);
  
    // Only a fresh inflation looks up the child views; a recycled row reuses the holder stored in
    // its tag.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.list_item_two_columns, parent, false);
      ExpandableDealHolder holder = new ExpandableDealHolder(this);
      holder.image = (ImageView)convertView.findViewById(R.id.image);
      holder.title = ((TextView)convertView.findViewById(R.id.titleView));
      holder.endTime = ((TextView)convertView.findViewById(R.id.endTimeView));
      holder.tips = ((TextView)convertView.findViewById(R.id.tipsView));
      holder.desc = ((TextView)convertView.findViewById(R.id.descView));
      holder.imageName = ((TextView)convertView.findViewById(R.id.imgName));
      holder.url = ((TextView)convertView.findViewById(R.id.gotoURL));
      holder.valueView = ((TextView)convertView.findViewById(R.id.valueView));
      // setFlags replaces the paint's whole flag set, and 16 is the strike-through flag, so the
      // value figure is drawn crossed out.
      holder.valueView.getPaint().setFlags(16);
      holder.priceView = ((TextView)convertView.findViewById(R.id.priceView));
      holder.subType = ((TextView)convertView.findViewById(R.id.tvGSttype));
      holder.shopName = ((TextView)convertView.findViewById(R.id.tvGShopname));
      holder.discount = ((TextView)convertView.findViewById(R.id.tvGDiscontper));
      holder.soldCount = ((TextView)convertView.findViewById(R.id.tvGQuantitysold));
      holder.container = ((LinearLayout)convertView.findViewById(R.id.container));
      convertView.setTag(holder);
    }

    ExpandableDealHolder holder = (ExpandableDealHolder)convertView.getTag();
  
    String imgName = toSafeString(child.get("imgname"));

    // Images turned off or an empty image name fall back to the default bitmap, which also
    // replaces whatever a recycled row showed before.
    if (downloadImages){
	    if (!AppHelper.getInstance().toTrimmedString(imgName).equals(""))
	    	ImageLoader.getInstance().displayImage(imgName, holder.image, DefaultBitmaps.defaultBitmap, 130, 100, 10.0F);
	    else
	    	holder.image.setImageBitmap(DefaultBitmaps.defaultBitmap);
	    }else
	    	holder.image.setImageBitmap(DefaultBitmaps.defaultBitmap);
    
    // The title is hidden in these rows, although its text is still filled in.
    holder.title.setVisibility(View.GONE);
    holder.title.setText(toSafeString(child.get("title")));
    holder.endTime.setText("截止：" + toSafeString(child.get("enddate")));
    holder.tips.setText(toSafeString(child.get("tips")));
    holder.desc.setText(toSafeString(child.get("tuandesc")));
    holder.valueView.setText(toSafeString(child.get("value")) + "元");
    holder.priceView.setText(toSafeString(child.get("price"))+"元");
    holder.url.setText(toSafeString(child.get("dealmoburl")));
    holder.imageName.setText(imgName);
    holder.subType.setText(toSafeString(child.get("ssubtype")));
    holder.shopName.setText(toSafeString(child.get("shopname")));
    holder.discount.setText(toSafeString(child.get("discountper"))+"折");
    holder.soldCount.setText(toSafeString(child.get("quantitysold"))+"人");
    // A new listener bound to this child is set on every bind, so a recycled row never acts on the
    // deal it showed earlier.
    holder.container.setOnClickListener(new GrouponItemClickListener(this, child));
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    List childList = (List)this.children.get(groupPosition);
    return childList.size();
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return this.groups.get(groupPosition);
  }

  @Override
  public int getGroupCount()
  {
    return this.groups.size();
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    // Both arrows are loaded on every call, but only one is attached.
    Drawable drawable1 = context.getResources().getDrawable(R.drawable.icon_arrow_up);
    Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon_arrow_down);
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.list_item_big, null);
      ExpandableDealHolder groupHolder = new ExpandableDealHolder(this);
      groupHolder.groupName = ((TextView)convertView.findViewById(R.id.group_name));
      groupHolder.groupHint = ((TextView)convertView.findViewById(R.id.group_hint));
      convertView.setTag(groupHolder);
    }
    ExpandableDealHolder groupHolder = (ExpandableDealHolder)convertView.getTag();
  
    groupHolder.groupName.setText(AppHelper.getInstance().toTrimmedString(((Map)this.groups.get(groupPosition)).get("group")));
    
    // Collapsed groups get the up arrow and expanded groups the down arrow.
    if (!isExpanded){
    	// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
    	// minimum size first; without this the arrow would have empty bounds and not show.
    	drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
    	groupHolder.groupName.setCompoundDrawables(drawable1, null, null, null);
    }else{
    	drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
    	groupHolder.groupName.setCompoundDrawables(drawable2, null, null, null);
    }
    return convertView;
  }

  @Override
  public boolean hasStableIds()
  {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}
