/*
 * Shows a seven-column calendar grid that runs from the week holding the last day of the previous
 * month to the end of the fifth month after the current one. onCreate builds one Date per cell and
 * records the grid position of each month's 1st. showMonth, currentMonth and goToMonth use those
 * positions to move among the six months and label the title. A selected position arrives as a day
 * offset from today and is turned into a grid position.
 */
package com.garvario.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarActivity extends  BaseActivity{
	GridView gridView;
	
	int rowCount;
	int columnCount;
	int dayOffset;
	private List items;
	/**
	 * Grid positions of each month's 1st, kept parallel to firstDays; both end up with six
	 * entries, and index 0 is the current month.
	 */
	List dayIndexes = new ArrayList();
	private List firstDays = new ArrayList();
	private CalendarGridAdapter adapter;
	private Map itemMap = null;
	
	private ImageView prevButton;
	private ImageView nextButton;
	private TextView titleText;
	private TextView monthText;
	private String title;
	private int selectedPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_view);
		prevButton = (ImageView) findViewById(R.id.prevMonth);
		nextButton = (ImageView) findViewById(R.id.nextMonth);
		titleText = (TextView) findViewById(R.id.title);
		monthText = (TextView) findViewById(R.id.month);
		
		final int cellWidth = getWindowManager().getDefaultDisplay().getWidth()/7;
		title = encodeSpaces(getIntent().getExtras().getString("title"));
		selectedPosition = AppHelper.getInstance().toInteger(getIntent().getExtras().getInt("currpos",0));
		
		titleText.setText(title);
		items = new ArrayList();

	
		final long now = System.currentTimeMillis();
		
		Date date = new Date(now);
		int today = date.getDate();
		date.setDate(1);
		// Moving the 1st forward six months marks where the loop stops, so the grid covers the
		// current month and the five after it; setMonth rolls into the next year when needed.
		date.setMonth(date.getMonth()+6);
		int endMonth = date.getMonth();
		dayOffset=0;
		dayOffset += today ;
		// step back by the day of month, then back to the start of that week
		final long prevMonthEnd = now - today * 24L * 60 * 60 * 1000;
		date = new Date(prevMonthEnd);
		// dayOffset ends up as today's grid position. If today is the 10th and the previous month
		// ended on a Wednesday (getDay 3), the grid starts on the Sunday three days before that
		// end, so today sits at 3 + 10 = 13.
		dayOffset += date.getDay() ;
		date = new Date(prevMonthEnd - date.getDay() * 24L * 60 * 60 * 1000);
		
		// currpos is a day offset from today, so adding dayOffset turns it into a grid position.
		selectedPosition += dayOffset;
		int position = 0;
		while(endMonth != date.getMonth()){
			itemMap = new HashMap();
			itemMap.put("text", date);
			items.add(itemMap);
			if(date.getDate()==1){
				dayIndexes.add(position);
				firstDays.add(date);
			}
			position++;
			date = new Date(date.getTime()+24 * 60 * 60 * 1000);
		}
		
		
		gridView = (GridView) findViewById(R.id.gridview);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = (int)(cellWidth*5.5);
		gridView.setLayoutParams(params);
		
		adapter = new CalendarGridAdapter(GarvarioApp.instance.getApplicationContext(), items, selectedPosition, R.layout.calendar_item,
				new String[] { "text" }, new int[] { R.id.month }, cellWidth);

		gridView.setAdapter(adapter);
		// Positions past 30 are scrolled back 30 cells, so the selected day lands roughly four
		// rows below the top instead of on the first row.
		gridView.setSelection(selectedPosition>30 ? selectedPosition-30 : selectedPosition );
		
		prevButton.setOnClickListener(new PrevMonthClickListener(this));
		nextButton.setOnClickListener(new DetailLoadTask(this));
		gridView.setOnItemClickListener(new DetailInfoLoadTask(this));
		gridView.setOnScrollListener(new SilentScrollListener(this));
		showMonth(0);
	}
	
	
	void showMonth(int paramInt)
	{
		if (paramInt == 0)
			prevButton.setEnabled(false);
		else
			prevButton.setEnabled(true);
		if (paramInt == 5)
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);

		Date localDate = (Date) firstDays.get(paramInt);
		// Formats the year and a two-digit month. getMonth is 0-based and getYear counts from
		// 1900, so getMonth 2 prints 03.
		String str = (1900+localDate.getYear()) + "年"+( (localDate.getMonth()+1 > 9 )?(localDate.getMonth()+1):("0"+(localDate.getMonth()+1)) ) + "月";
		monthText.setText(str);

	}

	/** Index in firstDays of the month that the title shows. */
	int shownMonth = 0;

	/**
	 * Index in firstDays of the month shown at the top of the grid: the last month whose 1st is
	 * in or above the first visible row.
	 */
	int currentMonth() {
		// Adding 7 looks one row below the top, so a month whose 1st sits on the second visible
		// row already counts. With dayIndexes 3 and 34 and a first visible position of 28, top is
		// 35 and the result is month 1.
		int top = gridView.getFirstVisiblePosition() + 7;
		int month = 0;
		for (int i = 0; i < dayIndexes.size(); i++) {
			if ((Integer) dayIndexes.get(i) <= top)
				month = i;
		}
		return month;
	}

	/**
	 * Scrolls the grid to month index and shows its title.
	 */
	void goToMonth(int month) {
		if (month < 0 || month >= firstDays.size())
			return;
		shownMonth = month;
		gridView.setSelection((Integer) dayIndexes.get(month));
		showMonth(month);
	}
	

}
