/*
 * Click handler for one friend row that chooses between two network actions by the friend's id. If
 * the id is in addableIds, it sends a friend request to the app server. Otherwise, unless the id
 * is already in addedIds or the list is showing added friends, it posts a recommendation
 * mentioning the friend on their social site. Both paths show a progress notice first and pass
 * this listener to the reply callback.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.oauth.Provider;
import com.garvario.oauth.UserInfo;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

class FriendInviteClickListener implements View.OnClickListener {

    private final UserInfo friend;

    final FriendListAdapter owner;

    FriendInviteClickListener(FriendListAdapter owner, final UserInfo friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override
    public void onClick(final View v) {
        if (this.owner.addableIds.contains(this.friend.getId())) {
            Notifier.create(1, this.owner.context).showProgress("",
                    "发送请求" + this.friend.getName());
            // The event type is SINA for SINA friends and TQQ for every other site.
            HistorySync.getInstance().request(
                    ("http://www.app.example/frelreq.html?mobid=" + AppHelper.getInstance().getStringPref("", "")
                            + "&fuid=" + this.friend.getId() + "&eventtype=" + ("SINA".equals(this.friend.getSite()) ? "SINA"
                            : "TQQ")), new SendInviteCallback(this));
        } else if (!this.owner.addedIds.contains(this.friend.getId()) && !this.owner.showingAdded) {
            Notifier.create(1, this.owner.context).showProgress("", "发送邀请给" + this.friend.getName());
            // The mention target is the friend's name on SINA and the id on TQQ. It is kept in the
            // shared owner.filterText, so for any other site the value left by an earlier click is
            // used.
            if ("SINA".equals(this.friend.getSite())) {
                this.owner.filterText = this.friend.getName();
            }

            if ("TQQ".equals(this.friend.getSite())) {
                this.owner.filterText = this.friend.getId();
            }
            // "#h" is replaced by a mention of the invited friend
            HistorySync
                    .getInstance()
                    .share(this.friend.getSite(),
                            "SINA".equals(this.friend.getSite()) ? Provider.SINA : Provider.TENC,
                            "乐途这个应用还挺好用的，推荐 #h 用一下。下载地址http://www.app.example/app.apk"
                                    .replaceAll("#h", "@" + this.owner.filterText), null, null, new SendMessageCallback(this));
        }
    }

}
