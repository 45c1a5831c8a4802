/*
 * Screen for choosing a city, which is saved as the "city" preference before the screen closes. It
 * shows the located city from "gcity", a full list from the cityArray resource, and a search list
 * over a built-in name table. The search list replaces the full list while the search box has
 * text. A delayed runnable re-reads "gcity" a second after creation in case location finishes
 * later, and it is removed on destroy. Tapping a list row or the located-city label stores that
 * name and finishes the screen.
 */
package com.garvario.about;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.ListViewHelper;
import com.garvario.base.SearchBarHelper;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

public class SwitchCityActivity extends BaseActivity implements TextWatcher{

	/**
	 * Shows the located city or the locating placeholder; tapping it picks that city.
	 */
	TextView cityTextView;
	private SearchBarHelper inputHelper = new SearchBarHelper();
	/**
	 * Main-thread handler that runs locateTask after its delay.
	 */
	private Handler handler = new Handler();
	private ListViewHelper adManager = new ListViewHelper();
	/**
	 * cityAdapter lists the resource cities; searchAdapter lists init() and is the one filtered by
	 * typed text.
	 */
	private ArrayAdapter cityAdapter ,searchAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_city_page);
		
		ActionBar bar = (ActionBar)findViewById(R.id.action_bar);		

		bar.setTitle("切换城市");
		bar.setHomeAction(new BackClickListener(this));

		inputHelper.bind(this);
		inputHelper.setHint("输入您所在的城市");
		cityTextView = (TextView)findViewById(R.id.city);
		
		Context context = GarvarioApp.instance
				.getApplicationContext();
		int resId = R.array.cityArray;
		String[] cities = context.getResources().getStringArray(resId);	
		
		cityList = (ListView)findViewById(R.id. listitem);	
		searchList = (ListView)findViewById(R.id. searchlistitem);		
		scrollView = (ScrollView)findViewById(R.id. bodyJt);
		searchLayout= (RelativeLayout)findViewById(R.id.search_layout);
		
		// A stored location shows without its 市 (city) suffix, so "杭州市" becomes "杭州"; otherwise
		// the placeholder stays until locateTask fills it in.
		if(!getPref("gcity", "").equals(""))
			cityTextView.setText(getPref("gcity", "").replace("市", ""));
		else
			cityTextView.setText("正在定位您所在的城市");
        	
		cityAdapter=new ArrayAdapter(this,R.layout.simple_list_item, R.id.textlabel, cities);
		searchAdapter=new ArrayAdapter(this,R.layout.simple_list_item, R.id.textlabel, init());
		cityList.setAdapter(cityAdapter );
		searchList.setAdapter(searchAdapter );
		
		inputHelper.getEditText().addTextChangedListener(this);
		adManager.apply(cityList);
		// The activity itself handles row and label clicks, dispatching by view id in onItemClick
		// and onClick.
		cityList.setOnItemClickListener(this);
		searchList.setOnItemClickListener(this);
		cityTextView.setOnClickListener(this);		
		// Clearing first keeps at most one locate run pending on the handler. locateTask is
		// already set here because field initializers run before onCreate.
		handler.removeCallbacks(locateTask);		
        handler.postDelayed(locateTask,1000);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		// Removing the pending run stops it from touching views after the activity is destroyed.
		handler.removeCallbacks(locateTask);
		super.onDestroy();
	}
	
	private ListView cityList,searchList;
	private ScrollView scrollView;
	private RelativeLayout searchLayout;
	public final String TAG2 = "SwitchCityActivity";

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// Both lists store the tapped row text as "city"; for the search list this is the row in
		// the filtered results.
		switch (parent.getId()) {
		
		case R.id.listitem:
			AppHelper.getInstance().setStringPref("city", parent.getItemAtPosition(position).toString());
			finish();
			break;
		case R.id. searchlistitem:
			AppHelper.getInstance().setStringPref("city", parent.getItemAtPosition(position).toString());
			finish();
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id. btn_back:
			finish();
			break;
		case R.id. city:
			// Taps are ignored while the label still shows the locating placeholder, so that text
			// is never saved as a city.
			if(!"正在定位您所在的城市".equals(cityTextView.getText().toString()))
			{
				AppHelper.getInstance().setStringPref("city", cityTextView.getText().toString());
				finish();
			}
			break;
		}
		
	}
	//搜索框文字变化事件
	@Override
	public void onTextChanged(CharSequence s, int begin, int before, int count) {
		// ArrayAdapter's filter keeps names that start with the typed text and runs off the main
		// thread, publishing its own results.
		searchAdapter.getFilter().filter(s);
		searchAdapter.notifyDataSetChanged();
		// Empty text restores the full scrolling list and hides the search results; the weight
		// passed to the layout params is 20 here and 0 while searching.
		if (begin == 0 && s.toString().equals("")) {
			searchLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 20));
			searchLayout.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.INVISIBLE);
			searchLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int begin, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Builds the fixed name table behind the search list; a new array is made on each call.
	 */
	private String[] init() {   
		String[] names=new String[]{
			"阿里","安阳","阿坝","安顺","安庆","安康","鞍山","阿克苏","阿勒泰","阿拉善",
			"阿拉尔","北京","亳州","毕节","巴音郭楞","白银","巴彦淖尔","白山","博尔塔拉","本溪",
			"宝鸡","滨州","包头","蚌埠","保定","百色","保山","北海","白城","阜阳",
			"巴中","北屯","成都","重庆","长沙","长春","楚雄","昌都","昌吉","沧州",
			"常德","崇左","赤峰","池州","承德","郴州","潮州","滁州","长治","巢湖",
			"朝阳","常州","大连","东莞","大兴安岭","丹东","德阳","德州","大庆","大同",
			"定西","东营","大理","达州","迪庆","德宏","恩施","鄂州","鄂尔多斯","福州",
			"佛山","防城港","抚顺","阜新","抚州","广州","贵阳","固原","果洛","国外",
			"甘孜","广安","赣州","贵港","甘南","桂林","广元","杭州","哈尔滨","合肥",
			"呼和浩特","黄南","菏泽","红河","衡阳","鹤壁","河源","黄冈","黄石","河池",
			"贺州","怀化","惠州","鹤岗","邯郸","呼伦贝尔","汉中","海西","湖州","淮安",
			"哈密","海东","葫芦岛","黑河","淮南","衡水","淮北","黄山","和田","海南",
			"海北","济南","济源","荆州","焦作","景德镇","金昌","锦州","江门","酒泉",
			"吉林","嘉峪关","嘉兴","晋城","济宁","揭阳","荆门","佳木斯","九江","金华",
			"鸡西","晋中","吉安","昆明","开封","喀什","克拉玛依","克孜勒苏","兰州","临沧",
			"来宾","临汾","廊坊","柳州","辽源","辽阳","娄底","凉山","莱芜","临沂",
			"丽水","聊城","林芝","洛阳","漯河","连云港","六安","拉萨","乐山","临夏州",
			"丽江","龙岩","泸州","六盘水","吕梁","陇南","澳门","梅州","马鞍山","茂名",
			"眉山","绵阳","牡丹江","南京","宁波","南昌","南宁","南充","内江","怒江",
			"那曲","宁德","南阳","南通","南平","攀枝花","盘锦","濮阳","平凉","平顶山",
			"莆田","萍乡","青岛","黔东","黔南","黔西","庆阳","泉州","秦皇岛","清远",
			"钦州","曲靖","七台河","衢州","齐齐哈尔","潜江","日喀则","日照","上海","深圳",
			"苏州","沈阳","石家庄","商洛","山南","宿州","双鸭山","绍兴","上饶","绥化",
			"宿迁","商丘","三门峡","三明","遂宁","石河子","邵阳","朔州","韶关","随州",
			"汕尾","汕头","十堰","松原","石嘴山","四平","思茅","神农架","天津","太原",
			"天门","铜陵","唐山","铜川","通辽","吐鲁番","泰州","天水","台州","塔城",
			"台湾","铁岭","铜仁","泰安","通化","图木舒克","无锡","武汉","乌鲁木齐","吴忠",
			"芜湖","武威","潍坊","梧州","温州","威海","乌海","渭南","五家渠","乌兰察布",
			"文山州","厦门","西安","西宁","香港","锡林郭勒","仙桃","邢台","徐州","忻州",
			"咸阳","湘潭","湘西","信阳","新乡","宣城","孝感","许昌","西双版纳","咸宁",
			"新余","兴安盟","扬州","玉树","雅安","银川","岳阳","伊春","益阳","伊犁",
			"营口","玉林","宜昌","云浮","延边","运城","鹰潭","延安","宜春","榆林",
			"玉溪","阳泉","盐城","烟台","永州","阳江","宜宾","郑州","珠海","驻马店",
			"淄博","张家界","中卫","张家口","中山","湛江","株洲","漳州","舟山","昭通",
			"枣庄","镇江","遵义","张掖","资阳","自贡","周口","肇庆"
			};
        return names;   
	}
	
	/**
	 * Created with the activity, so onCreate can post it and onDestroy can remove the same
	 * instance.
	 */
	private Runnable locateTask =new LocateCityRunnable(this);
}
