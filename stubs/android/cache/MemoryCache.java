// Stand-in for the image-cache library's memory cache: bitmaps by URL, held through soft references
// so that the system can take them back when memory runs short.
package cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
	private final Map<String, SoftReference<Bitmap>> bitmaps = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String url) {
		SoftReference<Bitmap> ref = bitmaps.get(url);
		return ref == null ? null : ref.get();
	}

	public void put(String url, Bitmap bitmap) {
		bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
	}
}
