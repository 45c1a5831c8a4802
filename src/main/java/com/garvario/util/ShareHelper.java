/*
 * Sends text or a webpage link to WeChat through its SDK. Each share creates an API instance,
 * registers the app, wraps the content in a WXMediaMessage and sends a SendMessageToWX request
 * whose transaction is a type prefix plus the current time. shareWebpage can add a thumbnail taken
 * from the image cache, and toBytes turns that bitmap into PNG bytes. getInstance creates one
 * instance lazily and returns it on every later call.
 */
package com.garvario.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareHelper {

	private final int imageLimit = 2764800;
	private static ShareHelper instance = null;

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();

		}
		return instance;
	}

	/**
	 * A null prefix gives the bare millisecond count; the prefix "text" at 12345 ms gives
	 * "text12345".
	 */
	public String appendTimestamp(String paramString) {
		if (paramString == null)
			return String.valueOf(System.currentTimeMillis());
		return paramString + System.currentTimeMillis();
	}

	public void shareText(Context context, String text) {
		/*
		 * 通过WXAPIFactory工厂，获取IWXAPI的实例
		 */
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

		api.registerApp("YOUR_WECHAT_APP_ID");
		/*
		 * 初始化一个WXTextObject对象
		 */
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		/*
		 * 用WXTextObject对象初始化一个WXMediaMessage对象
		 */
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		/*
		 * 构造一个Req
		 */
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;

		/*
		 * 调用api接口发送数据到微信
		 */
		api.sendReq(req);

	}

	public void shareWebpage(Context context, String shareimg, String title,
			String content, String url) {
		/*
		 * 通过WXAPIFactory工厂，获取IWXAPI的实例
		 */
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// bmp stays null when shareimg is empty, and in that case no thumbnail is attached below.
		Bitmap bmp=null;
		// 添加缩略图
		if(!shareimg.equals("")){
			// The cached file is looked up by the md5Key of the image URL under the cache path; if
			// the file is missing or does not decode, a toast is shown and the share is dropped.
			String path= CacheHolder.cache.getCachePath() + CacheHolder.cache.md5Key(shareimg);
			if(!new File(path).exists()){
				Toast.makeText(context, "文件不存在"+" path = "+path, Toast.LENGTH_SHORT).show();
				return;
			}
			Bitmap bmp_ = BitmapFactory.decodeFile(path);
			if(bmp_==null){
				Toast.makeText(context, "该图片正在下载,请下载完成后尝试发送该图片给微信好友"+ path, Toast.LENGTH_SHORT).show();
				return;
			}
			// The thumbnail is fixed at 100 by 130 pixels, and the full-size source is recycled
			// right away.
			bmp = Bitmap.createScaledBitmap(bmp_, 100, 130, true);
			bmp_.recycle();
		}
		/*
		 * 初始化一个WXWebpageObject对象
		 */
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		// The description is cut to the range 0 to 50 by safeSubstring.
		msg.description = AppHelper.getInstance().safeSubstring(content,0,50);
		if(!shareimg.equals(""))
			msg.thumbData = ShareHelper.getInstance().toBytes(bmp, true);
		/*
		 * 构造一个Req
		 */
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = 0;

		/*
		 * 调用api接口发送数据到微信
		 */
		api.sendReq(req);
	}

	/**
	 * Writes data as PNG, where the quality value has no effect, and recycles data when whether is
	 * true, so the caller must not use it afterwards; shareWebpage passes true, which frees the
	 * scaled thumbnail.
	 */
	public byte[] toBytes(Bitmap data, boolean whether) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		data.compress(Bitmap.CompressFormat.PNG, 100, bos);
		if (whether)
			data.recycle();
		byte[] result = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
