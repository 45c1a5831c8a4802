/*
 * Shows a week's forecast for the city held in the "city" preference, with a fixed default.
 * onCreate reads the city, builds the views and starts a WeatherLoadTask whose outcome goes to a
 * WeatherCallback. loadWeather fetches the forecast page and parses it into weatherList, and
 * refreshList hands that list to the adapter. onResume restarts the load when the stored city has
 * changed since it was last read.
 */
package com.garvario.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskListener;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseActivity{
	  private com.garvario.service.DataService weatherCache = com.garvario.service.DataService.getInstance();
	  private String html = "";
	  private String cityName = "";
	  private List weatherList = new ArrayList();
	  WeatherForecastAdapter adapter;
	  ListView forecastList;
	  /**
	   * Reused for every request; loadWeather empties it first so each URL is built from scratch.
	   */
	  private StringBuffer urlBuilder = new StringBuffer("");
	  private TextView cityText;
	  private RelativeLayout switchCityLayout;
	  private View loadingView4;
	  protected com.garvario.task.TaskObservable taskRunner = new com.garvario.task.TaskObservable();
	  private AsyncLoadTask weatherTask;
	  /**
	   * One WeatherCallback serves every task this activity starts.
	   */
	  private TaskListener taskListener = new WeatherCallback(this);

	  /**
	   * Must run after setContentView, since it looks views up, and after cityName is read, since
	   * it shows it; the activity itself handles clicks on the switch-city area and on forecast
	   * rows.
	   */
	  private void init() {
	    this.adapter = new WeatherForecastAdapter(GarvarioApp.instance.getApplicationContext());
	    this.forecastList = ((ListView)findViewById(R.id.forecast_list));
	    this.cityText = ((TextView)findViewById(R.id.title_subtitle));
	    this.switchCityLayout = ((RelativeLayout)findViewById(R.id.switch_city));
	    this.loadingView4 = findViewById(R.id.loading);
	    this.switchCityLayout.setVisibility(View.VISIBLE);
	    this.loadingView4.setVisibility(View.VISIBLE);
	    showCityName();
	    this.switchCityLayout.setOnClickListener(this);
	    this.forecastList.setOnItemClickListener(this);
	  }

	  /**
	   * Builds the URL from the city name with its spaces encoded, takes the page text from
	   * loadImageRef(...).get(), and lets DataService parse it into weatherList.
	   */
	  final void loadWeather() {
	    this.urlBuilder.delete(0, this.urlBuilder.length());
	    this.urlBuilder.append("http://www.service.example/mobweather.html?city=" + encodeSpaces(this.cityName));
	    this.html = ((String)loadImageRef("", this.urlBuilder.toString(), true).get());
	    this.weatherCache.loadWeather(this.html, this.weatherList);
	  }
	  final void refreshList() {
	    this.adapter.setItems(this.weatherList);
	  }
	  private void startLoadTask() {
	    // a load that is still running is cancelled before a new one starts
	    if ((this.weatherTask != null) && (this.weatherTask.getStatus() == AsyncTask.Status.RUNNING)) {
	      this.taskRunner.signalChange();
	      this.weatherTask = null;
	    }
	    // The listener is set before execute, and the task is afterwards added to taskRunner, the
	    // observable that onDestroy signals.
	    this.weatherTask = new WeatherLoadTask(this);
	    this.weatherTask.setTaskListener(this.taskListener);
	    this.weatherTask.execute(new com.garvario.task.RequestParams[0]);
	    this.taskRunner.addListener(this.weatherTask);
	  }
	  private void showCityName() {
	    this.cityText.setText(this.cityName);
	  }

	  @Override
	  public void onClick(View v)
	  {
	    switch (v.getId()) {
	    case R.id.back_button:
	      finish();
	      break;
	    // Opens the city picker with an empty bundle and no animation; onResume picks up a changed
	    // city.
	    case R.id.switch_city:
	      Bundle cityBundle = new Bundle();
	      startActivityNoAnim(SwitchCityActivity.class, cityBundle);
	    }
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.weather);
	    // The city is read before the title and init use it.
	    this.cityName = getPref("city", "广州");
	    ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
	    actionBar.setTitle(this.cityName + "一周天气预报");
	    actionBar.setHomeAction(new BackClickListener(this));
	    initLoadingView();
	    init();
	    startLoadTask();
	  }
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    this.taskRunner.signalChange();
	  }
	  
	  @Override
	  public void onResume()
	  {
	    super.onResume();
	    // Reloads only when a city is known and the stored one differs. For example, after the
	    // picker stores another city, the new name is shown, weatherList is replaced with an empty
	    // list and a new task starts. Right after onCreate both names match, so there is no second
	    // load.
	    if ((!this.cityName.equals("")) && (!this.cityName.equals(getPref("city", "广州")))) {
	      this.cityName = getPref("city", "广州");
	      showCityName();
	      this.weatherList = new ArrayList();
	      startLoadTask();
	    }
	  }
}
