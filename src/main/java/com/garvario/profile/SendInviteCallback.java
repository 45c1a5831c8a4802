/*
 * Handles the reply to an invite sent from a FriendInviteClickListener. It parses the id list
 * under the key list from the response into the adapter's addedIds, then redraws the rows so that
 * they show the added label. Last, it shows a sent toast and hides the progress.
 */
package com.garvario.profile;

import android.widget.Toast;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.LocationCallback;

class SendInviteCallback
  implements LocationCallback
{
  final FriendInviteClickListener parent;

  SendInviteCallback(FriendInviteClickListener paramFriendInviteClickListener)
  {
    this.parent = paramFriendInviteClickListener;
  }

  @Override
  public void onResult(String paramString1, String paramString2)
  {
    DataService.getInstance().loadUidList(paramString2, this.parent.owner.addedIds, "list");
    // Must follow the list update, or the rows would redraw with the old ids.
    this.parent.owner.notifyDataSetChanged();
    Toast.makeText(this.parent.owner.context, "已发送", Toast.LENGTH_SHORT).show();
    Notifier.create(1, this.parent.owner.context).hideProgress("");
  }
}
