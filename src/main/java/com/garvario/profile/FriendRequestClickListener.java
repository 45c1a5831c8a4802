/*
 * Sends a friend request for one UserInfo row of a FriendAddAdapter. A click first refuses the
 * request if the friend's id equals the stored string preference, which the same request also
 * sends as its own id. Otherwise it shows a progress message naming the friend, builds a query
 * from that stored id, the friend id and an event type, and sends it through HistorySync.
 * InviteSentCallback receives the reply.
 */
package com.garvario.profile;

import android.view.View;
import android.widget.Toast;

import com.garvario.oauth.UserInfo;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

class FriendRequestClickListener
  implements View.OnClickListener
{
  final FriendAddAdapter owner;
  private final UserInfo friend;

  FriendRequestClickListener(FriendAddAdapter paramFriendAddAdapter, UserInfo paramUserInfo)
  {
    this.owner = paramFriendAddAdapter;
    this.friend = paramUserInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    // a request to oneself is refused
    if (this.friend.getId().equals(AppHelper.getInstance().getStringPref("", "")))
    {
      Toast.makeText(this.owner.context, "不允许发送请求给自己", Toast.LENGTH_SHORT).show();
      return;
    }
    Notifier.create(1, this.owner.context).showProgress("", "发送请求" + this.friend.getName());
    HistorySync localHistorySync = HistorySync.getInstance();
    StringBuilder localStringBuilder1 = new StringBuilder("http://www.service.example/frelreq.html?mobid=").append(AppHelper.getInstance().getStringPref("", ""));
    StringBuilder localStringBuilder2 = localStringBuilder1.append("&fuid=").append(this.friend.getId()).append("&eventtype=");
    String str;
    // Only the site value SINA maps to SINA; any other site, including null, is sent as TQQ.
    if ("SINA".equals(this.friend.getSite()))
      str = "SINA";
    else
      str = "TQQ";
    localHistorySync.request(localStringBuilder2.append(str).toString(), new InviteSentCallback(this));
  }
}
