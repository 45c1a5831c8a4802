/*
 * Action bar button for LifeItemActivity. When the activity's type equals one fixed category
 * string, it shows the activity's category dialog, building it only on the first press and keeping
 * it on the activity for reuse. Otherwise it opens LifeSearchActivity with suggtype set to life.
 */
package com.garvario.life;

import android.os.Bundle;
import android.view.View;

import com.garvario.R;
import com.markupartist.android.widget.ActionBar;

public class ActionBarItemAction implements ActionBar.Action
{
  public ActionBarItemAction(LifeItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void performAction(View view) {
    Bundle db = new Bundle();
    if ("美食".equals(this.activity.type)) {
      if (this.activity.categoryDialog == null) {
        this.activity.categoryDialog = this.activity.buildPageDialog();
      }
      this.activity.categoryDialog.show();
    } else {
      db.putString("suggtype", "life");
      this.activity.startActivityForResultNoAnim(LifeSearchActivity.class, db);
    }
  }

  @Override
  public int getDrawable() {
    return R.drawable.img_category_selector;
  }

  final LifeItemActivity activity;
}
