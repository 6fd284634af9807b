/*
 * Shows the full details of one reseller, chosen by the "ResellerId" long extra of the launching
 * intent, in a Persian or English layout picked from Initialize.Language. onCreate posts all of
 * its setup to a Runnable on a Handler. That Runnable inflates the layout, binds views through
 * InitializeParameters, opens the reseller, province and county data sources, sizes the title bar
 * and loads the reseller row. If the row has a Persian title, AsyncTaskShowData covers the page
 * with a wait message and then fills every label and value on the UI thread, resolving province
 * and county names. onDestroy closes the data sources and cancels the task if it has not finished,
 * so no fill runs against closed sources.
 */
package com.teltavio.katalog;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavio.katalog.db.County;
import com.teltavio.katalog.db.CountyDataSource;
import com.teltavio.katalog.db.Province;
import com.teltavio.katalog.db.ProvinceDataSource;
import com.teltavio.katalog.db.Reseller;
import com.teltavio.katalog.db.ResellerDataSource;
import com.teltavio.katalog.tools.Initialize;

public class PageResellerView extends PageMaster {
	
	/**
	 * Full-page cover shown while the task runs and hidden when it finishes or is cancelled;
	 * CoverLoadText holds its wait message.
	 */
	private RelativeLayout						CoverLoad;
	private TextView							CoverLoadText;
	private RelativeLayout						PageTitle;
	private ImageView							PageTitleImg;
	private TextView							PageTitleText;
	private ScrollView							PageContent;
	private TextView							PageResellerTitle;
	private TextView							PageResellerTitleTitle;
	private TextView							PageResellerManager;						
	private TextView							PageResellerManagerTitle;						
	private TextView							PageResellerTel;						
	private TextView							PageResellerTelTitle;						
	private TextView							PageResellerFax;						
	private TextView							PageResellerFaxTitle;						
	private TextView							PageResellerMobile;			
	private TextView							PageResellerMobileTitle;			
	private TextView							PageResellerSite;
	private TextView							PageResellerSiteTitle;
	private TextView							PageResellerMail;
	private TextView							PageResellerMailTitle;
	private TextView							PageResellerProvince;
	private TextView							PageResellerProvinceTitle;
	private TextView							PageResellerCounty;
	private TextView							PageResellerCountyTitle;
	private TextView							PageResellerAddress;
	private TextView							PageResellerAddressTitle;
	/**
	 * Launching intent, cached by InitializeParameters; onCreate reads the reseller id from its
	 * extras.
	 */
	private Intent								getIntent;
	private long								ResellerId;
	/**
	 * Scratch holder reused for each view's layout params while InitializeLTR flips alignment
	 * rules.
	 */
	private RelativeLayout.LayoutParams			params;
	private ResellerDataSource					resellerDataSource;
	/**
	 * Loaded row shared by onCreate, the site click listener and the task's onPostExecute, which
	 * reads it without a null check; the task is started only when this is non-null.
	 */
	private Reseller							getReseller;
	/**
	 * An AsyncTask can be executed only once, so this single instance is run at most once in
	 * onCreate and cancelled in onDestroy.
	 */
	private AsyncTaskShowData					asyncTaskShowData;
	private ProvinceDataSource					provinceDataSource;
	private CountyDataSource					countyDataSource;
	private Province							getProvince;
	private County								getCounty;
	/**
	 * Names shown in the province and county rows; an empty string when the lookup finds nothing
	 * or the Persian title is blank.
	 */
	private String								ProvinceTitle;
	private String								CountyTitle;	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
	    // A Handler created here binds to the main thread's looper, so the posted Runnable runs on
	    // the UI thread after onCreate returns; until then no view is bound and the data sources
	    // are still null.
	    Handler handler = new Handler();
	    handler.post(new Runnable() {
	        public void run() {
	      
        // Only "fa" selects the Persian layout; every other value, including "en", gets the
        // English one.
        if ( Initialize.Language.equals("fa")){   
        	setContentView(R.layout.page_reseller_view);
        }
        else {
        	
        	setContentView(R.layout.page_reseller_view_en);
        }
        // Must run first, since it binds the views and the intent that the following lines
        // dereference, and the sources must be open before SelectSingle.
        InitializeParameters();
		OpenCloseDB("open");
        
		ResellerId = getIntent.getExtras().getLong("ResellerId");
		Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("Reseller")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());
		// setGridSize fixes the title height before the image width is derived from it: with
		// GridColRowHeight 40 the title is 120 tall and the image (int)(120 * 0.6) = 72 wide.
		setGridSize();
			
		PageTitleImg.getLayoutParams().width  = (int) (PageTitle.getLayoutParams().height * 0.6);
		// For English these margins are replaced by InitializeLTR at the end of the Runnable.
		Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
		Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);
		
		getReseller = resellerDataSource.SelectSingle(ResellerId);
		
		// A reseller without a Persian title counts as missing and the page closes. finish() does
		// not stop this Runnable, so the lines below still run, which is why the site check
		// repeats the null test on getReseller.
		if ( getReseller != null && getReseller.getTitleFa() != null && !getReseller.getTitleFa().equals("") ) 
			asyncTaskShowData.execute();
		else
			finish();
		
		// The site row becomes clickable only when a non-empty site string exists.
		if ( getReseller != null && getReseller.getSite() != null && !getReseller.getSite().equals("") )
			PageResellerSite.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// ACTION_VIEW on the parsed URI lets the system pick the app that opens it,
					// usually a browser.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getReseller.getSite()));
					startActivity(browserIntent);
				}
			});
		
		// Runs last, after the margins above are set, so its mirrored margins and rules are not
		// overwritten.
		InitializeLTR();
	        }});
				   
    }
	
    
	// اقدامات اولیه
	private void InitializeParameters(){
		
		// The same ids serve both page_reseller_view and page_reseller_view_en, so each must exist
		// in both layouts; findViewById returns null for an id the inflated layout lacks.
		CoverLoad 							= (RelativeLayout)	findViewById(R.id.cover_load);
		CoverLoadText 						= (TextView)		findViewById(R.id.cover_load_text);
		PageTitle 							= (RelativeLayout)	findViewById(R.id.page_title);
		PageTitleImg 						= (ImageView)		findViewById(R.id.page_title_img);
		PageTitleText						= (TextView)		findViewById(R.id.page_title_text);
		PageContent 						= (ScrollView)		findViewById(R.id.page_content);
		PageResellerTitle 					= (TextView)		findViewById(R.id.page_reseller_title);
		PageResellerTitleTitle 				= (TextView)		findViewById(R.id.page_reseller_title_title);
		PageResellerManager 				= (TextView)		findViewById(R.id.page_reseller_manager);
		PageResellerManagerTitle 			= (TextView)		findViewById(R.id.page_reseller_manager_title);
		PageResellerTel 					= (TextView)		findViewById(R.id.page_reseller_tel);
		PageResellerTelTitle 				= (TextView)		findViewById(R.id.page_reseller_tel_title);
		PageResellerFax 					= (TextView)		findViewById(R.id.page_reseller_fax);
		PageResellerFaxTitle 				= (TextView)		findViewById(R.id.page_reseller_fax_title);
		PageResellerMobile 					= (TextView)		findViewById(R.id.page_reseller_mobile);
		PageResellerMobileTitle 			= (TextView)		findViewById(R.id.page_reseller_mobile_title);
		PageResellerSite 					= (TextView)		findViewById(R.id.page_reseller_site);
		PageResellerSiteTitle 				= (TextView)		findViewById(R.id.page_reseller_site_title);
		PageResellerMail 					= (TextView)		findViewById(R.id.page_reseller_mail);
		PageResellerMailTitle 				= (TextView)		findViewById(R.id.page_reseller_mail_title);
		PageResellerProvince 				= (TextView)		findViewById(R.id.page_reseller_province);
		PageResellerProvinceTitle 			= (TextView)		findViewById(R.id.page_reseller_province_title);
		PageResellerCounty 					= (TextView)		findViewById(R.id.page_reseller_county);
		PageResellerCountyTitle 			= (TextView)		findViewById(R.id.page_reseller_county_title);
		PageResellerAddress 				= (TextView)		findViewById(R.id.page_reseller_address);
		PageResellerAddressTitle 			= (TextView)		findViewById(R.id.page_reseller_address_title);
		
		getIntent 			= getIntent();
		asyncTaskShowData 	= new AsyncTaskShowData();
		
	}
    
    // اجرای LTR
    private void InitializeLTR(){
    	
    	// For English, the title image moves to the parent's right edge and the text to the left,
    	// reversing the Persian arrangement.
    	if ( Initialize.Language.equals("en") ){
    		
    		params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
    		// Passing 0 clears that rule; without it the view would carry both left and right
    		// parent rules and stretch across the parent.
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		PageTitleImg.setLayoutParams(params);
    		
    		params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams();
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
    		PageTitleText.setLayoutParams(params);
    		
    		// Margin sides are swapped to match the mirrored alignment.
    		Initialize.SetMargin(PageTitleImg, 0, 0, Initialize.DistanceOfAround, 0);
    		Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround, 0, 0, 0);
    	}
    }
    
	//اجرا و بستن دیتابیس ها
	private void OpenCloseDB(String Status){
		
		// Only the exact strings "open" and "close" do anything; any other value is ignored. All
		// three sources must be open before onCreate's SelectSingle and the task's province and
		// county lookups.
		if ( Status.equals("open") ){
			
			resellerDataSource 	= new ResellerDataSource(this);
			provinceDataSource 	= new ProvinceDataSource(this);
			countyDataSource 	= new CountyDataSource(this);
			
			resellerDataSource.open();
			provinceDataSource.open();
			countyDataSource.open();
			
		}else if ( Status.equals("close") ){
			
			// The null checks cover onDestroy running before the posted Runnable has opened the
			// sources.
			if ( resellerDataSource != null )
				resellerDataSource.close();
			
			if ( provinceDataSource != null )
				provinceDataSource.close();
			
			if ( countyDataSource != null )
				countyDataSource.close();
		}
		
	}
	
	
    // تعیین اندازه گرید
    protected void setGridSize() {
    	
		// The title bar is three grid rows tall; this height also drives the title image width in
		// onCreate.
		PageTitle.getLayoutParams().height	= Initialize.GridColRowHeight * 3;
		// Top padding only, separating the content from the title bar by the standard gap.
		PageContent.setPadding(0, Initialize.DistanceOfAround, 0, 0);
    	
    }
    
    
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	
    	// بستن اجرای دیتابیس 
    	OpenCloseDB("close");
    	
    	// پایان آسینکرون
    	if (asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED) {
    		// After cancel the framework calls onCancelled instead of onPostExecute, so the fill
    		// never touches the data sources closed just above.
    		asyncTaskShowData.cancel(true);
    		asyncTaskShowData = null;
    	}
    }
    
    
    /**
     * doInBackground does no work, so the task only returns control to the UI thread one step
     * later. All loading happens in onPostExecute, with the wait cover shown in between.
     */
    private class AsyncTaskShowData extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected void onPreExecute() {
    		
        	// Runs on the UI thread before the empty background step, so the cover stays visible
        	// for the whole fill.
        	Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	CoverLoad.setVisibility(View.VISIBLE);
            super.onPreExecute();
            
        }
        
        
        @Override
        protected Void doInBackground(Void... params) {
        	
        	return null;
        }
        
        
        @Override
        protected void onCancelled() {
        	
        	super.onCancelled();
        	// Hides the cover that onPreExecute showed, because onPostExecute will not run after a
        	// cancel.
        	CoverLoad.setVisibility(View.GONE);
        }
        

        @Override
        protected void onPostExecute(Void param) {
            	      	
        	super.onPostExecute(param);
        	
        	// fetch data from DB
        	getProvince = provinceDataSource.SelectSingle(getReseller.getProvinceId());
    		getCounty 	= countyDataSource.SelectSingle(getReseller.getCountyId());		
    		// A name is used only when the Persian title is non-empty, even in English mode. A
    		// province with titleFa set shows getTitleEn in English, which may itself be empty.
    		// One with a blank titleFa shows "" in both languages.
    		ProvinceTitle	= (getProvince != null && getProvince.getTitleFa() != null && !getProvince.getTitleFa().equals("")) ? (Initialize.Language.equals("fa") ? getProvince.getTitleFa() : getProvince.getTitleEn() ) : "";
    		CountyTitle 	= (getCounty != null && getCounty.getTitleFa() != null && !getCounty.getTitleFa().equals("")) ? (Initialize.Language.equals("fa") ? getCounty.getTitleFa() : getCounty.getTitleEn() ) : "";
    		
        	// Row labels come from the Translate table indexed by LanguageId, so they follow the
        	// active language whatever the reseller data holds.
        	Initialize.SetValueToTextView(PageResellerTitleTitle, Initialize.Translate.get("StoreName")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerManagerTitle, Initialize.Translate.get("Manager")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerTelTitle, Initialize.Translate.get("Phone")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerFaxTitle, Initialize.Translate.get("Fax")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerMobileTitle, Initialize.Translate.get("Mobile")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerSiteTitle, Initialize.Translate.get("Site")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerMailTitle, Initialize.Translate.get("Mail")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerProvinceTitle, Initialize.Translate.get("State")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerCountyTitle, Initialize.Translate.get("City")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerAddressTitle, Initialize.Translate.get("Address")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	
        	Initialize.SetValueToTextView(PageResellerTitle, Initialize.Language.equals("fa") ? getReseller.getTitleFa() : getReseller.getTitleEn(), Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerManager, Initialize.Language.equals("fa") ? getReseller.getManagerFa() : getReseller.getManagerEn(), Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerTel, getReseller.getTel(), Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerFax, getReseller.getFax(), Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerMobile, getReseller.getMobile(), Initialize.FontSize_Text_12, null, getAssets());
        	// Site and mail are the only values given FontEn; every other value passes null as the
        	// font argument.
        	Initialize.SetValueToTextView(PageResellerSite, getReseller.getSite(), Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
        	Initialize.SetValueToTextView(PageResellerMail, getReseller.getMail(), Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
        	Initialize.SetValueToTextView(PageResellerProvince, ProvinceTitle, Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerCounty, CountyTitle, Initialize.FontSize_Text_12, null, getAssets());
        	Initialize.SetValueToTextView(PageResellerAddress, Initialize.Language.equals("fa") ? getReseller.getAddressFa() : getReseller.getAddressEn(), Initialize.FontSize_Text_12, null, getAssets());
        	
        	// بروز شدن محتویات
        	PageContent.smoothScrollTo(0, 0);
    		// The scroll is reset before the cover is hidden, so the filled page first appears at
    		// its top.
    		CoverLoad.setVisibility(View.GONE);
    		
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
        
        
    }
    
    	
}
