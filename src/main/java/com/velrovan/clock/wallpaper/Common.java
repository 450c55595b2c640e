/*
 * Holds shared static settings and helpers: service URLs and folder names, style and font lists,
 * directory creation on external storage, Volley image loading into an ImageView, and saving and
 * loading JPEG bitmaps. The directory helpers build paths under /mnt/sdcard/ from FOLDERNAME, so
 * the two image folders sit inside it, and mkdirs creates both levels in one call. saveImageToSD
 * writes a bitmap and returns its path, which getImageFromSdcard can decode back; Settings pairs
 * it with CreateAutoImageDirectory.
 */
package com.velrovan.clock.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Common {
	public static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example+Developer",
			AM_KEY = "YOUR_ADMOB_AD_UNIT_ID",
			FOLDERNAME = ".FloatingClock",
			WEBSERVICE_URL="http://apps.example/ExtraApps/FloatingClock/appServices/",
	GETALLTHEME="getAllThemes.php",
	IMGFOLDERNAME=".floatclockimage",
	AUOFOLDERNAME=".floatclockautoimage";
	/**
	 * These lists are shared across the app, and the setters replace the list reference instead of
	 * copying items, so callers hold the same object.
	 */
	public static ArrayList<String> arListFont = new ArrayList<>();
	public static ArrayList<String> arListStyle = new ArrayList<>();

	public static ArrayList<String> getArListStyle() {
		return Common.arListStyle;
	}

	public static void setArListStyle(ArrayList<String> arListStyle) {
		Common.arListStyle = arListStyle;
	}

	public static ArrayList<String> getArListFont() {
		return Common.arListFont;
	}

	public static void setArListFont(ArrayList<String> arListFont) {
		Common.arListFont = arListFont;
	}
 
	public static String ADBuddizKey = "YOUR_ADBUDDIZ_KEY";
	public static String DEV_KEY = "YOUR_STARTAPP_DEV_ID";
	public static String APP_KEY = "YOUR_STARTAPP_APP_ID";
	
	public static String CreateDirectory()
	{
		File dir = new File("/mnt/sdcard/"+FOLDERNAME);  
		if (dir.exists() == false)
			dir.mkdirs();
		// The path is returned whether or not mkdirs succeeded, so callers get a string even if
		// the folder is absent.
		return dir.getAbsoluteFile().toString();
	}
	
	public static String CreateImageDirectory()
	{
		File dir = new File("/mnt/sdcard/"+FOLDERNAME+"/"+IMGFOLDERNAME);
		if (dir.exists() == false)
			dir.mkdirs();
		return dir.getAbsoluteFile().toString();
	}
	public static String CreateAutoImageDirectory()
	{
		File dir = new File("/mnt/sdcard/"+FOLDERNAME+"/"+AUOFOLDERNAME);
		if (dir.exists() == false)
			dir.mkdirs();
		return dir.getAbsoluteFile().toString();
	}
	
	public static void makeImageRequest(final ImageView imageView, String url) {

		ImageLoader imgLoader = GlobalApplication.getInstance().getImageLoader();

		
		// Sets the bitmap only when Volley delivers a non-null one; the immediate callback on a
		// cache miss carries null and is skipped.
		imgLoader.get(url, new ImageLoader.ImageListener() { 
			
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
				Log.e("TAG", "Image Load Error: " + error.getMessage());
				
				 
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean arg1) {

				if (response.getBitmap() != null) {
					
					try {
					// load image into imageview
						imageView.setImageBitmap(response.getBitmap());
					} catch (NullPointerException e) {
					}

				}
				 
			} 
		});
		
		
		// Volley's stock listener shows previewloading while the request runs and ic_launcher if
		// it fails.
		imgLoader.get(url, ImageLoader.getImageListener(imageView, R.drawable.previewloading,R.drawable.ic_launcher));

		Cache cache = GlobalApplication.getInstance().getRequestQueue().getCache();
		Cache.Entry entry = cache.get(url); 
	  if(entry!=null){
	      try {
	        @SuppressWarnings("unused")
			String data = new String(entry.data, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    }
	  }
	}
	
	
	/**
	 * Compresses to JPEG at quality 100 in memory, creates the folder if needed, then writes
	 * imgname plus ".jpg". For example, imgname "img3" with the auto folder gives
	 * .../.floatclockautoimage/img3.jpg. Returns an empty string when a NullPointerException ends
	 * the work, such as for a null bmp.
	 */
	public static String saveImageToSD(Bitmap bmp, String imgname,String foldername) {

		String _path = "";

		try{

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();  

		bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes); 

		File sdCardDirectory = new File(foldername);

		if (!sdCardDirectory.exists()) {

			sdCardDirectory.mkdirs();

		}  

		File destination = new File(sdCardDirectory, imgname+".jpg");

		try {

			destination.createNewFile();

		} catch (IOException e) {

			e.printStackTrace();

		}
		 

		FileOutputStream fo = null;

		try {

			fo = new FileOutputStream(destination);

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		}

		try {

			fo.write(bytes.toByteArray());

			
		} catch (IOException e) {

			e.printStackTrace();
			 
		} finally {

			try {
				fo.close();
			} catch (IOException e) {
			}
		}

		_path = destination.getPath();
		}
		catch(NullPointerException e){
			
		}

		return _path; 

	}



	public static Bitmap getImageFromSdcard(String _path) {

		// As with BitmapFactory.decodeFile, returns null when the file is missing or cannot be
		// decoded.
		return BitmapFactory.decodeFile(_path);
	}

}
