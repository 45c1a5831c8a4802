/*
 * Shows one image from the "imgpath" extra with a loading placeholder and closes when the image is
 * tapped; zoom animations run on open and on pause, and orientation is left unspecified.
 */
package com.tools.garvario;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;

public class ImageShowActivity extends BaseActivity{
	private ImageView imageView;
	
	private String imagePath = "";
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.btnclose:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		// Orientation is reset to unspecified before the superclass handles the change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
        setContentView(R.layout.image_show2);
        imagePath = AppHelper.getInstance().toTrimmedString(getIntent().getExtras()
				.getString("imgpath"));
        overrideAnim(R.anim.zoomin, R.anim.zoomout);
        // The image view itself carries the btnclose id, so tapping the image is the close action
        // in onClick.
        imageView = (ImageView)this.findViewById(R.id.btnclose);
        // The loading drawable is converted to a bitmap and passed with the path and view.
        ImageLoader.getInstance().displayImage(imagePath, imageView,
				BitmapDiskCache
						.drawableToBitmap(GarvarioApp.instance
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.loading)), false);
        imageView.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		overrideAnim(R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	public void onResume() {
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
