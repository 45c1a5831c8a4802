/*
 * Converts row lists held in the shared DataCache into the shapes the screens bind to: order,
 * hotel-order, weather, circle, event and comment maps, UserInfo objects for users and contacts,
 * and plain uid strings. Each loader asks DataCache.fetchList for the rows under a label, passing
 * a list of wanted field names. It copies chosen fields from each row into a new object, appends
 * that to the caller's list and returns the same list. The other methods either read a single
 * value under a label (the updstatus flag or orderdesc) or test whether the label's row list is
 * empty. One instance is shared through getInstance, and several loaders pass each row through the
 * currentRow field.
 */
package com.garvario.service;

import com.garvario.util.DataCache;
import com.garvario.util.AppHelper;
import com.garvario.oauth.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataService {
	private static DataService instance = null;
	private String serviceName = "LoginService";
	/**
	 * Row being copied by the loaders that use it. Every loader sets it to null when its loop
	 * ends, so once a loader has returned it refers to no row.
	 */
	private Map currentRow = new HashMap();
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DataService getInstance() {
		if (instance == null) {
			instance = new DataService();
		}
		return instance;
	}
	/**
	 * 展示订单
	 */
	public List loadOrders(String label,List ls0) {
		ArrayList lsTemp = new ArrayList();
		Map newMap = new HashMap();
		List lsKey = new ArrayList();
		lsKey.add("destname");
		lsKey.add("ticketname");
		lsKey.add("amount");
		lsKey.add("bookmobile");
		lsKey.add("bookname");
		lsKey.add("mobid");
		lsKey.add("orderid");
		lsKey.add("orderstsdesc");
		lsKey.add("ticketnum");
		lsKey.add("traveldate");
		lsKey.add("travelmobile");
		lsKey.add("travelname");
		lsKey.add("ordersts");
		// Rows come from the "list" entry under label, and lsKey names the fields requested for
		// each row. Every listed field is copied below under the same key.
		List ls = DataCache.getInstance().fetchList(label, "list", lsKey);
		for (int i = 0; i < ls.size(); i++) {
			currentRow = (Map) ls.get(i);
			newMap = new HashMap();
			newMap.put("destname", currentRow.get("destname"));
			newMap.put("ticketname", currentRow.get("ticketname"));
			// The amount gets " 元" appended by string concatenation, so 120 becomes "120 元" and a
			// missing amount becomes "null 元".
			newMap.put("amount", currentRow.get("amount")+" 元");
			newMap.put("bookmobile", currentRow.get("bookmobile"));
			newMap.put("bookname", currentRow.get("bookname"));
			newMap.put("mobid", currentRow.get("mobid"));
			newMap.put("orderid", currentRow.get("orderid"));
			newMap.put("orderstsdesc", currentRow.get("orderstsdesc"));
			newMap.put("ticketnum", currentRow.get("ticketnum"));
			newMap.put("traveldate", currentRow.get("traveldate"));
			newMap.put("travelmobile", currentRow.get("travelmobile"));
			newMap.put("travelname", currentRow.get("travelname"));
			newMap.put("ordersts", currentRow.get("ordersts"));
			
			// Results are appended to the caller's ls0 without clearing it, so rows already in
			// that list stay ahead of the new ones. The same list object is returned.
			ls0.add(newMap);
		}
		currentRow = null;
		return ls0;
	}
	/**
	 * 获取UID列表
	 */
	public List loadUidList(String label,List ls,String keyStr) {
		ArrayList lsTemp = new ArrayList();

		List lsKey = new ArrayList();
		lsKey.add("uid");
		// Unlike the other loaders, this one takes its list key from keyStr instead of "list", and
		// it reads only the uid field.
		List ls1 = DataCache.getInstance().fetchList(label, keyStr, lsKey);
		for (int i = 0; i < ls1.size(); i++) {
			currentRow = (Map) ls1.get(i);
			// Each uid goes through toTrimmedString, so the caller's list receives strings rather
			// than raw cache values, in row order, after whatever it already held.
			ls.add(AppHelper.getInstance().toTrimmedString(currentRow.get("uid")));
		}	
		currentRow = null;
		return ls;
	}	
	/**
	 * 检查响应的key的updstatus值为1,即数据更新.
	 */
	public boolean isUpdated(String label) {
		// True only when the updstatus value under label converts to the integer 1. Any other
		// number, such as 0 or 2, gives false.
		return (AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(label, "updstatus")))
				.intValue() == 1;
	}
	/**
	 * True when fetchList returns at least one row for the "list" entry under label. It gives the
	 * same answer as hasResults for the same label.
	 */
	public boolean hasRecords(String serviceName,String label) {
	  	List ls=new ArrayList();
	  	ArrayList ls0=new ArrayList();
	  	ls=DataCache.getInstance().fetchList(label, "list", ls0);	  	
	  	if(ls.size()>0) return true;
	  	else
	  		return false;
	}
	/**
	 * 酒店订单
	 */
	public List loadHotelOrders(String label,List ls) {
		Map newMap=new HashMap();
		String str="";
		List lsKey=new ArrayList();
		StringBuffer sb=new StringBuffer(str);
		
		lsKey.add("mobid");
		lsKey.add("orderid");
		lsKey.add("hotelid");
		lsKey.add("hotelname");
		lsKey.add("roomname");
		lsKey.add("amount");
		lsKey.add("comedate");
		lsKey.add("leavedate");
		lsKey.add("statusdesc");
		lsKey.add("hkey");
		lsKey.add("comez");
		lsKey.add("comew");
		lsKey.add("guestname");
		lsKey.add("guestmobile");
		lsKey.add("contactmobile");
		lsKey.add("contactname");
		lsKey.add("status");
		lsKey.add("domain");
		lsKey.add("statusdesc");
		lsKey.add("roomnum");
	  	// Hotel-order rows come from the "list" entry under label. Each row's fields are copied
	  	// under their own names, and two derived entries are added: amount and hodate.
	  	List ls0=DataCache.getInstance().fetchList(label, "list", lsKey);
	  	for(int i=0;i<ls0.size();i++){
	  		currentRow = (Map) ls0.get(i);
	  		newMap=new HashMap();
	  		// The buffer is emptied at the start of each row, so hodate holds only this row's
	  		// dates; without this, each row would also carry the text of earlier rows. For
	  		// example, comedate A and leavedate B give hodate "A至B".
	  		sb.delete(0, sb.length());
			newMap.put("mobid", currentRow.get("mobid"));
			newMap.put("orderid", currentRow.get("orderid"));
			newMap.put("hotelid", currentRow.get("hotelid"));
			newMap.put("hotelname", currentRow.get("hotelname")); 
			newMap.put("roomname", currentRow.get("roomname"));
			// The amount is prefixed with "￥" by concatenation, so 300 becomes "￥300".
			newMap.put("amount",  "￥"+currentRow.get("amount"));
			newMap.put("roomname", currentRow.get("roomname"));
			newMap.put("statusdesc", currentRow.get("statusdesc"));
			newMap.put("hkey", currentRow.get("hkey"));
			newMap.put("comez", currentRow.get("comez"));
			newMap.put("comew", currentRow.get("comew"));
			newMap.put("guestname", currentRow.get("guestname"));
			newMap.put("guestmobile", currentRow.get("guestmobile"));
			newMap.put("contactmobile", currentRow.get("contactmobile"));
			newMap.put("contactname", currentRow.get("contactname"));
			newMap.put("status", currentRow.get("status"));
			newMap.put("comedate", currentRow.get("comedate"));
			newMap.put("leavedate", currentRow.get("leavedate"));
			newMap.put("domain", currentRow.get("domain"));
			newMap.put("statusdesc", currentRow.get("statusdesc"));
			newMap.put("roomnum", currentRow.get("roomnum"));
			// 入住日期至离店日期
			newMap.put("hodate",sb.append(currentRow.get("comedate")).append("至").append(currentRow.get("leavedate")).toString());
			
			// A new map is made per row, so rows in the returned list never share entries.
			ls.add(newMap);			
	  	}
		currentRow = null;
		return ls;
	}
	/**
	 * 检查是否有返回内容
	 */
	public boolean hasResults(String serviceName,String label) {
	  	// True when the "list" entry under label holds any row. This is the same test that
	  	// hasRecords makes.
	  	List ls=new ArrayList();
	  	List lsTemp = new ArrayList();
	  	ls=DataCache.getInstance().fetchList(label, "list", lsTemp);
	  	if(ls.size()!=0) return true;
	  	else
	  		return false;
	}
	/**
	 * 天气,bind数据
	 */
	public List loadWeather(String label,List ls) {		
		ArrayList lsTemp = new ArrayList();
		Map newMap = new HashMap();
		List lsKey = new ArrayList();
		lsKey.add("date");
		lsKey.add("datedesc");
		lsKey.add("temp");
		lsKey.add("tempdesc");
		lsKey.add("tempimg");
		lsKey.add("kqzs");
		lsKey.add("aqi");

		// Weather rows for label. The seven named fields are copied unchanged into a fresh map per
		// row.
		List ls0 = DataCache.getInstance().fetchList(label, "list", lsKey);
		for (int i = 0; i < ls0.size(); i++) {
			currentRow = (Map) ls0.get(i);
			newMap = new HashMap();
			newMap.put("date", currentRow.get("date"));
			newMap.put("datedesc", currentRow.get("datedesc"));
			newMap.put("temp", currentRow.get("temp"));
			newMap.put("tempdesc", currentRow.get("tempdesc"));
			newMap.put("tempimg", currentRow.get("tempimg"));
			newMap.put("kqzs", currentRow.get("kqzs"));
			newMap.put("aqi", currentRow.get("aqi"));
			ls.add(newMap);
		}		
		currentRow = null;
		return ls;
	}
	/**
	 * 检查更新状态,确定已刷新.
	 */
	public boolean checkUpdateStatus(String serviceName,String label) {
		// Same test as isUpdated: true only when updstatus under label converts to 1.
		boolean bOk = (AppHelper.getInstance().toInteger(
				DataCache.getInstance()
						.getValue(label, "updstatus"))).intValue() == 1; // 刷新成功,返回true
		return bOk;
	}
	/**
	 * 获取订单描述
	 */
	public String getOrderDesc(String serviceName,String label) {
		// Reads the single orderdesc value under label, not a row list, and trims it with
		// toTrimmedString.
		String orderDesc=AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(label, "orderdesc"));
		return orderDesc;
	}
	/**
	 * Builds one UserInfo per row of the "list" entry. uid becomes the id, nickname becomes the
	 * name, pic becomes the image URL and fuid becomes the nickname, each passed through
	 * toTrimmedString. The objects are appended to ls, which is returned.
	 */
	public List loadUsers(String label,List ls) {	
		ArrayList ls0=new ArrayList();
		List lsKey=new ArrayList();
		lsKey.add("uid");
		lsKey.add("nickname");
		lsKey.add("pic");
		lsKey.add("fuid");
	  	List ls1=DataCache.getInstance().fetchList(label, "list", lsKey);
	  	for(int i=0;i<ls1.size();i++){
	  		currentRow = (Map) ls1.get(i);
	  		UserInfo user=new UserInfo();
			user.setId(AppHelper.getInstance().toTrimmedString((currentRow.get("uid"))));
			user.setName(AppHelper.getInstance().toTrimmedString((currentRow.get("nickname"))));
			user.setImageUrl(AppHelper.getInstance().toTrimmedString((currentRow.get("pic"))));
			user.setNickname(AppHelper.getInstance().toTrimmedString((currentRow.get("fuid"))));
			ls.add(user);
	  	}	
		currentRow = null;	
		return ls;
	}	
	/**
	 * Builds one UserInfo per contact row. mobid becomes the id, name becomes the name, pic
	 * becomes the image URL and the nickname is set to an empty string. The objects are appended
	 * to ls, which is returned.
	 */
	public List loadContacts(String label,List ls) {	
		ArrayList ls0=new ArrayList();
		List lsKey=new ArrayList();
		lsKey.add("name");
		lsKey.add("pic");
		lsKey.add("mobid");
	  	List ls1=DataCache.getInstance().fetchList(label, "list", lsKey);
	  	for(int i=0;i<ls1.size();i++){
	  		Map ht_result = (Map) ls1.get(i);
	  		UserInfo user=new UserInfo();
			user.setId(AppHelper.getInstance().toTrimmedString(ht_result.get("mobid")));
			user.setName(AppHelper.getInstance().toTrimmedString(ht_result.get("name")));
			user.setImageUrl(AppHelper.getInstance().toTrimmedString(ht_result.get("pic")));
			user.setNickname("");
			ls.add(user);
	  	}	
		currentRow = null;
		return ls;
	}	
	/**
	 * 圈子
	 */
	public List loadCircles(String label,List ls) {
		ArrayList ls0=new ArrayList();
		Map newMap; 
		List lsKey=new ArrayList();
		lsKey.add("bgimg");
		lsKey.add("name");
		lsKey.add("lpic");
		lsKey.add("newpathcnt");
		lsKey.add("newreqcnt");
		lsKey.add("newreplycnt");
	  	// Circle rows for label. The background image, name, picture and the three new-item counts
	  	// are copied unchanged.
	  	List ls1=DataCache.getInstance().fetchList(label, "list", lsKey);
	  	for(int i=0;i<ls1.size();i++){
	  		Map ht_result = (Map) ls1.get(i);
			newMap=new HashMap();
			newMap.put("bgimg", ht_result.get("bgimg"));
			newMap.put("name", ht_result.get("name"));
			newMap.put("lpic", ht_result.get("lpic"));
			newMap.put("newpathcnt", ht_result.get("newpathcnt"));
			newMap.put("newreqcnt", ht_result.get("newreqcnt"));
			newMap.put("newreplycnt", ht_result.get("newreplycnt"));
			ls.add(newMap);
	  	}	
		currentRow = null;
		return ls;
	}
	/**
	 * 动态全部页面
	 */
	public List loadEvents(String label,List ls) {	
		ArrayList ls0=new ArrayList();
		List lsKey=new ArrayList();
		List ls2=new ArrayList();
		lsKey.add("pathid");
		lsKey.add("eventtime");
		lsKey.add("nickname");
		lsKey.add("bgimg");
		lsKey.add("pic");
		lsKey.add("lpic");
		lsKey.add("eventdesc");
		lsKey.add("eventrate");
		lsKey.add("eventtype");
		lsKey.add("eventtitle");
		lsKey.add("eventpara");
		lsKey.add("eventtimelong");
		lsKey.add("eventtime");
		lsKey.add("eventsimg");
		lsKey.add("eventmimg");
		lsKey.add("eventoimg");
		lsKey.add("eventid");
		lsKey.add("uid");
		lsKey.add("eventaddr");
		lsKey.add("eventpos");
		lsKey.add("firpic");
		lsKey.add("fircomm");
		lsKey.add("fircommtimelong");
		lsKey.add("secpic");
		lsKey.add("seccomm");
		lsKey.add("seccommtimelong");
		lsKey.add("thirdpic");
		lsKey.add("thirdcomm");
		lsKey.add("thirdcommtimelong");
		lsKey.add("replycomm");
		lsKey.add("replycommtimelong");
		lsKey.add("replycommtime");
		lsKey.add("replypic");
		
	  	// Event rows for label. The fields up to eventaddr and the first, second, third and reply
	  	// comment fields are copied under their own names. eventpos is not copied; it is only used
	  	// to derive xpos and ypos.
	  	List ls1=DataCache.getInstance().fetchList(label, "list", lsKey);
	  	for(int i=0;i<ls1.size();i++){
	  		Map ht_result = (Map) ls1.get(i);
	  		Map newMap=new HashMap(); 
			newMap.put("pathid", ht_result.get("pathid"));
			newMap.put("eventtime", ht_result.get("eventtime"));
			newMap.put("nickname", ht_result.get("nickname"));
			newMap.put("bgimg", ht_result.get("bgimg"));
			newMap.put("pic", ht_result.get("pic"));
			newMap.put("lpic", ht_result.get("lpic"));
			newMap.put("eventdesc", ht_result.get("eventdesc"));
			newMap.put("eventrate", ht_result.get("eventrate"));
			newMap.put("eventtype", ht_result.get("eventtype"));
			newMap.put("eventtitle", ht_result.get("eventtitle"));
			newMap.put("eventpara", ht_result.get("eventpara"));			
			newMap.put("eventtimelong", ht_result.get("eventtimelong"));	 
			newMap.put("eventsimg", ht_result.get("eventsimg")); 
			newMap.put("eventmimg", ht_result.get("eventmimg"));
			newMap.put("eventoimg", ht_result.get("eventoimg"));
			newMap.put("eventid", ht_result.get("eventid"));
			newMap.put("uid", ht_result.get("uid"));
			newMap.put("eventaddr", ht_result.get("eventaddr"));
			
			newMap.put("firpic", ht_result.get("firpic"));
			newMap.put("fircomm", ht_result.get("fircomm"));
			newMap.put("fircommtimelong", ht_result.get("fircommtimelong"));
			newMap.put("secpic", ht_result.get("secpic"));
			newMap.put("seccomm", ht_result.get("seccomm"));
			newMap.put("seccommtimelong", ht_result.get("seccommtimelong"));
			newMap.put("thirdpic", ht_result.get("thirdpic"));
			newMap.put("thirdcomm", ht_result.get("thirdcomm"));
			newMap.put("thirdcommtimelong", ht_result.get("thirdcommtimelong"));	
			newMap.put("replycomm", ht_result.get("replycomm"));
			newMap.put("replycommtimelong", ht_result.get("replycommtimelong"));
			newMap.put("replycommtime", ht_result.get("replycommtime"));
			newMap.put("replypic", ht_result.get("replypic"));
			
			// eventpos拆分为x、y坐标
			ls2=AppHelper.getInstance().splitCsv((AppHelper.getInstance().toTrimmedString(ht_result.get("eventpos"))));
			
			// eventpos is trimmed and passed to splitCsv. Only when that yields exactly two parts
			// are xpos (the first part) and ypos (the second) added. A row whose eventpos gives
			// any other count has neither key, so consumers must handle their absence.
			if(ls2.size()==2){
				newMap.put("xpos", ls2.get(0));
				newMap.put("ypos", ls2.get(1));
			}		
			ls.add(newMap);
	  	}	
		currentRow = null;
		return ls;
	}
	/**
	 * 评论
	 */
	public List loadComments(String label,List ls) {
		ArrayList ls0=new ArrayList();	
		List lsKey=new ArrayList();
		lsKey.add("comm");
		lsKey.add("commtime");
		lsKey.add("commtimelong");
		lsKey.add("eventid");
		lsKey.add("fuid");
		lsKey.add("pic");
		lsKey.add("eventdesc");
		lsKey.add("bgimg");
		lsKey.add("nickname");
	
	  	// Comment rows for label. The nine named fields are copied unchanged into a fresh map per
	  	// row and appended to ls.
	  	List ls1=DataCache.getInstance().fetchList(label, "list", lsKey);
	  	for(int i=0;i<ls1.size();i++){
	  		Map ht_result = (Map) ls1.get(i);
	  		Map newMap=new HashMap();
			newMap.put("comm", ht_result.get("comm"));
			newMap.put("commtime", ht_result.get("commtime"));
			newMap.put("commtimelong", ht_result.get("commtimelong"));
			newMap.put("eventid", ht_result.get("eventid"));
			newMap.put("fuid", ht_result.get("fuid"));
			newMap.put("pic", ht_result.get("pic"));
			newMap.put("eventdesc", ht_result.get("eventdesc"));
			newMap.put("bgimg", ht_result.get("bgimg"));
			newMap.put("nickname", ht_result.get("nickname"));
			ls.add(newMap);
	  	}	
		currentRow = null;
		return ls;
	}
}
