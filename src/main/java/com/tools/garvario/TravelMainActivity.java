/*
 * Shows the travel home screen: a grid of six labelled image tiles and a button with the current
 * city. Each tile is a map from the SimpleAdapter keys to an image and a label. Clicks are routed
 * by the label text read back from the tapped row, so the labels in init must match the strings
 * tested in onItemClick. onResume records this tab in preferences and refreshes the city text.
 */
package com.tools.garvario;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.about.MoreActivity;
import com.garvario.about.SwitchCityActivity;
import com.garvario.base.TitleBarHelper;
import com.garvario.destticket.DestTicketActivity;
import com.garvario.hotel.HotelActivity;
import com.garvario.profile.LoginActivity;
import com.garvario.profile.ProfileActivity;
import com.garvario.profile.WeatherActivity;
import com.garvario.train.TrainActivity;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelMainActivity extends BaseActivity
{
    private final String tag="LifeMainActivity";
    private GridView gridView;
    private Button cityButton;
    private SimpleAdapter gridAdapter;
    private List items=new ArrayList();
    private String city="";
    private StringBuffer tempBuffer=new StringBuffer("");
    private TitleBarHelper titleHelper=new TitleBarHelper();
    private void init(){
        // The grid shows tiles in the order they are added here.
        addItem("mainimg", R.drawable.tmainhotel, "mainimgname","酒店",items);
        addItem("mainimg", R.drawable.menpiao, "mainimgname","景点门票",items);
        addItem("mainimg", R.drawable.thtrain, "mainimgname","火车票",items);
        addItem("mainimg", R.drawable.lshistory, "mainimgname","最近浏览",items);
        addItem("mainimg", R.drawable.menuilgoods, "mainimgname","个人中心",items);
        addItem("mainimg", R.drawable.lsgengduot,"mainimgname","更多",items);
        // mainimg is bound to listMainImg and mainimgname to listMainImgName, so renaming a key
        // means changing the addItem calls and these arrays together.
        gridAdapter = new SimpleAdapter(GarvarioApp.instance.getApplicationContext(), items, R.layout.buymainlist,
                new String[] {"mainimg","mainimgname"},     //数组
                new int[] {R.id.listMainImg,R.id.listMainImgName});
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    private void addItem(String key,Object value,String key1,Object value1,List list)
    {
        // Each map holds exactly two entries; if key equals key1, the second value overwrites the
        // first.
        HashMap temp = new HashMap();
        temp.put(key, value);
        temp.put(key1, value1);
        list.add(temp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travelmain);// 旅游主页
        titleHelper.setup(4, TravelMainActivity.this);
        titleHelper.setTitle("旅游频道");
        cityButton=(Button)findViewById(R.id.submitLocation);
        city = getPref("city", "广州");
        gridView=(GridView)findViewById(R.id.buyGrid);
        init();
        // onClick reacts only to a view whose id is submitLocation.
        titleHelper.getActionButton().setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View vv){
        Bundle bundle = new Bundle();//创建Bundle对象
        switch (vv.getId())
        {
            case R.id.submitLocation:{
                // Opens the city switcher; onResume reloads the city preference when the user
                // returns.
                this.startActivityNoAnim(SwitchCityActivity.class, bundle);
                break;
            }
        }
    }
    @Override
    public void onResume(){
        AppHelper.getInstance().setStringPref("tabType", "maintravel");
        city = AppHelper.getInstance().getStringPref("city", "广州");
        // The button shows the city followed by 站.
        cityButton.setText(city+"站");
        super.onResume();
    }

    @Override
    public void onItemClick( AdapterView<?> listView,  View v,  int position,  long id) {
        // Assumes each row is a RelativeLayout whose second child holds the label view; any other
        // row layout breaks this cast or lookup.
        RelativeLayout layout = (RelativeLayout) v;
        Bundle bundle = new Bundle();//创建Bundle对象
        switch (listView.getId())
        {
            case R.id.buyGrid:{
                TextView tv=(TextView) layout.getChildAt(1).findViewById(R.id.listMainImgName);
                String buyname=tv.getText().toString();
                if (buyname.equals("火车票")){
                    this.startActivityNoAnim(TrainActivity.class, bundle);
                }else if (buyname.equals("酒店")){
                    this.startActivityNoAnim(HotelActivity.class, bundle);
                }else if (buyname.equals("景点门票")){
                    this.startActivityNoAnim(DestTicketActivity.class, bundle);
                }else if (buyname.equals("天气")){
                    this.startActivityNoAnim(WeatherActivity.class, bundle);
                } else if (buyname.equals("最近浏览")){
                     this.startActivityNoAnim(HistroyActivity.class, bundle);
                }else if (buyname.equals("个人中心")){
                    // Opens ProfileActivity only when preference N equals Y, otherwise
                    // LoginActivity.
                    if("Y".equals(getPref("N", ""))){
                        this.startActivityNoAnim(ProfileActivity.class, bundle);
                    }else {
                        this.startActivityNoAnim(LoginActivity.class, bundle);
                    }
                }else if (buyname.equals("更多")){
                    this.startActivityNoAnim(MoreActivity.class, bundle);
                }
                break;
            }
        }
    }
}
