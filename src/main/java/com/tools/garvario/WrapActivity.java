/*
 * Turns an incoming item link into a page request and, from parsed responses, into native detail
 * screens. onCreate reads the link from the 'passurl' extra or the launch data URI, takes the item
 * id, type and related query values, builds the page URL for that type and passes it with a
 * WrapCallback to HistorySync. Each package-level method takes a response string, parses it with a
 * service into a list of maps and opens the matching screen with the first map's fields; when the
 * list is empty, nothing starts.
 */
package com.tools.garvario;

import android.net.Uri;
import android.os.Bundle;

import com.garvario.R;
import com.garvario.destticket.DestTicketInfoActivity;
import com.garvario.discount.GrouponTabActivity;
import com.garvario.hd.LexInfoActivity;
import com.garvario.hd.MovieInfoActivity;
import com.garvario.hd.PerformanceInfoActivity;
import com.garvario.life.LifeItemDetailActivity;
import com.garvario.service.DataStore;
import com.garvario.service.DestTicketService;
import com.garvario.service.ShopService;
import com.garvario.service.TuanService;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.ByteCodec;
import com.garvario.util.HistorySync;
import com.garvario.util.LocationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WrapActivity extends BaseActivity {

	private Uri uri;
	private String itemId = "";
	String type = "";
	private String city = "";
	private String date = "";
	private String targetUrl = "";
	private String passUrl = "";
	private String lateMovieFlag = "";
	private String yPos = "";
	private String xPos = "";

	private String yCoord = "";
	private String xCoord = "";

	/**
	 * Handed to HistorySync together with the target URL at the end of onCreate.
	 */
	private LocationCallback resultCallback = new WrapCallback(this);

	/**
	 * Parses the response as performances and opens PerformanceInfoActivity with the first entry's
	 * extras filled by AppHelper.
	 */
	final void showCityChangeDialog(String xpath) {
		DataStore dataStore = DataStore.getInstance();
		List<HashMap> items = new ArrayList<HashMap>();
		HashMap itemInfo = new HashMap();
		dataStore.parsePerformances(xpath, items);
		if (items.size() != 0 && items != null) {
			itemInfo = items.get(0);
			Bundle bundle = new Bundle();

			AppHelper.getInstance().putPerformanceExtras(bundle, itemInfo);
			startActivityNoAnim(PerformanceInfoActivity.class, bundle);
		}
	}

	/**
	 * Follows the same pattern as showCityChangeDialog, but parses a general list and opens
	 * LexInfoActivity.
	 */
	final void fileExists(String xpath) {
		DataStore dataStore = DataStore.getInstance();
		List<HashMap> items = new ArrayList<HashMap>();
		HashMap itemInfo = new HashMap();
		dataStore.parseList(xpath, items);
		if (items.size() != 0 && items != null) {
			itemInfo = items.get(0);
			Bundle bundle = new Bundle();
			AppHelper.getInstance().putActivityExtras(bundle, itemInfo);
			startActivityNoAnim(LexInfoActivity.class, bundle);
		}
	}

	/**
	 * Pulls the last quoted 'y' and 'x' values out of the fragment, strips leftover quotes and key
	 * prefixes, decodes each with ByteCodec and opens MapViewActivity expecting a result.
	 */
	final void decodeImage(String fragment) {
		Bundle bundle = new Bundle();

		yCoord = AppHelper.getInstance().lastMatch(fragment,
				"\"y\":\"(.*?)\"");
		yCoord = yCoord.replace("\"", "").replace("y:", "");
		xCoord = AppHelper.getInstance().lastMatch(fragment,
				"\"x\":\"(.*?)\"");
		xCoord = xCoord.replace("\"", "").replace("x:", "");

		yCoord = new String(ByteCodec.decode(yCoord.getBytes()));

		xCoord = new String(ByteCodec.decode(xCoord.getBytes()));

		bundle.putString("shopname", "");
		// bxpos takes the decoded y and bypos the decoded x, each multiplied by a million and
		// truncated by the int cast: 31.2345678 gives 31234567.
		bundle.putInt("bxpos", (int) (AppHelper.getInstance().toDouble(yCoord) * 1E6));
		bundle.putInt("bypos", (int) (AppHelper.getInstance().toDouble(xCoord) * 1E6));
		startActivityForResultNoAnim(MapViewActivity.class, bundle);
	}

	/**
	 * Parses the response as a shop list and opens LifeItemDetailActivity with AppHelper's shop
	 * extras, plus empty promote and rootname, hdbar 'N' and the shop's distance sent as miles.
	 */
	final void getPicResId(String xpath) {
		ShopService shopService = ShopService.getInstance();
		List<HashMap> items = new ArrayList<HashMap>();
		HashMap itemInfo = new HashMap();
		shopService.fillShopList(xpath, items, "");
		if (items.size() != 0 && items != null) {
			itemInfo = items.get(0);
			Bundle bundle = new Bundle();

			AppHelper.getInstance().putShopExtras(bundle, itemInfo);
			bundle.putString("promote", "");
			bundle.putString("miles", toStr(itemInfo.get("shopdist")));
			bundle.putString("rootname", "");
			bundle.putString("hdbar", "N");
			startActivityNoAnim(LifeItemDetailActivity.class, bundle);
		}
	}

	/**
	 * Copies ten fields of the first parsed destination into string extras and opens
	 * DestTicketInfoActivity with hdbar 'N'.
	 */
	final void openDestTicket(String xpath) {
		DestTicketService destTicketService = DestTicketService
				.getInstance();
		List<HashMap> items = new ArrayList<HashMap>();
		HashMap itemInfo = new HashMap();
		destTicketService.getDestDetails(xpath, items);
		if (items.size() != 0 && items != null) {
			itemInfo = items.get(0);
			Bundle bundle = new Bundle();

			bundle.putString("destname", toStr(itemInfo.get("destname")));
			bundle.putString("address", toStr(itemInfo.get("address")));
			bundle.putString("destdesc", toStr(itemInfo.get("destdesc")));
			bundle.putString("sceneryid", toStr(itemInfo.get("sceneryid")));
			bundle.putString("traffic", toStr(itemInfo.get("traffic")));
			bundle.putString("bxpos", toStr(itemInfo.get("bxpos")));
			bundle.putString("bypos", toStr(itemInfo.get("bypos")));
			bundle.putString("imgname", toStr(itemInfo.get("imgname")));
			bundle.putString("grade", toStr(itemInfo.get("grade")));
			bundle.putString("bestprice", toStr(itemInfo.get("bestprice")));
			bundle.putString("hdbar", "N");
			startActivityNoAnim(DestTicketInfoActivity.class, bundle);
		}
	}

	/**
	 * Parses movies, in late-movie mode when lateMovieFlag is '1', and opens MovieInfoActivity
	 * with the request's city, date and id plus the first movie's details.
	 */
	final void openMovie(String xpath) {
		DataStore dataStore = DataStore.getInstance();
		List<HashMap> items = new ArrayList<HashMap>();
		HashMap itemInfo = new HashMap();
		dataStore.parseMovies(xpath, items, lateMovieFlag.equals("1") ? true
				: false);
		if (items.size() != 0 && items != null) {
			Bundle bundle = new Bundle();
			itemInfo = (HashMap) items.get(0);
			String moviename, movierate, movieimg, movietype, moviedir, movieact, moviecinema, moviedur, largeimg, videoname;

			bundle.putString("city", city);
			bundle.putString("date", date);
			bundle.putString("movieid", itemId);
			moviename = toStr(itemInfo.get("moviename"));
			movierate = toStr(itemInfo.get("rate"));
			movieimg = toStr(itemInfo.get("imagepath"));
			movietype = toStr(itemInfo.get("movietype"));
			moviedir = toStr(itemInfo.get("director"));
			movieact = toStr(itemInfo.get("actors"));
			moviecinema = toStr(itemInfo.get("totalcinema"));
			moviedur = toStr(itemInfo.get("moviedur"));
			largeimg = toStr(itemInfo.get("largeimg"));
			videoname = toStr(itemInfo.get("videoname"));

			bundle.putString("moviename", moviename);

			bundle.putString("movierate", movierate);
			bundle.putString("movieimg", movieimg);
			bundle.putString("movietype", movietype);
			bundle.putString("moviedir", moviedir);
			bundle.putString("movieact", movieact);
			bundle.putString("moviecinema", moviecinema);
			bundle.putString("moviedur", moviedur);
			bundle.putString("largeimg", largeimg);
			bundle.putString("videoname", videoname);
			// diffday is read as text and passed through AppHelper.lastIntIn to become the only
			// int extra in this bundle.
			bundle.putInt("diffday", AppHelper.getInstance().lastIntIn(
					toStr(itemInfo.get("diffday"))));
			startActivityNoAnim(MovieInfoActivity.class, bundle);
		}
	}

	/**
	 * Parses the response as a groupon list and opens GrouponTabActivity with twelve fields of the
	 * first deal; the 'imgname' field is sent under the key 'gimgpath', and rootname is always
	 * empty.
	 */
	final void openGroupon(String xpath) {
		TuanService tuanService = TuanService.getInstance();
		List<HashMap> items = new ArrayList<HashMap>();
		HashMap itemInfo = new HashMap();
		tuanService.getTuanList(xpath, items);
		if (items.size() != 0 && items != null) {
			Bundle bundle = new Bundle();
			itemInfo = (HashMap) items.get(0);
			String title, enddate, tuandesc, tips, price, value, gimgpath, dealmoburl, ssubtype, shopname, quantitysold, discountper;

			title = toStr(itemInfo.get("title"));
			enddate = toStr(itemInfo.get("enddate"));
			tuandesc = toStr(itemInfo.get("tuandesc"));
			tips = toStr(itemInfo.get("tips"));
			price = toStr(itemInfo.get("price"));
			value = toStr(itemInfo.get("value"));
			gimgpath = toStr(itemInfo.get("imgname"));
			dealmoburl = toStr(itemInfo.get("dealmoburl"));
			ssubtype = toStr(itemInfo.get("ssubtype"));
			shopname = toStr(itemInfo.get("shopname"));
			quantitysold = toStr(itemInfo.get("quantitysold"));
			discountper = toStr(itemInfo.get("discountper"));

			bundle.putString("title", title);
			bundle.putString("enddate", enddate);
			bundle.putString("tuandesc", tuandesc);
			bundle.putString("tips", tips);
			bundle.putString("price", price);
			bundle.putString("value", value);
			bundle.putString("gimgpath", gimgpath);
			bundle.putString("dealmoburl", dealmoburl);
			bundle.putString("ssubtype", ssubtype);
			bundle.putString("shopname", shopname);
			bundle.putString("quantitysold", quantitysold);
			bundle.putString("discountper", discountper);
			bundle.putString("rootname", "");
			startActivityNoAnim(GrouponTabActivity.class, bundle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrap);
		// The loading indicator shows at once, before the link is parsed and the request is made.
		initLoadingView();
		showLoading(this.getString(R.string.progress_loading));
		// Without extras, passUrl stays empty and the launch data URI is used, which gives its id
		// under 'vid' instead of 'uid'.
		if (getIntent().getExtras() != null) {
			passUrl = encodeSpaces(getIntent().getExtras().getString("passurl"));
		}
		if (!"".equals(passUrl)) {
			uri = Uri.parse(passUrl);
			itemId = encodeSpaces(uri.getQueryParameter("uid"));
		} else {
			uri = getIntent().getData();
			itemId = encodeSpaces(uri.getQueryParameter("vid"));
		}
		type = encodeSpaces(uri.getQueryParameter("type"));
		// Movie links take the city, the date from 'moviedate' and the late-movie flag from the
		// URI.
		if (type.equals("movie")) {
			city = encodeSpaces(uri.getQueryParameter("city"));
			date = encodeSpaces(uri.getQueryParameter("moviedate"));
			lateMovieFlag = encodeSpaces(uri.getQueryParameter("isLateMovie"));
		}
		// A passurl link then rereads the city, date and late-movie flag, so its date comes from
		// 'date' and overrides 'moviedate'; it also supplies xpos and ypos for the map type.
		if (!"".equals(passUrl)) {
			city = encodeSpaces(uri.getQueryParameter("city"));
			date = encodeSpaces(uri.getQueryParameter("date"));
			lateMovieFlag = encodeSpaces(uri.getQueryParameter("isLateMovie"));
			xPos = encodeSpaces(uri.getQueryParameter("xpos"));
			yPos = encodeSpaces(uri.getQueryParameter("ypos"));
		}

		// Each known type picks its page and appends the item id; 'movie' switches pages when the
		// flag is '1', and 'map' sends ypos as x and xpos as y to the coordinate conversion
		// service. An unknown type leaves targetUrl empty, and that empty URL is still requested.
		if (type.equals("movie")) {

			if (lateMovieFlag.equals("1")) {
				targetUrl = "http://www.city-guide.example/latermovie.html?movieid="
						+ encodeSpaces(itemId) + "&city="
						+ encodeSpaces(city) + "&date="
						+ encodeSpaces(date);
			} else {
				targetUrl = "http://www.city-guide.example/movie.html?movieid="
						+ encodeSpaces(itemId) + "&city="
						+ encodeSpaces(city) + "&date="
						+ encodeSpaces(date);
			}
		} else if (type.equals("life")) {
			targetUrl = "http://www.city-guide.example/mobLifeZS.html?uid="
					+ encodeSpaces(itemId);
		} else if (type.equals("ticket")) {
			targetUrl = "http://www.city-guide.example/ticket.html?sceneryid="
					+ encodeSpaces(itemId);
		} else if (type.equals("groupon")) {
			targetUrl = "http://www.city-guide.example/mobTuan.html?uid="
					+ encodeSpaces(itemId);
		} else if (type.equals("map")) {
			targetUrl = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&x="
					+ encodeSpaces(yPos) + "&&y=" + encodeSpaces(xPos);
		} else if (type.equals("cityactivity")) {
			targetUrl = "http://www.city-guide.example/mobcactivity.html?uid="
					+ encodeSpaces(itemId);
		} else if (type.equals("performance")) {
			targetUrl = "http://www.city-guide.example/per2.html?flag=N&uid="
					+ encodeSpaces(itemId);
		}
		HistorySync.getInstance().request(targetUrl, resultCallback);
	}
}
