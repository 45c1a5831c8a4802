/*
 * Form for submitting a new local specialty. The user fills in a title and a name, and can pick
 * the title from a comma-separated subtype list passed in the intent. The submit button sends
 * both, together with the city, as a request through HistorySync, and SubmitSuccessListener
 * handles the reply.
 */
package com.garvario.life;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.HeaderBar;
import com.garvario.util.BaseActivity;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;
import com.garvario.util.LocationCallback;

public class LifeSpecialAddActivity  extends BaseActivity{
	TextView titleView;
	private TextView nameView;
	private ImageView subtypeIcon;
	private Button submitButton;
	private LocationCallback submitCallback=new SubmitSuccessListener(this);
	private String subtypeOptions="";
	private String city="";
	private StringBuffer urlBuilder=new StringBuffer("");
	private HeaderBar headerBar=new HeaderBar();

	private void init(){
		titleView=(TextView)findViewById(R.id.editText_title);
		nameView=(TextView)findViewById(R.id.editText_name);
		subtypeIcon=(ImageView)findViewById(R.id.imageview_subtype);
		submitButton=(Button)findViewById(R.id.button_add);
		subtypeIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Builds the submit request from the city, title and name. The shared buffer is cleared first
	 * so that repeated submits don't concatenate.
	 */
	private String buildSubmitUrl(){
		urlBuilder.delete(0, urlBuilder.length());
		String result="http://www.lifeguide.example/mobupdspecial.html?type=Life&subtype=meishi&city="+encodeSpaces(city)+"&title="+encodeSpaces(titleView.getText().toString())+"&name="+encodeSpaces(nameView.getText().toString());
		urlBuilder.append(result);
		return urlBuilder.toString();
		}
	
	
	
	private void showSubtypeDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(LifeSpecialAddActivity.this);
		String[] options;
		// An empty subtype string yields no options and no dialog. Otherwise, for example, a,b,c
		// offers three choices with none preselected.
		options=subtypeOptions.equals("")?null:subtypeOptions.split(",");
		if(options!=null) {
			SubtypeChoiceListener listener= new SubtypeChoiceListener(this, options);
			builder.setSingleChoiceItems(options, -1, listener);
			builder.show();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_add:
				// Submits only when both fields are non-blank after trimming, then finishes
				// without waiting for the response. Otherwise it asks the user to complete the
				// form.
				if(!titleView.getText().toString().trim().equals("")&&!nameView.getText().toString().trim().equals("")){
					HistorySync.getInstance().request(buildSubmitUrl(), submitCallback);
					finish();
				}else{
					showToast("在提交前，请填写完整");
				}
				break;
			case R.id.imageview_subtype:
				showSubtypeDialog();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_special_add);
		headerBar.setup(1,this);
		headerBar.setTitle("新增本地特色");
		// The launching intent must carry extras, and its subtype value is trimmed and kept as the
		// option list for the dialog.
		subtypeOptions=AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("subtype"));
		city=AppHelper.getInstance().getStringPref("city","广州");
		init();
	}
	
}
