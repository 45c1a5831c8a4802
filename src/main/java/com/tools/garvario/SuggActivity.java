/*
 * Lets the user pick a value from a fixed list of popular cities or train numbers, or type one,
 * then stores it as a string preference and closes. The inittype extra chooses the list, and
 * another extra gives the preference key. No activity result is set, so the choice reaches the
 * caller only through that preference.
 */
package com.tools.garvario;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.SearchBarHelper;
import com.garvario.base.TitleBarHelper;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;

public class SuggActivity extends BaseActivity  implements TextWatcher
{
    private String logTag="SwitchCityActivity";
    private ListView listView;
    private ArrayAdapter adapter;
    private String[] cityNames;
    private String initType,resultKey;
    private TextView titleView;
    private SearchBarHelper searchHelper=new SearchBarHelper();
    private TitleBarHelper titleHelper=new TitleBarHelper();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchcityactivity);
        titleHelper.setup(1, SuggActivity.this);
        titleHelper.setTitle("好玩吗");
        searchHelper.bind(this);
        initType=encodeSpaces(getIntent().getExtras().getString("inittype"));
        resultKey=encodeSpaces(getIntent().getExtras().getString(""));
        titleView=(TextView)findViewById(R.id.scaleList);
        listView=(ListView)findViewById(R.id.cityList);
        // shike and zz load the city list and lieche loads the train list; any other value loads
        // no list.
        if (initType.equals("shike")||initType.equals("zz")){
            cityNames = GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.cities);
            titleView.setText("热门城市");
        };
        if (initType.equals("lieche")){
            cityNames = GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.shtrains);
            titleView.setText("热门车次");
        };
        adapter =new ArrayAdapter<String>(this,R.layout.city,R.id.cityview, cityNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchHelper.getEditText().addTextChangedListener(this);
        searchHelper.getSubmitButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View vv){
        switch (vv.getId())
        {
            case R.id.submitReg:{
                // The typed text is saved under resultKey, even when empty, and the screen closes.
                AppHelper.getInstance().setStringPref(resultKey, searchHelper.getEditText().getText().toString());
                this.finish();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        switch (listView.getId())
        {
            case R.id.cityList:{
                // A tapped row's text is stored under resultKey in the same way.
                AppHelper.getInstance().setStringPref(resultKey, listView.getItemAtPosition(position).toString());
                this.finish();
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s){
    }

}
