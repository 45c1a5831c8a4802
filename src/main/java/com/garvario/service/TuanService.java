/*
 * Shapes cached group-buy replies into lists and lookup tables: deal lists, suppliers, coupons,
 * and the type and category names used to filter them. The list methods ask DataCache for the
 * tuanList table of the reply strName, copy chosen fields of each row into a new map and append it
 * to the caller's list. The type methods read one type string from the first row that has one and
 * split it into names or into a name-to-entry map. Rows pass through the shared currentItem field,
 * which is reset to null after use.
 */
package com.garvario.service;

import com.garvario.util.DataCache;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TuanService {
	private static TuanService instance = null;
	private Map currentItem = new HashMap();
	private String serviceName = "LifeService";

	public static TuanService getInstance() {
		if (instance == null) {
			instance = new TuanService();
		}
		return instance;
	}

	/**
	 * Returns "所有种类," followed by the first non-empty trimmed typev2 value in tuanList, or just
	 * "所有种类," when no row has one; rows after the first match are not read.
	 */
	private String getTypeString(String strName) {
		List fldList = new ArrayList();
		Map param = new HashMap();
		List dataList = new ArrayList();
		StringBuffer sb = new StringBuffer("");
		sb.append("所有种类").append(",");

		fldList.add("typev2");
		dataList = DataCache.getInstance().fetchList(strName, "tuanList", fldList);
		// 遍历列表
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			String typeVal = AppHelper.getInstance().toTrimmedString(currentItem.get("typev2"));
			if (!typeVal.equals("")){
				sb.append(typeVal);
				break;
			}
		}
		currentItem = null;
		return sb.toString();
	}
	
	/**
	 * Keys each entry from splitCsv by its text before the first colon and keeps the whole entry
	 * as the value. "X:12" maps X to "X:12", an entry without a colon maps to itself, and a
	 * repeated key keeps the last entry.
	 */
	public HashMap getTypeMap(String strName) {
		String tpList = getTypeString(strName);
		String [] ctps;
		List dataList = new ArrayList();
		HashMap dataMap = new HashMap();
		Iterator it;
		dataList = AppHelper.getInstance().splitCsv(tpList);
		for (it = dataList.iterator(); it.hasNext();) {
			String tps = AppHelper.getInstance().toTrimmedString(it.next());
			ctps = tps.split(":");
			dataMap.put(ctps[0], tps);
		}
		currentItem = null;
		return dataMap;
	}	

	
	/**
	 * Appends one map per tuanList row. Only tips and tuandesc are altered; every other field is
	 * copied as it is.
	 */
	public List getTuanList(String strName, List dataList) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("title");
		fldList.add("dealmoburl");
		fldList.add("imgname");
		fldList.add("price");
		fldList.add("value");
		fldList.add("tips");
		fldList.add("tuandesc");
		fldList.add("enddate");
		fldList.add("shopname");
		fldList.add("ssubtype");
		fldList.add("discountper");
		fldList.add("uid");
		fldList.add("quantitysold");
		fldList.add("smallimage");

		resultList = DataCache.getInstance().fetchList(strName, "tuanList", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("title", currentItem.get("title"));
			param.put("dealmoburl", currentItem.get("dealmoburl"));
			param.put("shopname", currentItem.get("shopname"));
			param.put("discountper", currentItem.get("discountper"));
			param.put("imgname", currentItem.get("imgname"));
			param.put("price", currentItem.get("price"));
			param.put("quantitysold", currentItem.get("quantitysold"));
			param.put("value", currentItem.get("value"));
			param.put("ssubtype", currentItem.get("ssubtype"));
			param.put("uid", currentItem.get("uid"));
			// Every occurrence of the literal text 团购详情 is removed from tips; replace works on
			// plain text, not on a regular expression.
			param.put("tips", AppHelper.getInstance().toTrimmedString(currentItem.get("tips")).replace("团购详情", "")); 
			// Each \r becomes \r\n, so text that already ends its lines in \r\n comes out as
			// \r\n\n.
			param.put("tuandesc", AppHelper.getInstance().toTrimmedString(currentItem.get("tuandesc")).trim().replaceAll("\r", "\r\n"));
			param.put("enddate", currentItem.get("enddate"));
			param.put("smallimage", currentItem.get("smallimage"));
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}	
	
	// 获取类别关键字
	public String[] getCategoryNames(String strName, String fldName, String fldTitle, String tblName) {
		List fldList = new ArrayList();
		Map param = new HashMap();
		List dataList = new ArrayList();
		StringBuffer sb = new StringBuffer("");
		// An empty fldTitle falls back to 所有类别, and the trailing comma separates the title from
		// the value appended next.
		sb.append("".equals(fldTitle) ? "所有类别" : fldTitle).append(",");

		fldList.add(fldName);
		dataList = DataCache.getInstance().fetchList(strName, tblName, fldList);
		// 遍历列表
		for (Iterator it = dataList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			String fldVal = AppHelper.getInstance().toTrimmedString(currentItem.get(fldName));
			// Only the first non-empty value of fldName is taken.
			if (!fldVal.equals("")){
				sb.append(fldVal);
				break;
			}
		}
		String resString = "";
		// When the table has no rows, the value is read from the reply's top-level field fldName
		// instead. If rows exist but every value is empty, the result holds just the title.
		if (dataList != null && dataList.size() > 0){
			resString = sb.toString();
		}else{
			sb.append(AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(strName, fldName)));
			resString = sb.toString();
		}

		currentItem = null;
		// Splitting on commas gives the title followed by the value's own comma parts, and a
		// trailing empty part is dropped.
		return resString.split(",");
	}
	
	public List getSuppliers(String strName, List dataList) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("suppname");
		fldList.add("suppimg");
		fldList.add("suppid");

		// Supplier fields come from the same tuanList table as the deals, one map per row.
		resultList = DataCache.getInstance().fetchList(strName, "tuanList", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("suppname", currentItem.get("suppname"));
			param.put("suppimg", currentItem.get("suppimg"));
			param.put("suppid", currentItem.get("suppid"));
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}
	// 获取种类数组
	public String[] getTypeNames(String strName) {
		String tpList = getTypeString(strName);
		String [] ctps;
		StringBuffer sb = new StringBuffer("");
		List dataList = new ArrayList();
		Iterator it;
		dataList = AppHelper.getInstance().splitCsv(tpList);
		for (it = dataList.iterator(); it.hasNext();) {
			String tps = AppHelper.getInstance().toTrimmedString(it.next());
			ctps = tps.split(":");
			// Each entry adds its part before the first colon, followed by a comma. split drops
			// the final trailing comma, so entries X:12 and Y:3 give [X, Y].
			sb.append(ctps[0]).append(",");
		}
		return sb.toString().split(",");
	}	

	// 获取优惠劵数据
	public List getCoupons(String strName, List dataList) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();

		fldList.add("couponname");
		fldList.add("currprice");
		fldList.add("couponimg");
		fldList.add("couponimglarge");
		fldList.add("enddate");
		fldList.add("remark");

		// Coupons also come from tuanList, and remark has each \r turned into \r\n in the same way
		// as tuandesc.
		resultList = DataCache.getInstance().fetchList(strName, "tuanList", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("couponname", currentItem.get("couponname"));
			param.put("currprice", currentItem.get("currprice"));
			param.put("couponimg", currentItem.get("couponimg"));
			param.put("couponimglarge", currentItem.get("couponimglarge"));
			param.put("enddate", currentItem.get("enddate"));
			param.put("remark", AppHelper.getInstance().toTrimmedString(currentItem.get("remark")).trim().replaceAll("\r", "\r\n"));
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}		
	
}
