package com.garvario.profile;

import android.view.View;

import com.markupartist.android.widget.a_2;

public class SNSCommentActionItem
  implements a_2
{
  final SNSCommentActivity activity;

  public SNSCommentActionItem(SNSCommentActivity paramSNSCommentActivity)
  {
    this.activity = paramSNSCommentActivity;
  }

  @Override
  public int a()
  {
    return R.drawable.ic_share;
  }

  @Override
  public void a(View paramView)
  {
    // A tap delegates straight to the activity's submit, with no checks here.
    this.activity.submit();
  }
}
