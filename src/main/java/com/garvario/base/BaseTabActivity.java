/*
 * A base TabActivity that reads and writes preferences through AppHelper and starts other
 * activities with a Bundle of extras. It plays an enter or exit transition chosen by the stored
 * animType preference. onCreate also copies two online config values into preferences, and onPause
 * and onResume report to StatService as a pair.
 */
package com.garvario.base;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.config.online.RegisterTaskListener;
import com.garvario.R;
import com.garvario.util.AppHelper;

public class BaseTabActivity extends TabActivity implements View.OnClickListener{
    private AlertDialog dialog;
    
	public String lookupValue(final Object _key){
		return AppHelper.getInstance().toTrimmedString(_key);
    }
	
	public String lookupStringValue(final String _key, final String _defaultValue){
		return AppHelper.getInstance().getStringPref(_key, _defaultValue);
	}

	public void dismissDialog() {
		if (this.dialog != null)
			this.dialog.cancel();
	}
    public void applyTransition(int paramInt1, int paramInt2)
    {
    	// Transitions are applied only on API levels above 4; on older platforms this call does
    	// nothing.
    	if(Build.VERSION.SDK_INT > 4) {
    		new ActivityTransitionHelper(this).apply(this, paramInt1, paramInt2);
    	}
    }
    protected void startActivityWithExtras(Class<?> cls, Bundle extras)
	{
	
		Intent intent = new Intent();
		// Nothing is started when extras is null, because the intent is only set up and launched
		// inside this branch.
		if (extras != null){
			intent.putExtras(extras);
			
			intent.setClass(this,cls);
			
			startActivity(intent);
		}
	}
	public void startActivityForResultWithExtras(Class<?> cls, Bundle extras) {
		Intent intent = new Intent();
		if (extras != null) {
			intent.putExtras(extras);

			intent.setClass(this, cls);

			// Request code 0 is used for every launch, so onActivityResult cannot tell these
			// launches apart by code.
			startActivityForResult(intent, 0);
		}
	}
	public void saveSetting(String key,String value){
		AppHelper.getInstance().setStringPref(key, value);
	}
	@Override
	public void onClick(final View v){
		  
	}
	   @Override
	   public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        
	        // animType 0, 1 and 2 select the fade, zoom and slide transitions, and any other value
	        // keeps the default transition. When the preference is missing it counts as 2, so
	        // slide is used.
	        int mAnimationIndex = AppHelper.getInstance().getIntPref("animType", 2);
	        // Each time an activity of this type is created, the online config params hlink and
	        // linkto are stored under the preference keys garvario.com and onlinelinkto.
	        AppHelper.getInstance().setStringPref("garvario.com", RegisterTaskListener.getConfigParam(this,"hlink"));
	        AppHelper.getInstance().setStringPref("onlinelinkto", RegisterTaskListener.getConfigParam(this,"linkto"));
	        if (mAnimationIndex == 0)
	        {
	          applyTransition(R.anim.fade, R.anim.hold);
	        }
	        else if (mAnimationIndex == 1)
	        {
	          applyTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	        }
	        else if (mAnimationIndex == 2)
	        {
	          applyTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	        }
	    }
	   
	   @Override
	   protected void onDestroy(){
	    	super.onDestroy();
	    	finish();
	    	System.gc();
	    }
	    @Override
	    protected void onPause()
	    {
	      super.onPause();
	      StatService.onPause(this);
	      // The same animType lookup as onCreate, but it picks the matching exit animations: fade
	      // uses fade_out and hold_out, and slide runs in the reverse direction.
	      int mAnimationIndex = AppHelper.getInstance().getIntPref("animType", 2);
	      if (mAnimationIndex == 0) {
	        applyTransition(R.anim.fade_out, R.anim.hold_out);
	      } else if (mAnimationIndex == 1)
	      {
	        applyTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	      } else if (mAnimationIndex == 2)
	      {
	        applyTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	      }
	    }
	    
	    @Override
	    protected void onResume(){
	    	super.onResume();
	    	StatService.onResume(this);
	    } 

}
