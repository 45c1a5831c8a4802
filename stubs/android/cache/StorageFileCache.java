// Stand-in for the image-cache library's file cache in the app's storage: the images folder under
// external storage when it is mounted, else under the app's cache folder.
package cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageFileCache extends FileCache {
	public StorageFileCache(Context context) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, "images");
		dir.mkdirs();
		ImageCache.cacheDir = dir.getAbsolutePath() + "/";
	}

	@Override
	public File getFile(String url) {
		return new File(ImageCache.getCacheDir() + ImageCache.getFileName(url));
	}
}
