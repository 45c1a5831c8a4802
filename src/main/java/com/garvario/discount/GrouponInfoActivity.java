/*
 * Shows the details of one group-buy deal, taken entirely from intent extras read in `onCreate`.
 * Those values also fill `shareMap`, which is used by the action bar share intent, the share
 * dialog and the Weibo and QQ buttons. After the views are filled, a shop lookup URL is sent
 * through `HistorySync` with `historyCallback`. Clicks open the deal page in `WebViewActivity`,
 * open shop comments in `CommentActivity`, or share the deal, sending the user to the provider's
 * auth page first when not logged in. A bar flag of "Y" hides the action bar and swaps the enter
 * and exit animations.
 */
package com.garvario.discount;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapCache;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.HtmlTagHandler;
import com.garvario.util.ImageLoader;
import com.garvario.util.LocationCallback;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;
import com.tools.garvario.CommentActivity;
import com.tools.garvario.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrouponInfoActivity extends BaseActivity
{
	private String imagePath;
	private String title;
	private String tips;
	private String endDate;
	private String price;
	private String originalPrice;
	private String dealUrl;
	private String quantitySold;
	private String uid;
	private String discountPer;
	private String smallImage;
	private String description;
	private String shopKey;
	private String city;
	private String actionBarTitle = "";
	private String cacheName;
	private String barFlag;
	private List tempList = new ArrayList();
	/**
	 * Filled once in onCreate. The Weibo and QQ handlers later add "sharemsgto", and that value
	 * stays in the map for any later share.
	 */
	HashMap shareMap = new HashMap();
	/**商家信息值*/
	Map shopInfoMap = new HashMap();
	private StringBuffer urlBuilder = new StringBuffer("");
	private ActionBar actionBar = null;//导航条
	
	private TextView titleView;
	private TextView tipsView;
	private TextView endDateView;
	private TextView priceView;
	private TextView currentPriceView;
	private TextView originalPriceView;
	private TextView soldView;
	private TextView discountView;
	private TextView linkView;
	private TextView shopNameView;
	private ImageView imageView;
	
	private Button actionButton;
	/**分享*/
	private TextView shareView;
	/**点评*/
	private TextView extraView;
	
	private TextView weiboView;
	private TextView qqView;
	private LinearLayout commentLayout;
	private ImageView extraImageView;
	private ImageView dealImageView;
	private LinearLayout contentLayout;
	private TextView infoView;
	
	
	/**
	 * Searches for the shop using shopKey, which is "shop:" plus the shop name. It requests sort
	 * type 5, page 1, with every other filter left empty.
	 */
	private String buildShopUrl()
	{
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.tuan.example/mobLifeZS.html?city=" + encodeSpaces(city) + "&type=&subtype=&searchwd=" + encodeSpaces(shopKey) + "&bzzone=&sa=");
		urlBuilder.append("&distxpos=&distypos=&dist=&pricestart=&priceend=&sorttype=5&ppage=1");
		return urlBuilder.toString();
	}

	private void initViews()
	{
		actionButton = (Button)findViewById(R.id.action_button);
		imageView = (ImageView)findViewById(R.id.icon_view);
		titleView = (TextView)findViewById(R.id.msg_view);
		shopNameView = (TextView)findViewById(R.id.shop_view);
		tipsView = (TextView)findViewById(R.id.product_name);
		endDateView = (TextView)findViewById(R.id.tdate_view);
		priceView = (TextView)findViewById(R.id.tprice_view);
		currentPriceView = (TextView)findViewById(R.id.products_price);
		originalPriceView = (TextView)findViewById(R.id.orgtprice_view);
		soldView = (TextView)findViewById(R.id.tsold_view);
		discountView = (TextView)findViewById(R.id.quantityper_view);
		linkView = (TextView)findViewById(R.id.productslink);
		shareView = (TextView)findViewById(R.id.txt1);
		
		weiboView = (TextView)findViewById(R.id.txtweibo);
		qqView = (TextView)findViewById(R.id.txtqq);
		commentLayout = (LinearLayout)findViewById(R.id.txt2);
		extraView = (TextView)findViewById(R.id.txt_comment);
		infoView = (TextView)findViewById(R.id.txt3);
		extraImageView = (ImageView)findViewById(R.id.imageofcomment);
		dealImageView = (ImageView)findViewById(R.id.timage);
		contentLayout = (LinearLayout) findViewById(R.id.tuanBuyLayout);
		// The deal image is sized from the screen. For example, a 480×800 screen gives 488 wide
		// and 800/3+50 = 316 high, with the tuanbuy drawable as the fallback bitmap.
		ImageLoader.getInstance().displayImageTransformed(this.smallImage, dealImageView, BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(R.drawable.tuanbuy)), GarvarioApp.screenWidth + 8, GarvarioApp.screenHeight / 3 + 50, 0f, false);
		// Without a deal URL the buy button is hidden, although the deal image click still opens
		// the web view with that empty URL.
		if ("".equals(dealUrl)) 
		{
			actionButton.setVisibility(View.GONE);
		}
		if (barFlag.equals("Y")) 
		{
			this.overrideAnim(R.anim.fliph, R.anim.fliph_right);
			actionBar.setVisibility(View.GONE);
		}
		actionButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		dealImageView.setOnClickListener(this);

	}

	private void fillViews()
	{
		this.titleView.setText(description);
		// "<ul><br>" is collapsed to "<ul>" before parsing. Unknown tags such as the list tags are
		// handed to HtmlTagHandler.
		tipsView.setText(Html.fromHtml(tips.replace("<ul><br>", "<ul>"), null, new HtmlTagHandler()));
		endDateView.setText(endDate + "截止");
		linkView.setText(dealUrl);
		priceView.setText("￥" + price);
		currentPriceView.setText("现价：" + price);
		originalPriceView.setText(originalPrice + "元");
		soldView.setText(quantitySold + "人购买");
		discountView.setText("折扣：" + discountPer + "折");
		shopNameView.setText(getIntent().getExtras().getString("shopname"));
		
		ImageLoader.getInstance().displayImageTransformed(this.imagePath, imageView, BitmapCache.defaultBitmap, 140, 140, 10f, false);
		// A deal whose end date is past or empty relabels the button and greys the title and date.
		// The button stays clickable.
		if (AppHelper.getInstance().isPastOrEmpty(endDateView.getText().toString().replace("截止日期：", "")))
		{
			actionButton.setText("该团已过期");
			titleView.setTextColor(Color.GRAY);
			endDateView.setTextColor(Color.GRAY);
		}
		// Sets the strike-through flag on the original price paint so the old price is shown
		// crossed out.
		originalPriceView.getPaint().setFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void onClick(View view)
	{
		// A fresh bundle per click, so extras from one target never leak into another.
		Bundle bundle = new Bundle();
		switch (view.getId())
		{
		case R.id.timage:
			bundle.putString("weburl", dealUrl);
			bundle.putString("actionBarTitle", actionBarTitle);
			startActivityNoAnim(WebViewActivity.class, bundle);
			break;
		case R.id.txt1:
			showShareDialog(shareMap);
			break;
		case R.id.txt2:
			// Values are read from shopInfoMap through toStr and getInteger, so missing keys are
			// passed on in converted form, not looked up again.
			bundle.putString("shopname", toStr(shopInfoMap.get("shopname")));
			bundle.putString("shoplink", toStr(shopInfoMap.get("shoplink")));
			bundle.putString("rootname", cacheName);
			bundle.putInt("totalcomm", getInteger(shopInfoMap.get("totalcomm")));
			bundle.putInt("pagecomm", getInteger(shopInfoMap.get("pagecomm")));
			bundle.putString("type", "modLife");
			startActivityNoAnim(CommentActivity.class, bundle);
			break;
		case R.id.action_button:
		case R.id.imageofcontent:
			bundle.putString("weburl", dealUrl);
			bundle.putString("actionBarTitle", actionBarTitle);
			startActivityNoAnim(WebViewActivity.class, bundle);
			break;
		case R.id.txtweibo:
			// The target is set before the login check, so after a successful auth authListener
			// finds the provider already in shareMap.
			shareMap.put("sharemsgto", "sharesina");
			if(SocialAccountManager.getInstance().isLoggedIn(Provider.SINA))
				share(shareMap);
			else 
				SocialAccountManager.getInstance().openAuthPage(this, Provider.SINA, authListener);
			break;
		case R.id.txtqq:
			shareMap.put("sharemsgto", "shareqq");
			if(SocialAccountManager.getInstance().isLoggedIn(Provider.TENC))
				share(shareMap);
			else 
				SocialAccountManager.getInstance().openAuthPage(this, Provider.TENC, authListener);
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouponinfo);
		city = AppHelper.getInstance().getStringPref("city", "广州");
		imagePath = getIntent().getExtras().getString("gimgpath");
		title = getIntent().getExtras().getString("title");
		tips = getIntent().getExtras().getString("tips");
		endDate = getIntent().getExtras().getString("enddate");
		price = getIntent().getExtras().getString("price");
		originalPrice = getIntent().getExtras().getString("value");
		// actionBarTitle stays empty unless this URL contains "dianping" or "meituan", which are
		// checked in that order below.
		dealUrl = getIntent().getExtras().getString("dealmoburl");
		quantitySold = getIntent().getExtras().getString("quantitysold");
		uid = getIntent().getExtras().getString("uid");
		discountPer = getIntent().getExtras().getString("discountper");
		smallImage = getIntent().getExtras().getString("smallimage");
		description = getIntent().getExtras().getString("tuandesc");
		shopKey = "shop:" + getIntent().getExtras().getString("shopname");
		barFlag = this.encodeSpaces(getIntent().getExtras().getString("hdbar"));
		// shareMap must be complete before the action bar share intent is built from it a few
		// lines down.
		shareMap.clear();
		shareMap.put("type", "groupon");
		shareMap.put("uniqueid", uid);
		shareMap.put("sharetitle", title);
		shareMap.put("shareimg", imagePath);
		shareMap.put("shareprice", price);
		shareMap.put("shareorgprice", originalPrice);
		shareMap.put("sharedeal", dealUrl);
		shareMap.put("smallimage", smallImage);
		// Strips the "shop:" prefix again so the share shows the plain shop name.
		shareMap.put("name", shopKey.replaceAll("shop:", ""));
		shareMap.put("sharetdate", endDate);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(getIntent().getExtras().getString("shopname"));
		actionBar.setHomeAction(new BackClickListener(this));
		actionBar.addAction(new IntentAction(GrouponInfoActivity.this, AppHelper.getInstance().createShareIntent(shareMap),R.drawable.ic_menu_share));
		actionBar.addAction(new GrouponInfoHistoryAction(this));
		
		// The loading view is set up and shown before the views are filled and the shop lookup is
		// sent.
		initLoadingView();
		showLoading(getString(R.string.market_loading));
		if (dealUrl.indexOf("dianping") >= 0) 
		{
			actionBarTitle = "点评团购";
		}
		else if (dealUrl.indexOf("meituan") >= 0) 
		{
			actionBarTitle = "美团团购";
		}
		cacheName ="rt_groupon" + city;
		initViews();
		fillViews();
		// The shop lookup runs only after the views are filled, and its result goes to
		// historyCallback.
		HistorySync.getInstance().request(buildShopUrl(), historyCallback);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		tempList = null;
		shareMap = null;
		shopInfoMap = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (barFlag.equals("Y")) 
		{
			this.overrideAnim(R.anim.hold, R.anim.fliph_up);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume so the Weibo and QQ icons reflect a login made on the auth page.
		setShareIcons(weiboView, qqView);
	}
	
	/**
	 * Field initializers run at construction, so this callback exists before onCreate uses it
	 * despite being declared last.
	 */
	private LocationCallback historyCallback = new GrouponInfoNoOpListener(this);

	AuthListener authListener = new GrouponInfoCallback(this);


}
