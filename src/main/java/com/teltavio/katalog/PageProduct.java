/*
 * Shows the products of one product group in a grid, under a header with the group's title and
 * icon. The launching Intent supplies the group id and a FlagGroup3 switch. The posted setup in
 * onCreate reads the group and its parent from the database, then sets PathPicto and
 * ProductGroupParentId. The adapter reads both fields for its row colors and placeholder image.
 * AsyncTaskShowData queries the products and attaches the adapter, and a tap on a cell opens
 * PageProductView with that product's id. AsyncTaskLoadData writes fetched products into the
 * database before chaining into the show task.
 */
package com.teltavio.katalog;

import static com.teltavio.katalog.tools.Initialize.*;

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

public class PageProduct extends PageMaster
{	
	private RelativeLayout CoverLoad;
	private TextView CoverLoadText;
	private RelativeLayout PageTitle;
	private ImageView PageTitleImg;
	private TextView PageTitleText;
	private TextView PageEmptyData;
	private GridView GVProduct;
	
	/**
	 * Launching Intent, cached by InitializeParameters so the posted setup can read its extras.
	 */
	private Intent getIntent; 
	private Long ProductGroupId;
	/**
	 * Parent of the opened group, or its grandparent when FlagGroup3 is set; values 1, 2 and 3
	 * pick the cell colors in getView.
	 */
	private Long ProductGroupParentId; 
	/**
	 * When true, the group id goes in the second argument of productDataSource.Select, and the
	 * header icon comes from the parent group.
	 */
	boolean FlagGroup3 = false;
	
	private ListAdaptorPageProduct listAdaptorPageProduct = null;
	
	private ProductGroupDataSource productGroupDataSource;
	private ProductDataSource productDataSource;
	private AsyncTaskLoadData asyncTaskLoadData; 
	private AsyncTaskShowData asyncTaskShowData;
	 
	private ProductGroup getProductGroup;
	private ProductGroup getProductGroup3;
	private Product getProduct;
	private ArrayList<Product> getArrProduct;
	
	private String PageName;
	/**
	 * Full path of the header icon; getView also uses its file name for the faded placeholder
	 * image.
	 */
	private String PathPicto;
	
	private RelativeLayout.LayoutParams params;
	/**
	 * Kept so Picasso calls inside anonymous and inner classes can reach the Activity.
	 */
	private final Activity activity = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// A no-argument Handler created here posts to the main looper, so the body runs on the UI
		// thread after onCreate returns.
		Handler handler = new Handler(); 
	    handler.post(new Runnable()
	    {
	       public void run()
	       {
	    	 setContentView(R.layout.page_product);
		     // Must follow setContentView because it looks views up; the database has to be opened
		     // before the SelectSingle calls below.
		     InitializeParameters();
		     OpenCloseDB("open");
		     
		     // Bundle.getLong gives 0 and getBoolean gives false when the key is absent.
		     ProductGroupId = getIntent.getExtras().getLong("ProductGroupId");
		     FlagGroup3 = getIntent.getExtras().getBoolean("FlagGroup3");
		     
		     CoverLoad = (RelativeLayout) findViewById(R.id.cover_load);
			 CoverLoadText = (TextView) findViewById(R.id.cover_load_text);
		     
		     getProductGroup = productGroupDataSource.SelectSingle(ProductGroupId);
             // A group counts as found only when it has a non-empty Persian title; otherwise the
             // activity finishes and the return skips the rest of setup.
             if(getProductGroup != null && getProductGroup.getTitleFa() != null && !getProductGroup.getTitleFa().equals(""))
             {
            	 
            	// Only "fa" selects the Persian title; any other language gets the English one.
            	if(Language.equals("fa"))
 			      PageName = getProductGroup.getTitleFa();
 		        else
 			      PageName = getProductGroup.getTitleEn();
            	
            	PathPicto = AppPathProductGroup + getProductGroup.getPicto(); 
            	
            	// Example: group 12 whose parent is 5 whose parent is 2. Without FlagGroup3 this
            	// keeps 5 and uses group 12's icon. With FlagGroup3 the lines below switch to
            	// group 5's icon and a parent id of 2.
            	ProductGroupParentId = getProductGroup.getParentId();
            	
            	// The same field is reused to hold the parent record, so the opened group's own
            	// record is no longer kept.
            	getProductGroup = productGroupDataSource.SelectSingle(getProductGroup.getParentId());
            	if(getProductGroup != null && getProductGroup.getTitleFa() != null && !getProductGroup.getTitleFa().equals(""))
                {
            		 if(FlagGroup3)
            		 {
            		      PathPicto = AppPathProductGroup + getProductGroup.getPicto();
            		      ProductGroupParentId = getProductGroup.getParentId();
            		      
            		      getProductGroup3 = productGroupDataSource.SelectSingle(getProductGroup.getParentId());
            		      if(getProductGroup3 != null && getProductGroup3.getTitleFa() != null && !getProductGroup3.getTitleFa().equals(""))
                          {
            		      }
            		 }
                }
             }
             else
             { 
              finish();
              return;
             }
             
             SetValueToTextView(PageTitleText, PageName, FontSize_Text_16, null, getAssets());
             // Must come before the next line, because the icon width is derived from the header
             // height. For example, a GridColRowHeight of 100 gives a header of 300 and an icon
             // width of 180.
             setGridSize();
             
             PageTitleImg.getLayoutParams().width = (int) (PageTitle.getLayoutParams().height * 0.6);
             // Icon gets a left margin and the title a right margin; InitializeLTR swaps these for
             // English.
             SetMargin(PageTitleImg, DistanceOfAround, 0, 0, 0);
             SetMargin(PageTitleText, 0, 0, DistanceOfAround, 0); 
             
             // Prefers a downloaded icon file and falls back to the bundled asset with the same
             // file name under product-group/.
             if(CheckFileExist(PathPicto))
	         {
 		          Picasso.with(activity).load(new File(PathPicto)).into(PageTitleImg);
	         }
 		     else
 		     {
 		    	 Picasso.with(activity).load(AppPathAssets + "product-group/" + (new File(PathPicto).getName())).into(PageTitleImg);
 		     }
             
             
             asyncTaskShowData.execute();
             
             GVProduct.setOnItemClickListener(new AdapterView.OnItemClickListener()
			 {
 				 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
 				 {
 					  // The product id comes from the holder that getView stores as the view tag;
 					  // the id parameter is only the position, as returned by getItemId.
 					  ViewHolderProduct holder = (ViewHolderProduct)view.getTag();
 					  Long ProductId = holder.getId();
 					   
 					  Intent intent = new Intent(PageProduct.this, PageProductView.class);
 					  intent.putExtra("ProductId", ProductId);
 					  startActivity(intent);
 				 }
			 });
	    	 
	    	 InitializeLTR();
	       }
	   });     
	      
	}
	
	/**
	 * Looks up the views and creates both AsyncTask objects; an AsyncTask instance can be executed
	 * only once.
	 */
	private void InitializeParameters()
	{
		CoverLoad = (RelativeLayout) findViewById(R.id.cover_load);
		CoverLoadText = (TextView) findViewById(R.id.cover_load_text);
		
		PageTitle = (RelativeLayout) findViewById(R.id.page_title);
		PageTitleImg = (ImageView) findViewById(R.id.page_title_img);
		PageTitleText = (TextView) findViewById(R.id.page_title_text);
		PageEmptyData = (TextView) findViewById(R.id.page_empty_data);
		GVProduct = (GridView) findViewById(R.id.page_product_list);
		
		getIntent = getIntent();
		asyncTaskLoadData = new AsyncTaskLoadData();
		asyncTaskShowData = new AsyncTaskShowData();
	}
	
	private void InitializeLTR()
	{
		// Only "en" changes the layout. The icon moves to the right edge and the title to the
		// left, and their margins are swapped to match.
		if(Language.equals("en"))
	   	{
			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams(); 
		    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0); 
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams(); 
		    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			PageTitleText.setLayoutParams(params);
			
			SetMargin(PageTitleImg, 0, 0, DistanceOfAround, 0);
			SetMargin(PageTitleText, DistanceOfAround, 0, 0, 0);
	    }
	}
	
	/**
	 * "open" creates and opens both data sources, and "close" closes whichever exist; any other
	 * string does nothing.
	 */
	private void OpenCloseDB(String Status)
	{
		if(Status.equals("open"))
		{
		  productDataSource = new ProductDataSource(this);
		  productGroupDataSource = new ProductGroupDataSource(this);
		  
		  productDataSource.open();
		  productGroupDataSource.open();
		}
		else if(Status.equals("close"))
		{
		    if(productDataSource != null)
		       productDataSource.close();
		    
		    if(productGroupDataSource != null)
		       productGroupDataSource.close();
		}
	}
	
    protected void setGridSize()
    {
    	// Header height equals three grid rows.
    	PageTitle.getLayoutParams().height = (GridColRowHeight * 3);
    	
    	SetMargin(GVProduct, 0, DistanceOfAround, 0, 0);
    }
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// The database is closed first, so a task cancelled below must not touch the data sources
		// afterwards.
		OpenCloseDB("close");
		
		// A task still pending or running is cancelled, so its onPostExecute does not run.
		if(asyncTaskLoadData != null && asyncTaskLoadData.getStatus() != AsyncTask.Status.FINISHED)
		{
			asyncTaskLoadData.cancel(true);
			asyncTaskLoadData = null;
		}
		
		if(asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED)
		{
			asyncTaskShowData.cancel(true);
			asyncTaskShowData = null;
		}
	}
	
	/**
	 * Fetches products through Initialize.LoadDataProduct in the background and upserts each one.
	 * A product whose stored row is missing or has an empty Persian title is inserted; otherwise
	 * it is updated. When done, it runs the show task.
	 */
	private class AsyncTaskLoadData extends AsyncTask<Void, Void, Void> 
	{
	   @Override
	   protected void onPreExecute() 
	   {
	 		// The translation table holds one entry per language, indexed by LanguageId.
	 		SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[LanguageId], FontSize_Text_12, null, getAssets());
	 		CoverLoad.setVisibility(View.VISIBLE);
	 		super.onPreExecute();
	   }
	  
	   @Override
	   protected Void doInBackground(Void... arg0) 
	   {
		   int i;
		   ArrayList<Product> newProduct = Initialize.LoadDataProduct(null);
			
		   if(newProduct != null)
		   {
			  for (i=0; i<newProduct.size(); i++)
		      { 
			       // Writes the shared getProduct field from the background thread.
			       getProduct = productDataSource.SelectSingle(newProduct.get(i).getId());
			       if(getProduct == null || getProduct.getTitleFa() == null || getProduct.getTitleFa().equals(""))
			    	   productDataSource.Insert(newProduct.get(i));
			       else
			    	   productDataSource.Update(newProduct.get(i));
		      }
			  
		   }
		
		   return null;
	   }
	  
	   @Override
	   protected void onProgressUpdate(Void... values) 
	   {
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
	   	  
	   	  // Chains into the show task, so the grid is filled only after the upsert finishes.
	   	  asyncTaskShowData.execute();
	   	  
	   	  CoverLoad.setVisibility(View.GONE);
	   }
	}
	 
	/**
	 * The background step returns at once. The query and adapter binding therefore happen in
	 * onPostExecute on the UI thread, with the overlay shown from onPreExecute until then.
	 */
	private class AsyncTaskShowData extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
		 	SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[LanguageId], FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
		 	super.onPreExecute();
		}
		  
		@Override
		protected Void doInBackground(Void... arg0) 
		{ 
		     return null;
		}
		  
		@Override
		protected void onProgressUpdate(Void... values) 
		{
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
			   getArrProduct = productDataSource.Select(0, ProductGroupId);
			 }
			 else
			 {
			   getArrProduct = productDataSource.Select(ProductGroupId, 0);
			 }
			 
			 // A null or empty result hides the grid and shows the empty-data message instead.
			 if(getArrProduct != null && getArrProduct.size() > 0)
			 {
			   listAdaptorPageProduct = new ListAdaptorPageProduct(PageProduct.this, R.layout.page_product_item, getArrProduct);
			   GVProduct.setAdapter(listAdaptorPageProduct);
			   
		       GVProduct.setVerticalSpacing(DistanceOfAround);
			   GVProduct.setHorizontalSpacing(DistanceOfAround);
			   
			   GVProduct.setVisibility(View.VISIBLE);
			   PageEmptyData.setVisibility(View.GONE);
			 }
			 else
			 {
				 GVProduct.setVisibility(View.GONE);
				 PageEmptyData.setVisibility(View.VISIBLE);
			 }
		  
		   // The loading overlay is hidden in both branches.
		   CoverLoad.setVisibility(View.GONE);
		}	
	}
	
	//================================================================================
	
    private class ListAdaptorPageProduct extends ArrayAdapter<Product>
	{
	     /**
	      * The same list handed to super; getCount, getItem and getView read it directly.
	      */
	     private ArrayList<Product> objects = null;
		 public ListAdaptorPageProduct(Context context, int textViewResourceId, ArrayList<Product> objects)
		 {
				super(context, textViewResourceId, objects);
				this.objects = objects;
		 }

		 @Override
		 public int getCount()
		 {
			   return ((objects != null) ? objects.size() : 0);
	     }

		 @Override
		 public long getItemId(int position)
		 {
			   // Returns the position rather than a database id, which is why the click listener
			   // reads the id from the holder.
			   return position;
		 }

		 @Override
		 public Product getItem(int position)
		 {
			 return ((objects != null) ? objects.get(position) : null);
		 }
	  
		 @SuppressLint({ "InflateParams", "NewApi" })
		 @Override
		 public View getView(int position, View ConvertView, ViewGroup parent) 
		 {
			View v = ConvertView;
			Product data = objects.get(position);
			
			String PicUrl = "";
			
			// Pics holds names separated by '*', escaped in the regex, and the first one is used:
			// "a.jpg*b.jpg" gives "a.jpg".
			if(data != null && !data.getPics().equals(""))
			{
				String Pics[] = data.getPics().split("\\*");
				if(Pics.length > 0)
				{
					PicUrl = Pics[0];
				}
			}
			
			ViewHolderProduct holder;
			
			// A row is inflated only when no recycled view is supplied. Title, image URL and id
			// are rewritten for every call further down, so a recycled row shows the current
			// product.
			if (v == null) 
			{
				 LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 v = vi.inflate(R.layout.page_product_item, null); 
				 
				 TextView PageProductTitle = (TextView) v.findViewById(R.id.page_product_item_title);
				 ImageView PageProductImg = (ImageView) v.findViewById(R.id.page_product_item_img); 
				 
				 SetValueToTextView(PageProductTitle, (Language.equals("fa") ? data.getTitleFa() : data.getTitleEn()), FontSize_Text_12, null, getAssets());
				 PageProductTitle.setPadding(DistanceOfAround, DistanceOfAround, DistanceOfAround, DistanceOfAround);
				 
				 holder = new ViewHolderProduct();
				 
				 holder.setId(data.getId());
				 holder.setTitle(PageProductTitle);
				 holder.setImg(PageProductImg);
				 holder.setImgUrl(PicUrl);
				 
				 v.setTag(holder);
			}
			else
			{ 
				holder = (ViewHolderProduct)v.getTag();
			}

			if (data != null)
			{ 
				// Only parent ids 1, 2 and 3 set colors; with any other value the row keeps the
				// background it already had.
				if(ProductGroupParentId == 1)
				{
					v.setBackgroundResource(R.color.box_product_group_1);
					holder.Title.setBackgroundResource(R.color.box_product_group_1_title); 
				}
				else if(ProductGroupParentId == 2)
				{
					v.setBackgroundResource(R.color.box_product_group_2);
					holder.Title.setBackgroundResource(R.color.box_product_group_2_title);
				}
				else if(ProductGroupParentId == 3)
				{
					v.setBackgroundResource(R.color.box_product_group_3);
					holder.Title.setBackgroundResource(R.color.box_product_group_3_title);
				}
					
				// Full opacity again, in case this recycled cell showed the faded group icon.
				holder.Img.setAlpha(1f);
				// Lookup order is a file in AppPathProduct, then the asset data/product/, then the
				// group icon at 0.2 alpha. Only the file name is kept: "x/y/p1.jpg" becomes
				// "p1.jpg".
				if(!PicUrl.equals(""))
				{ 
				  String FileNamePic = (new File(PicUrl)).getName();
				  
				  if(CheckFileExist(AppPathProduct + FileNamePic))
				  {
					  Picasso.with(activity).load(new File(AppPathProduct + FileNamePic)).into(holder.Img);
				  }
                  else if(CheckFileAssetsExist(activity, "data/product/" + FileNamePic))
				  { 
                	  Picasso.with(activity).load(AppPathAssets + "product/" + FileNamePic).into(holder.Img);
				  }
				  else
				  {
					  Picasso.with(activity).load(AppPathAssets + "product-group/" + (new File(PathPicto).getName())).into(holder.Img);
					  holder.Img.setAlpha(0.2f);
				  }
				}
				else
				{ 
					Picasso.with(activity).load(AppPathAssets + "product-group/" + (new File(PathPicto).getName())).into(holder.Img);
					holder.Img.setAlpha(0.2f);
				}
				
				holder.Title.setText((Language.equals("fa") ? data.getTitleFa() : data.getTitleEn()));
				holder.setImgUrl(PicUrl);
				holder.setId(data.getId());
			}

			return v;
     	}
    } 
    
    /**
     * Per-row cache of the title and image views plus the product id and picture name, stored as
     * the row view's tag.
     */
    public class ViewHolderProduct
    {
    	public Long Id;
        public TextView Title;
        public ImageView Img;
        public String ImgUrl;
        
        public Long getId() 
        {
			return Id;
		}

		public void setId(Long id) 
		{
			Id = id;
		}
    	
    	public TextView getTitle() 
    	{
			return Title;
		}
    	
		public void setTitle(TextView Title) 
		{
			this.Title = Title;
		}
		
		public ImageView getImg() 
    	{
			return Img;
		}
    	
		public void setImg(ImageView Img) 
		{
			this.Img = Img;
		}
		
		public String getImgUrl() 
    	{
			return ImgUrl;
		}
		
		public void setImgUrl(String ImgUrl) 
		{
			this.ImgUrl = ImgUrl;
		}
    }
}
