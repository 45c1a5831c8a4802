/*
 * Shows remote images in ImageViews, backed by a memory cache, a disk cache and a pool of five
 * worker threads. Each display method first records the view's URL and sets a bitmap from the
 * memory cache, transformed as requested, when one is there. Otherwise it shows the placeholder
 * and calls submitLoad, which queues an ImageLoaderJob paired with an ImageLoaderDisplayer.
 * loadBitmap reads the disk-cache file for a URL and downloads it there on a miss, and decodeFile
 * subsamples large images by a power of two.
 */
package com.garvario.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvario.base.DisplayOptions;
import cache.FileCache;
import cache.MemoryCache;
import cache.StorageFileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	private FileCache diskCache;
	/**
	 * Maps each ImageView to the URL last requested for it. Weak keys let an entry go once its
	 * view is otherwise unreachable, and the synchronized wrapper serializes access from different
	 * threads.
	 */
	Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
	private ExecutorService executor;
	private ViewGroup.LayoutParams layoutParams;
	
	public ImageLoader(Context context) {
		diskCache = new StorageFileCache(context);
		executor = Executors.newFixedThreadPool(5);
	}

	// 不缓存到内存，有必要时可将文件缩小
	private Bitmap decodeFile(File f, int fixed_scale_width /*长宽目标*/) {
		// Decodes twice: first for bounds only, then with the chosen inSampleSize. It reopens the
		// file each time because the first stream has been consumed, and any I/O failure returns
		// null.
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true; // 锁定解码的options；这样解码后数据并不反映
			FileInputStream boundsStream = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(boundsStream, null, o); // 其实是为了提前获取图片大小的信息
			} finally {
				boundsStream.close();
			}
 
			int scale = 1; // scale
			// A target from 1 to 99 halves both sides while each half stays at least 100 px:
			// 800x600 goes to 400x300, then 200x150, then stops because 75 < 100, giving scale 4.
			if (fixed_scale_width > 0 && fixed_scale_width < 100) {
				// 确定最接近目的scale值
				int width_tmp = o.outWidth;
				int height_tmp = o.outHeight;
				while (true) {
					if (width_tmp / 2 < 100 || height_tmp / 2 < 100) // 防止缩小小图
						break;
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
			} else {
				// 大图按2的幂缩小到约596以内
				if (o.outWidth > 596
						|| o.outHeight > 1192) {
					// Computes 2^round(log2(max/596)) from the larger side: 2400 px gives about
					// 2.01, so scale 4; 1000 px gives about 0.75, so scale 2; 700 px rounds to 0,
					// so scale 1. A 500x1000 image skips this branch because neither limit is
					// exceeded.
					scale = (int) Math.pow(
							2,
							(int) Math
									.round(Math.log(596
											/ (double) Math.max(o.outHeight,
													o.outWidth))
											/ Math.log(0.5)));
				}
			}
 
			// 解码
			Bitmap bitmap = null;
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale; // 设置压缩比例
			FileInputStream dataStream = new FileInputStream(f);
			try {
				bitmap = BitmapFactory
						.decodeStream(dataStream, null, o2); // 重新读取图片数据bitmap
			} finally {
				dataStream.close();
			}

			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}
	
    private static volatile ImageLoader instance;
    public static ImageLoader getInstance() 
    {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second check inside the lock stops two racing callers from each
        // creating one.
        if (instance == null) 
        {
            synchronized(ImageLoader.class) 
            {
                if (instance == null)
                	instance = new ImageLoader(GarvarioApp.instance.getApplicationContext());
            }
        }
        return instance;
    }
	
    final void resizeViewToRatio(DisplayOptions options, Bitmap finalBitmap, ImageView imageView) {
    	if (options != null) {
		int originalWidth = finalBitmap.getWidth();
		int originalHeight = finalBitmap.getHeight();
		layoutParams = imageView.getLayoutParams();
		// Sets the view height so the bitmap keeps its aspect ratio at the width from options,
		// multiplying before dividing: a 400x300 bitmap at width 200 gives 300*200/400 = 150. With
		// null options the view is left unchanged.
		layoutParams.height = originalHeight * options.getWidth() / originalWidth; 
		imageView.setLayoutParams(layoutParams);
    	}
    }

	/**
	 * Copies to end of stream with a 1 KB buffer and stops silently on any exception; neither copy
	 * method closes the streams.
	 */
	static public void copyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Lets I/O errors propagate, so that loadBitmap can discard a partly written file.
	 */
	private static void copyStreamOrThrow(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		while ((count = is.read(bytes, 0, bytes.length)) != -1)
			os.write(bytes, 0, count);
	}

	private void submitLoad(String url, ImageView imageView,
			ProgressBar progressBar, Bitmap bmp, 			
			DisplayOptions options, int scale_width, int minCrop, float fRatio/*长宽目标*/)
	{
		// Queues the work and returns at once; the displayer carries the view, progress bar,
		// options and transform sizes.
		ImageLoaderDisplayer imageLoaderDisplayer = (new ImageLoaderDisplayer(
				this, imageView, 
				url, progressBar, options, scale_width, minCrop, fRatio));
		
		executor.submit(new ImageLoaderJob(this, url, 
				scale_width, imageLoaderDisplayer/*画图任务*/));
	}

	/**
	 * 缩放和裁切
	 * */
    final Bitmap transformBitmapScaled(Bitmap finalBitmap, int scale_width, int crop_size, float fRatio) {
		// Resizing needs both sizes to be positive, and the ratio is then applied to the resized
		// result; with all zeros the input comes back unchanged. transformBitmap below does the
		// same steps.
		if (scale_width > 0 && crop_size > 0)
			finalBitmap = BitmapTransformer.getInstance().resize(finalBitmap, scale_width, crop_size);

		if (fRatio > 0)
			finalBitmap = BitmapTransformer.getInstance().applyRatio(finalBitmap, fRatio);
    	return finalBitmap;
	}
	
    public Bitmap transformBitmap(Bitmap finalBitmap, int scale_width, int crop_size, float fRatio) {
		if (scale_width > 0 && crop_size > 0)
			finalBitmap = BitmapTransformer.getInstance().resize(finalBitmap, scale_width, crop_size);

		if (fRatio > 0)
			finalBitmap = BitmapTransformer.getInstance()
					.applyRatio(finalBitmap, fRatio);
    	return finalBitmap;
	}

	/**
	 * Loads the image from the disk cache, downloading it there first when missing.
	 */
	public Bitmap loadBitmap(String url, int scale_width) 
	{
		// A disk hit that decodes is returned with no network access; a missing or undecodable
		// file falls through to a fresh download that overwrites it.
		File file = diskCache.getFile(url);
		Bitmap finalBitmap = (file == null || !file.exists() ? null
				: decodeFile(file, scale_width));
		if (finalBitmap == null)
		{
			// fetch image from url, first stream to file
			OutputStream outs = null;
			InputStream ins = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) (new URL(url))
						.openConnection();
				int timeout_milliseconds = 30 * 1000;
				conn.setConnectTimeout(timeout_milliseconds);
				conn.setReadTimeout(timeout_milliseconds);
				conn.setInstanceFollowRedirects(true);
				ins = conn.getInputStream();
				// A null file from the disk cache makes this throw, and the catch turns that into
				// a null result.
				outs = new FileOutputStream(file);
				copyStreamOrThrow(ins, outs);
				
				finalBitmap = decodeFile(file, scale_width);
			} 
			catch (Exception ex) 
			{
				// A file is deleted only if it was opened for writing, so a failed download leaves
				// no truncated image for a later decode; the finally block still closes both
				// streams.
				if (outs != null)
					file.delete();
				return null;
			} 
			finally {
				if (ins != null)
					try {
						ins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (outs != null)
					try {
						outs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return finalBitmap;
	}	
	
	public void displayImage(String url, ImageView imageView,
			Bitmap emptyBitmap, int scale_width, int crop_size, float fRatio) {
		displayImageTransformed(url, imageView, emptyBitmap, scale_width, crop_size, fRatio, false);
	}
	
	public void displayImage(String url, ImageView imageView,
			Bitmap emptyBitmap, int scale_width, int crop_size, float fRatio, boolean useThumbDir) { // 为true时，内存中没有则不加载
		
		// The URL is recorded before the cache check, so a cache hit or a skipped load still
		// updates the view's entry.
		viewUrls.put(imageView, url);

		Bitmap finalBitmap = memoryCache.get(url);
		if (finalBitmap != null) {
			imageView.setImageBitmap(transformBitmap(finalBitmap, scale_width, crop_size, fRatio));

		} else if (!useThumbDir) {
			imageView.setImageBitmap(transformBitmap(emptyBitmap, scale_width, crop_size, fRatio));

			submitLoad(url, imageView,
					null, emptyBitmap, 
					null, scale_width, crop_size, fRatio);
		}
	}

	// 目的是做长宽比设置
	public void displayImage(String url, ImageView imageView,
			Bitmap emptyBitmap, DisplayOptions options, boolean useThumbDir) {
		
		viewUrls.put(imageView, url);
		
		Bitmap finalBitmap = memoryCache.get(url);
		if (finalBitmap != null) {
			// Only the view height changes; the zero sizes and ratio make both transform calls
			// return the bitmap as given.
			resizeViewToRatio(options, finalBitmap, imageView);
			imageView.setImageBitmap(transformBitmapScaled(finalBitmap, 0, 0, 0));
		} else if (!useThumbDir) {
			resizeViewToRatio(options, emptyBitmap, imageView);
			imageView.setImageBitmap(transformBitmap(emptyBitmap, 0, 0, 0));

			submitLoad(url, imageView,
					null, emptyBitmap, 
					options, 0, 0, 0);
		}
	}
	
	public void displayImage(String url, ImageView imageView, Bitmap emptyBitmap,
			boolean useThumbDir) {
		viewUrls.put(imageView, url);

		Bitmap finalBitmap = memoryCache.get(url);
		if (finalBitmap != null) {
			// A cached bitmap is resized with the fixed sizes 300 and 300, while the placeholder
			// is set untransformed; the queued load uses the same sizes.
			imageView.setImageBitmap(transformBitmapScaled(finalBitmap, 300, 
					300, 0));
		} else if (!useThumbDir) {
			imageView.setImageBitmap(emptyBitmap);

			submitLoad(url, imageView,
					null, emptyBitmap, null, 
					300,
					300,0);
		}
	}

	public void displayImageWithThumb(String url, String url_thumb,
			ImageView imageView,
			ProgressBar progressBar, Bitmap emptyBitmap, int scale_width, int crop_size, 
			float fRatio/*长宽目标*/) 
	{
		viewUrls.put(imageView, url);

		Bitmap finalBitmap = memoryCache.get(url);
		if (finalBitmap != null) {
			progressBar.setVisibility(View.GONE);
			imageView.setImageBitmap(transformBitmapScaled(finalBitmap, 
					scale_width, crop_size, fRatio));
		} else {
			// Any exception here, such as a null file from the disk cache, is swallowed, and the
			// method falls through to a network load.
			try {
				if (!"".equals(url_thumb)) {
					File file = diskCache.getFile(url_thumb);
					Bitmap bitmap_thumb = (file == null || !file.exists() ? null
							: decodeFile(file, scale_width));

					if (bitmap_thumb != null) {
						imageView.setImageBitmap(transformBitmapScaled(
								!file.exists() ? emptyBitmap
										: bitmap_thumb,
								bitmap_thumb.getWidth(), bitmap_thumb.getHeight(), 0));
					}
				}

				File f = diskCache.getFile(url);
				boolean b = f.exists();
				// When the full image is already on disk, it is shown untransformed and no load is
				// queued; if that decode fails, the view keeps the thumbnail or its earlier image.
				if (b) {
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
					Bitmap bitmap = (f == null || !f.exists() ? null
							: decodeFile(f, scale_width));
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);						
					}
					return;
				}
			} catch (Exception e) {
			}

			submitLoad(url, imageView,
					progressBar, emptyBitmap, 
					null, scale_width, crop_size, fRatio);
		}
	}
	
	/**
	 * Follows the same flow as the seven-argument displayImage, and the six-argument displayImage
	 * calls it with useThumbDir set to false.
	 */
	public void displayImageTransformed(String url, ImageView imageView,
			Bitmap emptyBitmap, int scale_width, int crop_size, float fRatio, boolean useThumbDir) 
	{
		viewUrls.put(imageView, url);

		Bitmap finalBitmap = memoryCache.get(url);
		if (finalBitmap != null) {
			imageView.setImageBitmap(transformBitmapScaled(finalBitmap, scale_width, crop_size, fRatio));
		} else if (!useThumbDir) {
			imageView.setImageBitmap(transformBitmap(emptyBitmap, scale_width, crop_size, fRatio));

			submitLoad(url, imageView,
					null, emptyBitmap, 
					null,scale_width, crop_size, fRatio);
		}
	}
}
