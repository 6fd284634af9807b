/*
 * Shared static toolkit for the catalog app: global settings and flags, external-storage folders,
 * screen measurement, alert dialogs and loaders that turn JSON arrays into model objects. Each
 * loader either fetches its file from ServerUrlJson over HTTP or reads a bundled copy under
 * data/json in the assets. A null Activity, or no Activity parameter at all, selects the HTTP
 * fetch. The loader then maps each JSON object onto a model through its setters, returning null on
 * the Not_Found sentinel or on any missing or mistyped field. CreateAppFolder has to run before
 * anything that builds paths from AppPath and its siblings, since those stay empty until it
 * succeeds; LoadDataTranslate writes translate.json there and readTranslate later parses it into
 * the shared Translate map. Nearly all state is public and static, so every caller reads and
 * writes the same values.
 */
package com.teltavio.katalog.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavio.katalog.PageHome;
import com.teltavio.katalog.R;
import com.teltavio.katalog.db.About;
import com.teltavio.katalog.db.Blog;
import com.teltavio.katalog.db.Contact;
import com.teltavio.katalog.db.County;
import com.teltavio.katalog.db.Product;
import com.teltavio.katalog.db.ProductGroup;
import com.teltavio.katalog.db.Province;
import com.teltavio.katalog.db.Reseller;
import com.squareup.picasso.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Initialize {
	public static Activity startActivity = null;
	//Server
    // The system property katalog.server points the app at another server, such as the stand-in in stubs/.
    public static String ServerUrl 							= System.getProperty("katalog.server", "https://www.catalog-maker.example/");
    /**
     * Built once, when the class loads, from the ServerUrl value at that moment; assigning
     * ServerUrl later does not change this field or ServerUrlAppDownload.
     */
    public static String ServerUrlJson 						= ServerUrl + "mobile-app/json/";
    public static String ServerUrlAppDownload 				= ServerUrl + "mobile-app/catalog.apk";
    
    //Key & Name Preferences
    public static String PreferencesLanguage				= "com.teltavio.katalog.language";
	/**
	 * These are key strings only; this class never reads or writes the stored preferences itself.
	 */
	public static String PreferencesCountRun				= "com.teltavio.katalog.count_run";
	public static String PreferencesInstalledSoftwareVer	= "com.teltavio.katalog.installed_software_ver";
	public static String PreferencesUpdateSoftware_Ver		= "com.teltavio.katalog.update_software_ver";
	public static String PreferencesUpdateSoftware_Time	= "com.teltavio.katalog.update_software_time";
	public static String PreferencesUpdateSoftware_Count	= "com.teltavio.katalog.update_software_count";
    
    //Flag Check Access
    public static boolean FlagInternetAccess 				= false;
    /**
     * Holds the result of the last CheckSDCard call, which CreateAppFolder, CheckAppFolderExist
     * and CheckFileExist each refresh before they touch storage.
     */
    public static boolean FlagSDCard 						= false;
    
    public static String Language 							= "";
    public static String FontName							= "";
    /**
     * Every AppPath field stays empty until CreateAppFolder finds or creates its folder, and ends
     * with a slash so a file name can be appended directly, as LoadDataTranslate does with
     * translate.json.
     */
    public static String AppPath 							= "";              //Example >>> /storage/emulated/0/Teltavio/
    public static String AppPathProduct 					= "";              //Example >>> /storage/emulated/0/Teltavio/product/
    public static String AppPathProductGroup				= "";              //Example >>> /storage/emulated/0/Teltavio/product-group/
    public static String AppPathStandard 					= "";              //Example >>> /storage/emulated/0/Teltavio/standard/
    public static String AppPathAbout 						= "";              //Example >>> /storage/emulated/0/Teltavio/about/
    public static String AppPathBlog 						= "";              //Example >>> /storage/emulated/0/Teltavio/blog/
    /**
     * URL form of the bundled data folder, unlike the plain relative paths that ReadFileAssets and
     * CheckFileAssetsExist expect.
     */
    public static String AppPathAssets						= "file:///android_asset/data/";
    public static int AppVer           						= 213;
    public static int LanguageId           					= 0;
    public static int AppCounRun           					= 0;
    public static int InstalledSoftwareVer 					= 0;
    public static int ScreenWidth             				= 0;
    public static int ScreenHeight             				= 0;
    public static int MainContentWidth             			= 0;
    public static int MainContentHeight             		= 0;
    public static int DistanceOfAroundDp					= 7;
    public static int DistanceOfAround						= 0;
    public static Target target 							= null;
	/**
	 * Maps each translation key to a two-element array, index 0 holding the fa text and index 1
	 * the en text; null means not loaded yet or the last parse failed.
	 */
	public static Map<String, String[]>	Translate 			= null;
    
    public static int GridColRowWidth 						= 0;
    public static int GridColRowHeight 						= 0;
    public static int GridColCount 							= 30;
    public static int GridRowCount 							= 18;
    public static int GridMargin         					= 0;
    
    public static String FontFa								= "Yekan";
    public static String FontEn								= "Roboto";
    public static int FontSize_StartText 					= 12;
    public static int FontSize_Text_12 						= 12;
    public static int FontSize_Text_14 						= 14;
    public static int FontSize_Text_16 						= 16;
    
    /**
     * Exit clears this flag; nothing in this class sets it to true.
     */
    public static boolean FlagAppRunning 					= false;
    
    /** Check Internet Access */
    public static boolean CheckInternetAccess(Context context){
    	// Connected or connecting on either mobile or Wi-Fi counts as access, and every other
    	// combination stores and returns false. For example, mobile DISCONNECTED with Wi-Fi
    	// CONNECTING gives true, because the first test runs before the DISCONNECTED branch.
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	// A device without a mobile radio (or without Wi-Fi) has no NetworkInfo for that type.
    	NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// UNKNOWN matches none of the tested states, so a device lacking a network type can only
    	// contribute false for it.
    	NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.UNKNOWN : mobile.getState();
    	NetworkInfo.State wifiState = wifi == null ? NetworkInfo.State.UNKNOWN : wifi.getState();
    	
    	if(   mobileState == NetworkInfo.State.CONNECTED
	 	   || mobileState == NetworkInfo.State.CONNECTING
	 	   || wifiState == NetworkInfo.State.CONNECTING
	 	   || wifiState == NetworkInfo.State.CONNECTED) {
		
    		FlagInternetAccess = true;
		}
    	else if (   mobileState == NetworkInfo.State.DISCONNECTED 
	 			 || wifiState == NetworkInfo.State.DISCONNECTED) {
 		
    		FlagInternetAccess = false;
		}
    	else FlagInternetAccess = false;
    	
    	return FlagInternetAccess;
    }
    
    /** Check SD Card */
    public static boolean CheckSDCard(){
    	// Only MEDIA_MOUNTED counts, so a read-only mount or any other state sets FlagSDCard to
    	// false.
    	String state = Environment.getExternalStorageState();
    	
    	if(state.equals(Environment.MEDIA_MOUNTED)) {
    		FlagSDCard = true;
    	}
    	else FlagSDCard = false;
    	
    	return FlagSDCard;
    }    
    
    /** Create Folder In SD Card */
    public static void CreateAppFolder(){
    	// Each path field is set only when its folder already exists or mkdir succeeds, so a
    	// failed create leaves that field unchanged, empty on a first run. mkdir creates a single
    	// level, so the base folder must come first; if it cannot be made, every subfolder mkdir
    	// fails too.
    	if(CheckSDCard()){
    		// All six folders hang off the external storage root, giving paths such as the
    		// examples on the AppPath fields.
    		File AppFolder 				= new File(Environment.getExternalStorageDirectory() + "/Teltavio");
    		File AppFolderProduct 		= new File(Environment.getExternalStorageDirectory() + "/Teltavio/product");
    		File AppFolderProductGroup 	= new File(Environment.getExternalStorageDirectory() + "/Teltavio/product-group");
    		File AppFolderStandard 		= new File(Environment.getExternalStorageDirectory() + "/Teltavio/standard");
    		File AppFolderAbout 		= new File(Environment.getExternalStorageDirectory() + "/Teltavio/about");
    		File AppFolderBlog 			= new File(Environment.getExternalStorageDirectory() + "/Teltavio/blog");
    		
    		if(!AppFolder.exists()) {
    			if(AppFolder.mkdir())
    				AppPath 	= AppFolder.getPath() + "/";
    		}
    		else AppPath 		= AppFolder.getPath() + "/";
    		
    		if(!AppFolderProduct.exists()) {
    			if(AppFolderProduct.mkdir())
    				AppPathProduct 		= AppFolderProduct.getPath() + "/";
    		}
    		else AppPathProduct 	= AppFolderProduct.getPath() + "/";
    		
    		if(!AppFolderProductGroup.exists()) {
    			if(AppFolderProductGroup.mkdir())
    				AppPathProductGroup 		= AppFolderProductGroup.getPath() + "/";
    		}
    		else AppPathProductGroup 	= AppFolderProductGroup.getPath() + "/";
    		
    		if(!AppFolderStandard.exists()) {
    			if(AppFolderStandard.mkdir())
    				AppPathStandard 		= AppFolderStandard.getPath() + "/";
    		}
    		else AppPathStandard 	= AppFolderStandard.getPath() + "/";
    		
    		if(!AppFolderAbout.exists()) {
    			if(AppFolderAbout.mkdir())
    				AppPathAbout 		= AppFolderAbout.getPath() + "/";
    		}
    		else AppPathAbout 	= AppFolderAbout.getPath() + "/";
    		
    		if(!AppFolderBlog.exists()) {
    			if(AppFolderBlog.mkdir())
    				AppPathBlog 		= AppFolderBlog.getPath() + "/";
    		}
    		else AppPathBlog 	= AppFolderBlog.getPath() + "/";
    	}
    }
    
    /** Exist Folder In SD Card */
    public static boolean CheckAppFolderExist(String Folder){
    	// Returns false without touching the file system when storage is not mounted. Only four
    	// folder names map to a path field here; about, blog and any other name map to none.
    	boolean Flag = false;
    	if(CheckSDCard()){
    		String Path = "";
    		if(Folder == "")
    			Path = AppPath;
    		if(Folder == "product")
    			Path = AppPathProduct;
    		if(Folder == "product-group")
    			Path = AppPathProductGroup;
    		if(Folder == "standard")
    			Path = AppPathStandard;
    		
    		File AppFolder = new File(Path);
        	if(AppFolder.exists())
        		Flag = true;
    	}
    	
    	return Flag;
    }
    
    /** Exist File In SD Card */
    public static boolean CheckFileExist(String FilePath){
    	// Gated on CheckSDCard, so any path, even one outside external storage, reports false
    	// while the card is not mounted. FileDelete runs this check before it deletes.
    	boolean Flag = false;
    	if(CheckSDCard()){
    		File newFilePath = new File(FilePath);
    		if(newFilePath.exists())
    			Flag = true;
    	}
    	
    	return Flag;
    }
    
    /** Exist File In Assets */
    public static boolean CheckFileAssetsExist(Activity activity, String Path){
    	boolean Flag = false;
    	try{
    		InputStream ims = activity.getAssets().open(Path);
    		ims.close();
    		Flag = true;
    	}
    	catch(FileNotFoundException ex){
    		Flag = false;
    	}
    	catch (IOException e){
    		Flag = false;
		}
    	return Flag;
    }
    
    /** FullScreen */
    @SuppressLint("NewApi")
	public static void SetFullScreen(Activity activity){
    	// Before KitKat the immersive flags do not exist, so a single legacy flag value is applied
    	// there. From KitKat on, the combined flags hide both bars, and IMMERSIVE_STICKY lets a
    	// swipe show them briefly before they hide again without clearing the flags.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // below api 19
    		int uiOptions = 8;
    		View v = activity.getWindow().getDecorView();
    		v.setSystemUiVisibility(uiOptions);       
    		}
    		else {
    			//for higher api versions. 
    			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE  
    					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  // hide navigation bar   
    					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  
    					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  
    					| View.SYSTEM_UI_FLAG_FULLSCREEN  
    					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  
    			View v = activity.getWindow().getDecorView();
    			v.setSystemUiVisibility(uiOptions); 
    	}
    }
    
    /** Sets screen width and height size */
    @SuppressLint("NewApi")
	public static void SetWidthHeight(Activity activity) {  
		// Writes the full physical display size, system bars included, into ScreenWidth and
		// ScreenHeight. Both are reset to 0 first so the final check can tell whether either
		// branch produced a size.
		DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Method mGetRawH = null, mGetRawW = null;
 
        ScreenWidth = 0;
        ScreenHeight = 0;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        	display.getRealMetrics(metrics);
        	ScreenWidth = metrics.widthPixels;
        	ScreenHeight = metrics.heightPixels;
        }
        // includes window decorations (statusbar bar/menu bar)
        else {
            try {
                // On older releases the raw size is reached by reflection rather than a direct
                // call. A lookup failure leaves a Method null and skips the invoke block, and an
                // invoke failure leaves the fields at 0.
                mGetRawH = Display.class.getMethod("getRawHeight");
                mGetRawW = Display.class.getMethod("getRawWidth");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (mGetRawW != null && mGetRawH != null) {
	            try {
	            	ScreenWidth = (Integer) mGetRawW.invoke(display);
	            	ScreenHeight = (Integer) mGetRawH.invoke(display);
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            } catch (IllegalAccessException e) {
	                e.printStackTrace();
	            } catch (InvocationTargetException e) {
	                e.printStackTrace();
	            }
            }
        }

        // fallback when the raw size is unavailable
        if(ScreenWidth <=0 || ScreenHeight<=0){
        	// Reached when no positive size was found. getWidth and getHeight report the app's
        	// usable area, which can leave out the system bars, so these values may be smaller
        	// than the physical screen.
        	ScreenWidth 		= display.getWidth();
    		ScreenHeight 	= display.getHeight();         
        }
    }
    
    /** Get Height Layout */
    @SuppressLint("NewApi")
	public static int GetLayoutHeight(RelativeLayout layout){
        // Measures the layout off-screen to get the height it wants. The width is capped at the
        // display width (AT_MOST) and the height is UNSPECIFIED, so children take their natural
        // height. This works before the layout is attached or drawn, and the result is in pixels.
        WindowManager wm = 
            (WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int deviceWidth;
        // Display.getSize arrived in API 13; older releases use the deprecated getWidth instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            Point size = new Point();
            display.getSize(size);
            deviceWidth = size.x;
        } else {
            deviceWidth = display.getWidth();
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthMeasureSpec, heightMeasureSpec);
        return layout.getMeasuredHeight();
    }
    
	/** Show Alert */
	public static void ShowAlert(final Activity activity, int Message, final boolean Exit){
		// Message is a string resource id. The dialog cannot be cancelled by back or by an outside
		// touch, so its one button is the only way out: with Exit true it runs Exit on the
		// activity, otherwise it only dismisses. The label shows the fa close text only when
		// Language is exactly fa, and the en text otherwise.
		final Dialog dialog = new Dialog(activity, R.style.custom_dialog_theme);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.setCancelable(false);
		
		TextView txtDes = (TextView)dialog.findViewById(R.id.dialog_des);
		Button btnYesNo = (Button)dialog.findViewById(R.id.dialog_btn);
		
		txtDes.setText(Message);
		btnYesNo.setText(Language.equals("fa") ? R.string.close_fa : R.string.close_en);
		
		// Both views use the Yekan font at FontSize_Text_12 whatever Language is, while the button
		// label text does follow Language.
		SetFont.SetFont_TV(txtDes, activity.getAssets(), "Yekan", Initialize.FontSize_Text_12);
		SetFont.SetFont_TV(btnYesNo, activity.getAssets(), "Yekan", Initialize.FontSize_Text_12);
		
		btnYesNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(	Exit )
		    		Initialize.Exit(activity);
            	else
                	dialog.dismiss();
            }
          });
		
		dialog.show();
	}
	
	/** Show Alert */
	public static void ShowAlert(final Activity activity, String Message, final boolean Exit){
		// Same flow as the overload above but takes ready text instead of a resource id; keep the
		// two in step when changing either.
		final Dialog dialog = new Dialog(activity, R.style.custom_dialog_theme);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.setCancelable(false);
		
		TextView txtDes = (TextView)dialog.findViewById(R.id.dialog_des);
		Button btnYesNo = (Button)dialog.findViewById(R.id.dialog_btn);
		
		txtDes.setText(Message);
		btnYesNo.setText(Language.equals("fa") ? R.string.close_fa : R.string.close_en);
		
		SetFont.SetFont_TV(txtDes, activity.getAssets(), "Yekan", Initialize.FontSize_Text_12);
		SetFont.SetFont_TV(btnYesNo, activity.getAssets(), "Yekan", Initialize.FontSize_Text_12);
		
		btnYesNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		    	if(	Exit )
		    		Initialize.Exit(activity);
		    	else
		    		dialog.dismiss();
            }
          });
		
		dialog.show();
	}
	
	/** Convert DP to PX */
	public static int Dp2Px(Activity activity, int dps) 
	{
	    // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
	    // example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, so 11 px, and at density 2.0 it
	    // gives 14 px.
	    final float scale = activity.getResources().getDisplayMetrics().density;
	    int pixels = (int) (dps * scale + 0.5f);
	    return pixels;
	}
	
	/** Set Value TextView */
	public static void SetValueToTextView(TextView textView, String value, int fontSize, String fontName, AssetManager getAssets){
		// A null fontName falls back to the shared FontName field, which stays empty unless it is
		// assigned.
		fontName	= (fontName == null ? FontName : fontName);
		textView.setText(value);
		SetFont.SetFont_TV(textView, getAssets, fontName, fontSize);
	}

	/** GridLayout Set Margin */
	public static void SetMargin(View view, int left, int top, int right, int bottom){
		// The cast assumes the view's layout params are MarginLayoutParams; any other type throws
		// ClassCastException, and a view with no params throws NullPointerException.
		ViewGroup.MarginLayoutParams paramsImg = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		paramsImg.leftMargin = left;
		paramsImg.topMargin = top;
		paramsImg.rightMargin = right;
		paramsImg.bottomMargin = bottom;
	}
	
	/** ShowImage FullScreen */
	public static void ShowImageFullScreen(Activity activity, String ImgPath){
		Intent intent = new Intent();
	    intent.setAction(android.content.Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.parse("file://" + ImgPath), "image/*");
	    activity.startActivity(intent);
	}
	
	/** Read Json With HttpClient */
	public static String ReadFile(String FilePath){
		// Runs a blocking HTTP GET, so it has to run off the main thread. Only status 200 returns
		// the body; any other status, a protocol error or an I/O failure returns the Not_Found
		// sentinel, which every loader here tests for before parsing.
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(FilePath);
		String ContentJson = "";
		
		try{
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine drops the line breaks, so the body comes back as one joined line. That
				// does no harm to JSON, where breaks only sit between tokens.
				while((line = reader.readLine()) != null)
					builder.append(line);
				reader.close();
				ContentJson = builder.toString();
			}
			else ContentJson 		= "Not_Found";
		}
		catch(ClientProtocolException e){
			ContentJson 		= "Not_Found";
		}
		catch(IOException e){
			ContentJson 		= "Not_Found";
		}
		finally{
			// Runs on every path, the Not_Found ones included, and each call builds its own
			// client, so nothing is reused across calls.
			client.getConnectionManager().shutdown();
		}
		
		return ContentJson;
	}
	
	/** Read Json Local */
	public static String ReadFileLocal(String FilePath){
		// Returns the file text with a newline after every line, or an empty string when the file
		// is missing or unreadable; readTranslate treats that empty result as no file.
		String ContentJson 	= "";
		try {
			BufferedReader BR = new BufferedReader(new FileReader(FilePath));
	        String line;
	        StringBuffer outPut = new StringBuffer();
	        while ((line = BR.readLine()) != null) {
	        	outPut.append(line + "\n");
	        }
	        ContentJson = outPut.toString();
	        BR.close();
	      }
		catch (IOException e) {
			System.out.println(">>>>>> IOException :: " + e.getMessage());
		}
		
		return ContentJson;
	}
	
	/** Read Json Assets */
	public static String ReadFileAssets(Activity activity, String FilePath){
		// Unlike ReadFile, a failure here returns an empty string, not Not_Found. Loaders reading
		// assets pass that string straight to new JSONArray, which throws on empty input, so they
		// still return null.
		String ContentJson 	= "";
		BufferedReader BR;
		try {
			BR = new BufferedReader(new InputStreamReader(activity.getAssets().open(FilePath)));
			String line;
	        StringBuffer outPut = new StringBuffer();
	        while ((line = BR.readLine()) != null) {
	        	outPut.append(line + "\n");
	        }
	        ContentJson = outPut.toString();
	        BR.close();
	      }
		catch (IOException e) {
		}
		
		return ContentJson;
	}
	
	/** Save Data In File */
	public static void SaveDataInFile(String FilePath, String strData){
		try {
			// FileWriter truncates an existing file, so this replaces the whole content using the
			// platform default charset. Any IOException is swallowed, and the caller cannot tell
			// whether the write happened.
			FileWriter outFW = new FileWriter(new File(FilePath));
			outFW.write(strData);
			outFW.close();
		} catch (IOException e) {
		}
	}
	
	/** Load Data Contact */
	public static Contact LoadDataContact(Activity activity) {
		// A null activity fetches contact.json from the server, and a non-null one reads the
		// bundled copy. Only the first array element is used. An empty array returns a Contact
		// with no field set, while any missing key or wrong type returns null because getString
		// and getLong throw.
		Contact newContact 			= new Contact();
		JSONArray jsonArray 	= null;
		String readJson			= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "contact.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/contact.json");
		if(readJson.equals("Not_Found"))
			newContact 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {
					JSONObject objContact	= jsonArray.getJSONObject(0);
					
					newContact.setAddressFa(objContact.getString("address_fa"));
					newContact.setAddressEn(objContact.getString("address_en"));
					newContact.setTel(objContact.getString("tel"));
					newContact.setFax(objContact.getString("fax"));
					newContact.setMail(objContact.getString("mail"));
					newContact.setMap(objContact.getString("map"));
					
					newContact.setAddressTehranFa(objContact.getString("address_tehran_fa"));
					newContact.setAddressTehranEn(objContact.getString("address_tehran_en"));
					newContact.setTelTehran(objContact.getString("tel_tehran"));
					newContact.setFaxTehran(objContact.getString("fax_tehran"));
					newContact.setMailTehran(objContact.getString("mail_tehran"));
					
					newContact.setDateTime(objContact.getLong("datetime"));
					newContact.setDate(objContact.getString("date"));
					newContact.setDateEn(objContact.getString("date_en"));
					newContact.setTime(objContact.getString("time"));
				}
			} catch (Exception e) {
				newContact 			= null;
			}
		}
		
		return newContact;
	}
	
	/** Load Data ProductGroup */
	public static ArrayList<ProductGroup> LoadDataProductGroup(Activity activity) {
		// Maps every element in array order, so the list keeps the file's ordering, and an empty
		// array yields an empty list rather than null. A single bad element discards the whole
		// list, because the catch replaces it with null.
		JSONArray jsonArray 	= null;
		ProductGroup newItem			= null;
		ArrayList<ProductGroup> newProductGroup = new ArrayList<ProductGroup>();
		String readJson					= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "product-group.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/product-group.json");
		
		if(readJson.equals("Not_Found"))
			newProductGroup 	= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objPG	= jsonArray.getJSONObject(i);
						
						newItem 			= new ProductGroup();
						
						newItem.setId(objPG.getLong("id"));
						newItem.setTitleFa(objPG.getString("title_fa"));
						newItem.setTitleEn(objPG.getString("title_en"));
						newItem.setParentId(objPG.getLong("parent_id"));
						newItem.setGroup3(objPG.getLong("group_3"));
						newItem.setPic(objPG.getString("pic"));
						newItem.setPicto(objPG.getString("picto"));
						newItem.setPictoDHL(objPG.getString("picto_dhl"));
						newItem.setDateTime(objPG.getLong("datetime"));
						newItem.setDate(objPG.getString("date"));
						newItem.setDateEn(objPG.getString("date_en"));
						newItem.setTime(objPG.getString("time"));
						
						newProductGroup.add(newItem);
					}
				}
			} catch (Exception e) {
				newProductGroup 	= null;
			}
		}
		
		return newProductGroup;
	}
	
	/** Load Data Standard */
	public static ArrayList<String> LoadDataStandard() {
		// Always fetched from the server, and each element has to be a string. The fixed
		// development-host prefix inside each entry is replaced with ServerUrl, so a link under
		// that host ends up pointing at the configured server.
		ArrayList<String> newStandard 	= new ArrayList<String>();
		JSONArray jsonArray 	= null;
		String readJson			= ReadFile(ServerUrlJson + "standard.json");
		if(readJson.equals("Not_Found"))
			newStandard 		= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i++)
						newStandard.add(jsonArray.getString(i).replace("http://dev-server.example/studio/catalog/", ServerUrl));
				}
			} catch (Exception e) {
				newStandard 	= null;
			}
		}
		
		return newStandard;
	}
	
	/** Load Data Translate */
	public static void LoadDataTranslate() {
		// Saves the raw response as translate.json under AppPath without parsing it, so
		// CreateAppFolder has to have set AppPath first. On Not_Found the existing file is left
		// untouched. readTranslate picks up the new file only while Translate is still null.
		String readJson			= ReadFile(ServerUrlJson + "translate.json");
		if(!readJson.equals("Not_Found")){
			try {
				SaveDataInFile(AppPath + "translate.json", readJson);
			} catch (Exception e) {
			}
		}
	}
	
	/** Load Data About */
	public static ArrayList<About> LoadDataAbout(Activity activity) {
		// Follows the same source choice and null rules as LoadDataContact, but maps every element
		// into the list.
		ArrayList<About> newAbout 			= new ArrayList<About>();
		JSONArray jsonArray 	= null;
		About newItem					= null;
		String readJson					= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "about.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/about.json");
		
		if(readJson.equals("Not_Found"))
			newAbout 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {  
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objAbout	= jsonArray.getJSONObject(i);
						
						newItem 			= new About();
						String Pics			= "";
						// pics is either the JSON literal null or an array. getString turns the
						// literal into the text null, so that is the value tested before the array
						// is read.
						if(!objAbout.getString("pics").equals("null")){
							JSONArray arrPics = objAbout.getJSONArray("pics");
							for(int j = 0; j < arrPics.length(); j++){
								// Names are joined with an asterisk between them and none at the
								// end: two entries a.jpg and b.jpg become a.jpg*b.jpg. A null or
								// empty array gives an empty string.
								Pics += arrPics.getString(j);
								Pics += (j < arrPics.length() - 1 ? "*" : "");
							}
						}
						
						newItem.setTextFa(objAbout.getString("text_fa"));
						newItem.setTextEn(objAbout.getString("text_en"));
						newItem.setPage(objAbout.getString("page"));
						newItem.setPicMain(objAbout.getString("pic_main"));
						newItem.setPics(Pics);
						newItem.setDateTime(objAbout.getLong("datetime"));
						newItem.setDate(objAbout.getString("date"));
						newItem.setDateEn(objAbout.getString("date_en"));
						newItem.setTime(objAbout.getString("time"));
						
						newAbout.add(newItem);
					}
				}
			} catch (Exception e) {
				newAbout 			= null;
			}
		}
		
		return newAbout;
	}
	
	/** Load Data Province */
	public static ArrayList<Province> LoadDataProvince(Activity activity) {
		// Reads only id and both titles, so any extra key is ignored, while a missing one nulls
		// the whole list.
		ArrayList<Province> newProvince = new ArrayList<Province>();
		JSONArray jsonArray 	= null;
		Province newItem				= null;
		String readJson					= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "province.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/province.json");
		
		if(readJson.equals("Not_Found"))
			newProvince = null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {  
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objProvince	= jsonArray.getJSONObject(i);
						newItem 			= new Province();
						newItem.setId(objProvince.getLong("id"));
						newItem.setTitleFa(objProvince.getString("title_fa"));
						newItem.setTitleEn(objProvince.getString("title_en"));
						
						newProvince.add(newItem);
					}
				}
			} catch (Exception e) {
				newProvince 		= null;
			}
		}
		
		return newProvince;
	}
	
	/** Load Data County */
	public static ArrayList<County> LoadDataCounty(Activity activity) {
		// Follows LoadDataProvince and also reads province_id as a long; a value getLong cannot
		// parse throws and nulls the whole list.
		ArrayList<County> newCounty 			= new ArrayList<County>();
		JSONArray jsonArray 	= null;
		County newItem					= null;
		String readJson					= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "county.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/county.json");
		
		if(readJson.equals("Not_Found"))
			newCounty 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {  
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objCounty	= jsonArray.getJSONObject(i);
						newItem 			= new County();
						newItem.setId(objCounty.getLong("id"));
						newItem.setTitleFa(objCounty.getString("title_fa"));
						newItem.setTitleEn(objCounty.getString("title_en"));
						newItem.setProvinceId(objCounty.getLong("province_id"));
						
						newCounty.add(newItem);
					}
				}
			} catch (Exception e) {
				newCounty 			= null;
			}
		}
		
		return newCounty;
	}
	
	/** Load Data Reseller */
	public static ArrayList<Reseller> LoadDataReseller(Activity activity) {
		// Every listed key is required: one element lacking, say, geo makes the whole result null,
		// not just that reseller.
		ArrayList<Reseller> newReseller = new ArrayList<Reseller>();
		JSONArray jsonArray 	= null;
		Reseller newItem				= null;
		String readJson					= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "reseller.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/reseller.json");
		
		if(readJson.equals("Not_Found"))
			newReseller 		= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {  
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objReseller	= jsonArray.getJSONObject(i);
						
						newItem 			= new Reseller();
						
						newItem.setId(objReseller.getLong("id"));
						newItem.setTitleFa(objReseller.getString("title_fa"));
						newItem.setTitleEn(objReseller.getString("title_en"));
						newItem.setManagerFa(objReseller.getString("manager_fa"));
						newItem.setManagerEn(objReseller.getString("manager_en"));
						newItem.setTel(objReseller.getString("tel"));
						newItem.setFax(objReseller.getString("fax"));
						newItem.setMobile(objReseller.getString("mobile"));
						newItem.setSite(objReseller.getString("site"));
						newItem.setMail(objReseller.getString("mail"));
						newItem.setProvinceId(objReseller.getLong("province_id"));
						newItem.setCountyId(objReseller.getLong("county_id"));
						newItem.setAddressFa(objReseller.getString("address_fa"));
						newItem.setAddressEn(objReseller.getString("address_en"));
						newItem.setGeo(objReseller.getString("geo"));
						newItem.setDateTime(objReseller.getLong("datetime"));
						newItem.setDate(objReseller.getString("date"));
						newItem.setDateEn(objReseller.getString("date_en"));
						newItem.setTime(objReseller.getString("time"));
						
						newReseller.add(newItem);
					}
				}
			} catch (Exception e) {
				newReseller 		= null;
			}
		}
		
		return newReseller;
	}
	
	/** Load Data Blog */
	public static ArrayList<Blog> LoadDataBlog() {
		// Server-only. pics and files both use the asterisk-joined form shown in LoadDataAbout,
		// each handled by its own loop.
		ArrayList<Blog> newBlog = new ArrayList<Blog>();
		JSONArray jsonArray 	= null;
		Blog newItem			= null;
		String readJson			= ReadFile(ServerUrlJson + "blog.json");
		if(readJson.equals("Not_Found"))
			newBlog 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {  
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objBlog	= jsonArray.getJSONObject(i);
						
						newItem 			= new Blog();
						String Pics			= "", Files = "";
						if(!objBlog.getString("pics").equals("null")){
							JSONArray arrPics = objBlog.getJSONArray("pics");
							for(int j = 0; j < arrPics.length(); j++){
								Pics += arrPics.getString(j);
								Pics += (j < arrPics.length() - 1 ? "*" : "");
							}
						}
						if(!objBlog.getString("files").equals("null")){
							JSONArray arrFiles = objBlog.getJSONArray("files");
							for(int j = 0; j < arrFiles.length(); j++){
								Files += arrFiles.getString(j);
								Files += (j < arrFiles.length() - 1 ? "*" : "");
							}
						}
						
						newItem.setId(objBlog.getLong("id"));
						newItem.setTitleFa(objBlog.getString("title_fa"));
						newItem.setTitleEn(objBlog.getString("title_en"));
						newItem.setTextFa(objBlog.getString("text_fa"));
						newItem.setTextEn(objBlog.getString("text_en"));
						newItem.setPicMain(objBlog.getString("pic_main"));
						newItem.setPics(Pics);
						newItem.setFiles(Files);
						newItem.setGroups(objBlog.getString("group"));
						newItem.setTags(objBlog.getString("tag"));
						newItem.setDate(objBlog.getString("date"));
						newItem.setTime(objBlog.getString("time"));
						newItem.setDateTime(objBlog.getLong("datetime"));
						newItem.setDate(objBlog.getString("date"));
						newItem.setDateEn(objBlog.getString("date_en"));
						newItem.setTime(objBlog.getString("time"));
						
						newBlog.add(newItem);
					}
				}
			} catch (Exception e) {
				newBlog 		= null;
			}
		}
		
		return newBlog;
	}
	
	/** Load Data Product */
	public static ArrayList<Product> LoadDataProduct(Activity activity) {
		// Dimensions, prices and counts are kept as the strings the JSON holds. Ids, group ids and
		// layers go through getLong, which throws on text it cannot parse and nulls the whole
		// list.
		ArrayList<Product> newProduct = new ArrayList<Product>();
		JSONArray jsonArray 	= null;
		Product newItem				= null;
		String readJson					= "";
		if(activity == null)
			readJson			= ReadFile(ServerUrlJson + "product.json");
		else
			readJson			= ReadFileAssets(activity, "data/json/product.json");
		
		if(readJson.equals("Not_Found"))
			newProduct 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject objProduct	= jsonArray.getJSONObject(i);
						
						newItem 			= new Product();
						String Pics			= "";
						if(!objProduct.getString("pics").equals("null")){
							JSONArray arrPics = objProduct.getJSONArray("pics");
							for(int j = 0; j < arrPics.length(); j++){
								Pics += arrPics.getString(j);
								Pics += (j < arrPics.length() - 1 ? "*" : "");
							}
						}
						
						newItem.setId(objProduct.getLong("id"));
						newItem.setCode(objProduct.getString("code"));
						newItem.setTitleFa(objProduct.getString("title_fa"));
						newItem.setTitleEn(objProduct.getString("title_en"));
						newItem.setTextFa(objProduct.getString("text_fa"));
						newItem.setTextEn(objProduct.getString("text_en"));
						newItem.setGroupId1(objProduct.getLong("group_id_1"));
						newItem.setGroupId2(objProduct.getLong("group_id_2"));
						newItem.setGroupId3(objProduct.getLong("group_id_3"));
						newItem.setLayer1(objProduct.getLong("layer_1"));
						newItem.setLayer2(objProduct.getLong("layer_2"));
						newItem.setLayer3(objProduct.getLong("layer_3"));
						newItem.setLength(objProduct.getString("length"));
						newItem.setDepth(objProduct.getString("depth"));
						newItem.setHeight(objProduct.getString("height"));
						newItem.setDiameter(objProduct.getString("diameter"));
						newItem.setVolume(objProduct.getString("volume"));
						newItem.setHumanNumber(objProduct.getString("human_number"));
						newItem.setMaxLoad(objProduct.getString("max_load"));
						newItem.setSludge(objProduct.getString("sludge"));
						newItem.setPics(Pics);
						newItem.setPriceFactory(objProduct.getString("price_factory"));
						newItem.setPriceTehran(objProduct.getString("price_tehran"));
						newItem.setPriceDesFa(objProduct.getString("price_des_fa"));
						newItem.setPriceDesEn(objProduct.getString("price_des_en"));
						newItem.setDateTime(objProduct.getLong("datetime"));
						newItem.setDate(objProduct.getString("date"));
						newItem.setDateEn(objProduct.getString("date_en"));
						newItem.setTime(objProduct.getString("time"));
						
						newProduct.add(newItem);
					}
				}
			} catch (Exception e) {
				newProduct 		= null;
			}	
		}
		
		return newProduct;
	}
	
	/** Load Data SoftwareUpdate */
	public static SoftwareUpdateItems LoadDataSoftwareUpdate() {
		// Server-only and reads just the first element, with ver and ver_main kept as strings. As
		// in LoadDataContact, an empty array returns an object with nothing set rather than null.
		SoftwareUpdateItems newItem 	= new SoftwareUpdateItems();
		JSONArray jsonArray 	= null;
		String readJson			= ReadFile(ServerUrlJson + "update-software.json");
		if(readJson.equals("Not_Found"))
			newItem 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {
					JSONObject objLU	= jsonArray.getJSONObject(0);
					newItem.setVer(objLU.getString("ver"));
					newItem.setVerMain(objLU.getString("ver_main"));
					newItem.setDateTime(objLU.getLong("datetime"));
					newItem.setDate(objLU.getString("date"));
					newItem.setDateEn(objLU.getString("date_en"));
					newItem.setTime(objLU.getString("time"));
				}
			} catch (Exception e) {
				newItem 		= null;
			}	
		}
		
		return newItem;
	}
	
	/** Load Data LastUpdate */
	public static ArrayList<LastUpdateItems> LoadDataLastUpdate() {
		// Fetches last-update.json and returns one title and timestamp pair per section name
		// below. It returns null on Not_Found or any parse failure, and an empty list for an empty
		// array.
		ArrayList<LastUpdateItems> LastUpdate = new ArrayList<LastUpdateItems>();
		JSONArray jsonArray 	= null;
		// Each of these 8 names has to be a numeric key in the first element, or the whole result
		// becomes null. The list keeps this array's order.
		String[] Sections 		= {"about", "product", "product_group", "blog", "reseller", "contact", "standard", "translate"};
		String readJson			= ReadFile(ServerUrlJson + "last-update.json");
		if(readJson.equals("Not_Found"))
			LastUpdate 			= null;
		else{
			try {
				jsonArray 		= new JSONArray(readJson);
	        	if(jsonArray.length() > 0) {
					JSONObject objLU	= jsonArray.getJSONObject(0);
					for(int i = 0; i < Sections.length; i++) {
						LastUpdateItems items = new LastUpdateItems();
						items.Title		= Sections[i];
						items.DateTime 	= objLU.getLong(Sections[i]);
						
						LastUpdate.add(items);
					}
				}
			} catch (Exception e) {
				LastUpdate 		= null;
			}	
		}
		
		return LastUpdate;
	}
	
	/** Read Translate */
	public static void readTranslate(){
		// Loads only once: a non-null Translate is kept as it is, so a newer file is seen only
		// after Translate is set back to null. An empty read, meaning a missing or unreadable
		// file, returns early and leaves Translate null.
		if(Translate == null){
			String strTranslate = ReadFileLocal(AppPath + "translate.json");
			if(strTranslate.equals(""))
				return;
			Translate = new HashMap<String, String[]>();
			try{
				JSONArray jsonArray = new JSONArray(strTranslate);
				if(jsonArray.length() > 0){
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject objTranslate = jsonArray.getJSONObject(i);
						String[] translateValues = {
							objTranslate.getString("fa"), 
							objTranslate.getString("en")
						};
						// A repeated key keeps its last entry, since put overwrites the earlier
						// one.
						Translate.put(objTranslate.getString("key"), translateValues);
					}
				}
			}catch(JSONException e){
				// A malformed file leaves no half-filled map behind, so it is read again next time.
				Translate = null;
			}
		}
	}
	
	/** Save Image */
	public static void ImageSave(Context context, String Url, String Path){
		// Skips null, empty and malformed URLs. The file name is the URL's last path segment and
		// the type is the text after its last dot, so .../img/a.photo.jpg gives a.photo.jpg and
		// jpg. A URL with no dot yields the whole URL as the type, because lastIndexOf returns -1.
		if(Url != null && !Url.equals("") && URLUtil.isValidUrl(Url)){
			String FileName = new File(Url).getName();
			String FileType = Url.substring(Url.lastIndexOf(".") + 1);
			new SaveImage().SaveImageRun(context, Url, Path, FileName, FileType);
		}
	}
	
	/** Delete File */
	public static void FileDelete(String Url, String Path){
		// Targets the local copy named after the URL's last segment inside Path, so Path has to
		// end with a slash, as the AppPath fields do. A missing file or unmounted storage makes
		// this a no-op, and the result of delete is not checked.
		String FileName = new File(Url).getName();
		String FilePath = Path + FileName;
		if (Initialize.CheckFileExist(FilePath)){
			File DifferencePath = new File(FilePath);
			DifferencePath.delete();
		}
	}
	
	/** Exit Method */
	public static void Exit(Activity activity) {
		// Starts PageHome with CLEAR_TOP, which finishes every activity above an existing PageHome
		// in the task, and adds an EXIT extra set to true. It then finishes the calling activity
		// as well.
		FlagAppRunning = false;
		Intent intent = new Intent(activity, PageHome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
