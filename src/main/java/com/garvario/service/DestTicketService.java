/*
 * Turns rows of a cached reply into flat maps for scenic spot ticket, image, info and detail
 * lists. Each public method names the fields it wants and asks DataCache for one table of the
 * reply named strName. It then copies those fields from every row into a new HashMap, appends that
 * map to the caller's dataList and returns the same list. Rows pass through the shared currentItem
 * field, which each loop overwrites per row and resets to null when it ends.
 */
package com.garvario.service;

import com.garvario.util.DataCache;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DestTicketService {
	private static DestTicketService instance = null;
	/**
	 * Holds the row being copied during a loop; every method sets it per row and sets it back to
	 * null afterwards.
	 */
	private Map currentItem = new HashMap();
	private String serviceName = "DestTicketService";

	/**
	 * Creates the one shared instance lazily on the first call; every later call returns that same
	 * object.
	 */
	public static DestTicketService getInstance() {
		if (instance == null) {
			instance = new DestTicketService();
		}
		return instance;
	}
	
	//获取景点门票列表
	public List getTicketList(String strName, List dataList){
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("price");
		fldList.add("value");
		fldList.add("sceneryid");
		fldList.add("ticketid");
		fldList.add("ticketname");

		// Reads the ticketList table of reply strName as maps keyed by the names in fldList. New
		// maps are appended after whatever dataList already holds, so a reused list ends up with
		// old and new rows together.
		resultList = DataCache.getInstance().fetchList(strName, "ticketList", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("price", currentItem.get("price"));
			param.put("value", currentItem.get("value")); 
			param.put("sceneryid", currentItem.get("sceneryid"));
			param.put("ticketid", currentItem.get("ticketid"));
			param.put("ticketname", currentItem.get("ticketname"));
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}	
	
	//获取图片列表
	public List getImageList(String strName, List dataList){
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("smallimg"); 
		fldList.add("medimg");

		// Image rows come from the reply's general list table, and only the small and medium image
		// names are kept for each row.
		resultList = DataCache.getInstance().fetchList(strName, "list", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("smallimg", currentItem.get("smallimg"));
			param.put("medimg", currentItem.get("medimg"));
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}	
	
	//获取图片连接
	public List getImageLinks(String strName, List dataList){
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("imglink");

		// Reads the same list table as getImageList, but each output map carries only imglink.
		resultList = DataCache.getInstance().fetchList(strName, "list", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("imglink", currentItem.get("imglink"));
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}	
	
	// 获取信息列表
	public List getDestInfoList(String strName, List dataList) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("description");
		fldList.add("imglink");
		fldList.add("title");
		fldList.add("rank");
		fldList.add("time");

		// Each row yields one map with the five keys of fldList, in the order that fetchList
		// returns the rows.
		resultList = DataCache.getInstance().fetchList(strName, "list", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("description", currentItem.get("description"));
			param.put("title", currentItem.get("title"));
			param.put("imglink", currentItem.get("imglink"));
			param.put("rank", currentItem.get("rank"));
			param.put("time", currentItem.get("time"));
			dataList.add(param);
		}

		currentItem = null;
		return dataList;
	}
	
	// 获取景点简介
	public List getDestDetails(String strName, List dataList) {
		Map param = new HashMap();
		List resultList = new ArrayList();
		List fldList = new ArrayList();
		fldList.add("address");
		fldList.add("bestprice");
		fldList.add("bxpos");
		fldList.add("bypos");
		fldList.add("destdesc");
		fldList.add("destname");
		fldList.add("sceneryid");
		fldList.add("traffic");
		fldList.add("imgname");
		fldList.add("mimgname");
		fldList.add("grade");
		// Reads the ticketList table like getTicketList, but takes the spot's descriptive fields
		// instead of per-ticket prices.
		resultList = DataCache.getInstance().fetchList(strName, "ticketList", fldList);
		// 遍历列表
		for (Iterator it = resultList.iterator(); it.hasNext();) {
			currentItem = (Map) it.next();
			param = new HashMap();
			param.put("address", currentItem.get("address"));
			param.put("bestprice", currentItem.get("bestprice"));
			param.put("bxpos", currentItem.get("bxpos"));
			param.put("bypos", currentItem.get("bypos"));
			// toTrimmedString turns the value into text, trim strips the ends, and every \r
			// becomes \r\n, so "a\rb" comes out as "a\r\nb".
			param.put("destdesc", AppHelper.getInstance().toTrimmedString(currentItem.get("destdesc")).trim().replaceAll("\r", "\r\n"));  
			param.put("destname", currentItem.get("destname"));
			param.put("sceneryid", currentItem.get("sceneryid"));
			// Traffic text gets a blank line at each break because every \r becomes \r\n\r\n, so
			// two lines come out separated by an empty one.
			param.put("traffic", AppHelper.getInstance().toTrimmedString(currentItem.get("traffic")).trim().replaceAll("\r", "\r\n\r\n"));  
			// 附加字段
			param.put("imgname", currentItem.get("imgname"));
			param.put("mimgname", currentItem.get("mimgname"));
			param.put("grade", currentItem.get("grade"));
			// Each row adds exactly one map, so an empty table leaves dataList unchanged.
			dataList.add(param);
		}
		currentItem = null;
		return dataList;
	}	
}
