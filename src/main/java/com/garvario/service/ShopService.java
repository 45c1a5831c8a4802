/*
 * Builds list-ready data for shops, their group deals and special groups out of cached replies,
 * and supplies category names. Most methods ask DataCache for one table of the reply named
 * strName, turn each row into a HashMap and add it to a list or map that the caller passes in.
 * fillShopList also works out each shop's distance from the user's position and returns the shops'
 * names joined by spaces. That position comes from stored preferences unless the reply carries
 * positive adjusted coordinates. Rows pass through the shared currentItem field, which is cleared
 * to null after each loop.
 */
package com.garvario.service;

import com.garvario.R;
import com.garvario.util.GarvarioApp;
import com.garvario.util.DataCache;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopService {
	private static ShopService instance = null;
	private Map currentItem = new HashMap();
	private String serviceName = "LifeService";

	/**
	 * The star value goes through toInteger first. Only 10, 15, up to 50 in steps of 5 have their
	 * own icon, so 35 gives star35, while 33, 0 or any other value falls back to star0.
	 */
	private int getStarIcon(Object star) {
		int res = R.drawable.star0;
		switch (AppHelper.getInstance().toInteger(star)) {
		case 10:
			res = R.drawable.star10;
			break;
		case 15:
			res = R.drawable.star15;
			break;
		case 20:
			res = R.drawable.star20;
			break;
		case 25:
			res = R.drawable.star25;
			break;
		case 30:
			res = R.drawable.star30;
			break;
		case 35:
			res = R.drawable.star35;
			break;
		case 40:
			res = R.drawable.star40;
			break;
		case 45:
			res = R.drawable.star45;
			break;
		case 50:
			res = R.drawable.star50;
			break;
		}
		return res;
	}
	/**
	 * Created on the first call and shared by all later callers.
	 */
	public static ShopService getInstance() {
		if (instance == null) {
			instance = new ShopService();
		}
		return instance;
	}
	/*
	 * 将字符串分割为数组转化成一个列表,如果为空，返回一个空的列表
	 */
	private List splitToList(String strSource, String splitStr) {
		// split treats splitStr as a regular expression. An empty source gives a new empty
		// ArrayList; any other source gives a fixed-size list backed by the split array, so
		// callers cannot add to it. For example, "a:b,c:d" split on "," gives ["a:b", "c:d"].
		String[] arrItems = strSource.split(splitStr);
		return (strSource.equals("")) ? new ArrayList() : Arrays.asList(arrItems);
	}
	private String formatPerCapita(String intValue) {
		// Only the exact text "0" yields an empty string; any other value, such as "45", becomes
		// "人均：45".
		return ((intValue.equals("0")) ? ""  : "人均：" + intValue);
	}
	/*
	 * 填充商户列表
	 */
	public String fillShopList(String strName, List dataList, String lifeAdjWd) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		StringBuffer mapKey = new StringBuffer("");
		StringBuffer sbTemp = new StringBuffer("");
		List fldList = new ArrayList();
		fldList.add("shopname");
		fldList.add("shop");
		fldList.add("zone");
		fldList.add("star");
		fldList.add("xiaofei");
		fldList.add("shoplink");

		fldList.add("bxpos");
		fldList.add("bypos");
		fldList.add("xpos");
		fldList.add("ypos");

		fldList.add("totalcomm");
		fldList.add("pagecomm");
		fldList.add("shoplink");
		fldList.add("businesstime");
		fldList.add("traffic");

		fldList.add("address");
		fldList.add("suggest");
		fldList.add("telno");
		fldList.add("subtype");
		fldList.add("shop");
		fldList.add("uniqueid");
		fldList.add("imglink");

		// 获取当前位置坐标
		Double bxLocPos = AppHelper.getInstance().toDouble(AppHelper.getInstance().getStringPref("gxpos", ""));
		Double byLocPos = AppHelper.getInstance().toDouble(AppHelper.getInstance().getStringPref("gypos", ""));
		Double bxAdjPos = AppHelper.getInstance().toDouble(DataCache.getInstance().getValue(strName, "adjxpos"));
		Double byAdjPos = AppHelper.getInstance().toDouble(DataCache.getInstance().getValue(strName, "adjypos"));
		// Each axis is replaced on its own, and an adjusted coordinate above zero wins. With
		// adjxpos 0 and adjypos 31.2, x stays at the preference value and y becomes 31.2.
		bxLocPos = (bxAdjPos > 0) ? bxAdjPos : bxLocPos;
		byLocPos = (byAdjPos > 0) ? byAdjPos : byLocPos;

		// 根据是否存在来设置修正标记
		lifeAdjWd = (bxAdjPos > 0 && byAdjPos > 0) ? lifeAdjWd : "";

		resultList = DataCache.getInstance().fetchList(strName, "shopinfoList", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			// sbTemp is reused for every row, so it is emptied before building the zone line. That
			// line is zone, two spaces, subtype, two spaces, then the per-capita text, for example
			// "Z  S  人均：45", or "Z  S  " when xiaofei converts to 0.
			sbTemp.delete(0, sbTemp.length());
			sbTemp.append(currentItem.get("zone")).append("  ").append(currentItem.get("subtype")).append("  ")
					.append(formatPerCapita(String.valueOf(AppHelper.getInstance().toInteger(currentItem.get("xiaofei")))));
			param.put("shopzone", sbTemp.toString());
			sbTemp.delete(0, sbTemp.length());
			sbTemp.append(currentItem.get("shopname"));			
			// mapKey is never cleared, so it collects every row's shop value followed by a space.
			// Two shops A and B give "A B ", which is what the method returns, while the row maps
			// go to dataList.
			mapKey.append(currentItem.get("shop")).append(" ");
			param.put("shopname", sbTemp.toString());
			param.put("shop", currentItem.get("shop"));
			// star holds the drawable resource id, not the raw rating.
			param.put("star", getStarIcon(currentItem.get("star")));
			param.put("xiaofei", currentItem.get("xiaofei"));
			param.put("totalcomm", currentItem.get("totalcomm"));
			param.put("pagecomm", currentItem.get("pagecomm"));
			param.put("shoplink", currentItem.get("shoplink"));
			param.put("bxpos", currentItem.get("bxpos"));
			param.put("bypos", currentItem.get("bypos"));
			param.put("businesstime", currentItem.get("businesstime"));
			param.put("traffic", currentItem.get("traffic"));
			param.put("address", currentItem.get("address"));
			param.put("suggest", currentItem.get("suggest"));
			param.put("telno", currentItem.get("telno"));
			param.put("subtype", currentItem.get("subtype"));
			param.put("lifeadjwd", lifeAdjWd);			
			
			param.put("imglink", currentItem.get("imglink"));
			// 主键
			param.put("uniqueid", currentItem.get("uniqueid"));

			// 商户坐标位置
			param.put("mapxpos", currentItem.get("bxpos"));
			param.put("mapypos", currentItem.get("bypos"));
			param.put("maptitle", currentItem.get("shop"));

			param.put("xpos", currentItem.get("xpos"));
			param.put("ypos", currentItem.get("ypos"));
			// Distance runs from the chosen position to the shop's bxpos and bypos;
			// formatDistanceFrom decides how the result is formatted, including how lifeAdjWd is
			// used.
			param.put("shopdist", AppHelper.getInstance().formatDistanceFrom(bxLocPos, byLocPos, AppHelper.getInstance().toDouble(currentItem.get("bxpos")), AppHelper.getInstance().toDouble(currentItem.get("bypos")), lifeAdjWd));  
			
			dataList.add(param);
		}
		currentItem = null;
		return mapKey.toString();
	}
	/*
	 * 获取商户详情列表
	 */
	public List getDetailList(String strName, List dataList) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("description");
		fldList.add("imglink");
		fldList.add("rank");
		fldList.add("time");

		// Reads the lifeDetail table. The empty title gives each map the same five keys that
		// getDestInfoList produces.
		resultList = DataCache.getInstance().fetchList(strName, "lifeDetail", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("description", currentItem.get("description"));
			param.put("imglink", currentItem.get("imglink"));
			param.put("rank", currentItem.get("rank"));
			param.put("time", currentItem.get("time"));
			param.put("title", "");
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}
	
	//获取关联团购
	public Map groupTuanByShop(String strName, Map tuanMap) {
		// Groups tuan rows into the caller's tuanMap by trimmed shopname and returns that same
		// map. Each reply starts a name's list anew and appends that reply's rows to it.
		Set seen = new HashSet();
		Map param = new HashMap();
		List itemList = new ArrayList();
		List fldList = new ArrayList();
		List dataList = new ArrayList();
		fldList.add("title");
		fldList.add("uid");
		fldList.add("shopname");
		fldList.add("imgname");
		
		// Rows come from the tuaninfoList table and are keyed by the trimmed shopname text.
		dataList = DataCache.getInstance().fetchList(strName, "tuaninfoList", fldList);
		// 遍历返回列表
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			itemList = new ArrayList();
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("title", currentItem.get("title"));
			param.put("uid", currentItem.get("uid"));
			param.put("shopname", currentItem.get("shopname"));
			param.put("imgname", currentItem.get("imgname"));
			String fldName = AppHelper.getInstance().toTrimmedString(currentItem.get("shopname"));
			// 本次返回中已存在则取出原列表继续追加
			if (!seen.add(fldName)) {
				itemList = (List) tuanMap.get(fldName);
			}
			itemList.add(param);						
			// Putting the list back changes nothing for a repeated name, but it stores the first
			// list for a new one. For rows belonging to shops A, B and A, the map ends with A
			// holding rows one and three and B holding row two, and any A list from an earlier
			// call is replaced.
			tuanMap.put(fldName, itemList);	
		}
		currentItem = null;
		return tuanMap;
	}
	
	
	//获取特殊分组及各分组的列表
	public void loadSpecialGroups(String strName, List lisInit, List lisAll) {
		Map param = new HashMap();
		List itemList = new ArrayList();
		List fldList = new ArrayList();
		List dataList = new ArrayList();
		fldList.add("name");
		fldList.add("suggestion");
		fldList.add("remark");
		fldList.add("belongto");
		fldList.add("namewd");
		fldList.add("issearch");
		fldList.add("isaddress");
		fldList.add("price");
		fldList.add("xpos");
		fldList.add("ypos");		

		dataList = DataCache.getInstance().fetchList(strName, "list", fldList);
		// specialtxt is a comma-separated list of groups. Each entry must have at least four
		// colon-separated parts, group:namewd:namesrh:nameadd, or indexing specialgroup[3] throws
		// ArrayIndexOutOfBoundsException. An empty specialtxt gives no groups and leaves both
		// lists untouched.
		List dataSet = splitToList(AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(strName, "specialtxt")), ",");
		Iterator it;
		for (it = dataSet.iterator(); it.hasNext();) {
			param = new HashMap();
			// 分割提取字符串
			String[] specialgroup = AppHelper.getInstance().toTrimmedString(it.next()).split(":");
			param.put("group", AppHelper.getInstance().toTrimmedString(specialgroup[0]));
			param.put("namewd", AppHelper.getInstance().toTrimmedString(specialgroup[1]));
			param.put("namesrh", AppHelper.getInstance().toTrimmedString(specialgroup[2]));
			param.put("nameadd", AppHelper.getInstance().toTrimmedString(specialgroup[3]));
			// lisInit gets one map per group, in the order the groups appear in specialtxt.
			lisInit.add(param);
		}
		// 遍历分组
		for (it = dataSet.iterator(); it.hasNext();) {
			Object groupItem = it.next();
			itemList = new ArrayList();
			String[] specialgroup;
			// 遍历返回列表
			for (Iterator lt = dataList.iterator(); lt.hasNext();) {
				currentItem = (Map) lt.next();
				// 过滤条件
				param = new HashMap();
				specialgroup = AppHelper.getInstance().toTrimmedString(groupItem).split(":");
				// Every row needs a non-null belongto, because equals is called on it. It is
				// matched against the trimmed group name, so the entry "food:..." collects the
				// rows whose belongto is exactly "food".
				if (currentItem.get("belongto").equals(AppHelper.getInstance().toTrimmedString(specialgroup[0]))) {
					param.put("name", currentItem.get("name"));
					param.put("suggestion", currentItem.get("suggestion"));
					// The row's price is stored under the key sprice.
					param.put("sprice", currentItem.get("price"));
					param.put("xpos", currentItem.get("xpos"));
					param.put("ypos", currentItem.get("ypos"));
					itemList.add(param);
				}
			}
			// lisAll gets one list per group, even an empty one, at the same position as that
			// group's map in lisInit.
			lisAll.add(itemList);
		}
		currentItem = null;
	}	
	
	public String[] getCategoryArray(String keyId) {
		// A non-empty preference under keyId is split on commas; an empty or absent one falls back
		// to the life_categories string array resource.
		String strMainCategory = AppHelper.getInstance().getStringPref(keyId, "");
		return ((strMainCategory.equals("")) ? GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.life_categories) : strMainCategory.split(","));  
	}	

	
	public List getTitleList(String strName) {
		List titleList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("title");
		List dataList = new ArrayList();
		dataList = DataCache.getInstance().fetchList(strName, "list", fldList);
		// 遍历返回列表
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			// Adds one trimmed title per row, in the order the rows are fetched.
			titleList.add(AppHelper.getInstance().toTrimmedString(currentItem.get("title")));						
		}
		currentItem = null;
		return titleList;
	}	
	
	// 获取动态列表
	public String[] getDynamicTypes(String id) {
		List fldList = new ArrayList();
		List dataList = new ArrayList();
		StringBuffer sb = new StringBuffer("");
		// The result always starts with an all-categories label.
		sb.append("所有类别").append(",");

		fldList.add("dynamictype");
		dataList = DataCache.getInstance().fetchList(id, "shopinfoList", fldList);
		// 遍历列表
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			String fldVal = AppHelper.getInstance().toTrimmedString(currentItem.get("dynamictype"));
			if (!fldVal.equals("")){
				sb.append(fldVal);
				// Only the first non-empty dynamictype is used, and it is itself comma-separated,
				// so "A,B" gives [所有类别, A, B]. With no non-empty value, split drops the trailing
				// comma and leaves one element.
				break;
			}
		}
		currentItem = null;
		return sb.toString().split(",");
	}

}
