/*
 * Shows its layout and immediately sends a fixed remote video address to an external player
 * through an explicit intent.
 */
package com.tools.garvario;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garvario.R;
import com.garvario.util.BaseActivity;

public class VideoViewActivity extends BaseActivity
{
    private static final String nullTag = null;
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.videoviewactivity);
        Intent intent = new Intent();
            // The component is named explicitly, so if that package is missing, startActivity
            // throws ActivityNotFoundException.
            intent.setComponent(new ComponentName("me.abitno.vplayer.t", "me.abitno.vplayer.VideoActivity"));
            intent.setAction("me.abitno.vplayer.action.VIEW");
            intent.setData(Uri.parse("http://vt4.douban.com/201304211311/234bfa8975f595995021618860d68b60/view/movie/F/301320300.flv"));
            intent.putExtra("displayName", "abc");
            startActivity(intent);
        }
}
