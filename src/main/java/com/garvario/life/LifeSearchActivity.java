/*
 * Search screen for either life places or group-buys, chosen by the "suggtype" extra. A list under
 * the fields shows saved keyword history or, for life searches, saved locations, filtered as the
 * user types. Focusing a field switches the list, tapping an entry fills that field, and a long
 * press offers to delete the entry. The search button trims both inputs, saves history, launches
 * the matching results screen and finishes.
 */
package com.garvario.life;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvario.R;
import com.garvario.discount.GrouponActivity;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class LifeSearchActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

	private EditText searchInput2, nearbyInput;

	private ListView resultList;

	/**
	 * Keyword history is loaded from "lifewd" or "gwd"; location history is loaded from "lifeloc"
	 * and used only for life searches.
	 */
	private List inputHistory = new ArrayList();
	private List locationHistory = new ArrayList();

	/**
	 * Backing list of the adapter; onFocusChange replaces it with one of the two histories.
	 */
	List currentList = new ArrayList();

	/**
	 * One-item menu meaning "delete this item".
	 */
	private final String[] deleteItems = { "删除该项" };

	ArrayAdapter adapter;
	private String keyword = "";

	private String location = "";
	private ImageView searchButton, clearButton;

	/**
	 * Search radius sent with every search; a non-empty location sets it back to "15".
	 */
	private String distance = "15";

	String suggestType = "";


	/**
	 * True while the location field has focus; decides which field a tapped entry fills.
	 */
	boolean locationMode = false;

	private ActionBar titleBar = null;

	/**
	 * The first argument is the keyword and the second the location; isAddr is always "Y".
	 */
	private Bundle buildSearchBundle(String paramString1, String paramString2) {
		Bundle localBundle = new Bundle();
		localBundle.putString("searchloc", paramString2);
		localBundle.putString("searchwd", paramString1);
		localBundle.putString("dist", distance);
		localBundle.putString("isAddr", "Y");
		return localBundle;
	}

	/**
	 * A new adapter is built over the current currentList, so it must be rebuilt and reattached
	 * whenever currentList is replaced.
	 */
	private void init() {

		this.adapter = new ArrayAdapter(this, R.layout.autolistitem, R.id.text1, currentList);
	}

	/**
	 * Trims the text and passes it through toTrimmedString; no dialog is shown.
	 */
	private String showCityChangeDialog(String paramString) {
		
		return AppHelper.getInstance().toTrimmedString(paramString.trim() );
	}

	
	/**
	 * Offers deletion of one history entry; LifeSearchDeleteListener receives the entry text.
	 */
	private void fileExists(String paramString) {
		
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder.setTitle("删除");
		localBuilder.setItems(this.deleteItems, new LifeSearchDeleteListener(
				this, paramString));
		localBuilder.show();
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		
		case R.id.imgSearch:
		
			keyword = showCityChangeDialog(searchInput2.getText().toString());

			location = showCityChangeDialog(nearbyInput.getText()
					.toString());

			// Toast text means "enter at least one search condition".
			if ((keyword.equals("")) && (location.equals(""))) {
				showToast("请至少输入一个查询条件");
			} else {
				// addToHistory returns the list to keep, so the field is reassigned.
				inputHistory = AppHelper.getInstance().addToHistory(
						inputHistory, keyword, suggestType);
				// A location is saved only once and never when empty, then persisted under
				// "lifeloc".
				if ((!this.locationHistory.contains(this.location))
						&& (!this.location.equals(""))) {
					this.locationHistory.add(this.location);
					AppHelper.getInstance().saveListPref("lifeloc",
							this.locationHistory);
				}
				if (!this.location.equals(""))
					this.distance = "15";
				AppHelper.getInstance().setStringPref("locgxos", "");

				if (this.suggestType.equals("life")) {
					// -1 equals RESULT_OK; a suggtype other than "life" or "groupon" saves history
					// but launches nothing.
					setResult(-1);
					startActivityNoAnim(LifeItemActivity.class,
							buildSearchBundle(this.keyword, this.location));
					finish();
				} else if (this.suggestType.equals("groupon")) {
					setResult(-1);
					Bundle localBundle = new Bundle();
					localBundle.putString("searchwd", this.keyword);
					startActivityNoAnim(GrouponActivity.class,
							buildSearchBundle(this.keyword, this.location));
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_life_search);
		// The saved city, default "广州", goes into the title "查询-<city>站".
		String str = AppHelper.getInstance().getStringPref("city", "广州");
		this.suggestType = getIntent().getExtras().getString("suggtype");
		this.titleBar = (ActionBar) findViewById(R.id.actionbar);
		this.titleBar.setTitle("查询-" + str + "站");
		this.titleBar.setHomeAction(new BackClickListener(this));
		this.searchButton = (ImageView) findViewById(R.id.imgSearch);
		this.searchInput2 = (EditText) findViewById(R.id.etSearch);
		this.nearbyInput = (EditText) findViewById(R.id.etNearby);
		this.clearButton = (ImageView) findViewById(R.id.imgClear);

		this.resultList = (ListView) findViewById(R.id.lvAutoComplete);

		// Only life searches show the location field and clear button; the hints mean
		// "cuisine/dish/address/shop name, etc." and "business area, address, etc.".
		if (this.suggestType.equals("life")) {
			this.nearbyInput.setVisibility(View.VISIBLE);
			this.clearButton.setVisibility(View.VISIBLE);

			this.searchInput2.setHint("菜系/菜名/地址/商家名等");

			this.nearbyInput.setHint("商区，地址等");
			this.inputHistory.addAll(AppHelper.getInstance().getHistoryList(
					"lifewd"));
			this.locationHistory.addAll(AppHelper.getInstance()
					.getHistoryList("lifeloc"));

		} else if (this.suggestType.equals("groupon")) {

			this.searchInput2.setHint("团购查询关键字");
			this.inputHistory.addAll(AppHelper.getInstance().getHistoryList(
					"gwd"));
		}

		// The list first shows keyword history, matching the keyword field.
		this.currentList.addAll(this.inputHistory);

		init();
		this.resultList.setAdapter(this.adapter);

		this.searchInput2.addTextChangedListener(this);
		this.nearbyInput.addTextChangedListener(this);

		this.searchInput2.setOnFocusChangeListener(this);
		this.nearbyInput.setOnFocusChangeListener(this);

		this.searchButton.setOnClickListener(this);
		this.resultList.setOnItemClickListener(this);
		this.resultList.setOnItemLongClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.inputHistory = null;
		this.locationHistory = null;
		currentList = null;

	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		switch (paramView.getId()) {

		case R.id.etSearch:
			this.locationMode = false;
			currentList = inputHistory;
			init();
			this.resultList.setAdapter(this.adapter);
			break;
		case R.id.etNearby:
			this.locationMode = true;
			currentList = locationHistory;
			init();
			this.resultList.setAdapter(this.adapter);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		if (this.locationMode) {
			this.nearbyInput.setText(paramAdapterView.getItemAtPosition(
					paramInt).toString());
		} else {
			this.searchInput2.setText(paramAdapterView.getItemAtPosition(
					paramInt).toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		switch (paramAdapterView.getId()) {
		case R.id.lvAutoComplete:
			fileExists(paramAdapterView.getItemAtPosition(paramInt).toString());
			break;
		}
		return true;
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		this.adapter.getFilter().filter(paramCharSequence);
		this.adapter.notifyDataSetChanged();
	}

}
