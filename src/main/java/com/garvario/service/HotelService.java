/*
 * Prepares hotel data for display. Hotel-detail, nearby-hotel and room-price rows are copied from
 * DataCache row lists into new maps, with some derived fields such as a price-based map title, a
 * location text and a room description. The filter methods fill two parallel lists supplied by the
 * caller. Each call appends group headers (maps with a "group" entry) to lsFromDbInHashtable and,
 * in the same order, one child list of maps per header to hsFromDb, so header k matches child list
 * k. Price, star, keyword and distance filters come from fixed arrays, while hot-location and
 * brand filters come from the cache.
 */
package com.garvario.service;

import com.garvario.util.DataCache;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HotelService {
	private static HotelService instance = null;
	private String serviceName = "HotelService";
	/**
	 * Row being copied by the loaders. Each cache-reading method sets it to null at the end, so it
	 * refers to no row once that method returns.
	 */
	private Map currentRow = new HashMap();
	
	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static HotelService getInstance() {
		if (instance == null) {
			instance = new HotelService();
		}
		return instance;
	}
	/**
	 * 酒店信息,bind数据
	 */
	public List loadHotels(String label,List ls) {	
	  	ArrayList lsTemp=new ArrayList();
	  	Map newMap=new HashMap();
	  	Map newMap1=new HashMap();
	  	StringBuffer sb=new StringBuffer("");
	
		List lsKey=new ArrayList();
		
		lsKey.add("hotelstart");
		lsKey.add("hotelrank");
		lsKey.add("hoteladdress");
		lsKey.add("hotelshortintro");
		lsKey.add("telno");
		lsKey.add("roomfacility");
		lsKey.add("hotelfacility");
		lsKey.add("rooms");
		lsKey.add("setuptime");
		lsKey.add("hotelname");
		lsKey.add("hotelbxpos");
		lsKey.add("hotelbypos");
		lsKey.add("hotelstardesc");
	  	// Rows come from the "hotelList" entry under label. The thirteen requested fields are
	  	// copied unchanged into a fresh map per row, which is appended to ls.
	  	Iterator i=DataCache.getInstance().fetchList(label, "hotelList", lsKey).iterator();
	  	
	  	while(i.hasNext()){
			currentRow = (Map) i.next();
			newMap=new HashMap();
			
			sb.delete(0, sb.length());
			newMap.put("hotelstart", currentRow.get("hotelstart"));
			sb.delete(0, sb.length());
			newMap.put("hotelrank",currentRow.get("hotelrank"));
			sb.delete(0, sb.length());
			newMap.put("hoteladdress",currentRow.get("hoteladdress"));
			sb.delete(0, sb.length());
			newMap.put("hotelshortintro",currentRow.get("hotelshortintro"));
			sb.delete(0, sb.length());
			newMap.put("telno", currentRow.get("telno"));
			sb.delete(0, sb.length());
			newMap.put("roomfacility", currentRow.get("roomfacility"));
			sb.delete(0, sb.length());
			newMap.put("hotelfacility", currentRow.get("hotelfacility"));
			sb.delete(0, sb.length());
			newMap.put("rooms", currentRow.get("rooms"));
			sb.delete(0, sb.length());
			newMap.put("setuptime", currentRow.get("setuptime"));
			sb.delete(0, sb.length());
			newMap.put("hotelname", currentRow.get("hotelname"));
			sb.delete(0, sb.length());
			newMap.put("hotelbxpos", currentRow.get("hotelbxpos"));
			sb.delete(0, sb.length());
			newMap.put("hotelbypos", currentRow.get("hotelbypos"));
			sb.delete(0, sb.length());
			newMap.put("hotelstardesc", currentRow.get("hotelstardesc"));
			
			ls.add(newMap);		
	  	}
		currentRow = null;
		return ls;
	}
	/**
	 * Here the serviceName parameter, not the class field, is the cache label. Each nearby-hotel
	 * row gets map coordinates, a price title and a location text hloc.
	 */
	public List loadNearbyHotels(String serviceName,List ls,String refPage,String citycode) {
		Map newMap;
		List lsKey;
		List lsResult;
		Map newMap1;
	    	
	    	lsResult=new ArrayList();
	    	newMap1=new HashMap();
	    	lsKey=new ArrayList();
		lsKey.add("hotelname");
		lsKey.add("hoteladdress");
		lsKey.add("hotelstart");
		lsKey.add("hotelrank");
		lsKey.add("basename");
		lsKey.add("lowestprice");
		lsKey.add("hotelbxpos");
		lsKey.add("hotelbypos");
		lsKey.add("hotelpgid");
		lsKey.add("commcnt");
		lsKey.add("imgcnt");
		
	    Double xPos;
		Double yPos;
	    // 经纬度,有校正值时使用校正值
	    	xPos=AppHelper.getInstance().toDouble(AppHelper.getInstance().getStringPref("gxpos", ""));
	      	yPos=AppHelper.getInstance().toDouble(AppHelper.getInstance().getStringPref("gypos", ""));
	      	Double adjxPos=AppHelper.getInstance().toDouble(DataCache.getInstance().getValue(serviceName, "adjxpos"));
	      	Double adjyPos=AppHelper.getInstance().toDouble(DataCache.getInstance().getValue(serviceName, "adjypos"));    	
	    	if (adjxPos>0) xPos=adjxPos;
	    	if(adjyPos>0) yPos=adjyPos;
	    	
	    	String mapTitle;
	    	// mapTitle is refPage only when both adjusted coordinates are positive; otherwise it
	    	// is empty. The hloc choice below depends on this.
	    	if(adjxPos>0 && adjyPos>0) mapTitle=refPage;
	    	else
	    		mapTitle="";
     	Iterator i=DataCache.getInstance().fetchList(serviceName, "hotelList", lsKey).iterator();
     	while(i.hasNext()){
     		currentRow = (Map) i.next();
     		newMap=new HashMap();
     		newMap.put("hotelname",currentRow.get("hotelname") );
     		newMap.put("hoteladdress",currentRow.get("hoteladdress"));
     		newMap.put("hotelstart",currentRow.get("hotelstart") );
     		newMap.put("hotelrank",currentRow.get("hotelrank"));
     		newMap.put("basename",currentRow.get("basename") );
     		newMap.put("lowestprice",currentRow.get("lowestprice"));
     		newMap.put("hotelbxpos",currentRow.get("hotelbxpos") );
     		newMap.put("hotelbypos",currentRow.get("hotelbypos") );
     		newMap.put("hotelpgid",currentRow.get("hotelpgid") );
     		newMap.put("commcnt",currentRow.get("commcnt") );
     		newMap.put("imgcnt",currentRow.get("imgcnt") );
     		
     			newMap.put("mapxpos",currentRow.get("hotelbxpos"));
     			newMap.put("mapypos",currentRow.get("hotelbypos"));
     			// maptitle is the lowest price after toInteger, prefixed with "￥".
     			newMap.put("maptitle","￥"+AppHelper.getInstance().toInteger( currentRow.get("lowestprice")));
     			
	     		// hloc is the hotel address when mapTitle is empty and citycode is not the empty
	     		// string; a null citycode also takes this branch, because "".equals(null) is
	     		// false. Otherwise hloc is the text from formatDistanceFrom between the reference
	     		// point and the hotel's coordinates. For example, adjxpos 5 with adjypos 0 moves
	     		// xPos but leaves mapTitle empty, so a non-empty citycode still gives the address.
	     		if(mapTitle.equals("") && !"".equals(citycode)==true){
	     			newMap.put("hloc",(currentRow.get("hoteladdress"))); 
	     		}else {
	      			newMap.put("hloc",( AppHelper.getInstance().formatDistanceFrom(xPos, yPos,  AppHelper.getInstance().toDouble(currentRow.get("hotelbxpos")),AppHelper.getInstance().toDouble(currentRow.get("hotelbypos")),mapTitle)));
	      			 
	      		}      			
     			
     			ls.add(newMap);
	 	}
    	currentRow = null;
    	return ls;
	}

	
		/**
		 * 酒店报价.bind数据
		 */
		public List loadRoomDetails(String label,List ls,String indexTemp,String checkin,String checkout) {		
		ArrayList lsTemp=new ArrayList();
		Map newMap=new HashMap();
		List lsKey=new ArrayList();
		Map newMap2;
		
		StringBuffer sb=new StringBuffer("");
		lsKey.add("adsl");
		lsKey.add("bed");
		lsKey.add("breakfast");
		lsKey.add("isfull");
		lsKey.add("price");
		lsKey.add("roomtype");
		lsKey.add("webdomain");
		lsKey.add("websiteid");
		lsKey.add("hotelroom");
		lsKey.add("hoteluid");
		lsKey.add("websitename");
		lsKey.add("promotion");
		lsKey.add("paymode");
		lsKey.add("danbao");
		lsKey.add("hotelid");
		lsKey.add("danbaotime");
		lsKey.add("danbaodesc");
	  	// Room-price rows come from the "hotelList" entry under label. Each row becomes one map in
	  	// ls.
	  	Iterator i=DataCache.getInstance().fetchList(label, "hotelList", lsKey).iterator();   	
     	while(i.hasNext()){
     		currentRow = (Map) i.next();

     		newMap2=new HashMap();
     		newMap2.put("isfull", currentRow.get("isfull"));	
     		newMap2.put("price", currentRow.get("price"));	
     		newMap2.put("roomtype", currentRow.get("roomtype"));	
     		newMap2.put("webdomain", currentRow.get("webdomain"));
     		newMap2.put("websiteid", currentRow.get("websiteid"));	
     		newMap2.put("hotelroom", currentRow.get("hotelroom"));	
     		newMap2.put("hoteluid", currentRow.get("hoteluid"));
     		newMap2.put("promotion", currentRow.get("promotion"));	
     		newMap2.put("adsl", currentRow.get("adsl"));	
     		newMap2.put("bed", currentRow.get("bed"));	
     		newMap2.put("breakfast", currentRow.get("breakfast"));
     		newMap2.put("paymode", currentRow.get("paymode"));	
     		newMap2.put("danbao", currentRow.get("danbao"));	
     		newMap2.put("hotelid", currentRow.get("hotelid"));
     		newMap2.put("danbaotime", currentRow.get("danbaotime"));
     		newMap2.put("danbaodesc", currentRow.get("danbaodesc"));
     		// The caller's indexTemp, checkin and checkout are written unchanged into every row,
     		// as hotelname, hcheckin and hcheckout.
     		newMap2.put("hotelname", indexTemp);
     		newMap2.put("hcheckin", checkin);
     		newMap2.put("hcheckout", checkout);
     		
     		// The buffer is cleared before each row so that desc holds only that row's values.
     		// desc is built as websitename, "|带宽", adsl, "|", bed; for example, site W with adsl
     		// 2M and bed B gives "W|带宽2M|B".
     		sb.delete(0, sb.length());
     		newMap2.put("desc", sb.append(currentRow.get("websitename")).append("|带宽").append(currentRow.get("adsl")).append("|").append(currentRow.get("bed")).toString());
     		 
     		ls.add(newMap2);
	 	}		
		currentRow = null;
	  	return ls;
	}
		
	/**
	 * 热门位置分组及其列表
	 */
	public void loadHotLocations(String serviceName,List lsFromDbInHashtable,List hsFromDb) {	
		ArrayList ls0=new ArrayList();
		Map newMap=new HashMap();

		String mapTitle="";
		StringBuffer sb=new StringBuffer(mapTitle);

		List lsKey=new ArrayList();
		lsKey.add("mapkey");
		lsKey.add("mapvalue");
		lsKey.add("maptype");
	  	// Hot-location rows come from the "hotelList" entry under serviceName.
	  	List ls1=DataCache.getInstance().fetchList(serviceName, "hotelList", lsKey);
	    newMap=new HashMap();	
		// Exactly one header is added whatever the row count, and one child list is added after
		// the loop. An empty cache result therefore still gives one header paired with an empty
		// list.
		newMap.put("group", "热门位置");
		lsFromDbInHashtable.add( newMap);
		   	Iterator i;
	  	i=ls1.iterator();
	  	ls1=null;
	  	List ls=new ArrayList();
	  	while(i.hasNext()){
     		currentRow = (Map) i.next();
     		Map newMap1=new HashMap();		
			// Only mapkey and mapvalue go into each child entry.
			newMap1.put("mapkey",  currentRow.get("mapkey"));	
			newMap1.put("mapvalue",  currentRow.get("mapvalue"));	
			ls.add(newMap1);		
	  	}
		currentRow = null;
	  	hsFromDb.add(ls);
	}


	
	/**
	 * ls_title holds brand types. One header and one child list are added per title, in title
	 * order, so both output lists grow by ls_title.size().
	 */
	public void loadBrandFilters(String serviceName,List lsFromDbInHashtable,List hsFromDb,List ls_title) {

		ArrayList ls0=new ArrayList();
		Map newMap;

		List lsKey=new ArrayList();
		lsKey.add("mapkey");
		lsKey.add("mapvalue");
		lsKey.add("maptype");
	  	List ls1=DataCache.getInstance().fetchList(serviceName, "hotelList", lsKey);
	  	for(int i=0;i<ls_title.size();i++){
	  		newMap=new HashMap();
				// A title equal to "经济" gets the 经济 header, and every other title gets the 豪华
				// header.
				if(((String)ls_title.get(i)).equals("经济")){
					newMap.put("group", "热门品牌(经济)");
				}
				else{	
					newMap.put("group", "热门品牌(豪华)");
				}	
			lsFromDbInHashtable.add( newMap);
	  	}
	  	
	  	// 按品牌类型分组
    	for(int i=0;i<ls_title.size();i++){
	  		Map newMap1;
	  		// Each title rescans all cached rows and keeps those whose maptype equals that title.
	  		// With titles [经济, T], a row of type 经济 lands only in the first child list, and a row
	  		// of any other type lands in the second list only if its type is T. The work grows as
	  		// titles times rows.
	  		List ls=new ArrayList();
	    	Iterator i1;
	    	i1=ls1.iterator();
	    	while(i1.hasNext()){
	     		Map ht_1 = (Map) i1.next();
		   			newMap1=new HashMap();
		   			if(ht_1.get("maptype").equals((String) ls_title.get(i))){
			   			newMap1.put("mapkey",  ht_1.get("mapkey"));	
			   			newMap1.put("mapvalue",  ht_1.get("mapvalue"));	
			   			ls.add(newMap1);
		   			}
	    	}
		  	// The child list is added even when no row matched, which keeps headers and child
		  	// lists aligned by index.
		  	hsFromDb.add(ls);
    	}
	  	currentRow = null;
	  	
	}
	/**
	 * 价格、星级、关键字筛选分组
	 */
	public void loadStarFilters(List lsFromDbInHashtable,List hsFromDb) {	
		ArrayList ls0=new ArrayList();
		Map newMap;
		String s="";		
		// stringKeys and stringVals each have one element, so the price and keyword child lists
		// built below each hold exactly one entry, taken from stringVals.
		String[] stringKeys=new String[]{s};
		String[] stringVals=new String[]{s};
		String[] stringStar=new String[]{"星级不限", "经济型", "3星及其它", "4星", "5星"};
		newMap=new HashMap();
		// Headers are added in the order price, star, keyword, and the three child lists are added
		// to hsFromDb in that same order.
		newMap.put("group", "酒店价格");
		lsFromDbInHashtable.add(newMap);
		newMap=new HashMap();		
		newMap.put("group", "酒店星级");
		lsFromDbInHashtable.add( newMap);
		newMap=new HashMap();
		newMap.put("group", "关键字");
		lsFromDbInHashtable.add( newMap);
		List ls=new ArrayList();
		for(int i=0;i<stringKeys.length;i++){
			Map newMap1=new HashMap();
			newMap1.put("mapvalue", stringVals[i]);	
		 	ls.add(newMap1);
   	 	}
		hsFromDb.add(ls);
	 	List ls2=new ArrayList();
	 	// The star child list holds the five fixed options in array order.
	 	for(int i=0;i<stringStar.length;i++){
	 		Map newMap1=new HashMap();
	 		newMap1.put("mapvalue", stringStar[i]);
	    	ls2.add(newMap1);   
	 	}
		hsFromDb.add(ls2);  
		List ls3=new ArrayList();
	 	for(int i=0;i<stringKeys.length;i++){		
			Map newMap1=new HashMap();
			newMap1.put("mapvalue", stringVals[i]);	
	      	ls3.add(newMap1);   
   	 	}
		hsFromDb.add(ls3);
	}
	/**
	 * 距离筛选分组
	 */
	public void loadDistanceFilters(List lsFromDbInHashtable,List hsFromDb){	
		ArrayList ls0=new ArrayList();
		Map newMap;
		// One distance header is paired with a child list of these six fixed options, in array
		// order.
		String[] stringVals=new String[]{"距离不限", "500米内", "1公里内", "3公里内", "5公里内", "10公里内"};
		newMap=new HashMap();
		newMap.put("group", "距离");
		lsFromDbInHashtable.add( newMap);
		List ls=new ArrayList();
   	 	for(int i=0;i<stringVals.length;i++){	
   	    	Map newMap1=new HashMap();
   	    	newMap1.put("mapvalue", stringVals[i]);	
   	    	ls.add(newMap1);
   	    }
		hsFromDb.add(ls);  
	}
}
