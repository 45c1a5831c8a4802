/*
 * ActionBar action for FriendPathActivity: it shows the refresh drawable and, when tapped, opens
 * ReviewLoader's comment screen.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.util.ReviewLoader;
import com.markupartist.android.widget.ActionBar;

public class FriendPathPostActionItem
  implements ActionBar.Action
{
  final FriendPathActivity activity;

  public FriendPathPostActionItem(FriendPathActivity paramFriendPathActivity)
  {
    this.activity = paramFriendPathActivity;
  }

  @Override
  public int getDrawable()
  {
    return R.drawable.friendactivity_refresh;
  }

  @Override
  public void performAction(View paramView)
  {
    // All seven text arguments are empty; only the activity is passed through.
    ReviewLoader.getReviewLoader().openComment(this.activity, "", "", "", "", "", "", "");
  }
}
