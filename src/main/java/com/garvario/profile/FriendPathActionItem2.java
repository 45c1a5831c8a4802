package com.garvario.profile;

import android.view.View;

import com.garvario.util.ReviewLoader;
import com.markupartist.android.widget.a_2;

public class FriendPathActionItem2
  implements a_2
{
  final FriendPathActivity activity;

  public FriendPathActionItem2(FriendPathActivity paramFriendPathActivity)
  {
    this.activity = paramFriendPathActivity;
  }

  @Override
  public int a()
  {
    return R.drawable.friendactivity_refresh;
  }

  @Override
  public void a(View paramView)
  {
    ReviewLoader.getReviewLoader().openComment(this.activity, "", "", "", "", "", "", "");
  }
}
