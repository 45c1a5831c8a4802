// Stand-in for the image-cache library's naming: where cached image files live and what each URL's
// file is called (the hex MD5 of the URL). StorageFileCache sets the folder.
package cache;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCache {
	static String cacheDir = System.getProperty("java.io.tmpdir") + "/images/";

	/** The folder, ending in "/". */
	public static String getCacheDir() {
		return cacheDir;
	}

	public static String getFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
