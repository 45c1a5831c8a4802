/*
 * EventListAdapter builds one holder per inflated row, passing itself, then assigns the public
 * view fields. Comment slots come in three fixed positions, first to third, for both the image
 * block and the plain block.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for EventListAdapter rows: the plain block, the image block and their comments.
 */
class EventHolder {
	final EventListAdapter owner;
	public LinearLayout plainLayout;
	public LinearLayout imageLayout;
	public RelativeLayout actionLayout;
	public LinearLayout descLayout;
	/**
	 * Containers for the image block's three comment slots; each pairs with the ImgCommText,
	 * ImgCommTime and ImgCommAvatar fields of the same position.
	 */
	public LinearLayout firstImgCommLayout;
	public LinearLayout secondImgCommLayout;
	public LinearLayout thirdImgCommLayout;
	/**
	 * Containers for the plain block's three comment slots, pairing with the CommText, CommTime
	 * and CommAvatar fields of the same position.
	 */
	public LinearLayout firstCommLayout;
	public LinearLayout secondCommLayout;
	public LinearLayout thirdCommLayout;
	public TextView nicknameView;
	public TextView descView;
	public LinearLayout animatedLayout;
	public TextView deleteView;
	public RatingBar ratingBar;
	public TextView timeView;
	public ImageView avatarView;
	public ImageView imageAvatarView;
	public ImageView eventImageView;
	public TextView imageDescView;
	public TextView imageTimeView;
	public TextView firstImgCommText;
	public TextView firstImgCommTime;
	public TextView secondImgCommText;
	public TextView secondImgCommTime;
	public TextView thirdImgCommText;
	public TextView thirdImgCommTime;
	public TextView firstCommText;
	public TextView firstCommTime;
	public TextView secondCommText;
	public TextView secondCommTime;
	public TextView thirdCommText;
	public TextView thirdCommTime;
	public ImageView imageAvatar;
	public ImageView firstImgCommAvatar;
	public ImageView secondImgCommAvatar;
	public ImageView thirdImgCommAvatar;
	public ImageView firstCommAvatar;
	public ImageView secondCommAvatar;
	public ImageView thirdCommAvatar;
	public ImageView typeIcon;

	EventHolder(EventListAdapter owner) {
		this.owner = owner;
	}
}
