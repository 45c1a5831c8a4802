/*
 * Handles the result of a friend search for the add-friend screen. It fills the activity's shared
 * friends list from the response text. If that list ends up non-empty, it hides the progress
 * indicator and shows the list; otherwise it shows a not-found toast.
 */
package com.garvario.profile;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.LocationCallback;

class AddFriendSearchCallback
  implements LocationCallback
{
  final AddMyFriendActivity activity;

  AddFriendSearchCallback(AddMyFriendActivity paramAddMyFriendActivity)
  {
    this.activity = paramAddMyFriendActivity;
  }

  @Override
  public void onResult(String paramString1, String paramString2)
  {
    // The first argument is ignored; only the response text is parsed, into the activity's own
    // friends list, which the size check below then reads.
    DataService.getInstance().loadContacts(paramString2, this.activity.friends);
    if (this.activity.friends.size() > 0)
    {
      Notifier.create(1, this.activity).hideProgress("");
      this.activity.adapter.setItems(this.activity.friends);
      this.activity.listView.setListAdapter(this.activity.adapter);
    }
    else
    {
      Notifier.create(1, this.activity).showToast("没有找到你查询的好友");
    }
  }
}
