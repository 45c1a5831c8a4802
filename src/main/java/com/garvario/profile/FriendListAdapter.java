/*
 * A list adapter that shows UserInfo rows with an avatar, a name and a status label. For each row,
 * the label comes from the user's id: the added label if the id is in addedIds, the add label if
 * it is in addableIds, and the invite label otherwise. When showingAdded is true, every row gets
 * the added label instead. setData swaps the items and both id lists, while setItems swaps only
 * the items and the flag. Each row's container forwards clicks to a FriendInviteClickListener for
 * that user.
 */
package com.garvario.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.oauth.UserInfo;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter
{
  List addableIds = new ArrayList();
  /**
   * Held by reference, so other code, such as SendInviteCallback, can fill it in place and then
   * call notifyDataSetChanged.
   */
  List addedIds = new ArrayList();
  Context context;
  String filterText;
  protected LayoutInflater inflater;
  protected List items = new ArrayList();
  /**
   * Overrides the id lookups in getView, so that every row shows the added label.
   */
  boolean showingAdded = false;

  public FriendListAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
  }

  private String formatDisplayName(Object paramObject)
  {
    return AppHelper.getInstance().toTrimmedString(paramObject);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // Ids are row positions, so they are not stable when the list is replaced.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // New rows are inflated once and their child views are cached in an ItemHolder tag; recycled
    // rows reuse that holder.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.profile_friend_item, paramViewGroup, false);
      ItemHolder localNewHolder = new ItemHolder(this);
      localNewHolder.title = ((TextView)paramView.findViewById(R.id.profile_friend_item_name));
      localNewHolder.subtitle = ((TextView)paramView.findViewById(R.id.profile_friend_item_time));
      localNewHolder.icon = ((ImageView)paramView.findViewById(R.id.profile_friend_item_thumb));
      localNewHolder.container = ((LinearLayout)paramView.findViewById(R.id.profile_content_item_container));
      paramView.setTag(localNewHolder);
    }
    ItemHolder localItemHolder = (ItemHolder)paramView.getTag();
    // Precondition: items must hold UserInfo objects; any other type fails this cast.
    UserInfo localUserInfo = (UserInfo)this.items.get(paramInt);
    localItemHolder.title.setText(formatDisplayName(localUserInfo.getName()));
    // addedIds is checked first, so an id in both lists shows as already added.
    if (this.addedIds.contains(localUserInfo.getId()))
    {
      localItemHolder.subtitle.setTextColor(-7829368);
      localItemHolder.subtitle.setText("已添加");
    }
    else if (this.addableIds.contains(localUserInfo.getId()))
    {
      localItemHolder.subtitle.setTextColor(-16711936);
      localItemHolder.subtitle.setText("添加");
    }
    else
    {
      localItemHolder.subtitle.setTextColor(-16776961);
      localItemHolder.subtitle.setText("邀请");
    }
    // Applied after the id checks so it wins over them; setItems sets this flag, and setData
    // leaves it unchanged.
    if (this.showingAdded)
    {
      localItemHolder.subtitle.setTextColor(-7829368);
      localItemHolder.subtitle.setText("已添加");
    }
    ImageLoader.getInstance().displayImage(localUserInfo.getImageUrl(), localItemHolder.icon, BitmapCache.defaultBitmap, 70, 70, 10.0F);
    // A fresh listener is attached on each bind, so a recycled row always acts on the user it now
    // shows.
    localItemHolder.container.setOnClickListener(new FriendInviteClickListener(this, localUserInfo));
    return paramView;
  }

  /**
   * The first list becomes the rows, the second the addable ids and the third the added ids; the
   * lists are stored as given, not copied.
   */
  public void setData(List paramList1, List paramList2, List paramList3)
  {
    this.items = paramList1;
    this.addableIds = paramList2;
    this.addedIds = paramList3;
    notifyDataSetChanged();
  }

  public void setItems(List paramList, boolean paramBoolean)
  {
    this.items = paramList;
    this.showingAdded = paramBoolean;
    notifyDataSetChanged();
  }
}
