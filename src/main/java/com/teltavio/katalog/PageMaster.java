/*
 * Hosts a shared frame around every page: a right bar with logo, language toggle, back and exit
 * buttons, a column of optional images and a site link, plus a bottom bar. Each page's own layout
 * is inflated into the central content area. onCreate first inflates the frame and looks up its
 * views. It then sizes the bar and icons from the screen width, and stores content and grid cell
 * sizes in static fields of Initialize that later pages reuse. When the runtime class is PageTop
 * and was started with the PageFromService extra, it also runs one-time startup and loads the
 * stored language.
 */
package com.teltavio.katalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavio.katalog.tools.Initialize;

public class PageMaster extends Activity {
	private final Activity activity = this;
	private RelativeLayout MainContent;
	private RelativeLayout BarRight;
	private LinearLayout BoxStandrad;
	private ImageView imglogo;
	private RelativeLayout BarBottom;
	private ImageView btnExit;
	private ImageView btnBack;
	private TextView txtLanguage;
	private TextView txtSiteLink;
	private int imgStandardWidth = 0;
	private int imgStandardHeight = 0;
	private ImageView imgStandard;
	private int imgIconWidth = 0;
	private int imgIconPadding = 0;
		private SharedPreferences preferences;
		private SharedPreferences.Editor editor;
	private Bitmap bitmap;
	private DisplayMetrics metrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly, because the override below inflates into
		// MainContent, which does not exist until this frame is inflated and looked up.
		super.setContentView(R.layout.page_master);
		Initialize.SetFullScreen(activity);
			// The class check uses the runtime subclass name, so this startup block runs only for
			// PageTop and only when its intent carries PageFromService as true.
			if(activity.getClass().getSimpleName().equals("PageTop")){
				Intent intent = getIntent();
				boolean boolLaunch = intent.getExtras().getBoolean("PageFromService");
				if(boolLaunch){
					// Start Initialize
					Initialize.SetWidthHeight(activity);					
					Initialize.DistanceOfAround = Initialize.Dp2Px(activity, Initialize.DistanceOfAroundDp);
					Initialize.CreateAppFolder();
					// stored language, defaulting to "fa"
					preferences = PreferenceManager.getDefaultSharedPreferences(this);
					String DataLanguage = preferences.getString(Initialize.PreferencesLanguage, null);
					// Only "fa" or "en" are accepted; a missing or other stored value falls back
					// to "fa". LanguageId is 0 for "fa" and 1 for "en", and the font follows the
					// language.
					if(DataLanguage != null && (DataLanguage.equals("fa") || DataLanguage.equals("en"))){
						Initialize.Language = DataLanguage;
						Initialize.LanguageId = Initialize.Language.equals("fa") ? 0 : 1;
						Initialize.FontName = Initialize.Language.equals("fa") ? Initialize.FontFa : Initialize.FontEn;
					}else{
						Initialize.Language = "fa";
						Initialize.LanguageId = Initialize.Language.equals("fa") ? 0 : 1;
						Initialize.FontName = Initialize.Language.equals("fa") ? Initialize.FontFa : Initialize.FontEn;
					}
					// End Initialize
				}
			}
		// FlagAppRunning
		Initialize.FlagAppRunning = true;
			
		InitializeParameters();
		// read translate
		Initialize.readTranslate();
		// right bar
		BarRight.getLayoutParams().width = (int)(Initialize.ScreenWidth * 0.1);
		// logo
			imglogo.getLayoutParams().height = BarRight.getLayoutParams().width;
			// The label names the other language, so it shows "En" while Persian is active.
			Initialize.SetValueToTextView(txtLanguage, Initialize.Language.equals("fa") ? "En" : "Fa", Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
			// Stores the opposite language and relaunches the app from its launch intent, so the
			// new language is applied when the pages are built again.
			txtLanguage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// toggle
						preferences = PreferenceManager.getDefaultSharedPreferences(activity);
						editor = preferences.edit();
						if(Initialize.Language.equals("fa"))
							editor.putString(Initialize.PreferencesLanguage,"en");
						else
							editor.putString(Initialize.PreferencesLanguage,"fa");
						// commit writes synchronously, so the new value is stored before the task
						// is finished and relaunched.
						editor.commit();
						 // Close the current task and restart
						ActivityCompat.finishAffinity (activity);
						  String packageName = getBaseContext().getPackageName(); 
	                       Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(packageName);
	                       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                       startActivity(i);

				}
			});
			// Icon sizes scale with the bar: a 1280 px wide screen gives a 128 px bar, 51 px
			// icons, 12 px padding, 61 px button height and 9 px language-label padding.
			imgIconWidth = (int)(BarRight.getLayoutParams().width * 0.4);
			imgIconPadding = (int)(imgIconWidth * 0.25);
			btnExit.getLayoutParams().height = (int)(imgIconWidth * 1.2);
			btnBack.getLayoutParams().height = (int)(imgIconWidth * 1.2);
			btnExit.setPadding(0, imgIconPadding, 0, imgIconPadding);
			btnBack.setPadding(0, imgIconPadding, 0, imgIconPadding);
			txtLanguage.setPadding(0, (int)(imgIconPadding * 0.8), 0, (int)(imgIconPadding * 0.8));
		// Looks for images named 00.png to 07.png in the standard folder and adds one centred
		// square view, 35% of the bar width, for each file that exists; missing files are skipped,
		// leaving no gap.
		for(int i = 0;i<=7;i++){
			if(Initialize.CheckFileExist(Initialize.AppPathStandard+"0"+i+".png")){
				metrics = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(metrics);
				bitmap = BitmapFactory.decodeFile(Initialize.AppPathStandard+"0"+i+".png");
			    imgStandardWidth = (int)(BarRight.getLayoutParams().width * 0.35);
			    imgStandardHeight = imgStandardWidth;
	    		imgStandard = new ImageView(activity);
	    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                    RelativeLayout.LayoutParams.MATCH_PARENT, imgStandardHeight);
	    		imgStandard.setLayoutParams(params);
	    		imgStandard.setImageBitmap(bitmap);
	    		imgStandard.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    		imgStandard.setPadding(0, 2, 0, 2);
	    		BoxStandrad.addView(imgStandard);
			}
		}
		Initialize.SetValueToTextView(txtSiteLink, "www.company.example", Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
		txtSiteLink.setPadding(0, 0, 0, (Initialize.DistanceOfAround / 2));
		txtSiteLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
		        startActivity(browserIntent);
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Initialize.Exit(activity);
			}
		});
		// The home page has nothing to go back to, so its back button is removed from the layout.
		if(activity.getClass().getSimpleName().equals("PageHome")){
			btnBack.setVisibility(View.GONE);
		}
		// Computed only while both values are still non-positive, so the first page to open fixes
		// the content size for all later pages. For example, 1280 width, 128 bar and 16 margin
		// give 1120.
		if(Initialize.MainContentWidth<=0 && Initialize.MainContentHeight<=0 ){
			Initialize.MainContentWidth = (Initialize.ScreenWidth - BarRight.getLayoutParams().width) - (Initialize.DistanceOfAround * 2);
			Initialize.MainContentHeight = (Initialize.ScreenHeight - Initialize.GetLayoutHeight(BarBottom)) - (Initialize.DistanceOfAround * 2);
		}
		MainContent.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		// grid cell width and height
		if(Initialize.GridColRowWidth<=0 && Initialize.GridColRowHeight<=0 ){
			// Cell size is the content size split evenly, so 1120 / 30 columns = 37. The column
			// and row counts must be non-zero.
			Initialize.GridColRowWidth = (Initialize.MainContentWidth) / Initialize.GridColCount;
			// For example, 800 height, a 64 px bottom bar and 16 margin give a 704 px content
			// height, which is then split by GridRowCount.
			Initialize.GridColRowHeight = Initialize.MainContentHeight / Initialize.GridRowCount;
		}
	}

	/**
	 * Must run before the overridden setContentView and before any sizing in onCreate, since those
	 * use the fields it assigns.
	 */
	private void InitializeParameters() {
		MainContent = (RelativeLayout)findViewById(R.id.main_content);
		BarRight = (RelativeLayout)findViewById(R.id.bar_right);
		BarBottom = (RelativeLayout)findViewById(R.id.bar_bottom);
		BoxStandrad = (LinearLayout)findViewById(R.id.box_standard);
		imglogo = (ImageView)findViewById(R.id.img_logo);
		btnExit = (ImageView)findViewById(R.id.btn_exit);
		btnBack = (ImageView)findViewById(R.id.btn_back);
		txtLanguage = (TextView)findViewById(R.id.txt_language);
		txtSiteLink = (TextView)findViewById(R.id.txt_site_link);

	}

	// inflates the page layout into the main content area of the master layout
	@Override
	public void setContentView(int layoutResID) {
		
		// Inflated views are attached as children of MainContent, so this works only after
		// onCreate has assigned MainContent.
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(layoutResID, MainContent);
	}

	@Override
    public void onResume() {
        super.onResume();
		// Full-screen mode is reapplied on each return to the page, not only when it is created.
		Initialize.SetFullScreen(activity);
    }
    
	@Override
	 protected void onDestroy() {
	        super.onDestroy();
	        // Every page sets FlagAppRunning in onCreate, but only destroying the home page clears
	        // it.
	        if(activity.getClass().getSimpleName().equals("PageHome"))
	        	Initialize.FlagAppRunning = false;
	    }
}
