package com.garvario.discount;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

import java.util.ArrayList;

class SortChoiceListener
  implements DialogInterface.OnClickListener
{
  final GrouponActivity activity;

  SortChoiceListener(GrouponActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {

    // The same index picks both sortValues and sortLabels, so the two arrays must stay aligned.
    this.activity.saveInt("grouponSortDefValue", AppHelper.getInstance().toInteger((Object) this.activity.sortValues[which]).intValue());
    switch (AppHelper.getInstance().toInteger((Object) this.activity.sortValues[which]))
    {
    // Codes 0 to 3 select the sort field and direction. Any other code keeps the previous values,
    // which are still saved below.
    case 0:
      this.activity.sortField = "time";
      this.activity.sortType = "0";
      break;
    case 1:
      this.activity.sortField = "dper";
      this.activity.sortType = "1";
      break;
    case 2:
      this.activity.sortField = "qsold";
      this.activity.sortType = "0";
      break;
    case 3:
      this.activity.sortField = "price";
      this.activity.sortType = "1";
      break;
    default:
      break;
    }
    this.activity.saveString("grouponsortfield", this.activity.sortField);
    this.activity.saveString("grouponsorttype", this.activity.sortType);
    this.activity.saveString("grouponsortstr", this.activity.sortLabels[which]);
    this.activity.sortLabelView.setText(this.activity.readString("grouponsortstr", "近日发布"));
    // The footer exists only when pageCount > 1, mirroring the condition under which it was added.
    if (this.activity.pageCount > 1)
      this.activity.listView.removeFooterView(this.activity.footerView);
    // The deals are cleared and the page reset to 1 before reloading, so the new order starts from
    // the first page.
    this.activity.deals = new ArrayList();
    AppHelper.getInstance().setIntPref("page", 1);
    this.activity.reload();
    dialog.cancel();
  }
}
