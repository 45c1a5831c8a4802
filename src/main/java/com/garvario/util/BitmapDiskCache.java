/*
 * Loads, caches and re-encodes bitmaps, naming each file after the lowercase hex MD5 of a path or
 * URL. loadBitmap first looks for a copy under the cache-path preference, then decodes the path as
 * a local file, then downloads it. The download is stored under that same MD5 name, so a later
 * call finds it in the first step. The compress and save methods shrink large images by a power of
 * two before writing JPEG output, either to the app's private files or under the save-path
 * preference.
 */
package com.garvario.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.garvario.http.ApiClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapDiskCache implements BitmapCache
{
	private Context context;
	/**
	 * md5Key reuses this digest; digest() resets it after producing each key, so one key's input
	 * never carries into the next.
	 */
	private MessageDigest digest;

	public BitmapDiskCache(Context c)
	{
		this.context = c;
		try
		{
			this.digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every cache name depends on MD5, so its absence becomes an unchecked failure at
			// construction.
			throw new RuntimeException("No MD5 algorithm.");
		}
	}

	/**
	 * inSampleSize 2 halves each dimension, so a 400x300 resource decodes to 200x150, about a
	 * quarter of the pixels.
	 */
	public static Bitmap decodeResourceSampled(int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		return BitmapFactory.decodeResource(GarvarioApp.instance.getResources(), resourceId, options);
	}

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		// ARGB_8888 keeps alpha for non-opaque drawables, while opaque ones use RGB_565 at half
		// the memory. The drawable must report a positive intrinsic width and height, because
		// createBitmap rejects sizes of zero or less.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	String getCachePath()
	{
		// The value is prefixed directly to file names, so it must end with a path separator.
		return AppHelper.getInstance().getStringPref("cimgpath","");
	}

	/**
	 * Copies the stream to cache path plus filename in 1024-byte chunks and closes both streams.
	 * The path is returned even when an IOException cut the copy short, so the file there may be
	 * partial or missing.
	 */
	private String saveStream(InputStream inputStream, String filename)
	{
		BufferedOutputStream bufferedOutput = null;
		BufferedInputStream bufferedInput = null;
		try
		{
			bufferedInput = new BufferedInputStream(inputStream);
			bufferedOutput = new BufferedOutputStream(new FileOutputStream(getCachePath()+filename));
			byte[] buffer = new byte[1024];
		    int len;
			while ((len = bufferedInput.read(buffer)) != -1) {
				bufferedOutput.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	     finally   {
	          try   {
	        	if(bufferedInput != null){
	        			  bufferedInput.close();
	   					 }
	        	if(bufferedOutput != null){
	    			bufferedOutput.flush();
	    			bufferedOutput.close();
	    		}
	 			
	          }   catch   (IOException   e1){
	        	  e1.printStackTrace();
	          }
	  }
		
		return this.getCachePath() + filename;
	}

	private String toHexDigest(MessageDigest messageDigest)
	{
		StringBuilder builder = new StringBuilder();
		byte[] bytes = messageDigest.digest();
		int count = bytes.length;
		for (int j = 0; j < count; j++) {
			byte b = bytes[j];
			// Shift binds tighter than &, so this is (b >> 4) & 0xF, the high nibble with sign
			// extension masked off. Byte 0xA3 gives "a" then "3", so each byte yields exactly two
			// hex digits and an MD5 key is 32 characters.
			builder.append(Integer.toHexString(0xF & b >> 4));
			builder.append(Integer.toHexString(0xF & b));
		}
		return builder.toString();
	}

	/**
	 * Writes the bitmap as JPEG into the app's private files under md5Key(path), replacing any
	 * earlier file (mode 0). The bitmap is recycled afterwards, so callers must not draw it again.
	 * A null bitmap writes nothing.
	 */
	private void saveBitmapFile(String path, Bitmap bitmap,int quality)
	{
		if (bitmap != null)
		{
			BufferedOutputStream outputStream = null;
			try {
				String fileName = md5Key(path);
				outputStream = new BufferedOutputStream(this.context.openFileOutput(fileName, 0));
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			} catch (IOException e) {
				if (outputStream != null) {
					try {
						bitmap.recycle();
						outputStream.flush();
						outputStream.close();
					}
					catch (IOException e1) {
					}
				}
			} finally {
				if (outputStream != null)
					try {
						bitmap.recycle();
						outputStream.flush();
						outputStream.close();
					}
				catch (IOException e2) {
				}
			}
		}
	}

	private String getSavePath() {
		return AppHelper.getInstance().getStringPref("save", "");
	}

	/**
	 * Same JPEG write as saveBitmapFile, but the file goes under the save-path preference as
	 * <md5>.jpg. Returns that path, or an empty string when the bitmap is null, and also recycles
	 * the bitmap.
	 */
	private String saveBitmap(String url, Bitmap bitmap, int quality)
	{
		String bitmapName = "";
		String retpath = "";
		if (bitmap != null)
		{
			BufferedOutputStream outputStream = null;
			try {
				String str = md5Key(url);
				bitmapName = str + ".jpg";
				outputStream = new BufferedOutputStream(new FileOutputStream(getSavePath() + bitmapName));
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			} catch (IOException e) {
				if (outputStream != null) {
					try {
						bitmap.recycle();
						outputStream.flush();
						outputStream.close();
					}
					catch (IOException e1) {
					}
				}
			} finally {
				if (outputStream != null)
					try {
						bitmap.recycle();
						outputStream.flush();
						outputStream.close();
					}
				catch (IOException e2) {
				}
			}
			retpath = this.getSavePath() + bitmapName  ;
		}
		return retpath;
	}
	/**
	 * Looks for the cache-path file named md5Key(path), the same name loadBitmapFromNet stores
	 * downloads under. Returns null when no such file exists.
	 */
	private Bitmap loadBitmapFromFile(String path){
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		String filename = this.md5Key(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops any alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try{
			inputStream = new FileInputStream(this.getCachePath()+filename);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (FileNotFoundException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				}
				catch (IOException e) {
				}
			}
		}

		return bitmap;
	}

	/**
	 * Each pass re-encodes from the original file, lowering quality by 10 while the result exceeds
	 * 150000 bytes, for at most six writes. Starting at 80, later passes use 70, 60, 50, 40 and
	 * 30, and the last file is returned even if it is still over the limit.
	 */
	public File compressToCache(File file, int quality)
	{
		//先按尺寸限制压缩
		File retfile = this.saveCompressedFile(file,quality);
		int i = 0;
		//文件仍大于150000字节时最多再压缩5次
		while(i < 5 && retfile.length() > 150000){
			//降低质量再次压缩
			retfile = this.saveCompressedFile(file,quality -= 10);
			i++;
		}
		return retfile;
	}

	/**
	 * Takes the hex MD5 of the path's bytes in the default charset; equal paths give equal keys,
	 * which lets a write and a later lookup meet.
	 */
	public String md5Key(String path){
		String cacheKey = "";
		this.digest.update(path.getBytes());
		cacheKey = this.toHexDigest(this.digest);

		return cacheKey;
	}

	/**
	 * Saves the response under the cache path as md5Key(imgurl), then decodes it; decodeFile gives
	 * null if the download failed or the data is not an image.
	 */
	public Bitmap loadBitmapFromNet(String imgurl)
	{
		String path = this.saveStream(ApiClient.getInstance().get(imgurl).getContentStream(), this.md5Key(imgurl));
		Bitmap b;
		b=BitmapFactory.decodeFile(path);
		return b;
	}
	
	/**
	 * Decodes the file downsampled and saves it through saveBitmapFile, then returns the
	 * private-files entry named by the MD5 of the file's path.
	 */
	public File saveCompressedFile(File file, int quality) {
		String rawpath = file.getAbsolutePath();
		int scale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // the decoder will return null (no
											// bitmap)
		BitmapFactory.decodeFile(rawpath, options);
		// Only the bounds were read above. Images wider than 596 or taller than 1192 get scale
		// 2^round(log2(longest side / 596)). For 2400x1800, log2(4.03) ≈ 2.01 gives scale 4; for
		// 1000x800, log2(1.68) ≈ 0.75 gives scale 2.
		if ((options.outWidth > 596)
				|| (options.outHeight > 1192)) {
			scale = (int) Math.pow(
					2.0D,
					(int) Math.round(Math.log(596 / (double) Math
							.max(options.outHeight, options.outWidth))
							/ Math.log(0.5D)));
		}
		// The second pass decodes the pixels with the sample size chosen from the bounds.
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(rawpath, options);
		saveBitmapFile(rawpath, bitmap, quality);
		String md5Key = md5Key(file.getPath());
		return context.getFileStreamPath(md5Key);
	}
	
	/**
	 * Same two-pass downsampling, but the bitmap is returned instead of written. A 700-pixel-wide
	 * image gives log2(1.17) ≈ 0.23, which rounds to scale 1, so it is decoded at full size.
	 */
	public Bitmap decodeScaled(File file, int quality) {
		String rawpath = file.getAbsolutePath();
		int scale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // the decoder will return null (no
											// bitmap)
		BitmapFactory.decodeFile(rawpath, options);
		if ((options.outWidth > 596)
				|| (options.outHeight > 1192)) {
			scale = (int) Math.pow(
					2.0D,
					(int) Math.round(Math.log(596 / (double) Math
							.max(options.outHeight, options.outWidth))
							/ Math.log(0.5D)));
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(rawpath, options);
	}
	
	/**
	 * Tries the cached copy, then the path as a local file, then the network, stopping at the
	 * first non-null bitmap. Exceptions from the local decode are swallowed so that a URL which is
	 * not a file path still reaches the download.
	 */
	public Bitmap loadBitmap(String url)
	{
		Bitmap bitmap = this.loadBitmapFromFile(url);
		
		if (bitmap == null) {
			try {
				bitmap = this.decodeScaled(new File(url), 80);
			} catch (Exception e) {}
		}
		if (bitmap == null) {
			bitmap = this.loadBitmapFromNet(url);
		}
		return bitmap;
	}
	
	/**
	 * Downsamples like saveCompressedFile but writes through saveBitmap, returning the save-path
	 * JPEG path, or an empty string when decoding yields null.
	 */
	public String saveScaledFile(File file, int quality)
	{
		String rawpath = file.getAbsolutePath();
		int scale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // the decoder will return null (no
											// bitmap)
		BitmapFactory.decodeFile(rawpath, options);
		if ((options.outWidth > 596)
				|| (options.outHeight > 1192)) {
			scale = (int) Math.pow(
					2.0D,
					(int) Math.round(Math.log(596 / (double) Math
							.max(options.outHeight, options.outWidth))
							/ Math.log(0.5D)));
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(rawpath, options);
		return saveBitmap(rawpath, bitmap, quality);
	}
}
