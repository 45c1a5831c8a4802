/*
 * Applies a choice from the sort dialog to a GrouponActivity. It maps the chosen sort value to a
 * sort field and type, saves the choice, and restarts the list from page 1.
 */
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

    // The same index picks both sortValues and sortNames, so the two arrays must stay aligned.
    this.activity.setIntPref("grouponSortDefValue", AppHelper.getInstance().toInteger(this.activity.sortValues[which]).intValue());
    // Values 0 to 3 select time, dper, qsold or price with sort types 0, 1, 0 and 1; any other
    // value keeps the previous field and type. Example: value 2 gives qsold with type 0.
    switch (AppHelper.getInstance().toInteger(this.activity.sortValues[which]))
    {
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
    this.activity.setPref("grouponsortfield", this.activity.sortField);
    this.activity.setPref("grouponsorttype", this.activity.sortType);
    this.activity.setPref("grouponsortstr", this.activity.sortNames[which]);
    // Reads back the label just saved, so the fallback applies only if that read finds nothing.
    this.activity.sortButton.setText(this.activity.getPref("grouponsortstr", "近日发布"));
    if (this.activity.pageCount > 1)
      this.activity.listView.removeFooterView(this.activity.footerView);
    this.activity.dataList = new ArrayList();
    AppHelper.getInstance().setIntPref("page", 1);
    this.activity.reloadData();
    dialog.cancel();
  }
}
