// Stand-in for the WeChat SDK's message: a media object with title, description and thumbnail.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/** The content of a message (text, image or web page). */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
