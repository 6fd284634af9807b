/*
 * Shows one blog entry, looked up by an id passed in the starting intent, as localized text with a
 * grid of pictures and a grid of downloadable files. onCreate posts its setup to a Handler, so
 * layout, view binding, the database open and the entry lookup run in a later main-thread message.
 * If the entry has non-empty getTextFa text, AsyncTaskShowData fills the views; otherwise the
 * activity finishes. The task does no background work: onPostExecute splits the entry's
 * star-separated picture and file strings into lists for two ArrayAdapters. Their view holders
 * carry each row's URL to the grid click listeners. onDestroy closes the database and cancels an
 * unfinished task.
 */
package com.teltavio.katalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavio.katalog.db.Blog;
import com.teltavio.katalog.db.BlogDataSource;
import com.teltavio.katalog.tools.GridViewScrollable;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.SaveImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PageBlogView  extends PageMaster{
	
	/**
	 * Kept so the anonymous listeners and inner adapters can pass the activity as a Context, where
	 * plain this would mean the inner object.
	 */
	private final Activity activity = this;
 
	/**
	 * Scratch layout params reused by InitializeLTR when it moves the header views; they hold no
	 * state between calls.
	 */
	private RelativeLayout.LayoutParams params;
	private LinearLayout.LayoutParams params2;
	
	/**
	 * Full-screen loading overlay, shown in onPreExecute and hidden when the task finishes or is
	 * cancelled.
	 */
	private RelativeLayout CoverLoad; 
	private TextView CoverLoadText ;
	
	private RelativeLayout PageTitle ;
	private ImageView  PageTitleImg ; 
	private TextView  PageTitleText ;   
	
	private ScrollView PageContent ;
	private AsyncTaskShowData asyncTaskShowData;
	
	
	private TextView PageText;
	private GridViewScrollable GVFile; 
	private GridViewScrollable GVImg;
	private LinearLayout FileBox; 
	private TextView FileTitle;
	
	private ListAdaptorImg listAdaptorImg = null;
	private ListAdaptorFile listAdaptorFile = null;
	
	private BlogDataSource blogDataSource;
	private Blog getBlog;
	
	/**
	 * Read from the intent extra "BlogId"; getLong yields 0 when the key is absent.
	 */
	private long BlogId;
	private String PageName;
	private Intent getIntent;
	/**
	 * Rebuilt in onPostExecute: the main picture comes first, then the extra pictures in stored
	 * order.
	 */
	ArrayList<String> ArrListPics; 
	ArrayList<String> ArrListFiles;
	
    
    /**
     * Raw results of splitting the stored strings on '*'; Files stays null when the entry has no
     * files, which the final padding check relies on.
     */
    String[] Pics = null ; 
    String[] Files = null ;
	  
	  
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		// The posted Runnable runs on the main thread after onCreate returns, so every view field
		// stays null until it runs.
		final Handler handler = new Handler();
		handler.post(new Runnable() {

		    @Override
		    public void run() {		
		    	setContentView(R.layout.page_blog_view);
		    	InitializeParameters();
				OpenCloseDB("open");
				
				// The starting intent must carry an extras Bundle, because getExtras is
				// dereferenced directly.
				BlogId = getIntent.getExtras().getLong("BlogId");
				// Must precede the next line, which reads the header height that setGridSize has
				// just set.
				setGridSize();
				// Header image width is 60% of the header height, e.g. GridColRowHeight 40 gives
				// height 120 and width 72.
				PageTitleImg.getLayoutParams().width = (int) (PageTitle.getLayoutParams().height * 0.6);
				// Default margins suit the right-to-left header layout; InitializeLTR later swaps
				// them for English.
				Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
				Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);
				
				getBlog = blogDataSource.SelectSingle(BlogId);
				// The entry is shown only if it exists and its getTextFa text is non-empty,
				// whatever the current language.
				if(getBlog!=null && getBlog.getTextFa()!=null && !getBlog.getTextFa().equals("")){
					PageName = Initialize.Language.equals("fa") ? getBlog.getTitleFa() : getBlog.getTitleEn() ;
					// An AsyncTask instance can be executed only once; InitializeParameters
					// creates the instance used here.
					asyncTaskShowData.execute();
				}else{
					finish();
				}
				
				// Header reads as the translated "Blog" label, a dash, then the entry title;
				// Translate arrays are indexed by LanguageId.
				Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("Blog")[Initialize.LanguageId]+" - "+PageName, Initialize.FontSize_Text_16, null, getAssets());
				
				
				GVImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    
	                public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
	                	// The holder is attached by ListAdaptorImg.getView, which also keeps its
	                	// URL matched to the row's current position.
	                	ViewHolderBlogImg holder = (ViewHolderBlogImg) v.getTag();
	             		String PicUrl = holder.getImgUrl();
	             		if(!PicUrl.equals("")){
	             			// Only the last path segment is kept, e.g. "a/b/pic.jpg" gives
	             			// "pic.jpg", the same name the adapter uses when saving into
	             			// AppPathBlog.
	             			String FileNamePic = new File( PicUrl).getName(); 
		             		Initialize.ShowImageFullScreen(activity, Initialize.AppPathBlog + FileNamePic);
						}
	            	 }
	            });
				
				
				GVFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    
	                public void onItemClick(AdapterView<?> parent, View v,int position, long id) { 
	             		ViewHolderBlogFile holder = (ViewHolderBlogFile) v.getTag();
	             		String FileUrl = holder.getFileUrl();
						// The stored file URL is handed to ACTION_VIEW unchanged, so the system
						// chooses which app opens it.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FileUrl));
	             		startActivity(browserIntent);	             		
	            	 }
	            });
				
				Initialize.SetValueToTextView(FileTitle, Initialize.Translate.get("FileDownload")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				// Runs last, so its English margins replace the ones set near the top of run().
				InitializeLTR();
		    }
	       });	
	}
	
	
	
	/* *****************************************************************************************************************
	 *                                Define Parameters
	 *                                
	 *******************************************************************************************************************/
	private void InitializeParameters(){
		CoverLoad = (RelativeLayout) findViewById(R.id.cover_load);
		CoverLoadText = (TextView) findViewById(R.id.cover_load_text);
		  
		PageTitle = (RelativeLayout) findViewById(R.id.page_title);
		PageTitleImg = (ImageView) findViewById(R.id.page_title_img); 
		PageTitleText = (TextView) findViewById(R.id.page_title_text);

		PageContent = (ScrollView) findViewById(R.id.page_content);
  		// Creating the task here gives each setup pass its own instance to execute.
  		asyncTaskShowData = new AsyncTaskShowData();
 
   	    PageText = (TextView) findViewById(R.id.page_blog_text);  
  		GVFile = (GridViewScrollable) findViewById(R.id.page_blog_file); 
  		GVImg  = (GridViewScrollable) findViewById(R.id.page_blog_img);
  		FileBox = (LinearLayout) findViewById(R.id.page_blog_file_box);
  		FileTitle = (TextView) findViewById(R.id.page_blog_file_title);
   		
   		getIntent = getIntent();  
			
	}
	
	/**
	 * For English only, mirrors the header: the image moves to the right edge, the text to the
	 * left, their margins swap, and the file title is left-aligned.
	 */
	@SuppressLint("RtlHardcoded")
	private void InitializeLTR(){
 		if (Initialize.Language.equals("en")) {
 			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
			// Passing 0 as the anchor removes the rule, which is needed because a view cannot keep
			// both parent-edge rules.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			PageTitleText.setLayoutParams(params);
			
			Initialize.SetMargin(PageTitleImg, 0, 0, Initialize.DistanceOfAround, 0);
			Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround, 0, 0, 0);
			
			params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT );
			params2.gravity = Gravity.LEFT;
			FileTitle.setLayoutParams(params2);
		}
				
	}
	
	
	/**
	 * "open" always builds a new data source; "close" closes it only if one exists; any other
	 * string does nothing.
	 */
	private void OpenCloseDB(String Status){
			 
			if(Status.equals("open")){
				blogDataSource = new BlogDataSource(this);
				blogDataSource.open();
				
			}else if(Status.equals("close")){
				if (blogDataSource != null) {
					blogDataSource.close();
				}
			}
	}
	 
	protected void setGridSize() {		
		PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;
		PageContent.setPadding(0 ,Initialize.DistanceOfAround ,0, 0);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The data source is closed before the task is cancelled.
		OpenCloseDB("close");
		
		// Cancelling a task that has not finished triggers onCancelled, which hides the loading
		// overlay.
		if (asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED) {
			asyncTaskShowData.cancel(true);
			asyncTaskShowData = null;
		}
	}
	
	
	/* *****************************************************************************************************************
	 *                                Fill Gride
	 *                                
	 *******************************************************************************************************************/
	private class AsyncTaskShowData extends AsyncTask <Void, Void, Void> {		 
		@Override
        protected void onPreExecute() {
			// The overlay text is the translated "PleaseWait" label, set before the overlay
			// becomes visible.
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
        	// No work is done off the main thread; all view filling happens in onPostExecute.
        	return null;
        }
        
        @Override
        protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CoverLoad.setVisibility(View.GONE); 
		}	
		 
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Cleared first so the final padding check sees only this entry's files.
			Pics = null ; 
		    Files = null ;
		    
			ArrListPics = new ArrayList<String>();
 		 	ArrListFiles = new ArrayList<String>();
		 	
			
			Initialize.SetValueToTextView(PageText, (Initialize.Language.equals("fa") ? getBlog.getTextFa() : getBlog.getTextEn()), Initialize.FontSize_Text_12, null, getAssets());
			// Example: PicMain "m.jpg" and Pics "a.jpg*b.jpg" give [m.jpg, a.jpg, b.jpg]; split
			// drops trailing empty parts but keeps leading ones, so "*a.jpg" adds an empty entry
			// that the adapter skips.
			if(!getBlog.getPics().equals("") || !getBlog.getPicMain().equals("")){
				if(!getBlog.getPicMain().equals("")){ ArrListPics.add(getBlog.getPicMain()); }
				if(!getBlog.getPics().equals("")){
					Pics = getBlog.getPics().split("\\*");
					// Needed because a string made only of '*' splits into an empty array.
					if(Pics.length>0){ 
						for (int i=0; i<Pics.length; i++){ ArrListPics.add(Pics[i]); }  
					}
				}
				
	 			if (ArrListPics != null && ArrListPics.size() > 0){
					listAdaptorImg = new ListAdaptorImg(PageBlogView.this, R.layout.grid_box_img_item, ArrListPics);
					GVImg.setAdapter(listAdaptorImg);
					GVImg.setVerticalSpacing(Initialize.DistanceOfAround);
					GVImg.setHorizontalSpacing(Initialize.DistanceOfAround);
				}
			}
			
			// Hidden by default and shown only once a file list has been built.
			FileBox.setVisibility(View.GONE);
			if(!getBlog.getFiles().equals("")){
				Files = getBlog.getFiles().split("\\*");
				if(Files.length>0){
					for(int i=0; i<Files.length; i++){
						ArrListFiles.add(Files[i]);
					}	
					
					listAdaptorFile = new ListAdaptorFile(PageBlogView.this, R.layout.page_blog_file_item, ArrListFiles);
					GVFile.setAdapter(listAdaptorFile);
					GVFile.setVerticalSpacing(Initialize.DistanceOfAround);
					GVFile.setHorizontalSpacing(Initialize.DistanceOfAround);
					FileBox.setVisibility(View.VISIBLE);
					
					Initialize.SetMargin(FileTitle, 0, 0, 0, Initialize.DistanceOfAround);
					// Bottom margin under the picture grid is doubled only when both pictures and
					// files exist.
					if (ArrListPics != null && ArrListPics.size() > 0){
						Initialize.SetMargin(GVImg, 0, Initialize.DistanceOfAround, 0, Initialize.DistanceOfAround*2);	
					}else{
						Initialize.SetMargin(GVImg, 0, Initialize.DistanceOfAround, 0, 0);
					}
				}
			}
			
			// Extra space under the text is added only when something is listed below it.
			if ((ArrListPics != null && ArrListPics.size() > 0) || (Files!=null && Files.length >0)){
				PageText.setPadding(0, 0, 0, Initialize.DistanceOfAround * 2);
			}
			
			// Returns the scroll view to the top after its contents change size.
			PageContent.smoothScrollTo(0,0);
			CoverLoad.setVisibility(View.GONE); 
		}			
	}
	
	
	private class ListAdaptorFile extends ArrayAdapter<String>{
		/**
		 * Same list the ArrayAdapter superclass holds; getCount and getItem read it directly.
		 */
		private ArrayList<String> objects=null;
		
		public ListAdaptorFile(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
		} 
		
		
		@Override 
        public int getCount() { 
            return (objects != null ? objects.size() : 0);
        }
 
        @Override
        public long getItemId(int position) {
            return position;
        }
 
        @Override
        public String getItem(int position) {
        	return (objects != null ? objects.get(position) : null);
        }
        
        /**
         * A row is inflated and styled only when no recycled view is offered; the block after the
         * if runs on every call and overwrites title and URL, so a reused row always shows its
         * current position.
         */
        @SuppressLint("InflateParams")
		@Override         
        public View getView(int position, View view, ViewGroup parent) { 
        	ViewHolderBlogFile holder = null;
        	
            String data = objects.get(position); 
			if (view == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
                view = vi.inflate(R.layout.page_blog_file_item, null);
                TextView txtFile = (TextView) view.findViewById(R.id.page_blog_file_title);
		  		String FilesUrl = data;
		  		// Shows just the last path segment, e.g. "docs/a.pdf" shows "a.pdf", while the
		  		// holder keeps the full URL for the click listener.
		  		String FilesName = new File( FilesUrl).getName(); 
		  		Initialize.SetValueToTextView(txtFile, FilesName, Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
		  		Initialize.SetMargin(txtFile, 0, 0, 0, Initialize.DistanceOfAround);
		  		txtFile.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		  		txtFile.setLineSpacing(1f, 5f);
		  		
		  		holder = new ViewHolderBlogFile();
		  		holder.setTitle(txtFile);
		  		holder.setFileUrl(FilesUrl );
		  		
                view.setTag(holder);
            } else {
                holder = (ViewHolderBlogFile) view.getTag();
            } 
			
			if(data!=null){
		  		String FilesUrl = data;
		  		String FilesName = new File( FilesUrl).getName(); 
		  		
		  		holder.Title.setText(FilesName);
		  		holder.setFileUrl(FilesUrl);
			}
			return view; 
		}
	}
	
	/**
	 * Per-row holder stored as the view tag; the GVFile click listener reads FileUrl from it.
	 */
	public class ViewHolderBlogFile {
		public TextView Title;
		public String FileUrl;
		
		public TextView  getTitle() { 
			return Title;
		}
		
		public void setTitle(TextView  Title) { 
			this.Title = Title;
		}
		
		public String getFileUrl() { 
            return FileUrl;
        }
 
        public void setFileUrl(String Url) { 
            this.FileUrl = Url;
        }
	}
	
	private class ListAdaptorImg extends ArrayAdapter<String>{
		private ArrayList<String> objects=null;
		
		public ListAdaptorImg(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
		} 
		
		
		@Override 
        public int getCount() { 
            return (objects != null ? objects.size() : 0);
        }
 
        @Override
        public long getItemId(int position) {
            return position;
        }
 
        @Override
        public String getItem(int position) {
        	return (objects != null ? objects.get(position) : null);
        }
        
        @SuppressLint("InflateParams")
		@Override         
        public View getView(int position, View view, ViewGroup parent) { 
        	ViewHolderBlogImg holder = null;
        	
            // Rows with an empty URL load no image, and the GVImg click listener ignores them.
            String data = objects.get(position); 
			if (view == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 
                view = vi.inflate(R.layout.grid_box_img_item, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.grid_box_img_item);
                
                String PicUrl = data;

		  		holder = new ViewHolderBlogImg();
		  		holder.setImg(imgView);      
		  		holder.setImgUrl(PicUrl);
		  		
                view.setTag(holder);
            } else {
                holder = (ViewHolderBlogImg) view.getTag();
            } 
			
			if(data!=null){
	
				String PicUrl = data;
				String Path = Initialize.AppPathBlog;
				String FileNamePic = "";
				
				if(!PicUrl.equals("")){
					
		 			FileNamePic = new File( PicUrl).getName(); 		 			
					// Extension after the last dot, e.g. "p/photo.png" gives "png"; without a dot,
					// lastIndexOf is -1 and the whole string is returned.
					String Type = PicUrl.substring(PicUrl.lastIndexOf(".")+1); 
					
					// Checks the local copy first. Without one, Picasso loads the URL and
					// SaveImage writes a copy under the same name, so later views and the
					// full-screen viewer find it. Offline, a placeholder is shown.
					if(Initialize.CheckFileExist(Initialize.AppPathBlog+FileNamePic)){
						Picasso.with(activity).load(new File(Initialize.AppPathBlog+FileNamePic)).into(holder.Img);
						
					}else{
						if(Initialize.CheckInternetAccess(activity)){
							Picasso.with(activity).load(PicUrl).into(holder.Img);
							new SaveImage().SaveImageRun(activity, PicUrl, Path, FileNamePic, Type);
							
						}else{
							holder.Img.setImageResource(R.drawable.image_not_found);
						}						
					}
				}
				 
				
		  		// Stored after loading so the click listener opens this position's picture, not
		  		// one left over from a recycled row.
		  		holder.setImgUrl(PicUrl);
			}
			return view; 
		}
	}
	
	/**
	 * Per-row holder stored as the view tag, pairing the grid cell's ImageView with its source
	 * URL.
	 */
	public class ViewHolderBlogImg{
		public ImageView Img;
		public String ImgUrl;
		
		public ImageView  getImg() { 
			return Img;
		}
		
		public void setImg(ImageView Img) { 
			this.Img = Img;
		}
		
		public String getImgUrl() { 
            return ImgUrl;
        }
 
        public void setImgUrl(String Url) { 
            this.ImgUrl = Url;
        }
	}
}
