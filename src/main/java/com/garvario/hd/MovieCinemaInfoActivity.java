/*
 * Shows the details of one cinema, all taken from intent extras: name, distance, phone, address,
 * price, traffic, opening time and promotions. onCreate sets up the action bar, calls init to find
 * the views and attach click listeners, then fills each view and keeps the map coordinates.
 * onClick either dials the shown number or opens MapViewActivity with the cinema name and
 * coordinates.
 */
package com.garvario.hd;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.MapViewActivity;

  public class MovieCinemaInfoActivity extends BaseActivity {

	private TextView nameView; 	
	private TextView milesView; 	
	private TextView telView; 
	private TextView addressView; 
	private TextView priceView;	
	private TextView trafficView;	
	private TextView timeView;	
	private TextView promoView;	
	private LinearLayout nameLayout;	
	private LinearLayout callLayout;	
	private LinearLayout mapLayout;	
	
	/**
	 * Taken from the "name" extra; sent to the map screen as "shopname".
	 */
	String shopName ;
	
	private String largeImageUrl;	
	
	private String trafficText;	
	private String priceText;	
	private String telNo;	
	private String promoText;	

	/**
	 * Read from the "bxpos" and "bypos" extras; Bundle.getInt gives 0 when a key is absent.
	 */
	int posX = 0;
	int posY = 0;

	private ActionBar actionBar = null;

	private void init() { 
  		nameView = (TextView) findViewById(R.id.movie_cinemaname); 
  		milesView = (TextView) findViewById(R.id.movie_miles);
  		telView = (TextView) findViewById(R.id.tv_moviecinema_phone);
 		addressView = (TextView) findViewById(R.id.tv_moviecinema_address);
  		priceView = (TextView) findViewById(R.id.tv_movie_price);
  		trafficView = (TextView) findViewById(R.id.tv_movie_traffic);
  		timeView = (TextView) findViewById(R.id.tv_movie_time);
  		promoView = (TextView) findViewById(R.id.tv_movie_promo);
  		nameLayout = (LinearLayout) findViewById(R.id.layout_moviecinemaname);
  		callLayout = (LinearLayout) findViewById(R.id.layout_call);
  		mapLayout = (LinearLayout) findViewById(R.id.layout_map); 
  		// Only the call and map layouts get this listener in init.
  		callLayout.setOnClickListener(this);
  		mapLayout.setOnClickListener(this);
   	}
	
	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
	    	switch(v.getId()){
	    		case R.id.layout_call:
		 		// Dials the text currently shown, which onCreate has already stripped of its phone
		 		// label prefix.
		 		dialPhone(telView.getText().toString());
 	    			break; 
	    		case R.id.layout_map:
		    		extras.putString("shopname", shopName);	
		    		extras.putInt("bxpos", posX);		    		
		    		extras.putInt("bypos", posY);
		    		// Both map cases build the same three extras and open the map without a
		    		// transition animation.
		    		startActivityNoAnim(MapViewActivity.class, extras);
 	    			break;  
	    		case R.id.layout_mapfirst:
		    		extras.putString("shopname", shopName);	
		    		extras.putInt("bxpos", posX);		    		
		    		extras.putInt("bypos", posY);
		    		startActivityNoAnim(MapViewActivity.class, extras);
  	    			break;  
	    	} 
	}
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.moivecinemadetail);
		actionBar = (ActionBar) findViewById(R.id.actionbar);  
  		
		actionBar.setTitle(getIntent().getExtras().getString("name"));
		// The action bar gets a map action built around this activity.
		actionBar.addAction(new CinemaMapAction(this));
 		actionBar.setHomeAction(new BackClickListener(this));
		
 
  		// init must run before any setText call, since it is what finds the views.
  		init();
  		shopName = getIntent().getExtras().getString("name");
  		nameView.setText(getIntent().getExtras().getString("name"));
  		// The miles extra is read with get() rather than getString, turned into a string with
  		// toStr, then formatted by formatDistance.
  		milesView.setText(AppHelper.getInstance().formatDistance(toStr(getIntent().getExtras().get("miles"))));
  		telNo = getIntent().getExtras().getString("telno");
  		// The telno extra must be non-null; the label prefix is removed so the dialled text is
  		// just the number.
  		telNo = telNo.replace("电话：", "");
 		telView.setText(telNo);
 		addressView.setText(getIntent().getExtras().getString("address")); 
 		// The price, traffic and promotion extras each go through valueOrDefault with a
 		// placeholder message, and the result is what the view shows.
 		priceText = AppHelper.getInstance().valueOrDefault(getIntent()	.getExtras().getString("operprice"), 
 				"暂无票价信息"); 
 		priceView.setText(priceText); 
 		trafficText = AppHelper.getInstance().valueOrDefault(getIntent()	.getExtras().getString("traffic"), 
 				"暂无乘车信息"); 		
 		trafficView.setText(trafficText); 
 		timeView.setText(getIntent().getExtras().getString("opertime")); 
 		promoText = AppHelper.getInstance().valueOrDefault(getIntent()	.getExtras().getString("promote"),
 				"暂无优惠信息"); 		
 		promoView.setText(promoText);
  
		posX = getIntent().getExtras().getInt("bxpos");
		posY = getIntent().getExtras().getInt("bypos");
  		
  		// The largeimg extra must be non-null for the equals call.
  		largeImageUrl =  getIntent().getExtras().getString("largeimg");
  		if(!largeImageUrl.equals(""))
  		{
  		}

 	} 

 
}
