// Stand-in for the image-cache library's file cache: the file that holds a URL's image.
package cache;

import java.io.File;

public abstract class FileCache {
	public abstract File getFile(String url);
}
