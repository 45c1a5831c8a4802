/*
 * Backs a list of users who can be added as friends. setItems swaps in a list of UserInfo objects
 * and refreshes the list. getView recycles row views through a FriendListViewHolder kept in the
 * view tag. Each row shows the trimmed name, a fixed green status label and the avatar, and its
 * container gets a click handler that carries that row's UserInfo to a FriendRequestClickListener.
 */
package com.garvario.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.oauth.UserInfo;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendAddAdapter extends BaseAdapter {
    Context context;
    protected LayoutInflater inflater;
    /**
     * Every element must be a UserInfo, since getView casts each one. setItems stores the caller's
     * list reference itself, not a copy.
     */
    protected List items;

    public FriendAddAdapter(Context context1) {
        items = new ArrayList();
        context = context1;
        inflater = LayoutInflater.from(context);
    }

    private String toPlainText(Object obj) {
        return AppHelper.getInstance().toTrimmedString(obj);
    }

    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        // The findViewById lookups run only when a row is first inflated; recycled rows reuse the
        // views cached in the tag.
        if (view == null) {
            view1 = inflater.inflate(R.layout.profile_friend_item, viewgroup, false);
            FriendListViewHolder friendlistviewholder = new FriendListViewHolder(this);
            friendlistviewholder.nameView = (TextView) view1.findViewById(R.id.profile_friend_item_name);
            friendlistviewholder.statusView = (TextView) view1.findViewById(R.id.profile_friend_item_time);
            friendlistviewholder.avatarView = (ImageView) view1.findViewById(R.id.profile_friend_item_thumb);
            friendlistviewholder.actionView = (LinearLayout) view1.findViewById(R.id.profile_content_item_container);
            view1.setTag(friendlistviewholder);
        }
        FriendListViewHolder friendlistviewholder1 = (FriendListViewHolder) view1.getTag();
        UserInfo userinfo = (UserInfo) items.get(i);
        friendlistviewholder1.nameView.setText(toPlainText(userinfo.getName()));
        // 0xff00ff00 is opaque green in ARGB, set on every bind so that recycled rows stay
        // consistent.
        friendlistviewholder1.statusView.setTextColor(0xff00ff00);
        friendlistviewholder1.statusView.setText("\u6DFB\u52A0");
        ImageLoader.getInstance().displayImage(userinfo.getImageUrl(), friendlistviewholder1.avatarView, BitmapCache.defaultBitmap, 70, 70, 10F);
        // A new listener is made on every bind, so a tap on a recycled row always targets the user
        // now shown in it.
        friendlistviewholder1.actionView.setOnClickListener(new FriendRequestClickListener(this, userinfo));
        return view1;
    }
}
