/*
 * Shows one coupon's image, name and remark taken from the launching Intent's extras, and opens a
 * gallery popup of that image when it is tapped. onCreate reads "couponimglarge", "couponname" and
 * "remark". It draws the image at 383 by 335 and stores a single map in images, in which "medimg"
 * and "smallimg" both hold the large image URL. showLoadingDialog inflates image_show, binds
 * images to a GalleryAdapter and shows it as a popup anchored on coupon_info_root. The
 * coupon_wechat view shares that same URL.
 */
package com.garvario.discount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.base.BaseGallery;
import com.garvario.base.GalleryAdapter;
import com.garvario.base.TitleBarHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponInfoActivity extends BaseActivity
{
    /**
     * Holds exactly one map after onCreate; the gallery adapter reads it, and onDestroy sets it to
     * null.
     */
    private List images;
    private ImageView image;
    /**
     * Holds the coupon_wechat view, whose click shares the image.
     */
    private TextView zoomButton;
    private TitleBarHelper actionBar;
    private BaseGallery gallery;
    private String imageUrl;
    private String couponName;
    private String remark;
    private TextView nameView;
    private TextView remarkView;
    
    public CouponInfoActivity() {
        images = new ArrayList();
        actionBar = new TitleBarHelper();
    }
    
    /**
     * Overrides the base method to show the image gallery popup; here only a click on the image
     * calls it.
     */
    @Override
    public void showLoadingDialog() {
        final View inflate = this.getLayoutInflater().inflate(R.layout.image_show, null);
        gallery = (BaseGallery)inflate.findViewById(R.id.image_galley);
        gallery.setActivity(this);
        final GalleryAdapter adapter = new GalleryAdapter(GarvarioApp.instance.getApplicationContext());
        adapter.setItems(images);
        gallery.setAdapter(adapter);
        this.showPopup(inflate, this.findViewById(R.id.coupon_info_root));
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.coupon_image: {
                this.showLoadingDialog();
                break;
            }
            case R.id.coupon_wechat: {
                this.shareImageToWeChat(this.imageUrl);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.coupon_info);
        actionBar.setup(1, this);
        actionBar.setTitle("优惠券详情");
        final Map<String, String> map = new HashMap<String, String>();
        // getExtras() is dereferenced directly, so the launching Intent must carry extras;
        // CouponListActivity puts these three keys into its bundle.
        imageUrl = this.getIntent().getExtras().getString("couponimglarge");
        couponName = this.getIntent().getExtras().getString("couponname");
        remark = this.getIntent().getExtras().getString("remark");
        image = (ImageView)this.findViewById(R.id.coupon_image);
        nameView = (TextView)this.findViewById(R.id.coupon_name);
        remarkView = (TextView)this.findViewById(R.id.coupon_remark);
        zoomButton = (TextView)this.findViewById(R.id.coupon_wechat);
        // Both sizes point at the large URL, since it is the only image URL passed in.
        map.put("medimg", imageUrl);
        map.put("smallimg", imageUrl);
        ImageLoader.getInstance().displayImageTransformed(imageUrl, image, BitmapCache.defaultBitmap, 383, 335, 0.0f, false);
        images.add(map);
        nameView.setText(couponName);
        remarkView.setText(remark);
        // Registering this activity on both views routes their clicks to onClick.
        zoomButton.setOnClickListener(this);
        image.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.images = null;
    }
}
