/*
 * Serializable record of one account, filled by SocialAccountManager either for the logged-in user
 * or for a row in a friend list. Every field holds text taken from a provider response, except
 * friendCount, which defaults to 0.
 */
package com.garvario.oauth;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * SINA fills this from idstr and TENC from name; fetchFriends also quotes it into its id list.
	 */
	private String id;
	private String name;
	/**
	 * The smaller picture: SINA's profile_image_url, or a TENC head URL with /50 appended.
	 */
	private String imageUrl;
	/**
	 * The larger picture: SINA's avatar_large, or a TENC head URL with /100 appended.
	 */
	private String avatarUrl;
	/**
	 * Set to SINA or TQQ.
	 */
	private String site;
	/**
	 * Stays null when the location text did not split into the expected number of parts.
	 */
	private String city;
	private String province;
	/**
	 * One of two fixed labels, or "" when the provider value is not recognised.
	 */
	private String gender;
	/**
	 * Set by fetchUserInfo from friends_count or idolnum; fetchFriends leaves it at 0.
	 */
	private int friendCount;
	private String nickname;

	public String getId() {
		return id;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getFriendCount() {
		return friendCount;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getNickname() {
		return nickname;
	}
}
