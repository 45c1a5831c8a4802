/*
 * Shows a filterable list of hotel cities and stores the one the user taps. onCreate sets up the
 * action bar and search bar, fills a ListView from the fixed array returned by init, and registers
 * this activity as the search field's text watcher and as the list's item-click listener. Each
 * keystroke narrows the adapter through its built-in filter. Tapping a row writes that row's text
 * to two string preferences and closes the screen, and the back button also just finishes.
 */
package com.garvario.hotel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvario.R;
import com.garvario.base.SearchBarHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.BackClickListener;
import com.garvario.util.AppHelper;
import com.markupartist.android.widget.ActionBar;

// 选择城市
public class HotelCityActivity extends BaseActivity implements TextWatcher {

	private ListView cityList;
	/**
	 * Raw ArrayAdapter created in onCreate with String items; its filter does all of the
	 * narrowing, so the list never needs rebuilding.
	 */
	private ArrayAdapter cityAdapter;

	public final String TAG4 = "HotelCityActivity";

	/**
	 * onCreate binds the helper to this activity before it sets the hint and before it reads the
	 * edit text that gets watched.
	 */
	private SearchBarHelper searchHelper = new SearchBarHelper();

	/**
	 * Builds a new array on each call, and the entry order is the order the rows appear. The first
	 * entry is the current-location label, and onItemClick stores it exactly like any city name,
	 * because it never checks which row was tapped.
	 */
	private String[] init() {
		return new String[] { "当前位置", "北京", "上海", "杭州", "广州", "成都", "丽江",
				"深圳", "西安", "南京", "青岛", "重庆", "苏州", "厦门", "武汉", "三亚", "嘉兴",
				"烟台", "大连", "秦皇岛", "桂林", "哈尔滨", "长沙", "济南", "沈阳", "宁波", "郑州",
				"长春", "温州", "天津", "金华", "石家庄", "台州", "无锡", "香港", "黄山", "盐城",
				"昆明", "常州", "舟山", "乌鲁木齐", "湘西", "潍坊", "太原", "东莞", "合肥", "大理",
				"南宁", "南昌", "佛山", "拉萨", "南通", "张家界", "兰州", "日照", "珠海", "福州",
				"临沂", "威海", "惠州", "贵阳", "常德", "上饶", "扬州", "济宁", "绍兴", "淄博",
				"湖州", "徐州", "海口", "九江", "保定", "洛阳", "泉州", "乐山", "泰安", "呼和浩特",
				"北海", "江门", "丽水", "承德", "吉林", "晋中", "淮安", "葫芦岛", "西宁", "阿坝",
				"呼伦贝尔", "南平", "银川", "连云港", "保山", "中山", "柳州", "荆州", "甘孜", "锦州",
				"宜昌", "迪庆", "漳州", "西双版纳", "临汾", "镇江", "龙岩", "宁德", "廊坊", "聊城",
				"衡阳", "焦作", "韶关", "唐山", "绵阳", "牡丹江", "包头", "安庆", "肇庆", "芜湖",
				"黄冈", "酒泉", "延边", "阳江",
				"\u8346\u95e8", "\u96c5\u5b89", "\u682a\u6d32", "\u6e05\u8fdc", "\u6000\u5316",
				"\u5b9c\u5bbe", "\u6c60\u5dde", "\u5341\u5830", "\u8862\u5dde", "\u51c9\u5c71", "\u5ffb\u5dde",
				"\u90af\u90f8", "\u90f4\u5dde", "\u5ef6\u5b89", "\u4e39\u4e1c", "\u4e09\u660e", "\u5409\u5b89",
				"\u6ca7\u5dde", "\u9075\u4e49", "\u6069\u65bd", "\u767d\u5c71", "\u6dee\u5357", "\u6e58\u6f6d",
				"\u5b9d\u9e21", "\u6e5b\u6c5f", "\u5f20\u5bb6\u53e3", "\u8d63\u5dde", "\u4e1c\u8425", "\u5f00\u5c01",
				"\u6c55\u5934", "\u5580\u4ec0", "\u5357\u9633", "\u9102\u5c14\u591a\u65af", "\u8944\u6a0a",
				"\u5cb3\u9633", "\u5fb7\u5dde", "\u54b8\u9633", "\u6885\u5dde", "\u6e2d\u5357", "\u8fd0\u57ce",
				"\u51e4\u51f0\u57ce", "\u67a3\u5e84", "\u5927\u540c", "\u9f50\u9f50\u54c8\u5c14", "\u5ba3\u57ce",
				"\u5927\u5e86", "\u6cf0\u5dde", "\u6cb3\u6e90", "\u6ee8\u5dde", "\u66f2\u9756", "\u666f\u5fb7\u9547",
				"\u4f73\u6728\u65af", "\u9ed4\u5357", "\u54b8\u5b81", "\u5b89\u5eb7", "\u978d\u5c71", "\u8425\u53e3",
				"\u6cf8\u5dde", "\u868c\u57e0", "\u6986\u6797", "\u5fb7\u9633", "\u6fb3\u95e8", "\u63ed\u9633",
				"\u5bbf\u8fc1", "\u664b\u57ce", "\u6797\u829d", "\u7389\u6eaa", "\u516d\u5b89", "\u5357\u5145",
				"\u6ec1\u5dde", "\u76ca\u9633", "\u81ea\u8d21", "\u65e5\u5580\u5219", "\u5b9c\u6625", "\u5b89\u9633",
				"\u8302\u540d", "\u4fe1\u9633", "\u6c49\u4e2d", "\u83cf\u6cfd", "\u8d64\u5cf0", "\u7ea2\u6cb3",
				"\u7ee5\u5316", "\u6c55\u5c3e", "\u9e70\u6f6d", "\u957f\u6cbb", "\u90a2\u53f0", "\u90b5\u9633",
				"\u8fbe\u5dde", "\u5929\u6c34", "\u8386\u7530", "\u9ec4\u77f3", "\u662d\u901a", "\u5e7f\u5143",
				"\u8bb8\u660c", "\u5546\u4e18", "\u82b1\u83b2\u53bf", "\u5fb7\u5b8f", "\u65b0\u4e61", "\u7389\u6797",
				"\u4e49\u4e4c", "\u6c38\u5dde", "\u961c\u9633", "\u5a04\u5e95", "\u743c\u6d77", "\u9a6c\u978d\u5c71",
				"\u6dee\u5317", "\u5b89\u987a", "\u629a\u987a", "\u5468\u53e3", "\u6500\u679d\u82b1", "\u767e\u8272",
				"\u672c\u6eaa", "\u8861\u6c34", "\u963f\u514b\u82cf", "\u9042\u5b81", "\u5357\u6295", "\u7709\u5c71",
				"\u4f0a\u7281", "\u5b5d\u611f", "\u4e09\u95e8\u5ce1", "\u9a7b\u9a6c\u5e97", "\u5e73\u9876\u5c71",
				"\u5e7f\u5b89", "\u6cb3\u6c60", "\u840d\u4e61", "\u5927\u5174\u5b89\u5cad", "\u6fee\u9633",
				"\u9632\u57ce\u6e2f", "\u6b66\u5a01", "\u53f0\u5357", "\u901a\u5316", "\u5de2\u6e56", "\u968f\u5dde",
				"\u5df4\u5f66\u6dd6\u5c14", "\u6f6e\u5dde", "\u666e\u6d31", "\u9ed1\u6cb3", "\u5415\u6881",
				"\u963f\u52d2\u6cf0", "\u68a7\u5dde", "\u76d8\u9526", "\u83b1\u829c", "\u4e91\u6d6e", "\u901a\u8fbd",
				"\u695a\u96c4", "\u6f2f\u6cb3", "\u5185\u6c5f", "\u56db\u5e73", "\u5174\u5b89", "\u5410\u9c81\u756a",
				"\u8d3a\u5dde", "\u5f20\u6396", "\u94dc\u4ec1", "\u6587\u5c71", "\u8d35\u6e2f", "\u4eb3\u5dde",
				"\u94a6\u5dde", "\u4e07\u5b81", "\u6765\u5bbe", "\u961c\u65b0", "\u9633\u6cc9", "\u53f0\u4e2d",
				"\u94dc\u9675", "\u767d\u94f6", "\u53f0\u4e1c", "\u5df4\u97f3\u90ed\u695e", "\u5343\u5c9b\u6e56",
				"\u5d07\u5de6", "\u94c1\u5cad", "\u516d\u76d8\u6c34", "\u6b66\u5937\u5c71", "\u4e2d\u536b",
				"\u4e5d\u5be8\u6c9f", "\u671d\u9633", "\u548c\u7530", "\u6d77\u897f", "\u6bd5\u8282", "\u6587\u660c",
				"\u4e4c\u5170\u5bdf\u5e03", "\u5b89\u5409", "\u65b0\u4f59", "\u7518\u5357", "\u5609\u5cea\u5173",
				"\u677e\u539f", "\u795e\u519c\u67b6", "\u9647\u5357", "\u660c\u5409", "\u9102\u5dde", "\u767d\u57ce",
				"\u9ed4\u897f\u5357", "\u5e86\u9633", "\u6714\u5dde", "\u4e34\u6ca7", "\u5e73\u51c9", "\u5df4\u4e2d",
				"\u5546\u6d1b", "\u8fbd\u9633", "\u6843\u56ed", "\u9e64\u58c1", "\u629a\u5dde", "\u9e21\u897f",
				"\u8fbd\u6e90", "\u514b\u62c9\u739b\u4f9d", "\u9e64\u5c97", "\u6012\u6c5f", "\u94dc\u5ddd",
				"\u65b0\u7af9", "\u5e90\u5c71", "\u5c71\u5357", "\u4ed9\u6843", "\u660c\u90fd", "\u77f3\u5634\u5c71",
				"\u5ce8\u7709\u5c71", "\u54c8\u5bc6", "\u963f\u62c9\u5584", "\u9675\u6c34", "\u5434\u5fe0",
				"\u56fa\u539f", "\u91d1\u660c", "\u9ed4\u4e1c\u5357", "\u6d4e\u6e90", "\u8d44\u9633", "\u6566\u714c",
				"\u4e4c\u6d77", "\u4e94\u6307\u5c71", "\u510b\u5dde", "\u4e95\u5188\u5c71", "\u897f\u660c",
				"\u4fdd\u4ead", "\u5bbf\u5dde", "\u5854\u57ce", "\u6f5c\u6c5f", "\u90a3\u66f2", "\u53cc\u9e2d\u5c71",
				"\u6d77\u5317", "\u4e34\u590f", "\u664b\u6c5f", "\u4e5d\u534e\u5c71", "\u4e03\u53f0\u6cb3",
				"\u4e07\u9686", "\u5929\u95e8", "\u5b9a\u897f", "\u5ef6\u5409", "\u4f0a\u6625", "\u963f\u91cc",
				"\u4e1c\u65b9", "\u6ee1\u6d32\u91cc", "\u535a\u5c14\u5854\u62c9", "\u6d77\u4e1c", "\u9ec4\u5357",
				"\u4e50\u4e1c", "\u683c\u5c14\u6728", "\u5468\u5e84", "\u77f3\u6cb3\u5b50", "\u7389\u6811",
				"\u9752\u6d77\u6e56", "\u743c\u4e2d", "\u4e09\u6e05\u5c71", "\u6885\u53bf", "\u5c71\u53e3\u53bf",
				"\u4f0a\u5b81", "\u96c1\u8361\u5c71", "\u5b9a\u5b89", "\u660c\u6c5f", "\u901a\u5dde", "\u5c6f\u660c",
				"\u8fde\u57ce", "\u6b66\u4e49", "\u5b8f\u6751", "\u8292\u5e02", "\u535a\u4e50", "\u9093\u5dde",
				"\u5bcc\u9633", "\u5609\u5584", "\u6f84\u8fc8", "\u9756\u6c5f", "\u5a7a\u6e90", "\u817e\u51b2",
				"\u767d\u6c99" };
	}

	/**
	 * Only the back button is handled; clicks from any other id fall through the switch and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups would find
		// no views.
		setContentView(R.layout.hotel_citylist);
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.setHomeAction(new BackClickListener(this));
		bar.setTitle("酒店城市");
		searchHelper.bind(this);
		searchHelper.setHint("输入城市名称");
		cityList = (ListView) findViewById(R.id.city_list);
		// Each string is placed in the TextView with id city_item inside one inflated
		// list_hotel_city row.
		cityAdapter = new ArrayAdapter<String>(HotelCityActivity.this,
				R.layout.list_hotel_city, R.id.city_item, init());
		cityList.setAdapter(cityAdapter);
		// From here on, every edit in the search field calls onTextChanged below.
		searchHelper.getEditText().addTextChangedListener(this);
		// This activity is accepted as the item-click listener, so taps reach onItemClick below.
		cityList.setOnItemClickListener(this);
	}

	/**
	 * Returns true without adding items, so no entries from this screen appear in the options
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * getItemAtPosition reads from the adapter's current, possibly filtered data, so the stored
	 * value is the text the user saw. For example, after typing 南 the visible first row might be
	 * 南京, and that text is saved even though it sits at a different index in the full array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.city_list:
			// The same text goes to both "hcity" and "hscity"; other screens read "hcity" as their
			// current city.
			AppHelper.getInstance().setStringPref("hcity",
					parent.getItemAtPosition(position).toString());
			AppHelper.getInstance().setStringPref("hscity",
					parent.getItemAtPosition(position).toString());
			finish();
			break;
		}
	}

	/**
	 * Left empty because TextWatcher requires it; only onTextChanged reacts to input.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// ArrayAdapter filtering runs asynchronously and keeps items whose text, or a word in it,
		// starts with the typed prefix. An empty string restores the full list, and the adapter
		// refreshes itself once results are published.
		cityAdapter.getFilter().filter(s);
		cityAdapter.notifyDataSetChanged();
	}
}
