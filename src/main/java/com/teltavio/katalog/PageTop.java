/*
 * Shows a list of "top" entries from a local data source; tapping an entry opens the matching
 * detail screen or a download link. onCreate posts the whole setup to the main thread. That setup
 * inflates the layout, finds the views, opens the data source, applies translated texts and sizes,
 * then starts the task. The task shows a loading cover, does nothing in the background, and then
 * in onPostExecute reads the rows on the main thread. It either fills the list or shows an
 * empty-data message. Each row's holder stores the page name and id that the click listener reads
 * to pick a target. onDestroy closes the data source and cancels an unfinished task.
 */
package com.teltavio.katalog;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavio.katalog.db.Top;
import com.teltavio.katalog.db.TopDataSource;
import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

public class PageTop extends PageMaster
{
	
	// element
	private RelativeLayout CoverLoad,PageTitle;
	private TextView CoverLoadText,PageEmptyData,PageTitleText;
	private ListView LVTop;
	private ImageView PageTitleImg;
	
	// object
	private TopDataSource topDataSource;
	/**
	 * Created in InitializeParameters and executed once in onCreate. An AsyncTask instance can run
	 * only once, so a new one is needed to reload.
	 */
	private AsyncTaskShowData asyncTaskShowData;
	private ListAdaptorTop listAdaptorTop=null;
	/**
	 * Rows from the last Select; the same list also backs listAdaptorTop.
	 */
	private ArrayList<Top> getArrTop;
	/**
	 * Scratch reference reused by InitializeLTR for both title views.
	 */
	private RelativeLayout.LayoutParams params;

    // Activitys method
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A Handler made here is bound to the main thread, so the posted setup runs on a later
		// turn of the message loop. Until then every view field and topDataSource is null.
		Handler handler= new Handler();
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				// handler
				setContentView(R.layout.page_top);
				InitializeParameters();
				// Has to come before execute, because onPostExecute reads rows through
				// topDataSource.
				OpenCloseDB("open");
				
				// Translate.get returns one string per language, indexed by LanguageId. getView
				// below reads index 0 as the "fa" text and index 1 as the other language.
				Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("Top")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());
				Initialize.SetValueToTextView(PageEmptyData, Initialize.Translate.get("ThereIsSomethingToShow")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				// Sets the title bar height that the next line reads. For example,
				// GridColRowHeight 40 gives a height of 120 and an image width of 72.
				setGridSize();
				PageTitleImg.getLayoutParams().width=(int)(PageTitle.getLayoutParams().height*0.6);
				Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
				Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);
				
				// execute calls onPreExecute at once on this thread, so the loading cover appears
				// before the listener is set.
				asyncTaskShowData.execute();
				
				LVTop.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The tag was set by the adapter's getView and holds the page name and id
						// of the item last bound to this row view.
						ViewHolderTop holder=(ViewHolderTop)view.getTag();
						String PageName=holder.getPageName();
						String PageId=holder.getId();
						
						Intent intent=null;

						if(PageName.equals("about"))
						{
							intent=new Intent(PageTop.this,PageAboutView.class);
							intent.putExtra("Page", PageId);
						}
						else if(PageName.equals("product"))
						{
							intent=new Intent(PageTop.this,PageProductView.class);
							// The id must be a decimal number for product, blog and reseller.
							// Long.valueOf throws NumberFormatException otherwise; "about" passes
							// the id as a string.
							intent.putExtra("ProductId", Long.valueOf(PageId));
						}
						else if(PageName.equals("blog"))
						{
							intent=new Intent(PageTop.this,PageBlogView.class);
							intent.putExtra("BlogId", Long.valueOf(PageId));
						}
						else if(PageName.equals("reseller"))
						{
							intent=new Intent(PageTop.this,PageResellerView.class);
							intent.putExtra("ResellerId", Long.valueOf(PageId));
						}
						else if(PageName.equals("update"))
						{
							// Opens the download address in whatever app handles ACTION_VIEW; the
							// row's id is not used.
							intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Initialize.ServerUrlAppDownload)); 
						}
						
						// A page name not handled above opens nothing.
						if(intent!=null)
							startActivity(intent);
					}
				});
				
				// Runs after the margins set above, so for English its margins replace them.
				InitializeLTR();

			}
		});
	}
	
		// ----------------------------------------
		
			// primary methods
			private void InitializeParameters()
			{
				// elements
				CoverLoad=(RelativeLayout)findViewById(R.id.cover_load);
				CoverLoadText=(TextView)findViewById(R.id.cover_load_text);
				PageTitle=(RelativeLayout)findViewById(R.id.page_title);
				PageTitleImg=(ImageView)findViewById(R.id.page_title_img);
				PageTitleText=(TextView)findViewById(R.id.page_title_text);
				PageEmptyData=(TextView)findViewById(R.id.page_empty_data);
				LVTop=(ListView)findViewById(R.id.page_top_lv);
				
				// object
				asyncTaskShowData= new AsyncTaskShowData();
				
			}
			/**
			 * For English only, this moves the image to the right edge and the text to the left,
			 * and swaps their margins. addRule with 0 removes a rule. Other languages keep the
			 * positions from the layout file.
			 */
			private void InitializeLTR()
			{
				if(Initialize.Language.equals("en"))
				{
					params=(RelativeLayout.LayoutParams)PageTitleImg.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					PageTitleImg.setLayoutParams(params);
					
					params=(RelativeLayout.LayoutParams)PageTitleText.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
					PageTitleText.setLayoutParams(params);
					
					Initialize.SetMargin(PageTitleImg, 0, 0, Initialize.DistanceOfAround, 0);
					Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround, 0, 0, 0);
				}
			}
			
			// open close DB
			private void OpenCloseDB(String Status)
			{
				// Any status other than "open" or "close" does nothing.
				if(Status.equals("open"))
				{
					// open DB
					topDataSource=new TopDataSource(this);
					topDataSource.open();
				}
				else if(Status.equals("close"))
				{
					// close DB
					if(topDataSource!=null)
					{
						topDataSource.close();	
					}
				}
			}
			
		// ----------------------------------------
		
	// ----------------------------------------------

	// other methods
	protected void setGridSize()
	{
		// The title bar is three grid rows tall, and the list is pushed down by one
		// DistanceOfAround.
		PageTitle.getLayoutParams().height=Initialize.GridColRowHeight*3;
		Initialize.SetMargin(LVTop, 0, Initialize.DistanceOfAround, 0, 0);
	}
	
	// ----------------------------------------------
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// close data source
		OpenCloseDB("close");
		
		// drop the unfinished async task
		if(asyncTaskShowData!=null && asyncTaskShowData.getStatus()!=AsyncTask.Status.FINISHED)
		{
			// The task is cancelled, so its onPostExecute does not run.
			asyncTaskShowData.cancel(true);
			asyncTaskShowData=null;
		}
	}
	
	
	// AsyncTask
    private class AsyncTaskShowData extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Shows the cover with a translated wait message before any data is read.
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			// No background work happens; the query runs in onPostExecute on the main thread.
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values) 
		{
		}
		@Override
		protected void onCancelled() 
		{
			// on cancel 
			super.onCancelled();
			
			// A cancelled task still hides the cover.
			CoverLoad.setVisibility(View.GONE);
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);

			// Select may return null; that is treated the same as an empty list.
			getArrTop=topDataSource.Select();
	    	
	    	// show data to listview
	    	if(getArrTop!=null && getArrTop.size()>0)
	    	{
	    		listAdaptorTop=new ListAdaptorTop(PageTop.this,R.layout.page_top_item,getArrTop);
	    		LVTop.setAdapter(listAdaptorTop);
	    		
	    		LVTop.setVisibility(View.VISIBLE);
	    		PageEmptyData.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		LVTop.setVisibility(View.GONE);
	    		PageEmptyData.setVisibility(View.VISIBLE);
	    	}
	    	
	    	// Hidden in both branches, so the cover never stays up after a finished load.
	    	CoverLoad.setVisibility(View.GONE);
		}
	}
	
	private class ListAdaptorTop extends ArrayAdapter<Top> 
	{
		/**
		 * The same list passed to super; getCount and getItem read it directly.
		 */
		private ArrayList<Top> objects=null;

		public ListAdaptorTop(Context context, int textViewResourceId,ArrayList<Top> objects) 
		{
			super(context, textViewResourceId, objects);
			this.objects = objects;
		}

		@Override
		public int getCount() 
		{
			// A null list counts as zero rows.
			return objects!=null?objects.size():0;
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the item id, so ids follow positions.
			return position;
		}

		@Override
		public Top getItem(int position)
		{
			return objects!=null?objects.get(position):null;
		}
		
		// get view 
		@SuppressLint({"RtlHardcoded", "InflateParams"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// get data
			Top data=objects.get(position);
			// Page names not matched below keep empty labels, so such rows show a blank title.
			String PageFa="";
			String PageEn="";
			if(data.getPage().equals("about"))
			{
				PageFa=Initialize.Translate.get("AboutUs")[0];
				PageEn=Initialize.Translate.get("AboutUs")[1];
			}
			else if(data.getPage().equals("product"))
			{
				PageFa=Initialize.Translate.get("Products")[0];
				PageEn=Initialize.Translate.get("Products")[1];
			}
			else if(data.getPage().equals("blog"))
			{
				PageFa=Initialize.Translate.get("Blog")[0];
				PageEn=Initialize.Translate.get("Blog")[1];
			}
			else if(data.getPage().equals("reseller"))
			{
				PageFa=Initialize.Translate.get("Reseller")[0];
				PageEn=Initialize.Translate.get("Reseller")[1];
			}
			else if(data.getPage().equals("update"))
			{
				// Update rows add the page id in parentheses, for example the label followed by "
				// (12)".
				PageFa=Initialize.Translate.get("Teltavio")[0]+" ("+data.getPageId()+")";
				PageEn=Initialize.Translate.get("Teltavio")[1]+" ("+data.getPageId()+")";
			}
			
			// holder
			ViewHolderTop holder; 
			
			// Only a newly inflated row gets fonts, padding and gravity. A recycled row keeps the
			// styling it already has and only has its texts replaced below.
			if (convertView == null) 
			{
				// inflate
				LayoutInflater Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the row's root layout parameters from the XML are
				// not applied.
				convertView = Inflater.inflate(R.layout.page_top_item, null);
				
				// set elements
				TextView PageTopTitle=(TextView)convertView.findViewById(R.id.page_top_item_title);
				TextView PageTopDes=(TextView)convertView.findViewById(R.id.page_top_item_des);
				TextView PageTopDateTime=(TextView)convertView.findViewById(R.id.page_top_item_date_time);
				Initialize.SetValueToTextView(PageTopTitle, Initialize.Language.equals("fa")?PageFa:PageEn, Initialize.FontSize_Text_14, null, getAssets());
				Initialize.SetValueToTextView(PageTopDes, Initialize.Language.equals("fa")?data.getDesFa():data.getDesEn(), Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageTopDateTime, (Initialize.Language.equals("fa")?data.getDate():data.getDateEn())+" - "+data.getTime(), Initialize.FontSize_Text_12, null, getAssets());
				PageTopTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
				PageTopDes.setPadding(Initialize.DistanceOfAround,0,Initialize.DistanceOfAround, Initialize.DistanceOfAround);
				PageTopDateTime.setPadding(Initialize.DistanceOfAround,0,Initialize.DistanceOfAround, Initialize.DistanceOfAround);
				if(Initialize.Language.equals("en"))
				{
					PageTopTitle.setGravity(Gravity.LEFT);
					PageTopDes.setGravity(Gravity.LEFT);
					// For English the title and description align left and the date aligns right;
					// other languages keep the layout's gravity.
					PageTopDateTime.setGravity(Gravity.RIGHT);
				}
				
				holder= new ViewHolderTop();
				holder.setTitle(PageTopTitle);
				holder.setDes(PageTopDes);
				holder.setDateTime(PageTopDateTime);
				holder.setId(data.getPageId());
				holder.setPageName(data.getPage());
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolderTop)convertView.getTag();
			}
			
			// set data
			if (data!=null)
			{
				// Texts are rewritten for every bind, including fresh rows. This way a recycled
				// view shows the current item, not the one it was built for.
				holder.Title.setText(Initialize.Language.equals("fa")?PageFa:PageEn);
				holder.Des.setText(Initialize.Language.equals("fa")?data.getDesFa():data.getDesEn());
				holder.DateTime.setText((Initialize.Language.equals("fa")?data.getDate():data.getDateEn())+" - "+data.getTime());
				// The id and page name are refreshed too, so a tap on a reused row opens this
				// row's target.
				holder.setId(data.getPageId());
				holder.setPageName(data.getPage());
			}		
						
			return convertView;
		}
	}
	/**
	 * Attached to each row view as its tag. It holds the row's three TextViews plus the page name
	 * and id that the click listener reads.
	 */
	public class ViewHolderTop 
	{ 
		public TextView Title;
		public TextView Des;
		public TextView DateTime;
		public String Id;
		public String PageName;
		
		public String getId()
		{
			return Id;
		}
		public void setId(String id) 
		{
			this.Id = id;
		}
		public String getPageName()
		{
			return PageName;
		}
		public void setPageName(String pageName) 
		{
			PageName = pageName;
		}
		
		public TextView getTitle()
		{
			return Title;
		}
		public void setTitle(TextView title) 
		{
			Title = title;
		}
		public TextView getDes()
		{
			return Des;
		}
		public void setDes(TextView des) {
			Des = des;
		}
		public TextView getDateTime() {
			return DateTime;
		}
		public void setDateTime(TextView datetime) {
			DateTime = datetime;
		}
	}
	// ---------------------------------
	
}
