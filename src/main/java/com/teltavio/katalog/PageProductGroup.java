/*
 * Shows the child groups of one product group in a grid, reading the group id and a level-3 flag
 * from the launching Intent. The flag picks one of two layouts and changes grid sizing and how
 * each cell is drawn. onCreate posts all setup to a Handler: it opens both data sources, loads the
 * group and its title, then runs AsyncTaskShowData, whose onPostExecute queries the children and
 * binds ListAdaptorProductGroup. A tapped cell reopens this activity in level-3 mode if it has
 * children, otherwise opens PageProduct. onDestroy closes the data sources and cancels the task if
 * it has not finished.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavio.katalog.db.Product;
import com.teltavio.katalog.db.ProductDataSource;
import com.teltavio.katalog.db.ProductGroup;
import com.teltavio.katalog.db.ProductGroupDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PageProductGroup extends PageMaster
{
	/**
	 * Kept as a field so the inner classes and Picasso calls have a Context without qualifying
	 * PageProductGroup.this.
	 */
	private final Activity activity = this;
	private RelativeLayout CoverLoad, PageTitle, PageContentBox;
	private TextView CoverLoadText,PageTitleText;
	private Intent getIntent;
	private GridView GVProductGroup;
	private ImageView PageTitleImg, Group3Img;
	
	private AsyncTaskShowData 			asyncTaskShowData;
	
	private String PageName, PathPicto;
	
	private ProductDataSource productDataSource;
	private ProductGroupDataSource productGroupDataSource;
	
	private ArrayList<ProductGroup> listProductGroup;
	private RelativeLayout.LayoutParams params;
	/**
	 * getProductGroup is the group being shown; getProductGroup3 is its parent, loaded only in
	 * level-3 mode and used only as a presence check.
	 */
	private ProductGroup getProductGroup,getProductGroup3;
	
	private Long ProductGroupId;
	
	/**
	 * Set from the Intent extra; it picks the layout, the sizing in setGridSize, the cell
	 * rendering in getView, and is passed on in click intents.
	 */
	boolean FlagGroup3 = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The Handler is bound to the main looper, so the Runnable runs after onCreate returns;
		// until then every view and data-source field is still null.
		Handler handler = new Handler();
        handler.post(new Runnable() 
        {
            public void run() 
            {
        		getIntent 			= getIntent();
        		// Bundle getters return 0 and false for missing keys, so an absent id looks up
        		// group 0.
        		ProductGroupId		= getIntent.getExtras().getLong("ProductGroupId");
        		FlagGroup3		 	= getIntent.getExtras().getBoolean("FlagGroup3");
        		
        		// The layout must be set before InitializeParameters, because findViewById
        		// resolves against it.
        		if(FlagGroup3) setContentView(R.layout.page_product_group_3);
        		else setContentView(R.layout.page_product_group_2);
                
                InitializeParameters();
        		// Both data sources must be open before SelectSingle below and before the adapter
        		// queries products.
        		OpenCloseDB("open");
                
                setGridSize();
                
                // Reads the title height that setGridSize just set: with GridColRowHeight 20, the
                // height is 60 and the image width is 36.
                PageTitleImg.getLayoutParams().width = (int) (PageTitle.getLayoutParams().height * 0.6);
                
                Initialize.SetMargin(PageTitleImg , Initialize.DistanceOfAround,0,0,0);
                Initialize.SetMargin(PageTitleText, 0,0,Initialize.DistanceOfAround,0);
                
                getProductGroup = productGroupDataSource.SelectSingle(ProductGroupId);
                // If no data exist
                if(getProductGroup==null || getProductGroup.getTitleFa()==null || getProductGroup.getTitleFa().equals("")){finish();}
                else
                {
                	// "fa" selects the Persian title and any other language the English one,
                	// though only the Persian title was checked for null or empty.
                	PageName = Initialize.Language.equals("fa") ? getProductGroup.getTitleFa() : getProductGroup.getTitleEn();
                	
                	if(FlagGroup3)
                	{
                		// The parent must exist and have a Persian title; only then is the current
                		// group's picto loaded into the title image.
                		getProductGroup3 = productGroupDataSource.SelectSingle(getProductGroup.getParentId());
                		if(getProductGroup3==null || getProductGroup3.getTitleFa()==null || getProductGroup3.getTitleFa().equals("")){}
                		else
                		{
                			PathPicto = Initialize.AppPathProductGroup + getProductGroup.getPicto();
                			// A downloaded picto under AppPathProductGroup wins; otherwise the
                			// same file name is loaded from the bundled asset path.
                			if(Initialize.CheckFileExist(PathPicto))
    			    		{
    							Picasso.with(activity)
    							   .load(new File(PathPicto))
    							   .into(PageTitleImg);
    			    		}
                			else Picasso.with(activity)
    							   .load(Initialize.AppPathAssets + "product-group/" + getProductGroup.getPicto())
    							   .into(PageTitleImg);
                		}
                	}
                	// An AsyncTask instance can be executed only once; this one was created in
                	// InitializeParameters.
                	asyncTaskShowData	.execute();
                }
                
                Initialize.SetValueToTextView(PageTitleText, PageName,Initialize.FontSize_Text_16,null,getAssets());
                
    			GVProductGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
    			{
    				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    				{
    					Intent intent;
    					boolean _FlagGroup3;
    					
						// The tag is the group id that getView stores on each cell; this local
						// shadows the field.
						Long ProductGroupId = Long.valueOf(v.getTag().toString());
    					
    					// This overwrites the shared listProductGroup field. A group with children
    					// reopens this screen in level-3 mode; a leaf group opens PageProduct with
    					// the current flag.
    					listProductGroup = productGroupDataSource.SelectByParent(ProductGroupId);
    					if(listProductGroup != null && listProductGroup.size() > 0)
    					{
    						_FlagGroup3 = true;
    						intent = new Intent(PageProductGroup.this, PageProductGroup.class);
    					}
    					else 
    					{
    						_FlagGroup3 = FlagGroup3;
    						intent = new Intent(PageProductGroup.this, PageProduct.class);
    					}
    					
    					intent.putExtra("ProductGroupId", ProductGroupId);
    					intent.putExtra("FlagGroup3", _FlagGroup3);
    					startActivity(intent);
    				}
    			});

                InitializeLTR();

            }
        }); 
	}
	
	private void InitializeParameters()
	{
		CoverLoad 					= ((RelativeLayout) findViewById(R.id.cover_load));
		CoverLoadText 				= ((TextView) findViewById(R.id.cover_load_text));
		
		PageTitle 					= ((RelativeLayout) findViewById(R.id.page_title));
		PageTitleImg 				= ((ImageView) findViewById(R.id.page_title_img));
		PageTitleText 				= ((TextView) findViewById(R.id.page_title_text));
		
		Group3Img	 				= ((ImageView) findViewById(R.id.page_group_3_img));
		
		PageContentBox 				= ((RelativeLayout) findViewById(R.id.page_content_box));
		GVProductGroup 				= ((GridView) findViewById(R.id.page_product_group_list));
		
		asyncTaskShowData			= new AsyncTaskShowData();
	}
	
	private void InitializeLTR()
	{
		// For English the title image moves to the right and the text to the left; addRule with 0
		// removes the opposing rule before the new one is added.
		if(Initialize.Language.equals("en"))
		{
			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			PageTitleText.setLayoutParams(params);
			
			Initialize.SetMargin(PageTitleImg , 0,0,Initialize.DistanceOfAround,0);
            Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround,0,0,0);
		}
	}
	
	/**
	 * Only "open" and "close" act; "open" creates fresh data-source instances each time.
	 */
	private void OpenCloseDB(String Status)
	{
		if(Status.equals("open"))
		{
			productDataSource 			= new ProductDataSource(activity);
			productGroupDataSource 		= new ProductGroupDataSource(activity);
			
			productDataSource			.open();
			productGroupDataSource		.open();
		}
		else if(Status.equals("close"))
		{
			if 	(productDataSource 		!= null) productDataSource		.close();
			if 	(productGroupDataSource != null) productGroupDataSource.close();
		}
	}
	
	protected void setGridSize()
	{
		// All sizes are multiples of Initialize grid units. With GridColRowHeight 20 the title is
		// 60 high, and in level-3 mode the grid is 160 wide and the content box 300 high.
		PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;
		Initialize.SetMargin(GVProductGroup , 0,Initialize.DistanceOfAround,0,0);
		
		if(FlagGroup3)
		{
			GVProductGroup.getLayoutParams().width = Initialize.GridColRowHeight * 8;
			PageContentBox.getLayoutParams().height = Initialize.GridColRowHeight * 15;
			Group3Img.getLayoutParams().width = Initialize.GridColRowWidth * 22;
			Initialize.SetMargin(Group3Img , 0,Initialize.DistanceOfAround,0,0);
			// The column width is set to the whole grid width taken from the layout params just
			// assigned.
			GVProductGroup.setColumnWidth(GVProductGroup.getLayoutParams().width);
		}
	}
	
    @Override
	protected void onDestroy() 
	{
		super			.onDestroy();
		
		// The data sources are closed before the task is cancelled; onCancelled then hides the
		// loading cover.
		OpenCloseDB		("close");
		
		// A task still pending or running is cancelled, so its onPostExecute does not run.
		if(asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED) { asyncTaskShowData.cancel(true); asyncTaskShowData = null; }
	}
	
	/**
	 * doInBackground does no work, so everything happens on the UI thread: onPreExecute shows the
	 * cover, and onPostExecute loads data and hides it.
	 */
	private class AsyncTaskShowData extends AsyncTask<Void, Void, Void>
	{
	    @Override
	    protected void onPreExecute() 
	    {
	    	// The "PleaseWait" entry is an array of translations indexed by Initialize.LanguageId.
	    	Initialize.SetValueToTextView(CoverLoadText,Initialize.Translate.get("PleaseWait")[Initialize.LanguageId],Initialize.FontSize_Text_12,null,getAssets());
	    	CoverLoad.setVisibility(View.VISIBLE);
	    	super.onPreExecute();
	    }

	    @Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			CoverLoad.setVisibility(View.GONE);
		}

	    @Override
	    protected void onPostExecute(Void result) 
	    {
	        super.onPostExecute(result);
	        
	        if(FlagGroup3)
	        {
	        	// Only the file name of the group's picture path is kept; it is looked up in the
	        	// local group folder first, then in the bundled assets.
	        	String 	PicUrl 			= getProductGroup.getPic();
	    		if(!PicUrl.equals(""))
	    		{
	    			String 	FileNamePic = new File(PicUrl).getName();
	    			if(Initialize.CheckFileExist(Initialize.AppPathProductGroup + FileNamePic)) 
	        		{
	    				Picasso.with(activity)
						   .load(new File(Initialize.AppPathProductGroup + FileNamePic))
						   .into(Group3Img);
	    			}
	    			else Picasso.with(activity)
						   .load(Initialize.AppPathAssets + "product-group/" + FileNamePic)
						   .into(Group3Img);
	    		}
	        }
	       
	        // The adapter is set only for a non-empty result, so a group without children leaves
	        // the grid empty while the cover is still hidden.
	        listProductGroup = productGroupDataSource.SelectByParent(ProductGroupId);
	        if(listProductGroup != null && listProductGroup.size()>0)
			{
	        	// page_blog_item only goes to the ArrayAdapter constructor; getView inflates its
	        	// own item layout.
	        	listAdaptorProductGroup	= new ListAdaptorProductGroup(PageProductGroup.this,R.layout.page_blog_item,listProductGroup);
				GVProductGroup			.setAdapter(listAdaptorProductGroup);
				GVProductGroup			.setVerticalSpacing(Initialize.DistanceOfAround);
				GVProductGroup			.setHorizontalSpacing(Initialize.DistanceOfAround);
			}
	        
	        CoverLoad.setVisibility(View.GONE);
	    }

	    @Override
		protected void onProgressUpdate(Void... values) 
	    {}
	}
	
	private ListAdaptorProductGroup listAdaptorProductGroup = null;
	private class ListAdaptorProductGroup extends ArrayAdapter<ProductGroup>
	{
	    /**
	     * Holds the same list passed in, so getCount and getItem reflect that list directly.
	     */
	    private ArrayList<ProductGroup> objects = null;
	    
	    public ListAdaptorProductGroup(Context context, int textViewResourceId, ArrayList<ProductGroup> objects)
	    {
	        super(context, textViewResourceId, objects);
	        {this.objects = objects;}
	    }
	    public int getCount()
		{return objects != null ? objects.size() : 0;}

		public long getItemId(int position)
		{return position;}

		public ProductGroup getItem(int position)
		{return objects != null ? objects.get(position) : null;}
		
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent)
	    {
	        // convertView is not reused: a new item view is inflated on every call, and a null
	        // entry returns convertView unchanged.
	        View v = convertView;
	        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        ProductGroup data = objects.get(position);
	
	        if (data != null)
	        {      
	            v = vi.inflate(R.layout.page_product_group_item, null);
	            
	            if(ProductGroupId==1)v.setBackgroundResource(R.color.box_product_group_1);
	            else if(ProductGroupId==2)v.setBackgroundResource(R.color.box_product_group_2);
	            else if(ProductGroupId==3)v.setBackgroundResource(R.color.box_product_group_3);
	            
	            TextView GroupTitle 	= ((TextView) v.findViewById(R.id.page_product_group_item_title));
	            ImageView GroupImg 		= ((ImageView) v.findViewById(R.id.page_product_group_item_img));
	
	            String TitleNew = Initialize.Language.equals("fa") ? data.getTitleFa() : data.getTitleEn();
	           
				Initialize.SetValueToTextView(GroupTitle, TitleNew, Initialize.FontSize_Text_12, null, getAssets());
				GroupTitle.setPadding(Initialize.DistanceOfAround,0,Initialize.DistanceOfAround,0);
				
				if(FlagGroup3)
				{
					// The thumbnail is the first picture of the first product in this child group.
					// For pics "a/x.jpg*b/y.jpg", split on '*' gives "a/x.jpg", reduced to
					// "x.jpg".
					ArrayList<Product> getProduct = productDataSource.Select(0L, data.getId());
					if 	(getProduct != null && getProduct.size() > 0)
					{
						String 	PicUrl 				= "";
						if(!getProduct.get(0).getPics().equals(""))
						{
							String[] Pics = getProduct.get(0).getPics().split("\\*");
							
							if(Pics.length > 0) PicUrl = Pics[0];
						}
						
						if(!PicUrl.equals(""))
						{
							String 	FileNamePic = new File(PicUrl).getName();
							// Lookup order is the local product folder, then the bundled
							// "data/product/" asset, then the image_not_found placeholder.
							if(Initialize.CheckFileExist(Initialize.AppPathProduct + FileNamePic)) 
			        		{
			            		Picasso.with(activity) .load(new File(Initialize.AppPathProduct + FileNamePic)).into(GroupImg);
			    			}
							else if(Initialize.CheckFileAssetsExist(activity, "data/product/" + FileNamePic)) 
			        		{
			            		Picasso.with(activity) .load(Initialize.AppPathAssets + "product/" + FileNamePic).into(GroupImg);
			    			}
							else GroupImg.setImageResource(R.drawable.image_not_found);
						}
					}
					
					v.setBackgroundResource(R.color.navy_blue);
		            GroupTitle.setBackgroundResource(R.color.box_product_group_level_3);
				}
				else
				{
					String PathPicto = Initialize.AppPathProductGroup + data.getPicto();
		        	// An empty picto only triggers the asset check; a non-empty one tries the
		        	// local file before the asset.
		        	if (data.getPicto().equals("")) 
		        	{
			        	if(Initialize.CheckFileAssetsExist(activity, "data/product-group/" + data.getPicto())) 
			        	{
			        		Picasso.with(activity) .load(Initialize.AppPathAssets + "product-group/" + data.getPicto()).into(GroupImg);
						}
		        	}
		        	else if(Initialize.CheckFileExist(PathPicto)) Picasso.with(activity) .load(new File(PathPicto)).into(GroupImg);
		        	else if(Initialize.CheckFileAssetsExist(activity, "data/product-group/" + data.getPicto())) 
		        	{
		        		Picasso.with(activity) .load(Initialize.AppPathAssets + "product-group/" + data.getPicto()).into(GroupImg);
					}
				}
				
				Initialize.SetMargin(GroupImg , 0,Initialize.DistanceOfAround,0, Initialize.DistanceOfAround);
	            // Stores the group id that the click listener parses back with Long.valueOf.
	            v.setTag(data.getId());
	        }
	        return v;
	    }
	}
}
