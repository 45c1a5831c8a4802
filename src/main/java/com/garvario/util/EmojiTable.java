/*
 * All tables are public static and are filled once, in the static block, when the class loads;
 * callers look values up by the exact label text.
 */
package com.garvario.util;

import com.garvario.profile.ContactEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fixed label tables. The labels are the texts that the screens show and compare with, so the
 * layouts and string arrays must use exactly these keys.
 */
public class EmojiTable {

	/**
	 * Share dialog items, indexed by the dialog's "which".
	 */
	public static final String[] names = { "微信好友", "短信" };

	/**
	 * Faces: getPhone() is the tag typed in text, getName() the drawable name and getStatus() its
	 * resource id.
	 */
	public static final List<ContactEntry> emojiList = new ArrayList<ContactEntry>();

	/** Shop list filter: distance label to kilometres. */
	public static final HashMap<String, String> distanceMap = new HashMap<String, String>();

	/**
	 * Sort label to code: shop list codes, and train "field,type" pairs.
	 */
	public static final HashMap<String, String> sortMap = new HashMap<String, String>();

	/** Shop list filter: price label to "from,to" ("0" is open). */
	public static final HashMap<String, String> priceMap = new HashMap<String, String>();

	/** Train filters: label to the code sent as traintype, starttime and arrivetime. */
	public static final HashMap<String, String> seatTypeMap = new HashMap<String, String>();
	/**
	 * Departure and arrival share the same four time-band labels, and each code is the band's
	 * position, 0 to 3.
	 */
	public static final HashMap<String, String> departureStationMap = new HashMap<String, String>();
	public static final HashMap<String, String> arriveStationMap = new HashMap<String, String>();

	/**
	 * Appends one face, so the order of emojiList is the order of the calls below.
	 */
	private static void face(String tag, String drawable, int resId) {
		ContactEntry entry = new ContactEntry();
		entry.setPhone(tag);
		entry.setName(drawable);
		entry.setStatus(resId);
		emojiList.add(entry);
	}

	static {
		// Tags carry their square brackets, so typed text must include them to match.
		face("[微笑]", "emo_smile", R.drawable.emo_smile);
		face("[大笑]", "emo_laugh", R.drawable.emo_laugh);
		face("[流泪]", "emo_cry", R.drawable.emo_cry);
		face("[发怒]", "emo_angry", R.drawable.emo_angry);
		face("[害羞]", "emo_shy", R.drawable.emo_shy);
		face("[惊讶]", "emo_surprise", R.drawable.emo_surprise);
		face("[爱心]", "emo_love", R.drawable.emo_love);
		face("[赞]", "emo_good", R.drawable.emo_good);

		// Example: the label "500米" looks up "0.5" (kilometres), and the whole-city label maps to
		// "15".
		distanceMap.put("100米", "0.1");
		distanceMap.put("500米", "0.5");
		distanceMap.put("1000米", "1.0");
		distanceMap.put("2000米", "2.0");
		distanceMap.put("5000米", "5.0");
		distanceMap.put("全城", "15");

		// The four shop sort labels map to numeric codes; the train labels below share this map.
		sortMap.put("按人气排序", "5");
		sortMap.put("按距离排序", "7");
		sortMap.put("按价格从低到高", "3");
		sortMap.put("按价格从高到低", "4");
		// These four labels match TimesheetParser's sortOptions one for one, so each train sort
		// option finds its "field,type"; all of them ask for ascending order.
		sortMap.put("默认排序", "trainno,asc");
		sortMap.put("发车时间", "starttime,asc");
		sortMap.put("到达时间", "arrivetime,asc");
		sortMap.put("运行时间", "runtime,asc");

		// "0,0" leaves both ends open; the top band closes at 100000.
		priceMap.put("不限", "0,0");
		priceMap.put("20元以下", "0,20");
		priceMap.put("20-50元", "20,50");
		priceMap.put("50-80元", "50,80");
		priceMap.put("80-120元", "80,120");
		priceMap.put("120-200元", "120,200");
		priceMap.put("200元以上", "200,100000");

		// Each train type label maps to a one-letter code.
		seatTypeMap.put("高铁", "G");
		seatTypeMap.put("动车", "D");
		seatTypeMap.put("直达", "Z");
		seatTypeMap.put("特快", "T");
		seatTypeMap.put("快速", "K");

		// Codes follow the clock, starting from 0 for the earliest band.
		departureStationMap.put("凌晨(0-6点)", "0");
		departureStationMap.put("上午(6-12点)", "1");
		departureStationMap.put("下午(12-18点)", "2");
		departureStationMap.put("晚上(18-24点)", "3");

		arriveStationMap.put("凌晨(0-6点)", "0");
		arriveStationMap.put("上午(6-12点)", "1");
		arriveStationMap.put("下午(12-18点)", "2");
		arriveStationMap.put("晚上(18-24点)", "3");
	}
}
