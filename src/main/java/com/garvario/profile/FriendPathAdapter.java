/*
 * Lists replies to the user's footprints. Each item is a HashMap of server fields, rendered into a
 * recycled row held by a FriendViewHolder. getView fills two images, emoji-expanded comment text,
 * a quoted event description and two relative times, then attaches a MapClickListener carrying the
 * row's map. The static openDetail lets that listener reach the private openDetail, which copies
 * the map's fields as trimmed strings into extras and starts FriendPathCommActivity.
 */
package com.garvario.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendPathAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every element must be a HashMap, since getView casts it. The keys read here are replypic,
     * lpic, replycomm, eventdesc, eventtimelong and replycommtimelong.
     */
    protected List items;

    protected LayoutInflater inflater;

    public FriendPathAdapter(final Context context) {
        this.items = new ArrayList();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    private String toPlainText(final Object o) {
        return AppHelper.getInstance().toTrimmedString(o);
    }

    /**
     * Package-level entry that forwards to the private openDetail, giving MapClickListener a way
     * to open the detail screen.
     */
    static void openDetail(final FriendPathAdapter adapter, final HashMap map) {
        adapter.openDetail(map);
    }

    private void openDetail(final HashMap map) {
        final Bundle extras = new Bundle();
        final Intent intent = new Intent();
        // Every extra goes through toTrimmedString, so the detail screen always receives strings.
        // The event time passed on is the raw long form, not a formatted display string.
        extras.putString("iconimg", this.toPlainText(map.get("lpic")));
        extras.putString("imgpath", this.toPlainText(map.get("eventmimg")));
        extras.putString("eventuid", this.toPlainText(map.get("uid")));
        extras.putString("eventid", this.toPlainText(map.get("eventid")));
        extras.putString("eventdesc", this.toPlainText(map.get("eventdesc")));
        extras.putString("eventtime", this.toPlainText(map.get("eventtimelong")));
        extras.putString("eventtype", this.toPlainText(map.get("eventtype")));
        extras.putString("xpos", this.toPlainText(map.get("xpos")));
        extras.putString("ypos", this.toPlainText(map.get("ypos")));
        extras.putString("pathid", this.toPlainText(map.get("pathid")));
        intent.putExtras(extras);
        intent.setClass(this.context, FriendPathCommActivity.class);
        intent.addFlags(268435456);
        this.context.startActivity(intent);
    }

    /**
     * Trims the value, then passes it to replaceEmojiTags with fixed numeric arguments, using the
     * application context rather than the adapter's own context.
     */
    private SpannableString toSpannable(final Object o) {
        return AppHelper.getInstance().replaceEmojiTags(GarvarioApp.instance.getApplicationContext(), AppHelper.getInstance().toTrimmedString(o), 0, 0, -18, -18);
    }

    public void setItems(final List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        // Holder field names do not match the ids they hold: nameText gets reply_item_comment,
        // timeText gets reply_item_event, contentText gets reply_item_time and actionText gets
        // friend_path_time. getView fills each view by field name.
        if (view == null) {
            view = this.inflater.inflate(R.layout.friend_path_reply_item, viewGroup, false);
            final FriendViewHolder tag = new FriendViewHolder(this);
            tag.avatar = (ImageView) view.findViewById(R.id.reply_item_avatar);
            tag.nameText = (TextView) view.findViewById(R.id.reply_item_comment);
            tag.timeText = (TextView) view.findViewById(R.id.reply_item_event);
            tag.contentText = (TextView) view.findViewById(R.id.reply_item_time);
            tag.picture = (ImageView) view.findViewById(R.id.reply_item_picture);
            tag.actionText = (TextView) view.findViewById(R.id.friend_path_time);
            tag.container = (LinearLayout) view.findViewById(R.id.reply_item_container);
            view.setTag(tag);
        }
        final FriendViewHolder friendViewHolder = (FriendViewHolder) view.getTag();
        final HashMap map = (HashMap) this.items.get(position);
        ImageLoader.getInstance().displayImage(this.toPlainText(map.get("replypic")), friendViewHolder.avatar, BitmapCache.defaultBitmap, 70, 70, 10.0f);
        ImageLoader.getInstance().displayImage(this.toPlainText(map.get("lpic")), friendViewHolder.picture, BitmapCache.defaultBitmap, 60, 60, 10.0f);
        friendViewHolder.nameText.setText(this.toSpannable(map.get("replycomm")));
        // Builds a fixed prefix, then the event description, then a closing quote; an empty
        // description is replaced by a fixed label. For example, eventdesc "Lunch" gives 回复" Lunch
        // ", and an empty one gives 回复" 我的足迹 ".
        friendViewHolder.timeText.setText(this.toSpannable(new StringBuilder(String.valueOf("回复\" ")).append("".equals(this.toPlainText(map.get("eventdesc"))) ? "我的足迹" : this.toPlainText(map.get("eventdesc"))).append(" \"").toString()));
        // Both time fields are the long forms, formatted by formatTimeAgo.
        friendViewHolder.contentText.setText(AppHelper.getInstance().formatTimeAgo(this.toPlainText(map.get("eventtimelong"))));
        friendViewHolder.actionText.setText(AppHelper.getInstance().formatTimeAgo(this.toPlainText(map.get("replycommtimelong"))));
        // The listener gets this row's own map, so a tap opens the detail for the reply shown now,
        // even on a recycled row.
        friendViewHolder.container.setOnClickListener(new MapClickListener(this, map));
        return view;
    }
}
