package com.garvario.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.profile.ContactEntry;
import com.garvario.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public class AppHelper {  

	/**
	 * Assigned once inside getInstance while holding the class lock.
	 */
	private static AppHelper instance = null;  
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and index 6 is Saturday.
	 */
	public String[] weekdayNames = new String[]{"周日","周一","周二","周三","周四","周五","周六"};
	/**
	 * Null until initPrefs runs; all get and set preference methods dereference it.
	 */
	private SharedPreferences prefs; 
	
	/**
	 * Hides the row when the map's description is missing or empty. Otherwise it shows the text
	 * and asks ImageLoader to load imglink at 64 by 64, with BitmapCache.defaultBitmap as the
	 * placeholder.
	 */
	private void showDescription(LinearLayout commentLayout,ImageView commentImage,
			TextView commentText,HashMap map){
		if("".equals(toTrimmedString(map.get("description")))){
			commentLayout.setVisibility(View.GONE);
		}else{
			commentLayout.setVisibility(View.VISIBLE);
			commentText.setText(toTrimmedString(map.get("description")));
			ImageLoader.getInstance().displayImageTransformed(toTrimmedString(map.get("imglink")),
					commentImage,BitmapCache.defaultBitmap,64,64,10.0f,false);
		}
	}
	
	/**
	 * An empty url hides the view, and a non-empty one leaves its visibility as it was. Callers
	 * pass toTrimmedString output, which is never null.
	 */
	private void loadImageView(String url,ImageView view,int w,int h,int radius){
		if("".equals(url)){
			view.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImageTransformed(url,view,BitmapCache.defaultBitmap,w,h,radius,false);
		}
	}
	
    /**
     * Re-checks inside the lock so that racing callers build only one instance. initPrefs reads
     * GarvarioApp.instance, so the application object must exist before the first call.
     */
    public static AppHelper getInstance() {  
        if (instance == null) {  
            synchronized (AppHelper.class) {  
                if (instance == null) {  
                	instance = new AppHelper();
                	instance.initPrefs();
                }  
            }  
        }  
        return instance;  
    }
    
	/**
	 * The id is trimmed and UTF-8 URL-encoded by urlEncode, so a null id gives an empty uid.
	 */
	public String getCityActivityPageUrl(String id){
		return "http://m.travelapp.example/mbca.html?type=cityactivity&uid="+ this.urlEncode(id);
	}
	
	public String getPerformancePageUrl(String id) {
		return "http://m.travelapp.example/mbper.html?type=performance&uid="+ this.urlEncode(id);
	}

	/**
	 * The same encoded address is sent as both the address and the city parameter.
	 */
	public String getGeocoderUrl(String address){
		return "http://api.map.baidu.com/geocoder?address="+this.urlEncode(address)+"&city="+this.urlEncode(address)+"&output=json&key=YOUR_BAIDU_MAP_KEY";
	}
    
    /**
     * Turns a metre count string into a label. It subtracts 100, shows values above 1000 as
     * kilometres with one decimal, and replaces negatives with a fixed 30 metres. For example,
     * "2600" becomes 2500 and then "2.5千米", "150" gives "50米", "60" gives "30米", and "1100"
     * becomes 1000, which is not above 1000, so it gives "1000米".
     */
    public String formatDistance(String dist){
		String dis = "";				
		if(dist.equals("") || dist.equals("0")){
			return dis;
		}
		
		DecimalFormat df = new DecimalFormat("0.0");
		long distance = this.toLong(dist) - 100L;
		
		if(distance > 1000){
			dis  = df.format(distance * 1.0 / 1000)+"千米";
		}else{
			if (distance < 0){
				dis  = 30+"米";
			}else{
				dis  = distance+"米";
			}			
		}		
		return dis;
	}
    
    /**
     * The "any district" label becomes an empty filter; every other value passes through
     * unchanged.
     */
    public String normalizeDistrict(String district){
    	return district.equals("商区不限")?"":district;
    }
    
    /**
     * Maps the hotel star menu label to its query code. "3星及其它" becomes the space-separated codes
     * "1 2 3". The "any" label and unknown labels give "".
     */
    public String starLevelToCode(String starLevel){
        String code = "";
        if(starLevel.equals("星级不限")){
        	code = "";
		} else if(starLevel.equals("经济型")){
			code = "0";                	
		} else if(starLevel.equals("3星及其它")){
			code = "1 2 3";
		} else if(starLevel.equals("4星")){
			code = "4";                	
		} else if(starLevel.equals("5星")){
			code = "5";
		}
        return code;
    }
    
    /**
     * Maps a radius label to kilometres as text, for example "500米内" to "0.5". The "any distance"
     * label maps to "15", not to "". Unknown labels give "".
     */
    public String distanceToCode(String distance){
        String code = "";
        if(distance.equals("距离不限")){
        	code = "15";
		} else if(distance.equals("500米内")){
			code = "0.5";                	
		} else if(distance.equals("1公里内")){
			code = "1.0";
		} else if(distance.equals("3公里内")){
			code = "3.0";
		} else if(distance.equals("5公里内")){
			code = "5.0";
		} else if(distance.equals("10公里内")){
			code = "10.0";
		}
        return code;
    }
    
    /**
     * Scales a size designed for a 480-pixel-wide screen by the real width, using float division.
     * At width 720, 10 becomes 15.0. A width of 0 or less, or of 11480 or more, keeps the factor
     * at 1.
     */
    public float scaleByScreen(int num){
    	float factor = 1;
		if (GarvarioApp.screenWidth > 0 && GarvarioApp.screenWidth < 11480) {
			factor = new Float(GarvarioApp.screenWidth)
					/ 480;
		}
		return num * factor ;
	}
	
	public int getIntPref(String key,int defaultv){
		return prefs.getInt(key, defaultv);
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6371 km, returned as rounded metres,
	 * with y used as latitude and x as longitude in degrees. One degree of latitude along a
	 * meridian gives about 111195. It returns 0 without computing when the second point has a zero
	 * coordinate.
	 */
	public long distanceMeters(Double y1, Double x1, Double y2, Double x2) {
		long distance = 0;
		if (y2 != 0 && x2 != 0) {
			Double radius = new Double(6371);
			Double dLat = ((y2 - y1)* Math.PI) / 180;
			Double dLong = ((x2 - x1)* Math.PI) / 180;
			Double a = Math.sin(dLat / 2)* Math.sin(dLat / 2)
				+ Math.cos((y1 * Math.PI) / 180)
				* Math.cos((y2 * Math.PI) / 180)* Math.sin(dLong / 2)
				* Math.sin(dLong / 2);
			Double c = 2* Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			distance = Math.round(radius* c* 1000);
		}
		return distance;
	}

	/**
	 * Copies the performance fields into the caller's bundle as trimmed strings, so missing keys
	 * become "". It returns the same bundle for chaining.
	 */
	public Bundle putPerformanceExtras(Bundle extras,HashMap map){
		extras.putString("perName",toTrimmedString(map.get("perName")));
		extras.putString("perid", toTrimmedString(map.get("perid")));
		extras.putString("price", toTrimmedString(map.get("price")));
		extras.putString("changguan", toTrimmedString(map.get("changguan")));
		extras.putString("perdate", toTrimmedString(map.get("perdate")));
		extras.putString("perimg", toTrimmedString(map.get("perimg")));
		extras.putString("fromlink",toTrimmedString(map.get("fromlink")));
		extras.putString("perCity", toTrimmedString(map.get("perCity")));
		extras.putString("perdate", toTrimmedString(map.get("perdate")));
		extras.putString("fromlink", toTrimmedString(map.get("fromlink")));
		return extras;
	}

	/**
	 * Finds bracketed tags and looks up each one's full text, brackets included, against the phone
	 * field of EmojiTable.emojiList. The matching entry's name is then resolved by reflection as
	 * an R.drawable field. The drawable is spanned over the whole tag at baseline. When several
	 * entries match a tag, the last one wins. When none matches, imgName stays "", the field
	 * lookup throws NoSuchFieldException, and the exception is printed while the text is left as
	 * is.
	 */
	public SpannableString replaceEmojiTags(Context context,String input,int left,int top,int extraWidth,int extraHeight){
		SpannableString spannableString = new SpannableString(input); 
		int i = 0;
		int start = 0;
		int end = 0;
		while(i<input.length()){
		    // A tag needs a "[" at or after start and a "]" somewhere after that "["; anything
		    // else goes to the miss branch.
		    if(input.indexOf("[",start)!=-1&&input.indexOf("]",input.indexOf("[",start))!=-1){	
		    	int open = input.indexOf("[",start);
		    	// after a tag, the next "[" search starts at its closing bracket
		    	start = input.indexOf("]",open);
		    	// For "a[b]c", open is 1, start becomes 3 and pName is "[b]".
		    	String pName = input.substring(open,start+1);
		    	String imgName = "";
		    	for(ContactEntry ce : EmojiTable.emojiList){
		    		if (ce.getPhone().equals(pName)){
		    			imgName = ce.getName();
		    		}
		    	}
		    	try {
					// getDeclaredField throws for an empty or unknown name. getInt reads the
					// static resource id, and the object argument is ignored for static fields.
					Field field=R.drawable.class.getDeclaredField(imgName);
					int index = field.getInt(R.drawable.class);			
					Drawable drawable = context.getResources().getDrawable(index); 
					if (drawable != null) { 		
						// setBounds takes edge coordinates, not sizes, so the drawn width is the
						// intrinsic width plus extraWidth minus left, and the height works the
						// same way.
						drawable.setBounds(left,top,drawable.getIntrinsicWidth()+extraWidth,drawable.getIntrinsicHeight()+extraHeight);		
						ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE); 	
						spannableString.setSpan(span, open, start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					} 		
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
				}
		    	// The next "]" search starts from the next "[", and i jumps to this tag's
		    	// closing bracket. The loop ends once i reaches the input length.
		    	end = start+1;
		    	i = start;
		    }else{
		    	start = start+1;
		    	i = end;
				end = end+1;	
		    }
		}
		return spannableString;
	}
	
	/**
	 * Like formatDistance, but it computes the metres from coordinates through distanceMeters and
	 * puts "距" and a name in front. An empty fn becomes "我", and a zero second latitude returns
	 * "". A raw 1100 m gives "距我1000米".
	 */
	public String formatDistanceFrom(Double y1, Double x1, Double y2,
			Double x2,String fn) {
		String distance = "";
		if (y2 == 0) {
			return distance;
		}
		DecimalFormat df = new DecimalFormat("0.0");
		long dist = this.distanceMeters(y1, x1, y2, x2) - 100;
		if("".equals(fn)) fn = "我";
		if (dist > 1000) {
			distance = "距"+fn+ df.format(dist * 1.0 / 1000) + "千米";
		} else {
			if (dist < 0) {
				distance = "距"+fn+"30米";
			} else {
				distance = "距"+fn+dist + "米";
			}
		}
		return distance;
	}

	/**
	 * Java-serialises the object in memory and returns the ByteCodec encoding of the bytes as
	 * text; deserializeFromString reverses this. An IOException, for example from an object that
	 * cannot be serialised, is printed, and the bytes written so far are still encoded.
	 */
	public String serializeToString(Object obj){
		ByteArrayOutputStream bo = null;
		try {
			bo = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bo);
			oos.writeObject(obj);
			oos.flush();
			bo.close();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(ByteCodec.encode(bo.toByteArray()));
	}
	
	/**
	 * Treats null, empty, blank, "0" and "0.0" as absent and returns defaultv for them. Forms such
	 * as "0.00" or "00" do not match and are returned as they are.
	 */
	public String valueOrDefault(Object value,String defaultv){
		String val = this.toTrimmedString(value);
		if(val.equals("") || val.trim().length() == 0 || val.equals("0") || val.equals("0.0")){
			return defaultv;
		}
		return val;
	}
	
	/**
	 * Cuts only when the trimmed value is longer than j, so short values come back whole and i is
	 * ignored. ("abcdef",0,3) gives "abc", but ("abc",1,3) gives "abc".
	 */
	public String safeSubstring(String value,int i,int j){
		String val = this.toTrimmedString(value);
		if(val.length() > j){
			return val.substring(i, j);
		}
		return val;
	}
	
	public String getStringPref(String key, String defaultv) {
		return prefs.getString(key, defaultv);
	}
	
	/**
	 * The movie id and city are URL-encoded, while the date and late-movie flag are only trimmed;
	 * the parts are joined by underscores.
	 */
	public String getMovieUrl(String movieid,String clientcity,String showdate,String severlatermv){
		return "http://m.travelapp.example/mov/" + this.urlEncode(movieid)
		                 + "_"+ this.urlEncode(clientcity)
		                 + "_"+this.toTrimmedString(showdate)
		                 + "_"+this.toTrimmedString(severlatermv);
	}
	
	/**
	 * A new SimpleDateFormat is built on every call, so no formatter is shared between calls or
	 * threads. The default locale and time zone apply.
	 */
	public String formatDate(Date date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    return simpleDateFormat.format(date); 
	}
	
	/**
	 * Drops null pairs and keeps the order of the rest, so callers can pass optional parameters
	 * inline.
	 */
	public ArrayList nonNullPairs(BasicNameValuePair... strings){  
		ArrayList<BasicNameValuePair> sl = new ArrayList<BasicNameValuePair>();
		for(BasicNameValuePair s: strings){  
		    if(s != null){  
		        sl.add(s);  
		    }  
		}  
		return sl;
	}  
	
	/**
	 * Calendar is lenient by default, so days overflow into the next month: adding 3 to the 30th
	 * of a 31-day month gives the 2nd. A negative step moves backwards.
	 */
	public Date addDays(Date date,int step){
		Calendar calendar = Calendar.getInstance();  
		calendar.setTime(date);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+step);
		return calendar.getTime();
	}
	
	/**
	 * Pairs a string-array resource with an int-array resource by position. The int array must be
	 * at least as long as the string array, and a repeated string keeps the last value.
	 */
	public HashMap buildResourceMap(int key,int value){
		String keys[] = GarvarioApp.instance.getApplicationContext().getResources().getStringArray(key); 
		int values[] = GarvarioApp.instance.getApplicationContext().getResources().getIntArray(value);
		HashMap map = new HashMap();
		for(int i=0;i<keys.length;i++){
			map.put(keys[i], values[i]);
		}
		return map;
	}
	
	/**
	 * Adds a trimmed, non-empty word that is not already in the list, then saves the whole list
	 * under "lifewd" or "gwd". Any other key leaves the list untouched. The list must support add:
	 * a non-empty list from getHistoryList or splitCsv comes from Arrays.asList and throws
	 * UnsupportedOperationException.
	 */
	public List addToHistory(List list,String word,String key){
		String w = toTrimmedString(word);
		if (!list.contains(w) && !w.equals("")) {
			if(key.equals("life")){
				list.add(w);
				saveListPref("lifewd", list);
			}else if(key.equals("groupon")){
				list.add(w);
				saveListPref("gwd", list);
			}
		}
		return list;
	}
	
	/**
	 * The order comes from MapComparator built over the source map. TreeMap merges keys the
	 * comparator reports as equal, so such entries keep only one value.
	 */
	public TreeMap sortedMap(HashMap map){
        MapComparator bvc = new MapComparator(this,map);        
        TreeMap<String,String> sorted_map = new TreeMap<String,String>(bvc);
        sorted_map.putAll(map);
        return sorted_map;
	}
	
	/**
	 * Hides the loading widgets, and hides the photo block when the cached imgcnt for id is 0 or
	 * missing. It loads img1 to img4 into the first four views at 100 by 100 and titles the block
	 * with the count. pic5 is left untouched.
	 */
	public void bindPhotoSection(String name,String id,TextView pImgClk,TextView pPicTitle,
			ProgressBar pProgressBar,LinearLayout pPicBack,ImageView pic1,ImageView pic2,
			ImageView pic3,ImageView pic4,ImageView pic5){
		
		pImgClk.setVisibility(View.GONE);
		pProgressBar.setVisibility(View.GONE);
		
		if(AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(id,"imgcnt")) == 0){
			pPicBack.setVisibility(View.GONE);
		}

		loadImageView(AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(id,"img1")),pic1,100,100,0);
		loadImageView(AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(id,"img2")),pic2,100,100,0);
		loadImageView(AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(id,"img3")),pic3,100,100,0);
		loadImageView(AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(id,"img4")),pic4,100,100,0);
		
		pPicTitle.setText(name+"("+ AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(id,"imgcnt"))+")");
	}
	
	/**
	 * Fills at most three comment rows from the list in order; rows beyond the list size keep
	 * their current state. The title and tip both show the cached commcnt for id, and a missing
	 * count reads as 0 through toInteger.
	 */
	public void bindCommentSection(String name,String subname,String id,List commentList,
			TextView cmImgClk,ProgressBar cProgressBar,LinearLayout commentBack,
			LinearLayout commentLayout1,LinearLayout commentLayout2,LinearLayout commentLayout3,
			ImageView commentImage1,ImageView commentImage2,ImageView commentImage3,
			TextView cmTitle,TextView cmtTip,TextView commentText1,TextView commentText2,TextView commentText3){
	
		cmImgClk.setVisibility(View.GONE);
		cProgressBar.setVisibility(View.GONE);
		
		if(AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(id,"commcnt")) == 0){
			commentBack.setVisibility(View.GONE);			
		}
		
		for(int i = 0;i< commentList.size();i++){
        	// Each list element must be a HashMap, or the cast throws ClassCastException.
        	HashMap<String, String> map = (HashMap<String, String>)commentList.get(i);
        	switch(i){
        	case 0:
        		this.showDescription(commentLayout1,commentImage1,commentText1,map);
        		break;
        	case 1:
        		this.showDescription(commentLayout2,commentImage2,commentText2,map);
        		break;
        	case 2:
        		this.showDescription(commentLayout3,commentImage3,commentText3,map);
        		break;
        	}
        	// Stops after the third entry because only three row slots exist.
        	if(i == 2){
        		break;
        	} 
        }
		
		cmTitle.setText(name+"("+AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(id,"commcnt"))+")");
		cmtTip.setText(subname+"("+AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(id,"commcnt"))+")");
		cmtTip.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same pattern as bindCommentSection, but with up to five rows, the relcnt count, and a tip
	 * showing only the name.
	 */
	public void bindRelatedSection(String name,String id,List commentList,
			LinearLayout lrelatedBack,TextView rmtTip,TextView rImgClk,ProgressBar rProgressBar,
			TextView relatedText1,LinearLayout commentLayout1,ImageView commentImage1,
		    TextView relatedText2,LinearLayout commentLayout2,ImageView commentImage2,
		    TextView relatedText3,LinearLayout commentLayout3,ImageView commentImage3,
		    TextView relatedText4,LinearLayout commentLayout4,ImageView commentImage4,
		    TextView relatedText5,LinearLayout commentLayout5,ImageView commentImage5){
		
    	rImgClk.setVisibility(View.GONE);
    	rProgressBar.setVisibility(View.GONE);
		
		if(AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(id,"relcnt")) == 0){
			lrelatedBack.setVisibility(View.GONE);
		}
		
		for(int i = 0;i< commentList.size();i++){
        	HashMap<String, String> map = (HashMap<String, String>)commentList.get(i);
        	switch(i){
        	case 0:
        		this.showDescription(commentLayout1,commentImage1,relatedText1,map);
        		break;
        	case 1:
        		this.showDescription(commentLayout2,commentImage2,relatedText2,map);
        		break;
        	case 2:
        		this.showDescription(commentLayout3,commentImage3,relatedText3,map);
        		break;
        	case 3:
        		this.showDescription(commentLayout4,commentImage4,relatedText4,map);
        		break;
        	case 4:
        		this.showDescription(commentLayout5,commentImage5,relatedText5,map);
        		break;
        	}
        	// Stops after the fifth entry to match the five row slots.
        	if(i == 4){
        		break;
        	} 
        }
		
		rmtTip.setText(name);
	}
	
	/**
	 * Puts a comma after every entry, so a list holding a and b is stored as "a,b,". String.split
	 * drops the trailing empty piece on read. Entries must not contain commas, or they come back
	 * split.
	 */
	public void saveListPref(String key,List list){
		StringBuffer phistory = new StringBuffer("");
		for(int i=0;i<list.size();i++){
			phistory.append((String)list.get(i)).append(",");
		}

		AppHelper.getInstance().setStringPref(key,phistory.toString());
	}
	
	/**
	 * Appends share text chosen by the map's type, using "\r\n" between lines. An unknown type
	 * appends nothing. The feedback request at the end is sent whatever the type, with the type in
	 * its query and ShareCallback handling the reply.
	 */
	public void buildShareText(HashMap map,StringBuffer buffer){
		if(this.toTrimmedString(map.get("type")).equals("life")){
			buffer.append("我在乐途出行发现的一家好吃地方<<").append(getInstance().toTrimmedString(map.get("name"))).append(">>\r\n");
			buffer.append("地址：").append(getInstance().toTrimmedString(map.get("addr"))).append("\r\n");
			buffer.append("电话：").append(getInstance().toTrimmedString(map.get("tel")));
			buffer.append(""+getInstance().toTrimmedString(map.get("sharesubtype"))).append("\r\n");
			buffer.append("人均约"+getInstance().toTrimmedString(map.get("shareprice"))).append("\r\n");
			buffer.append("详情：").append(getInstance().getLifeUrl(getInstance().toTrimmedString(map.get("uniqueid")))).append("\r\n");
			buffer.append("一起去吧?");
		}else if(this.toTrimmedString(map.get("type")).equals("movie")){
			buffer.append("我在乐途出行发现一部好看的电影<<").append(getInstance().toTrimmedString(map.get("name"))).append(">>\r\n");
			buffer.append("时长：").append(getInstance().toTrimmedString(map.get("sharedur"))).append("\r\n");
			buffer.append("演员：").append(getInstance().toTrimmedString(map.get("shareact"))).append("\r\n");
			// Unlike the other branches, the movie values are cast to String rather than passed
			// through toTrimmedString, and getMovieUrl then encodes or trims them itself.
			buffer.append("详情：").append(getInstance().getMovieUrl((String)map.get("uniqueid"),(String)map.get("sharecity"),(String)map.get("sharedate"),(String)map.get("sharelatermv"))).append("\r\n");
			buffer.append("要不要一起去看?");
		}else if(this.toTrimmedString(map.get("type")).equals("groupon")){
			// The groupon text is one line with the price followed by "元!", then the name, title
			// and deal run together with no separators.
			buffer.append("我在乐途出行发现一个不错的团购哦，您也来看看吧。仅售").append(getInstance().toTrimmedString(map.get("shareprice")) + "元!").append(getInstance().toTrimmedString(map.get("name"))).append(getInstance().toTrimmedString(map.get("sharetitle"))).append(getInstance().toTrimmedString(map.get("sharedeal")));
		}else if(this.toTrimmedString(map.get("type")).equals("ticket")){
			buffer.append("我在乐途出行发现一还不错的门票<<").append(getInstance().toTrimmedString(map.get("sharetitle"))).append(">>\r\n");
			buffer.append("地址：").append(getInstance().toTrimmedString(map.get("sharedesc"))).append("\r\n");
			buffer.append("详情：").append(getInstance().getTicketUrl(getInstance().toTrimmedString(map.get("uniqueid")))).append("\r\n");
			buffer.append("一起去吧?");
		}else if(this.toTrimmedString(map.get("type")).equals("cityactivity")){
			buffer.append("我在乐途出行发现一给力的活动<<").append(getInstance().toTrimmedString(map.get("sharetitle"))).append(">>\r\n");
			buffer.append("时间：").append(getInstance().toTrimmedString(map.get("sharedate"))).append("\r\n");
			buffer.append("地址：").append(getInstance().toTrimmedString(map.get("addr"))).append("\r\n");
			buffer.append("详情：").append(getInstance().getActivityUrl(getInstance().toTrimmedString(map.get("uniqueid")))).append("\r\n");
			buffer.append("一起去吧?");
		}else if(this.toTrimmedString(map.get("type")).equals("performance")){
			buffer.append("我在乐途出行发现一给力演出<<").append(getInstance().toTrimmedString(map.get("sharetitle"))).append(">>\r\n");
			buffer.append("时间：").append(getInstance().toTrimmedString(map.get("sharedate"))).append("\r\n");
			buffer.append("地址：").append(getInstance().toTrimmedString(map.get("addr"))).append("\r\n");
			buffer.append("详情：").append(getInstance().getPerformanceUrl(getInstance().toTrimmedString(map.get("uniqueid")))).append("\r\n");
			buffer.append("一起去吧?");
		}else if(this.toTrimmedString(map.get("type")).equals("more")){
			buffer.append("分享一给力应用#随时随地找身边美食，折扣团购，超低价的门票酒店一手搞定，就在乐途出行生活");
			// For the "more" type, uniqueid carries the download address placed after the hashtag
			// text.
			buffer.append("#，下载地址："+this.toTrimmedString(map.get("uniqueid"))+"");
		}
		HistorySync.getInstance().request("http://www.travelapp.example/mobfeedback.html?modname=fbshare&modmapkey="+this.toTrimmedString(map.get("type")), new ShareCallback(this));
	}
	
	/**
	 * Whole-string match of 11 digits starting with 1. Surrounding spaces or a country prefix make
	 * it fail.
	 */
	public boolean isMobileNumber(String msg)
    {
        String regex = "1[0-9]\\d{9}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(msg);
        if (m.matches()) 
        {            
            return true;        
        }
        return false; 
    }
	
	public boolean getBoolPref(String key, boolean defaultv) {
		return prefs.getBoolean(key, defaultv);
	}
	
	/**
	 * Degrees times one million, truncated toward zero, so 39.5 becomes 39500000.
	 */
	public int toMicroDegrees(Object value){
		return (int)(this.toDouble(value)*1E6);
	}
	
	/**
	 * Builds the text first, so the feedback request in buildShareText is sent when the chooser
	 * intent is created, not when the user actually shares.
	 */
	public Intent createShareIntent(HashMap map){
		StringBuffer buffer = new StringBuffer("");
		this.buildShareText(map, buffer);        		  
        Intent sendIntent = new Intent(Intent.ACTION_SEND);          
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "乐途出行");       
        sendIntent.setType("text/plain");   
        sendIntent.putExtra(Intent.EXTRA_TEXT, buffer.toString());     
        return Intent.createChooser(sendIntent, "分享");
	}

	/**
	 * smallimg always gets the image host in front, even when the field is empty. date holds the
	 * remaining days from daysUntil, applied to endtimelong.
	 */
	public Bundle putActivityExtras(final Bundle extras, HashMap map) {
		extras.putString("title", toTrimmedString(map.get("title")));
		extras.putString("address", toTrimmedString(map.get("address")));
		extras.putString("wishers", toTrimmedString(map.get("wishers")));
		extras.putString("participants", toTrimmedString(map.get("participants")));
		extras.putString("id", toTrimmedString(map.get("id")));
		extras.putString("name", toTrimmedString(map.get("name")));
		extras.putString("bxpos", toTrimmedString(map.get("bxpos")));
		extras.putString("bypos", toTrimmedString(map.get("bypos")));
		extras.putString("content", toTrimmedString(map.get("content")));
		extras.putString("relids", toTrimmedString(map.get("relids")));
		extras.putString("smallimg", "http://image.travelapp.example/cactivity/"+toTrimmedString(map.get("smallimg")));
		extras.putString("price", toTrimmedString(map.get("price")));
		extras.putString("time", toTrimmedString(map.get("starttime"))+" ~ "+ toTrimmedString(map.get("endtime")));
		extras.putString("date", getInstance().daysUntil(toTrimmedString(map.get("endtimelong")))); 
		return extras;
	}
	
	/**
	 * Single digits get a leading zero, so 7 becomes "07". Negative values also get the zero, so
	 * -3 becomes "0-3".
	 */
	public String padTwoDigits(int num){
		return num>=10?String.valueOf(num):"0"+String.valueOf(num);
	}
	
	/**
	 * MD5 of the UTF-8 bytes as 32 upper-case hex characters. Each byte gives two digits; a byte
	 * such as 0x0A, whose hex form has one digit, gets a leading "0" to become "0A".
	 */
	public String md5Upper(String string) {  
        MessageDigest md5 = null;  
        try {  
            md5 = MessageDigest.getInstance("MD5");  
            md5.reset();  
            md5.update(string.getBytes("UTF-8"));  
        } catch (NoSuchAlgorithmException e) {  
        } catch (UnsupportedEncodingException e) {  
        }  
        byte[] hash = md5.digest();
  
        StringBuffer hex = new StringBuffer();  
         
        for (int i = 0; i < hash.length; i++) {  
        	if((Integer.toHexString(0xFF & hash[i])).length() == 1){
        		hex.append("0").append((Integer.toHexString(0xFF & hash[i])));	
        	}else{
        		hex.append((Integer.toHexString(0xFF & hash[i]))); 
        	} 
        }  
  
        return hex.toString().toUpperCase();  
    } 
	
	/**
	 * Returns the trimmed value from startIndex when it is longer than startIndex, and the whole
	 * trimmed value otherwise. ("ab",2) therefore gives "ab", not "".
	 */
	public String substringFrom(String input,int startIndex){
		String val = this.toTrimmedString(input);
		if(val.length() > startIndex){
			return val.substring(startIndex, val.length());
		}
		return val;
	}
	
	/**
	 * Skips only one character past where sep starts, so ("a:b",":") gives "b" but ("a::b","::")
	 * gives ":b". A separator at position 0, or none at all, returns the input unchanged.
	 */
	public String substringAfter(String input,String sep){
		String string = input;
		int index = string.indexOf(sep);
		if(index > 0){
			string = string.substring(index+1,string.length());
		}			
		return string;
	}
	
	/**
	 * Query-string form of the movie showtime page; city and movie id are encoded, date and
	 * late-movie flag only trimmed.
	 */
	public String getMovieTimeUrl(String mid,String city,String sdate,String lmv) {
		return "http://m.travelapp.example/mbmp.html?type=movie&uid="+ this.urlEncode(mid)+ "&city="+ this.urlEncode(city)
				+"&date="+this.toTrimmedString(sdate)+"&isLateMovie="+this.toTrimmedString(lmv);
	}
	
	/**
	 * commit writes synchronously before returning, so the value is stored by the time the caller
	 * continues; its boolean result is not checked.
	 */
	public void setBoolPref(String key, boolean value) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putBoolean(key, value);
		prefsPrivateEditor.commit();
	}
	
	/**
	 * True only when the stored "N" value is exactly "Y"; an unset key counts as false.
	 */
	public boolean isEnabledFlag(){
		return this.getStringPref("N","").equals("Y");
	}
	
    /**
     * A null input is matched as "", and every match is trimmed. The pattern is compiled on every
     * call.
     */
    public String[] findAllMatches(Object input,String pattern) { 
    	List matches = new ArrayList();  
    	Pattern p = Pattern.compile(pattern);  
    	Matcher m = p.matcher(this.toTrimmedString(input));  
        while(m.find()){  
        	matches.add(m.group().trim()); 
        }  
        return (String[])matches.toArray(new String[matches.size()]);
    }
    
    /**
     * Cache lifetime in milliseconds for codes 0 to 4; any other code gives 0. The largest value,
     * 216000000, still fits in an int.
     */
    public int getCacheDuration(int d){
    	int cd = 0;
		if(d == 0){
			cd = 30*60*1000;//half 
		}else if(d == 1){
			cd = 60*60*1000;//1h
		}else if(d == 2){
			cd = 2*60*60*1000;//2h
		}else if(d == 3){
			cd = 24*60*60*1000;//24h
		}else if(d == 4){
			cd = 60*60*1000*60;//60h
		}
		
		return cd;
    }

    /**
     * A rough day ordinal, year×365 + month×31 + day, used for ordering rather than exact
     * differences; "10-2-3" gives 3715. "年", "月" and "日" become dashes, and the trailing empty
     * piece is dropped on split, so both yyyy-MM-dd and the Chinese form give three parts. Any
     * other part count gives 0.
     */
    public int dateToDays(Object prdate){
    	String cv = this.toTrimmedString(prdate);	
		String[] cvs = cv.replace("年", "-").replace("月", "-").replace("日", "-").split("-");
		int cm = 0;

		if(cvs.length == 3){
			cm = getInstance().toInteger(cvs[0]) * 365+ getInstance().toInteger(cvs[1]) * 31+ getInstance().toInteger(cvs[2]);
		}	
		return cm;
    }
    
	/**
	 * xiaofei is truncated to a whole number and stored as text; every other field is copied as a
	 * trimmed string.
	 */
	public Bundle putShopExtras(final Bundle extras, HashMap map){
		extras.putString("totalcomm", toTrimmedString(map.get("totalcomm")));
		extras.putString("pagecomm", toTrimmedString(map.get("pagecomm")));
		extras.putString("shoplink",toTrimmedString(map.get("shoplink")));
		extras.putString("shopname",toTrimmedString(map.get("shopname")));
		extras.putString("shop",toTrimmedString(map.get("shop")));
		extras.putString("star",toTrimmedString(map.get("star")));
		extras.putString("xiaofei",String.valueOf(getInstance().toInteger(map.get("xiaofei"))));
		extras.putString("bxpos",toTrimmedString(map.get("bxpos")));
		extras.putString("bypos",toTrimmedString(map.get("bypos")));
		extras.putString("traffic",toTrimmedString(map.get("traffic")));
		extras.putString("address",toTrimmedString(map.get("address")));
		extras.putString("businesstime",toTrimmedString(map.get("businesstime")));//营业时间
		extras.putString("suggest",toTrimmedString(map.get("suggest")));
		extras.putString("telno", toTrimmedString(map.get("telno")));//电话
		extras.putString("subtype", toTrimmedString(map.get("subtype")));
		extras.putString("uniqueid", toTrimmedString(map.get("uniqueid")));
		extras.putString("xpos", toTrimmedString(map.get("xpos")));
		extras.putString("ypos", toTrimmedString(map.get("ypos")));
	    
	    return extras;
	}
    
	/**
	 * Joins four stored histories with their commas turned into spaces, so a stored value ending
	 * in a comma also keeps its entries apart from the next history. Only the outer ends are
	 * trimmed.
	 */
	public String getSearchHistory(){
		return (getInstance()
				.getStringPref("hkeybrand", "").replaceAll(",", " ") + getInstance()
				.getStringPref("hkeyhbrand", "").replaceAll(",", " ") + getInstance()
				.getStringPref("hkeybzzone", "").replaceAll(",", " ") + getInstance()
				.getStringPref("hsearchwd", "").replaceAll(",", " ")).trim();
	}
	
    /**
     * def is trimmed as well. Input that is only whitespace is not equal to "", so it gives ""
     * rather than def. Input that is not a String uses its toString.
     */
    public String trimOrDefault(Object input,String def){
    	return (input == null || input.equals(""))?def.trim():input.toString().trim();
    }
    
	/**
	 * n is the day offset from today to the show. Sunday counts as 7, so a week runs Monday to
	 * Sunday. If today plus n is at most 7 the label is "this" weekday, up to 14 it is "next"
	 * weekday, and beyond that it is the raw date. On Friday, 5, with n=3 the sum is 8, giving "下"
	 * plus the show's weekday.
	 */
	public String getWeekdayLabel(String showdate, int n) {
		String txt = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.parseDate(showdate));
		int showday = cal.get(Calendar.DAY_OF_WEEK) - 1;// 0:周日
		cal.setTime(this.now());
		int today = cal.get(Calendar.DAY_OF_WEEK) - 1;// 0:周日
		if(today == 0){
			today = 7;
		}
		if("".equals(showdate)){
			txt = "";
		}else if((today+n) <= 7){
			txt = "本"+this.weekdayNames[showday]+"上映";
		}else if((today+n) <= 14 && (today+n) > 7){
			txt = "下"+this.weekdayNames[showday]+"上映";
		}else{
			txt = showdate+"上映";
		}
		return txt;
	}

	/**
	 * Reverses the stored order so the newest entries added by saveListPref come first. A
	 * non-empty result is a fixed-size list: reverse works, but add and remove do not.
	 */
	public List getHistoryList(String key){
		String keys = getInstance().getStringPref(key, "");
		String[] keyArray = keys.split(",");
		List result = keys.equals("")?new ArrayList():Arrays.asList(keyArray);
		Collections.reverse(result);
		return result;
	}
	
	/**
	 * The separator is a regular expression, so "." or "|" must be escaped. Empty input gives a
	 * growable empty list.
	 */
	public List splitToList(String input,String separator){
		String[] params = input.split(separator);
		return input.equals("")?new ArrayList():Arrays.asList(params);
	}
	
	/**
	 * commcnt and imgcnt are stored as ints, truncated through toInteger; everything else is
	 * stored as a trimmed string.
	 */
	public Bundle putHotelExtras(final Bundle extras, HashMap map) {
		extras.putString("hotelbxpos", toTrimmedString(map.get("hotelbxpos")));
		extras.putString("hotelbypos", toTrimmedString(map.get("hotelbypos")));
		extras.putString("hotelpgid", toTrimmedString(map.get("hotelpgid")));
		extras.putString("hotelname", toTrimmedString(map.get("hotelname")));
		extras.putInt("commcnt", toInteger(map.get("commcnt")));
		extras.putInt("imgcnt", toInteger(map.get("imgcnt")));
		extras.putString("basename", toTrimmedString(map.get("basename")));
		extras.putString("lowestprice",toTrimmedString(map.get("lowestprice")));
		return extras;
	}
	
	/**
	 * URLEncoder turns spaces into "+". Any encoding exception leaves the result "".
	 */
	public String urlEncode(Object str){
		String ret = "";
		try {
			ret = URLEncoder.encode(this.toTrimmedString(str), "utf-8");
		} catch (Exception e) {
		}
		return ret;
	}
	
    /**
     * Runs through every match and keeps only the last one, trimmed; no match gives "".
     */
    public String lastMatch(String input,String pattern) { 
    	String result = "";
    	Pattern p = Pattern.compile(pattern);  
    	Matcher m = p.matcher(input);  
        while(m.find()){
        	result = m.group().trim(); 
        }  
        
        return result;
    }
    
	/**
	 * Empty input gives a growable list; anything else gives a fixed-size Arrays.asList view.
	 */
	public List splitCsv(String input) {
		String[] result = input.split(",");
		return input.equals("") ? new ArrayList() : Arrays.asList(result);
	}
	
	/**
	 * Empties the four text histories and resets the star and distance filters to their "any"
	 * labels, which starLevelToCode and distanceToCode turn into "" and "15".
	 */
	public void clearSearchHistory(){
		AppHelper.getInstance().setStringPref("hkeybrand","");
		AppHelper.getInstance().setStringPref("hkeyhbrand","");
		AppHelper.getInstance().setStringPref("hkeybzzone","");
		AppHelper.getInstance().setStringPref("hsearchwd","");
		AppHelper.getInstance().setStringPref("hkeystar","星级不限");
		AppHelper.getInstance().setStringPref("hkeydist","距离不限");
	}
	
	public void setIntPref(String key, int value) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putInt(key, value);
		prefsPrivateEditor.commit();
	}
	
	/**
	 * Millisecond difference divided by one day and truncated toward zero; it is negative when to
	 * comes before from. Unparseable dates fall back to the current time inside parseDate.
	 */
	public int daysBetween(String from,String to){
		int days = (int) ((this.parseDate(to).getTime() - this.parseDate(from).getTime()) / (1000 * 60 * 60 * 24));
		return days;
	}
	
	/**
	 * The base coercion for most helpers: null and "" become "", and anything else becomes its
	 * trimmed toString. It never returns null.
	 */
	public String toTrimmedString(Object o) {
		return (o == null || o.equals(""))?"":o.toString().trim();
	}
	
	/**
	 * Returns a fixed id for the first recognised substring found in ch, checked in order; an
	 * unknown channel gives "".
	 */
	public String getChannelId(String ch){
		String cd = "";
		if(ch.indexOf("zhuna") >= 0){
			cd = "YOUR_ZHUNA_CHANNEL_ID";
		}else if(ch.indexOf("17u") >= 0){
			cd = "YOUR_17U_CHANNEL_ID";
		}
		
		return cd;
	}
	
	public Date now() {
		return new Date();
	}
	
    public boolean isLongerThan(String input,int length){ 
    	String val = this.toTrimmedString(input);
		return val.length()>length;
    }
    
	public long currentTimeMillis() {
		return new Date().getTime();
	}
	
	/**
	 * Truncates toward zero through double, so "12.9" becomes 12 and "-1.5" becomes -1. Above
	 * about 2^53 some precision is lost.
	 */
	public Long toLong(Object o) {
		return (long)this.toDouble(o).doubleValue();
	}
	
	/**
	 * Reverses serializeToString. A class-not-found or I/O failure returns null.
	 */
	public Object deserializeFromString(String str){
		Object obj = null;
		try {
			byte[] encBytes = ByteCodec.decode(str.getBytes());
			ByteArrayInputStream bi = new ByteArrayInputStream(encBytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			obj = oi.readObject();
			bi.close();
			oi.close();
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		}
		return obj;
	}

	public String findPriceMatch(String input,String key) { 
		String result = "";
		// The built pattern is the quoted key, a colon, up to 10 digits, any single character from
		// the unescaped dot, then up to 20 digits. It returns the first match including the quoted
		// key, for example "\"price\":12.50". The key is used as regex text.
		String pattern = "\""+key+"\":"+"\\" + "d{1,10}.\\" + "d{1,20}";
		Pattern p = Pattern.compile(pattern);  
    	Matcher m = p.matcher(input);  
        while(m.find()){
        	result = m.group().trim();
        	break;
        }  		
		return result;
	}
	
	/**
	 * Multiplies the rating by ten and truncates before switching, so 5.0 becomes 50 and 0.5
	 * becomes 5. Values with no case return 12.
	 */
	public int getStarRatingCode(String star){
		switch ((int)(this.toDouble(star) * 10)) {
		case 50:
			return 14;
		case 100:
			return 13;
		case 150:
			return 13;
		case 1:
			return 18;
		case 10:
			return 15;
		case 5:
			return 16;
		case 30:
			return 14;
		case 20:
			return 14;
		default:
			return 12;
		}
	}
	
	/**
	 * Truncates toward zero through double. Values outside the int range clamp to
	 * Integer.MIN_VALUE or MAX_VALUE under the cast rules.
	 */
	public Integer toInteger(Object o) {
		return (int)this.toDouble(o).doubleValue();
	}
	
	public Timestamp nowTimestamp() {
		return new Timestamp(new Date().getTime());
	}

	/**
	 * Synchronous commit; every history and flag write in this class goes through here.
	 */
	public void setStringPref(String key, String value) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putString(key, value);
		prefsPrivateEditor.commit();			
	}
	
	public Float toFloat(Object o) {
		String s = trimOrDefault(o, "0");
		return Float.valueOf(s);
	}
	
	/**
	 * Looks for whole-hour ranges anywhere in the text, so "9:00-21:00" matches but "9:30-21:00"
	 * does not.
	 */
	public boolean isTimeRange(String input){
		String pattern = "\\d{1,2}:00-\\d{1,2}:00";
		Pattern p = Pattern.compile(pattern);  
    	Matcher m = p.matcher(input);  
  
        if(m.find()){
        	return true; 
        }else{
        	return false; 
        }
	}

	/**
	 * Null and "" become 0. Blank or non-numeric text throws NumberFormatException, as it does for
	 * toLong, toInteger, toFloat and toBigDecimal.
	 */
	public Double toDouble(Object o) {
		String s = trimOrDefault(o, "0");
		return Double.valueOf(s);
	}
	
	/**
	 * Mode 0 is Context.MODE_PRIVATE, giving a preferences file that only this app can read.
	 */
	public void initPrefs(){
		prefs = GarvarioApp.instance.getApplicationContext().getSharedPreferences("setting",0);
	}
	
    public String[] findPhoneNumbers(String input) {  
    	List matches = new ArrayList();  
        // The alternatives are tried in order at each position, so plain 7–11 digit runs win
        // first. A "400" or "800" prefix followed by dashes, which the first two alternatives
        // reject, is caught by the third.
        String regex = "[0-9]{7,11}|1[0-9]\\d{9}|(400|800)([0-9\\-]{7,10})"; //手机或电话号码
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(input);
  
        while(m.find()){  
        	matches.add(m.group().trim());  
        }  
        return (String[])matches.toArray(new String[matches.size()]);
    }
	
    /**
     * Keeps the last run of up to nine digits, with an optional minus, so "a12b-34" gives -34.
     * Longer runs are split into pieces of nine, and with no digits the result is 0.
     */
    public int lastIntIn(String input) {  
    	String msg = "";
    	String regex = "(|-)\\d{1,9}";
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(input);
  
        while(m.find()){  
        	msg = m.group().trim(); 
        }
        return getInstance().toInteger(msg);
    }
    
	/**
	 * Goes through Double and BigDecimal.valueOf, which uses Double.toString, so "0.1" stays
	 * exactly 0.1 instead of picking up binary noise.
	 */
	public BigDecimal toBigDecimal(Object o) {
		String s = trimOrDefault(o, "0");
		return BigDecimal.valueOf(Double.valueOf(s));
	}
	
	public static BigDecimal multiply(BigDecimal op1, BigDecimal op2) {
		return op1.multiply(op2);
	}
	
	public static BigDecimal subtract(BigDecimal op1, BigDecimal op2) {
		return op1.subtract(op2);
	}

    /**
     * Lazy match from "chatting" to the nearest "jpg" that has any character before it, keeping
     * the last such match; no match gives "".
     */
    public String extractChattingImage(String input) {  
    	String msg = "";
    	String regex = "chatting(.*?).jpg"; 
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(input);
  
        while(m.find()){  
        	msg = m.group().trim(); 
        }
        
        return this.toTrimmedString(msg);
    }
    
	/**
	 * Detects the server's "interface not authorised" message anywhere in the response body.
	 */
	public boolean isUnauthorizedResponse(String body){
		return Pattern.compile("你所访问的接口未经授权").matcher(body).find();
	}
	
	/**
	 * Lenient parsing ignores text after a valid yyyy-MM-dd prefix. Unparseable input returns the
	 * current moment, time of day included, instead of throwing.
	 */
	public Date parseDate(String s){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sdf.parse(s);
		} catch (ParseException e) {
			d = this.now();
		}
		
		return d;
	}
	
	/**
	 * Today's date becomes "今天", and any other three-part date keeps only its month-day part.
	 * Input without exactly three dash-separated parts is returned unchanged.
	 */
	public String formatShortDate(String comingdate){
		String shightDate = "";
		String[] da = comingdate.split("-");
		if(da.length == 3){
			if(comingdate.equals(this.formatDate(this.now()))){
				shightDate = "今天";
			}else{
				shightDate = da[1] + "-" + da[2];
			}
		}else{
			shightDate = comingdate;
		}
		return shightDate;
	}
	
	/**
	 * Unparseable input falls back to today through parseDate, so it gives today's weekday.
	 */
	public String getWeekdayOf(String showdate){
		Calendar cal = Calendar.getInstance();  
		cal.setTime(this.parseDate(showdate));
		return this.weekdayNames[cal.get(Calendar.DAY_OF_WEEK)-1];
	}
	
	/**
	 * endtimelong is epoch milliseconds. Anything under one day away, including times already
	 * past, gives "1"; otherwise whole days are floored, so 3.5 days gives "3".
	 */
	public String daysUntil(String endtimelong){
		long diff = (this.toLong(endtimelong) - nowTimestamp().getTime()) / 1000; // second
		String date = "";
		if (diff < 24 * 3600) {// 小于1天
			date = "1";
		} else {
			int days = (int)diff / (24 * 3600);
			date = String.valueOf(days);
		}
		return date;
	}
	
	/**
	 * Seconds elapsed since time, in epoch milliseconds, picked by band, with months counted as 30
	 * days and years as 365 days. 7200 seconds gives "2小时前", and a time in the future gives
	 * "就在刚才".
	 */
	public String formatTimeAgo(String time){
		String timeAgo = "";
		long diff = (nowTimestamp().getTime() - this
				.toLong(time)) / 1000; // second
		if (diff < 60) {// 小于1分钟
			if ((int) diff <= 0) {
				timeAgo = "就在刚才";
			} else {
				timeAgo = (int) diff + "秒前";
			}
		} else if (diff >= 60 && diff < 3600) {// 小于1小时
			timeAgo = (int) diff / 60 + "分钟前";
		} else if (diff >= 3600 && diff < 24 * 60 * 60) {// 小于一天
			timeAgo = (int) diff / 3600 + "小时前";
		} else if (diff >= 24 * 60 * 60 && diff < 30 * 24 * 60 * 60) {// 小于一个月
			timeAgo = (int) diff / (24 * 60 * 60) + "天前";
		} else if (diff >= 30 * 24 * 60 * 60 && diff < 365 * 24 * 60 * 60) {// 小于一年
			timeAgo = (int) diff / (30 * 24 * 60 * 60) + "月前";
		} else if (diff >= 365 * 24 * 60 * 60) {// 超过一年
			timeAgo = (int) diff / (365 * 24 * 60 * 60) + "年前";
		}
		return timeAgo.trim();
	}
    
	/**
	 * Compares both dates at midnight through parseDate, so today is not past; empty input counts
	 * as past.
	 */
	public boolean isPastOrEmpty(String prdate){
		boolean past = false;
		if(prdate.equals("")){
			past = true;
		} else if ((this.parseDate(prdate).getTime() - this
				.parseDate(this.formatDate(this.now())).getTime()) < 0) {
			past = true;
		} else {
			past = false;
		}
		return past;
	}
	
	/**
	 * Maps the hotel grade label to its badge drawable; any unknown label gives 0, which is not a
	 * drawable.
	 */
	public int getHotelStarIcon(String hotellevel){
		int icon = 0;
		if(hotellevel.equals("经济型")){
			icon = R.drawable.btn_economy;
		}else if(hotellevel.equals("二星级酒店")){
			icon = R.drawable.btn_starlevel2;
		}else if(hotellevel.equals("三星级酒店")){
			icon = R.drawable.btn_starlevel3;
		}else if(hotellevel.equals("四星级酒店")){
			icon = R.drawable.btn_starlevel4;
		}else if(hotellevel.equals("五星级酒店")){
			icon = R.drawable.btn_starlevel5;
		}
		
		return icon;
	}
	
	/**
	 * Short path-style links used in share text; the id is trimmed and URL-encoded.
	 */
	public String getLifeUrl(String id){
		 return "http://m.travelapp.example/lf/" + this.urlEncode(id);
	}
	
	public String getTicketUrl(String id){
		return "http://m.travelapp.example/tkt/" + this.urlEncode(id);
	}

	public String getActivityUrl(String id){
		return "http://m.travelapp.example/act/" + this.urlEncode(id);
	}
	
	public String getPerformanceUrl(String id) {
		return "http://m.travelapp.example/per/"+ this.urlEncode(id);
	}
	
	/**
	 * Page links that carry the content type and the encoded id as query parameters.
	 */
	public String getLifePageUrl(String id){
		return "http://m.travelapp.example/mblp.html?type=life&uid="+ this.urlEncode(id);
	}
	
	public String getGrouponPageUrl(String id) {
		return "http://m.travelapp.example/mbgp.html?type=groupon&uid="
		+ this.urlEncode(id);
	}
	
	public String getTicketPageUrl(String id) {
		return "http://m.travelapp.example/mbtp.html?type=ticket&uid="+ this.urlEncode(id);
	}
}
