/*
 * Handles the reply to a message sent from a FriendInviteClickListener: it ignores both result
 * strings, shows a success toast and hides the progress that the sender started.
 */
package com.garvario.profile;

import android.widget.Toast;

import com.garvario.task.Notifier;
import com.garvario.util.LocationCallback;

class SendMessageCallback
  implements LocationCallback
{
  final FriendInviteClickListener parent;

  SendMessageCallback(FriendInviteClickListener paramFriendInviteClickListener)
  {
    this.parent = paramFriendInviteClickListener;
  }

  @Override
  public void onResult(String paramString1, String paramString2)
  {
    Toast.makeText(this.parent.owner.context, "发送成功", Toast.LENGTH_SHORT).show();
    Notifier.create(1, this.parent.owner.context).hideProgress("");
  }
}
