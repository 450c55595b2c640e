/*
 * Stores downloaded theme records in a private SQLite database and fetches images over HTTP. A
 * DatabaseAdapter must be constructed first, because its constructor sets the static context and
 * preferences that every other method uses, including the static ones. createDatabase creates the
 * theme_master table. startDecodingLatestData writes a server response's themes on a background
 * task and then opens the Themes screen. getAllTheme reads the rows back in insertion order, and
 * each database method opens the shared static handle and closes it when done.
 */
package com.velrovan.clock.wallpaper.databaseadapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.velrovan.clock.wallpaper.AppPrefs;
import com.velrovan.clock.wallpaper.Bean.ThemeBean;
import com.velrovan.clock.wallpaper.Common;
import com.velrovan.clock.wallpaper.GlobalApplication;
import com.velrovan.clock.wallpaper.Themes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseAdapter
{
	private static final String DATABASE_NAME = "floatingclock.db";
	static SQLiteDatabase myDatabase;
	static AppPrefs objPref;
	/**
	 * getAllTheme reads this table by column position, so id must stay at index 0 and theme_id,
	 * backimage, preview, style and font at indexes 1 to 5.
	 */
	private static final String CREATE_THEMEMASTER = "create table if not exists theme_master(id integer primary key AUTOINCREMENT," +
											"theme_id int,backimage text,preview text," +
											"style int,font text)";
	public String TAG = "DatabaseAdapter";
	/**
	 * Static, so each new adapter replaces the context that every instance and the background task
	 * use.
	 */
	private static Context context;
	
	public DatabaseAdapter(Context c)
	{
		context = c;	
		objPref = new AppPrefs(context);
	}
	
	public void createDatabase()
	{
	 try
	 {
	  myDatabase = context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE, null); 
	  myDatabase.execSQL(CREATE_THEMEMASTER);
	 }
	 catch(Exception e)
	 {
		 e.printStackTrace();
	 }
	 finally
	 {
		 myDatabase.close();
	 }
	}
	
	public ArrayList<ThemeBean> getAllTheme()
	{
		ArrayList<ThemeBean> themeList = new ArrayList<ThemeBean>();
		String query = "select * from theme_master order by id ASC";
		try
		{
			 myDatabase = context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE, null); 
			 Cursor resultset = myDatabase.rawQuery(query, null);
			 while(resultset.moveToNext())
			 {
				 // Index 0, the auto id, is skipped. A NULL column throws on toString, and the
				 // catch then returns only the rows read before it.
				 themeList.add(new ThemeBean(resultset.getString(1).toString()
						 					,resultset.getString(2).toString()
						 					,resultset.getString(3).toString()
						 					,resultset.getInt(4),resultset.getString(5).toString()));
			 }
			 resultset.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			myDatabase.close();
		}
		return themeList;
	}
	
	public static void startDecodingLatestData(JSONObject response)
	{
		try
		{
			// If the task cannot be started, the catch below still opens Themes, so the user
			// reaches that screen either way.
			new DecodeLatestData(response).execute();
		}
		catch(Exception e)
		{
			Intent i = new Intent(context, Themes.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.getActivity().startActivity(i);
			GlobalApplication.getActivity().finish();
		}
	}

	private static class DecodeLatestData extends AsyncTask<Object, Integer, String>
	{
		String success;
		JSONObject response;
		JSONArray jsonArr;

		public DecodeLatestData(JSONObject response)
		{
			this.response = response;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params)
		{
			JSONObject jObj;
			try
			{
				SQLiteStatement statement;
				success = response.getString("success");
				// Any other value writes nothing, but onPostExecute still runs and navigates.
				if(success.equals("1"))
				{
					String sql;
					jsonArr = response.getJSONArray("themes");
					myDatabase = context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE, null); 
					sql = "INSERT INTO theme_master(theme_id,backimage,preview,style,font) VALUES (?,?,?,?,?);";
					statement = myDatabase.compileStatement(sql);
					// All inserts share one transaction. If any JSON lookup throws,
					// setTransactionSuccessful is never reached and the finally block ends the
					// transaction, rolling every insert back.
					myDatabase.beginTransaction();
					for(int i=0; i<jsonArr.length(); i++)
					{
						jObj = jsonArr.getJSONObject(i);
						statement.clearBindings();
						statement.bindString(1,jObj.getString("id"));
						statement.bindString(2,jObj.getString("backimage"));
						statement.bindString(3,jObj.getString("preview"));
						// Style is bound as text into an int column; SQLite's integer affinity
						// stores numeric text such as "2" as the integer 2.
						statement.bindString(4,jObj.getString("style"));
						statement.bindString(5,jObj.getString("font"));
						statement.execute();
					}
					// The last array entry's id becomes the saved theme id; for ids 4, 7, 9 it
					// stores "9". An empty array makes index -1 throw here, so nothing is
					// committed or saved.
					jObj = jsonArr.getJSONObject(jsonArr.length()-1);
					objPref.setTheme_id(jObj.getString("id"));
					myDatabase.setTransactionSuccessful();
					myDatabase.endTransaction();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				System.gc();
			}
			catch(Exception e)
			{
			}
			finally
			{
				// The transaction is still open only when an exception skipped the endTransaction
				// above.
				if(myDatabase.isOpen() && myDatabase.inTransaction())
				{
					myDatabase.endTransaction();
				}
				myDatabase.close();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			// This runs on the main thread after every outcome, success or not, replacing the
			// current activity with Themes.
			Intent i = new Intent(context, Themes.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.getActivity().startActivity(i);
			GlobalApplication.getActivity().finish();
		}
	}
	
	/**
	 * Returns null when the connection fails or the stream is not a decodable image.
	 */
	public static Bitmap getBitmapFromURL(String link)
	{
		Bitmap bitmap = null;
	    try
	    {
	        URL url = new URL(link);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	    }
	    catch (IOException e) 
	    {
	        e.printStackTrace();
	    }
	    return bitmap;
	}

	@SuppressWarnings("unused")
	private static String saveImageToSD(Bitmap bmp,String filename,String foldername)
	{
		String s="";
		try
		{
			FileOutputStream fos = null;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG,100,bytes);  
			
			// Creating the folder that holds the saved image.
	        File baseDirectory = new File(Common.CreateDirectory()+"/"+foldername);
	        if(!baseDirectory.exists())
	        {
	        	 baseDirectory.mkdirs();
	        }
	        // With foldername "bg" and filename "t1", the file is bg/t1.png under the app's
	        // directory.
	        File imgfile = new File(baseDirectory,filename+".png");
	       
	        try
			{
				imgfile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
	        try
			{
				fos = new FileOutputStream(imgfile);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
	        try
			{
				fos.write(bytes.toByteArray());
				fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
	        // An empty string is returned only when a NullPointerException occurred, for example
	        // when bmp is null.
	        s = imgfile.getPath();
		}
		catch(NullPointerException e)
		{}
		return s;
	}
}
