// Stand-in for the WeChat SDK's image content, given by the path of an image file.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
