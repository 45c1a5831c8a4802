/*
 * Filter for SpecialShopAdapter that always searches the adapter's filteredShops list, which holds
 * the full set. It publishes the matches into shops, the list the adapter displays and counts.
 */
package com.garvario.life;

import android.widget.Filter;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ShopFilter extends Filter {
  ShopFilter(SpecialShopAdapter adapter) {
    this.adapter = adapter;
  }

  protected FilterResults performFiltering(CharSequence constraint) {
    List results = filterShops(constraint);
    FilterResults filterResults = new FilterResults();
    filterResults.values = results;
    return filterResults;
  }

  protected void publishResults(CharSequence constraint, FilterResults results) {
    this.adapter.shops = ((List)results.values);

    this.adapter.notifyDataSetChanged();
  }

  private List filterShops(CharSequence term) {
    List shops = this.adapter.filteredShops;
    List result = new ArrayList();

    for (int i = 0; i < shops.size(); i++) {
      HashMap shop = (HashMap)shops.get(i);
      // Matches case-insensitively against the shop name and subtype joined with no separator. For
      // example, name Tea House with subtype Cafe gives Tea HouseCafe, which the term housec
      // matches. An empty term matches every shop.
      String index = AppHelper.getInstance().toTrimmedString(shop.get("shopname")) + AppHelper.getInstance().toTrimmedString(shop.get("subtype"));
      if (index.toLowerCase().indexOf(term.toString().toLowerCase()) >= 0)
        result.add(shop);
    }
    return result;
  }

  final SpecialShopAdapter adapter;
}
