/*
 * List adapter for shop records held as maps, with search, a history mode and deletion. update
 * installs one list as both shops, which getView and getCount read, and filteredShops, which
 * ShopFilter searches and narrows into shops. DeleteItemListener removes entries from both lists
 * and from the link index, then saves that index. In history mode getView uses dayList and
 * dayByLink to decide which shop's row carries each day's date header, and recomputes distances
 * from a stored position, writing them back into the shop map.
 */
package com.garvario.life;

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

import com.garvario.R;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.AppHelper;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialShopAdapter extends BaseAdapter
  implements Filterable
{
  protected String shopType;
  boolean isHistory = false;
  private final String[] deleteOptions = { "删除该项" };
  private final String[] relatedOptions = { "周边500米类似商家", "该商家所有分店" };
  private int dayGap = 0;
  /**
   * Rows currently shown, which ShopFilter replaces with the matching subset.
   */
  protected List shops = new ArrayList();
  /**
   * The unfiltered list every search starts from; right after update it is the same object as
   * shops.
   */
  protected List filteredShops = new ArrayList();
  /**
   * Keyed by trimmed shop link and saved through HistorySync after each delete.
   */
  protected HashMap linkIndex = new HashMap();
  /**
   * Keys are trimmed shop values, and a present key shows the favorite icon.
   */
  protected Map favoriteFlags = new HashMap();
  /**
   * Maps the link of the shop whose row shows a date header to that day's distance from today in
   * days.
   */
  protected Map dayByLink = new HashMap();
  /**
   * Day distances that already have a header owner.
   */
  List dayList = new ArrayList();
  Context context;
  protected LayoutInflater inflater;

  public SpecialShopAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
  }

  String toText(Object obj) {
    return AppHelper.getInstance().toTrimmedString(obj);
  }

  /**
   * Shows a one-item menu, and picking that item deletes the shop through DeleteItemListener.
   */
  void showDeleteDialog(HashMap shop) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle("删除");
    builder.setItems(this.deleteOptions, new DeleteItemListener(this, shop));
    builder.show();
  }

  public void refresh()
  {
    notifyDataSetChanged();
  }

  /**
   * Both fields get the same list, so a later filter searches everything passed in here.
   */
  public void update(List shops, Map favoriteFlags, String shopType, HashMap linkIndex, boolean isHistory) {
    this.shops = shops;
    this.filteredShops = shops;
    this.isHistory = isHistory;
    this.linkIndex = linkIndex;
    this.favoriteFlags = favoriteFlags;
    this.shopType = shopType;
    notifyDataSetChanged();
  }

  public int getCount() {
    return this.shops.size(); }

  public Filter getFilter() {
    // Returns a new ShopFilter on each call, and each one reads the adapter's current lists.
    return new ShopFilter(this);
  }
  public Object getItem(int position) {
    return this.shops.get(position);
  }

  public long getItemId(int position) {
    return position;
  }
  public View getView(int position, View convertView, ViewGroup parent) {
    ShopViewHolder holder;
    // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
    // findViewById.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.listview_item, parent, false);
      holder = new ShopViewHolder(this);
      holder.nameView = ((TextView)convertView.findViewById(R.id.shopnameview));
      holder.distanceView = ((TextView)convertView.findViewById(R.id.distview));
      holder.zoneView = ((TextView)convertView.findViewById(R.id.zoneview));
      holder.totalCommentView = ((TextView)convertView.findViewById(R.id.totalcommview));
      holder.pageCommentView = ((TextView)convertView.findViewById(R.id.pagecommentview));
      holder.linkView = ((TextView)convertView.findViewById(R.id.linkview));
      holder.starText = ((TextView)convertView.findViewById(R.id.starview));
      holder.perCapitaView = ((TextView)convertView.findViewById(R.id.xiaofeiview));
      holder.bxposView = ((TextView)convertView.findViewById(R.id.bxposview));
      holder.byposView = ((TextView)convertView.findViewById(R.id.byposview));
      holder.trafficView = ((TextView)convertView.findViewById(R.id.tarffieview));
      holder.addressView = ((TextView)convertView.findViewById(R.id.addressview));
      holder.businessTimeView = ((TextView)convertView.findViewById(R.id.businesstimeview));
      holder.suggestView = ((TextView)convertView.findViewById(R.id.suggestview));
      holder.telView = ((TextView)convertView.findViewById(R.id.telview));
      holder.subtypeView = ((TextView)convertView.findViewById(R.id.subtypeview));
      holder.dayText = ((TextView)convertView.findViewById(R.id.day));
      holder.weekdayText = ((TextView)convertView.findViewById(R.id.weekday));
      holder.dayText.getPaint().setFakeBoldText(true);
      holder.favoriteIcon = ((ImageView)convertView.findViewById(R.id.promoteflag));
      holder.starIcon = ((ImageView)convertView.findViewById(R.id.starflag));
      holder.historyIcon = ((ImageView)convertView.findViewById(R.id.historyflag));
      holder.photoView = ((ImageView)convertView.findViewById(R.id.shoptopimg));
      holder.itemLayout = ((LinearLayout)convertView.findViewById(R.id.item_layout));
      holder.historyDateLayout = ((LinearLayout)convertView.findViewById(R.id.item_historydate_layout));
      holder.historyDetailLayout = ((LinearLayout)convertView.findViewById(R.id.additionlayout));
      convertView.setTag(holder);
    }
    holder = (ShopViewHolder)convertView.getTag();
    HashMap shop = (HashMap)this.shops.get(position);
    holder.nameView.setText(toText(shop.get("shopname")));
    if (!this.isHistory)
      holder.distanceView.setText(toText(shop.get("shopdist")));
    else
    {
      // History rows start with no distance, the date layout visible, and the details and history
      // icon hidden. These are reset on every bind because rows are recycled.
      shop.put("shopdist", "");
      holder.historyDateLayout.setVisibility(View.VISIBLE);
      holder.historyDetailLayout.setVisibility(View.GONE);
      holder.historyIcon.setVisibility(View.GONE);
      // the date header is shown only on the first shop recorded for each day
      this.dayGap = AppHelper.getInstance().daysBetween(toText(shop.get("hisdate")), AppHelper.getInstance().formatDate(new Date()));
      // Suppose shops A and B were both visited today and are bound in that order. A finds gap 0
      // absent, so A's link takes day 0 and dayList becomes [0]. B finds 0 present, gets no entry
      // and shows no header.
      if (!this.dayList.contains(Integer.valueOf(this.dayGap))) {
        this.dayByLink.put(toText(shop.get("shoplink")), Integer.valueOf(this.dayGap));
        this.dayList.add(Integer.valueOf(this.dayGap));
      }

      if (this.dayByLink.containsKey(shop.get("shoplink"))) {
        holder.dayText.setText(AppHelper.getInstance().formatShortDate(toText(shop.get("hisdate"))));
        holder.weekdayText.setText(AppHelper.getInstance().getWeekdayOf(toText(shop.get("hisdate"))));
        holder.historyIcon.setVisibility(View.VISIBLE);
        holder.historyDetailLayout.setVisibility(View.VISIBLE);
      }


      // The stored position is used only when its x coordinate parses to a positive value. The new
      // distance is also written into the map's shopdist.
      String crn = AppHelper.getInstance().getStringPref("gxpos", "");
      String cru = AppHelper.getInstance().getStringPref("gypos", "");
      Double gpsx = AppHelper.getInstance().toDouble(crn);
      Double gpsy = AppHelper.getInstance().toDouble(cru);
      if (gpsx > 0.0D) {
        holder.distanceView.setText(AppHelper.getInstance().formatDistanceFrom(gpsx, gpsy, AppHelper.getInstance().toDouble(shop.get("bxpos")), AppHelper.getInstance().toDouble(shop.get("bypos")), ""));
        shop.put("shopdist", holder.distanceView.getText().toString());
      }
    }

    holder.zoneView.setText(toText(shop.get("shopzone")));
    holder.totalCommentView.setText(toText(shop.get("totalcomm")));
    holder.pageCommentView.setText(toText(shop.get("pagecomm")));
    holder.linkView.setText(toText(shop.get("shoplink")));
    holder.starText.setText(toText(shop.get("star")));
    // Per-capita spend goes through toInteger, so it is shown as a whole number rather than the
    // raw text.
    holder.perCapitaView.setText(String.valueOf(AppHelper.getInstance().toInteger(shop.get("xiaofei"))));
    holder.bxposView.setText(toText(shop.get("bxpos")));
    holder.byposView.setText(toText(shop.get("bypos")));
    holder.trafficView.setText(toText(shop.get("traffic")));
    holder.addressView.setText(toText(shop.get("address")));
    holder.businessTimeView.setText(toText(shop.get("businesstime")));
    holder.suggestView.setText(toText(shop.get("suggest")));
    holder.telView.setText(toText(shop.get("telno")));
    holder.subtypeView.setText(toText(shop.get("subtype")));
    holder.starIcon.setImageResource(AppHelper.getInstance().toInteger(shop.get("star")));
    // A blank image link falls back to a fixed placeholder image, and images are requested at 80
    // by 80.
    String imgurl = "".equals(AppHelper.getInstance().toTrimmedString(shop.get("imglink"))) ? "http://image.lifeguide.example/picture_no.png" : AppHelper.getInstance().toTrimmedString(shop.get("imglink"));
    ImageLoader.getInstance().displayImage(imgurl, holder.photoView, DefaultBitmaps.defaultBitmap, 80, 80, 0.0F);

    // Visibility is set in both branches so a recycled row never keeps an earlier shop's icon.
    if (this.favoriteFlags.containsKey(toText(shop.get("shop")))) {
      holder.favoriteIcon.setVisibility(View.VISIBLE);
    }
    else {
      holder.favoriteIcon.setVisibility(View.GONE);
    }

    // Fresh listeners are created on each bind so they act on this position's shop, not the shop
    // the recycled row held before.
    holder.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, shop));
    holder.itemLayout.setOnClickListener(new ItemClickListener(this, shop));

    return convertView;
  }
}
