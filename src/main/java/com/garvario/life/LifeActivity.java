/*
 * Shows the life channel: a list of shop categories for the stored city, plus a city button and a
 * search box. The category list comes from ShopService in onCreate and is rebuilt in onResume, so
 * a change to the stored "city" shows on return. Tapping a category opens LifeItemActivity with
 * that category and a search distance. The city button and the menu item open SwitchCityActivity,
 * and the search box opens LifeSearchActivity.
 */
package com.garvario.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;
import com.garvario.base.TitleBarHelper;
import com.garvario.service.ShopService;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;

public class LifeActivity extends BaseActivity {

    private TitleBarHelper titleBar = new TitleBarHelper();
    private Button cityButton;
    private TextView searchBox;
    private ImageView searchIcon;
    private ListView listView;
    private String[] categories;
    private ArrayAdapter adapter;
    /**
     * City read from the "city" preference, defaulting to 广州; onResume also labels cityButton with
     * it plus 站.
     */
    private String cityName;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.life_channel);
        titleBar.setup(4, this);
        titleBar.setTitle("生活频道");
        listView = (ListView) findViewById(R.id.listCategoryNav);
        cityButton = (Button) findViewById(R.id.yrfindbtncity);
        searchBox = (TextView) findViewById(R.id.txtShopSearch);
        searchIcon = (ImageView) findViewById(R.id.imgSearchIcon);
        cityName = getPref("city","广州");
        categories = ShopService.getInstance().getCategoryArray(cityName);
        adapter = new ArrayAdapter(this, R.layout.life_category_item, R.id.textView, categories);
        listView.setAdapter(adapter);
        // The activity itself is the click and item-click listener, so onClick and onItemClick
        // tell the sources apart by view id.
        titleBar.getLeftButton().setOnClickListener(this);
        cityButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchBox.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // This bundle is filled and used only in the search-box case.
        Bundle bundle = new Bundle();

        switch (view.getId()){
            case R.id.yrfindbtncity:
                // The city screen gets an empty type, the current search text and distance "15".
                startActivityNoAnim(SwitchCityActivity.class, buildArgs("", searchBox.getText().toString(), "15"));
                break;
            case R.id.txtShopSearch:
                bundle.putString("suggtype", "life");
                startActivityNoAnim(LifeSearchActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The city is read again on every resume, before super.onResume, so the button text and
        // categories follow any change to the stored city.
        cityName = AppHelper.getInstance().getStringPref("city", "广州");
        cityButton.setText(cityName + "站");

        categories = ShopService.getInstance().getCategoryArray(cityName);
        adapter = new ArrayAdapter(this, R.layout.life_category_item, R.id.textView, categories);
        listView.setAdapter(adapter);

        super.onResume();
    }

    /**
     * Packs the three extras used by the city and category screens: type, searchwd and dist.
     */
    private Bundle buildArgs(String type, String searchWord, String dist) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("searchwd", searchWord);
        bundle.putString("dist", dist);
        return bundle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected matches to open the city switcher.
        MenuItem item = menu.add(0, 1, 0, R.string.switch_city);
        item.setIcon(android.R.drawable.ic_menu_add);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.listCategoryNav:
                String type = adapterView.getItemAtPosition(i).toString();
                // 美食 gets distance "0.5" and every other category gets "15". For example, tapping
                // 美食 opens LifeItemActivity with type 美食, an empty search word and dist 0.5.
                String dist = adapterView.getItemAtPosition(i).toString().equals("美食") ? "0.5" : "15";
                startActivityNoAnim(LifeItemActivity.class, buildArgs(type, "", dist));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case 1:
                // Opens the city switcher with no extras, unlike the city button, which passes
                // buildArgs.
                startActivity(new Intent().setClass(this, SwitchCityActivity.class));
                result = true;
                break;
            default:
                // Any other item goes to the base handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
