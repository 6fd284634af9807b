/*
 * Shows one "About" page chosen by the intent's "Page" extra: setup runs in a runnable posted to
 * the main thread, which builds the title, opens the About data source and starts
 * AsyncTaskShowData. AsyncTaskShowData reads that page's record and fills the text view and a
 * picture grid backed by ListAdaptorImg. AsyncTaskLoadData writes records from
 * Initialize.LoadDataAbout into the data source and then starts the show task. Tapping a grid cell
 * opens the picture full screen, first copying it from the bundled assets into the app's about
 * folder when no local copy exists. onDestroy closes the data source and cancels any task still
 * pending.
 */
package com.teltavio.katalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavio.katalog.db.About;
import com.teltavio.katalog.db.AboutDataSource;
import com.teltavio.katalog.tools.GridViewScrollable;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.SaveImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PageAboutView extends PageMaster {

	/**
	 * Kept so the anonymous listener and the adapter can pass the activity as a Context without
	 * qualifying "this".
	 */
	private final Activity activity = this;	
	
    private RelativeLayout CoverLoad,PageTitle; 
    private ImageView PageTitleImg; 
    private TextView CoverLoadText,PageTitleText,PageText;
    private ScrollView PageContent;
    private GridViewScrollable PageGVImg;
    private RelativeLayout.LayoutParams params;
	
    private String PageName;
    private String Page;
    
    private AboutDataSource aboutDataSource;
    /**
     * Shared by both tasks and overwritten by each Select call, so it holds whichever record was
     * read last.
     */
    private About getAbout;    
    
    private Intent getIntent;    
    private ListAdaptorImg listAdaptorImg = null;
    private AsyncTaskShowData asyncTaskShowData;
    private AsyncTaskLoadData asyncTaskLoadData;
   
    // ************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The runnable goes onto the main thread's message queue, so the layout and every view
        // lookup happen after onCreate has returned, not during it.
        Handler handler = new Handler();
		handler.post(new Runnable() {  
		    @Override
		    public void run() { 
		    	setContentView(R.layout.page_about_view);   	    	
		    	InitializeParameters();
		    	OpenCloseDB("open");		    	
		    		    	
		    	// The starting intent must carry a "Page" string extra; without extras getExtras()
		    	// returns null and this line throws.
		    	Page = getIntent.getExtras().getString("Page");		    	
		    	SetAboutPageName(Page);
		    	
		    	Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("AboutUs")[Initialize.LanguageId] + " - " + PageName, Initialize.FontSize_Text_16, null, getAssets());
				
		    	// setGridSize sets the title bar height first, so the width below comes from the
		    	// new height; with GridColRowHeight 40 the bar is 120 px and the title image 72 px
		    	// wide.
		    	setGridSize(); 
				PageTitleImg.getLayoutParams().width = (int)(PageTitle.getLayoutParams().height * 0.6);					
				// These margins suit the default right-aligned image; InitializeLTR swaps them for
				// English.
				Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
				Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);
				
				asyncTaskShowData.execute(); // show data from DB to view
				
				PageGVImg.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, 
							int position, long id) {
						
						// The holder's ImgUrl is refreshed in getView for every bind, so it names
						// the picture of the tapped position even in a recycled cell.
						ViewHolderAboutImg viewHolderAboutImg = (ViewHolderAboutImg)view.getTag();					
						String PicUrl = viewHolderAboutImg.getImgUrl();
						
						// An empty picture name does nothing when tapped.
						if(!PicUrl.equals("")){
							
							String FileNamePic = new File(PicUrl).getName();
							// Takes the text after the last dot, e.g. "x/y/pic.jpg" gives "jpg";
							// with no dot, lastIndexOf is -1 and the whole string is kept.
							String Type = PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
							
							// A copy already in the about folder is shown directly; otherwise an
							// asset with that name is copied there first and then shown; if
							// neither exists the tap does nothing.
							if (Initialize.CheckFileExist(Initialize.AppPathAbout + FileNamePic))
								Initialize.ShowImageFullScreen(activity, Initialize.AppPathAbout + FileNamePic);
							else if (Initialize.CheckFileAssetsExist(activity, "data/about/" + FileNamePic)){
								SaveImage saveImage = new SaveImage();	
								saveImage.SaveImageRun(activity, Initialize.AppPathAssets + "about/" + FileNamePic, Initialize.AppPathAbout, FileNamePic, Type);
								Initialize.ShowImageFullScreen(activity, Initialize.AppPathAbout + FileNamePic);
							}
						}
					}
				});
							
				InitializeLTR();
				
		    }; 
		}); 
         
     }
    
    private void InitializeParameters() {
    	CoverLoad = (RelativeLayout)findViewById(R.id.cover_load);
    	CoverLoadText = (TextView)findViewById(R.id.cover_load_text);
    	PageTitle = (RelativeLayout)findViewById(R.id.page_title);
    	PageTitleImg = (ImageView)findViewById(R.id.page_title_img);
    	PageTitleText = (TextView)findViewById(R.id.page_title_text);
    	PageContent = (ScrollView)findViewById(R.id.page_content);
    	PageText = (TextView)findViewById(R.id.page_about_text);
    	PageGVImg = (GridViewScrollable)findViewById(R.id.page_about_img);
    	
    	getIntent = getIntent();    	
    	asyncTaskLoadData = new AsyncTaskLoadData();
    	asyncTaskShowData = new AsyncTaskShowData();
   	
    }
    
    /**
     * Only for language "en": the image moves to the parent's right edge and the text to the left,
     * and their margins swap sides to match.
     */
    private void InitializeLTR(){
    	
    	if (Initialize.Language.equals("en")){    		
			params = (RelativeLayout.LayoutParams)PageTitleImg.getLayoutParams();
			// Passing 0 as the subject removes the existing left-align rule, so the two alignment
			// rules do not conflict.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params); 
			
			params = (RelativeLayout.LayoutParams)PageTitleText.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			PageTitleText.setLayoutParams(params);
			
			Initialize.SetMargin(PageTitleImg, 0, 0, Initialize.DistanceOfAround, 0);
			Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround, 0, 0, 0);

		}   	
    }
    
    private class AsyncTaskLoadData extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
        	
        	Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	CoverLoad.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
        	
        	// A null result skips the loop and writes nothing.
        	ArrayList<About> newAbout = Initialize.LoadDataAbout(null);
        	
        	if (newAbout != null) {    		
        		for (int i = 0; i < newAbout.size(); i++) {
        			getAbout = aboutDataSource.Select(newAbout.get(i).getPage());
            		// A page whose stored record has a non-empty Farsi text is updated; a missing
            		// record, or one with null or empty Farsi text, is inserted again.
            		if (getAbout != null && getAbout.getTextFa() != null && !getAbout.getTextFa().equals("")){
            			aboutDataSource.Update(newAbout.get(i));
            		}
            		else {
            			aboutDataSource.Insert(newAbout.get(i));
            		}
        		}
        	}

            return null;
            
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onCancelled() {
        	 super.onCancelled();

        	CoverLoad.setVisibility(View.GONE);
         }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
                    
            // The display is refreshed from the data source only after all writes in
            // doInBackground have finished.
            asyncTaskShowData.execute();
            
            CoverLoad.setVisibility(View.GONE);

        }
    }
    
    private class AsyncTaskShowData extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
        	
        	Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
        	CoverLoad.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Does no work off the UI thread; the data source read happens in onPostExecute on the
         * main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
               
            return null;
            
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onCancelled() {
        	 super.onCancelled();       	

        	CoverLoad.setVisibility(View.GONE);
         }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);	
            
            ArrayList<String> ArrListPics = new ArrayList<String>();  
            
        	// The record is looked up by the page key from the intent, not by the translated page
        	// name.
        	getAbout = aboutDataSource.Select(Page);
        	
        	// A record counts as present only when its Farsi text is non-empty; otherwise the text
        	// and grid stay unset and only the loading cover is hidden.
        	if (getAbout != null && getAbout.getTextFa() != null && !getAbout.getTextFa().equals("")){
        		// Farsi text for language "fa", English text for every other language.
        		Initialize.SetValueToTextView(PageText, (Initialize.Language.equals("fa") ? getAbout.getTextFa() : getAbout.getTextEn()), Initialize.FontSize_Text_12, null, getAssets());
        
        		// Both getters must return non-null strings here, because equals is called on them
        		// directly.
        		if (!getAbout.getPics().equals("") || !getAbout.getPicMain().equals("")) {
                	
            		// The main picture, when set, is always the first grid cell.
            		if (!getAbout.getPicMain().equals("")){
            			ArrListPics.add(getAbout.getPicMain());
            		}
            		
            		if(!getAbout.getPics().equals("")){
            			
            			// split takes a regex, so '*' is escaped; "a.jpg*b.jpg" yields two names,
            			// trailing empty parts are dropped, and an inner "**" yields an empty name
            			// that the adapter shows as a blank cell.
            			String[] Pics = getAbout.getPics().split("\\*");
                    	
                        if(Pics.length > 0) {               
                        	
                        	for(int i = 0; i < Pics.length; i++) {
                        		ArrListPics.add(Pics[i]);
                        	}
                        }
            		}
            		            		
            		if(ArrListPics != null && ArrListPics.size() > 0) {
        				
        				listAdaptorImg = new ListAdaptorImg(PageAboutView.this, R.layout.grid_box_img_item, ArrListPics);
            			PageGVImg.setAdapter(listAdaptorImg);
            			PageGVImg.setVerticalSpacing(Initialize.DistanceOfAround);
            			PageGVImg.setHorizontalSpacing(Initialize.DistanceOfAround);
            		}
            	}	
                
            	if(ArrListPics != null && ArrListPics.size()>0) {  
            		// Bottom padding of twice DistanceOfAround separates the text from the grid,
            		// and is added only when at least one picture is listed.
            		PageText.setPadding(0, 0, 0, Initialize.DistanceOfAround * 2);
            	}
            	    	
            	// Starts the page at the top after the content has been filled.
            	PageContent.smoothScrollTo(0, 0);	
                
            }
            
            // Runs on every path, including when no record was found.
            CoverLoad.setVisibility(View.GONE);
        }
    }
    
    // ************************************************************
      
    private void OpenCloseDB(String Status){
    	// "open" makes a new data source and opens it; "close" closes it only if one exists; any
    	// other value does nothing.
    	if (Status.equals("open")){
    		aboutDataSource = new AboutDataSource(this);
    		aboutDataSource.open();
    	}
        else if (Status.equals("close")){
        	if(aboutDataSource != null) aboutDataSource.close();   	
        }
    }
    
    /**
     * Maps each known page key to its translated title in the current language; an unmatched key
     * leaves PageName unchanged.
     */
    private void SetAboutPageName(String Page) {
    	
    	if (Page.equals("Introducing")){
    		PageName = Initialize.Translate.get("IntroducingTeltavio")[Initialize.LanguageId];
    	}
    	else if (Page.equals("Policy")){
    		PageName = Initialize.Translate.get("Policies")[Initialize.LanguageId];
    	}
    	else if (Page.equals("Certificates")){
    		PageName = Initialize.Translate.get("Certificates")[Initialize.LanguageId];
    	}
    	else if (Page.equals("QualityControl")){
    		PageName = Initialize.Translate.get("QualityControlUnit")[Initialize.LanguageId];
    	}
    	else if (Page.equals("Design")){
    		PageName = Initialize.Translate.get("Design")[Initialize.LanguageId];
    	}
    	else if (Page.equals("Production")){
    		PageName = Initialize.Translate.get("Production")[Initialize.LanguageId];
    	}
    	else if (Page.equals("Sales")){
    		PageName = Initialize.Translate.get("Sales")[Initialize.LanguageId];
    	}
    	else if (Page.equals("SalesService")){
    		PageName = Initialize.Translate.get("UnitSales")[Initialize.LanguageId];
    	}
    }
    
    protected void setGridSize() {
    	  	  	
    	// The title bar is three grid rows high, and the title image width in onCreate depends on
    	// this value.
    	PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;   
    	
    	Initialize.SetMargin(PageContent, 0, Initialize.DistanceOfAround, 0, 0);
    	
    }
     
    @Override
    protected void onDestroy() 
    {   
        super.onDestroy();
        
        // The data source is closed before pending tasks are cancelled.
        OpenCloseDB("close");
        
        // A task still pending or running is cancelled, so its onPostExecute does not run.
        if (asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED){ 
        	asyncTaskShowData.cancel(true);
        	asyncTaskShowData = null;    
        }
        
        if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() != AsyncTask.Status.FINISHED){ 
        	asyncTaskLoadData.cancel(true);
        	asyncTaskLoadData = null;    
        }
    }
        
    //******************************************************
    private class ListAdaptorImg extends ArrayAdapter<String>{
   	 
        /**
         * The same list the base ArrayAdapter receives, read directly by getCount, getItem and
         * getView.
         */
        private ArrayList<String> objects = null;
        
        public ListAdaptorImg(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            
            this.objects = objects;
            
        }
        
        @Override
		public int getCount() {
        	 // A null list gives an empty grid instead of an exception.
        	 return (objects!=null ? objects.size() : 0);
		}
        
        @Override
		public long getItemId(int position) {
			// Positions double as ids because the items are plain strings with no ids of their
			// own.
			return position;
		}
        @Override
		public String getItem(int position) {
			return (objects!=null ? objects.get(position) : null);
		}
         
        @SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
               
        	String data = objects.get(position);
        	// assign the view we are converting to a local variable
            View view = convertView;
            // The holder keeps the cell's ImageView and picture name together, so a recycled view
            // skips findViewById.
            ViewHolderAboutImg viewHolder;
                     
            // first check to see if the view is null. if so, we have to inflate it.
            // to inflate it basically means to render, or show, the view.
            if (view == null) {
            	            		
            	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	
            	view = inflater.inflate(
            		R.layout.grid_box_img_item, null);
            	  
            	ImageView img = (ImageView)view.findViewById(R.id.grid_box_img_item);
            	String PicUrl = data;
               	viewHolder = new ViewHolderAboutImg();
            	                                         
            	viewHolder.setImg(img);                 
                // Set again for every bind below; this first value only matters until then.
                viewHolder.setImgUrl(PicUrl);
                
                view.setTag(viewHolder);
            
            } else {
            	
            	// A recycled cell reuses the holder stored in its tag when it was inflated.
            	viewHolder = (ViewHolderAboutImg) view.getTag();
            }
            	
            // the view must be non-null at this point
            if (data != null) {
 
            	String PicUrl = data;
            	if (!PicUrl.equals("")) {
	                String FileNamePic = new File(PicUrl).getName();
	    			String Type = PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
	    				
	    			// Loads the local copy when one exists; otherwise copies the asset into the
	    			// about folder and loads from the asset path this time; otherwise shows the
	    			// not-found drawable.
	    			if (Initialize.CheckFileExist(Initialize.AppPathAbout + FileNamePic)){
	    	    		        	    
	    	    		Picasso.with(activity)
		     				.load(new File(Initialize.AppPathAbout + FileNamePic))              			
		     				.into(viewHolder.Img);
	    			}
	    	    	else if (Initialize.CheckFileAssetsExist(activity, "data/about/" + FileNamePic)){
	    	    	    		            	    		
	    	    		SaveImage saveImage = new SaveImage();	
	    	    		saveImage.SaveImageRun(activity, Initialize.AppPathAssets + "about/" + FileNamePic, Initialize.AppPathAbout, FileNamePic, Type);
	   
	    	    		// Loads from the asset path just used as the copy source, not from the
	    	    		// newly written file.
	    	    		Picasso.with(activity)
		     				.load(Initialize.AppPathAssets + "about/" + FileNamePic)              			
		     				.into(viewHolder.Img);
	    	        }
		    		else {
	    	        	
	    	        	viewHolder.Img.setImageResource(R.drawable.image_not_found);
	    			}
            	}
            	else {
            		// An empty entry shows no picture, also in a recycled cell.
            		Picasso.with(activity).cancelRequest(viewHolder.Img);
            		viewHolder.Img.setImageDrawable(null);
            	}
            	
            	// Keeps the holder's name in step with this position, which the grid's click
            	// listener reads.
            	viewHolder.setImgUrl(PicUrl);
            }
            
            return view;
        }
    }
     
    /**
     * Per-cell holder stored as the view tag; getView reads Img directly, and the click listener
     * reads ImgUrl through its getter.
     */
    public class ViewHolderAboutImg {     

    	 public String ImgUrl;
         public ImageView Img;
         
         public ImageView getImg() {
 			return Img;
 		}

 		public void setImg(ImageView img) {
 			this.Img = img;
 		}
 		
 	 	public String getImgUrl() {
 			return ImgUrl;
 		}

 		public void setImgUrl(String imgUrl) {
 			this.ImgUrl = imgUrl;
 		}
    }
    
}
