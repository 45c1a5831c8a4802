/*
 * An action bar item with the share icon; performing it calls the comment activity's submit.
 */
package com.garvario.profile;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

public class SNSCommentActionItem
  implements ActionBar.Action
{
  final SNSCommentActivity activity;

  public SNSCommentActionItem(SNSCommentActivity paramSNSCommentActivity)
  {
    this.activity = paramSNSCommentActivity;
  }

  @Override
  public int getDrawable()
  {
    return R.drawable.ic_share;
  }

  @Override
  public void performAction(View paramView)
  {
    this.activity.submit();
  }
}
