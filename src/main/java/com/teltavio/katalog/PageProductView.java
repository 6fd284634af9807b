/*
 * Shows one catalog product's details and picture, chosen by a product id passed in the intent
 * extra "ProductId". onCreate finds the views, opens the product and product-group data sources,
 * loads the product and sets the page title and the translated row labels; a product with no
 * Persian title closes the page. An AsyncTask whose background step does nothing is used only to
 * show a loading cover and then, back on the main thread, fill the value rows, hide the empty
 * ones, colour them by the product's first group id and load the picture with Picasso. The picture
 * is looked up first as a file in the product folder, then in the app assets (and copied out), and
 * otherwise a group pictogram is shown. Tapping the picture repeats that lookup to open it full
 * screen, and onDestroy closes the data sources and cancels an unfinished task.
 */
package com.teltavio.katalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavio.katalog.db.Product;
import com.teltavio.katalog.db.ProductDataSource;
import com.teltavio.katalog.db.ProductGroupDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.SaveImage;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PageProductView extends PageMaster {
	// set value in GUI
	private TextView		CoverLoadText, PageTitleText;
	/**
	 * CoverLoad is the loading overlay shown from onPreExecute until onPostExecute or onCancelled;
	 * ColContetn and ColImage are the two columns whose widths setGridSize sets.
	 */
	private RelativeLayout	CoverLoad, ColContetn, ColImage;
	/**
	 * Scrolled back to the top once onPostExecute has filled and hidden the rows.
	 */
	private ScrollView		PageContent;
	/**
	 * Its tag holds the picture path only when a product picture was found; the click listener
	 * reads that tag.
	 */
	private ImageView		ProductImage;
	/**
	 * PageName is the title in the current language; PictoName is the second group id as text,
	 * used as the pictogram file name, e.g. GroupId2 7 gives "7" and the path AppPathAssets +
	 * "product-group/7.png".
	 */
	private String			PageName, PictoName;
	// data
	private AsyncTaskShowData	asyncTaskShowData;
	/**
	 * Set in onCreate and read by onPostExecute; the task is started only when this is non-null
	 * and has a Persian title, so onPostExecute never sees it null.
	 */
	private Product			getProduct=null;
	/**
	 * Read from the "ProductId" extra of the starting intent and passed to SelectSingle.
	 */
	private Long			ProductId;
	// data - seter
	private ProductDataSource		productDataSource;
	/**
	 * Opened and closed together with productDataSource by OpenCloseDB.
	 */
	private ProductGroupDataSource	productGroupDataSource;
	/**
	 * Lets the anonymous click listener and the inner task pass this Activity to Initialize,
	 * SaveImage and Picasso.
	 */
	private final Activity			activity = this;
	// get intent 
	private Intent			getIntent;
	/**
	 * Row containers; onPostExecute gives each a bottom margin and sets it to GONE when its
	 * product value is the empty string.
	 */
	private LinearLayout	PriceDesBox, PriceFactoryBox, PriceTehranBox, CodeBox, LengthBox, DepthBox, HeightBox, DiameterBox, VolumeBox, HumanNumberBox, MaxLoadBox, SludgeBox;
	/**
	 * The title views get translated labels in onCreate; the value views are filled only in
	 * onPostExecute.
	 */
	private TextView		PriceFactoryTitle, PriceTehranTitle, CodeTitle, LengthTitle, DepthTitle, HeightTitle, DiameterTitle, VolumeTitle, HumanNumberTitle, MaxLoadTitle, SludgeTitle, PriceDesValue, PriceFactoryValue, PriceTehranValue, CodeValue, LengthValue, DepthValue, HeightValue, DiameterValue, VolumeValue, HumanNumberValue, MaxLoadValue, SludgeValue;

	/**
	 * The order matters: InitializeParameters must come first because it creates the task and
	 * reads the intent, and the data sources must be open before SelectSingle runs.
	 */
	@Override
	public	void		onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitializeParameters calls findViewById, or every view
		// lookup returns null.
		setContentView(R.layout.page_product_view);
		// initi parameters
		InitializeParameters();
		// initialize db and get data
		OpenCloseDB("open");
		// get intent data
		ProductId			= this.getIntent.getExtras().getLong("ProductId");
		// get product info from db
		this.getProduct	= this.productDataSource.SelectSingle(ProductId);
		// get data from db
		if (
			this.getProduct != null
			&& this.getProduct.getTitleFa() != null
			&& !this.getProduct.getTitleFa().equals("")
		) {
			// GroupId2 becomes the pictogram file name used when no product picture is found.
			this.PictoName			= Long.toString(this.getProduct.getGroupId2());
			// "fa" picks the Persian title and any other language the English one, while the check
			// above tests only the Persian title.
			this.PageName			= (Initialize.Language.equals("fa")) ? this.getProduct.getTitleFa() : this.getProduct.getTitleEn();
			// Asynk Task run
			this.asyncTaskShowData.execute();
		} else {
			// finish() does not return from onCreate, so the label setup below still runs; the
			// task was never started, so its onPostExecute never reads the missing product.
			this.finish();
		}
		// set value in GUI
		Initialize.SetValueToTextView(
			this.PageTitleText,
			this.PageName,
			Initialize.FontSize_Text_16,//set font size
			null,
			this.getAssets() //set font type
		);
		//
		this.PageTitleText.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		//
		Initialize.SetValueToTextView(
			this.PriceFactoryTitle,
			Initialize.Translate.get("PriceFactory")[Initialize.LanguageId] + "(" + Initialize.Translate.get("Rial")[Initialize.LanguageId] + ")",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		// Each price label appends the translated currency in parentheses, as in "<PriceTehran
		// text>(<Rial text>)", looked up by LanguageId in the Translate table.
		Initialize.SetValueToTextView(
			this.PriceTehranTitle,
			Initialize.Translate.get("PriceTehran")[Initialize.LanguageId] + "(" + Initialize.Translate.get("Rial")[Initialize.LanguageId] + ")",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		Initialize.SetValueToTextView(
			this.CodeTitle,
			Initialize.Translate.get("Code")[Initialize.LanguageId],
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		// Dimension labels append a fixed unit that is not translated, " (cm)" here and " (lit)"
		// for the volume row.
		Initialize.SetValueToTextView(
			this.LengthTitle,
			Initialize.Translate.get("Length")[Initialize.LanguageId] + " (cm)",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		// The depth row is labelled with the "Width" translation key.
		Initialize.SetValueToTextView(
			this.DepthTitle,
			Initialize.Translate.get("Width")[Initialize.LanguageId] + " (cm)",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		Initialize.SetValueToTextView(
			this.HeightTitle,
			Initialize.Translate.get("Height")[Initialize.LanguageId] + " (cm)",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		Initialize.SetValueToTextView(
			this.DiameterTitle,
			Initialize.Translate.get("Diameter")[Initialize.LanguageId] + " (cm)",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		Initialize.SetValueToTextView(
			this.VolumeTitle,
			Initialize.Translate.get("TotalSize")[Initialize.LanguageId] + " (lit)",
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		// This row and the next two carry no unit suffix.
		Initialize.SetValueToTextView(
			this.HumanNumberTitle,
			Initialize.Translate.get("TheNumberPeopleLiving")[Initialize.LanguageId],
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		Initialize.SetValueToTextView(
			this.MaxLoadTitle,
			Initialize.Translate.get("TheMaximumHydraulicLoad")[Initialize.LanguageId],
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		Initialize.SetValueToTextView(
			this.SludgeTitle,
			Initialize.Translate.get("BetweenDischargeSludge")[Initialize.LanguageId],
			Initialize.FontSize_Text_12,//set font size
			null,
			this.getAssets() //set font type
		);
		//
		this.PriceFactoryTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		// Every title cell gets the same padding on all four sides, so rows line up with the value
		// cells padded in onPostExecute.
		this.PriceTehranTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.CodeTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.LengthTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.DepthTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.HeightTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.DiameterTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.VolumeTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.HumanNumberTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.MaxLoadTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		this.SludgeTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
		//
		this.ProductImage.setOnClickListener(
			new View.OnClickListener() {
				// Tapping the picture opens it full screen, using the same file-then-assets lookup
				// as onPostExecute.
				@Override
				public void onClick(View v) {
					// A null tag means onPostExecute showed the group pictogram or has not run
					// yet, so the tap does nothing.
					String PicUrl = (v.getTag() != null) ? v.getTag().toString() : "";
					// check img tag
					if ( ! PicUrl.equals("") ) {
						// 
						String FileNamePic	= new File(PicUrl).getName();
						// The type is the text after the last dot, e.g. "img/12.jpg" gives "jpg";
						// with no dot lastIndexOf returns -1 and the whole path is used.
						String Type			= PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
						// chech img file exist
						if (Initialize.CheckFileExist(Initialize.AppPathProduct + FileNamePic)) {
							// show full screen img
							Initialize.ShowImageFullScreen(activity, Initialize.AppPathProduct + FileNamePic);
						} else if (Initialize.CheckFileAssetsExist(activity, "data/product/" + FileNamePic)) {
							// copy img
							new SaveImage().SaveImageRun(activity, Initialize.AppPathAssets + "product/" + FileNamePic, Initialize.AppPathProduct, FileNamePic, Type);
							// show full screen img
							Initialize.ShowImageFullScreen(activity, Initialize.AppPathProduct + FileNamePic);
						}
					}
				}
			}
		);
		//
		this.setGridSize();
		//set layout direction
		this.InitializeLTR();
	}
	// initi parameters
	private void	InitializeParameters() {
		// set value in GUI
		this.CoverLoad		= (RelativeLayout)this.findViewById(R.id.cover_load);
		// These lookups rely on setContentView having run in onCreate before this method.
		this.CoverLoadText	= (TextView)this.findViewById(R.id.cover_load_text);
		this.PageTitleText	= (TextView)this.findViewById(R.id.page_title_text);
		this.PageContent	= (ScrollView)this.findViewById(R.id.page_content);
		this.ColContetn		= (RelativeLayout)this.findViewById(R.id.page_product_col_contetn);
		this.ColImage		= (RelativeLayout)this.findViewById(R.id.page_product_col_image);
		this.ProductImage	= (ImageView)this.findViewById(R.id.page_product_image);
		// get intent from previous Activity
		this.getIntent	= this.getIntent();
		//instance Asynck task for show data
		this.asyncTaskShowData		= new AsyncTaskShowData();
		// set value in GUI
		this.PriceDesBox		= (LinearLayout)this.findViewById(R.id.page_product_price_des_box);
		// Each box is the row that onPostExecute hides when its value is empty.
		this.PriceFactoryBox	= (LinearLayout)this.findViewById(R.id.page_product_price_factory_box);
		this.PriceTehranBox		= (LinearLayout)this.findViewById(R.id.page_product_price_tehran_box);
		this.CodeBox			= (LinearLayout)this.findViewById(R.id.page_product_code_box);
		this.LengthBox			= (LinearLayout)this.findViewById(R.id.page_product_length_box);
		this.DepthBox			= (LinearLayout)this.findViewById(R.id.page_product_depth_box);
		this.HeightBox			= (LinearLayout)this.findViewById(R.id.page_product_height_box);
		this.DiameterBox		= (LinearLayout)this.findViewById(R.id.page_product_diameter_box);
		this.VolumeBox			= (LinearLayout)this.findViewById(R.id.page_product_volume_box);
		this.HumanNumberBox		= (LinearLayout)this.findViewById(R.id.page_product_human_number_box);
		this.MaxLoadBox			= (LinearLayout)this.findViewById(R.id.page_product_max_load_box);
		this.SludgeBox			= (LinearLayout)this.findViewById(R.id.page_product_sludge_box);
		this.PriceFactoryTitle	= (TextView)this.findViewById(R.id.page_product_price_factory_title);
		this.PriceTehranTitle	= (TextView)this.findViewById(R.id.page_product_price_tehran_title);
		this.CodeTitle			= (TextView)this.findViewById(R.id.page_product_code_title);
		this.LengthTitle		= (TextView)this.findViewById(R.id.page_product_length_title);
		this.DepthTitle			= (TextView)this.findViewById(R.id.page_product_depth_title);
		this.HeightTitle		= (TextView)this.findViewById(R.id.page_product_height_title);
		this.DiameterTitle		= (TextView)this.findViewById(R.id.page_product_diameter_title);
		this.VolumeTitle		= (TextView)this.findViewById(R.id.page_product_volume_title);
		this.HumanNumberTitle	= (TextView)this.findViewById(R.id.page_product_human_number_title);
		this.MaxLoadTitle		= (TextView)this.findViewById(R.id.page_product_max_load_title);
		this.SludgeTitle		= (TextView)this.findViewById(R.id.page_product_sludge_title);
		// Value views, filled from the product in onPostExecute.
		this.PriceDesValue		= (TextView)this.findViewById(R.id.page_product_price_des_value);
		this.PriceFactoryValue	= (TextView)this.findViewById(R.id.page_product_price_factory_value);
		this.PriceTehranValue	= (TextView)this.findViewById(R.id.page_product_price_tehran_value);
		this.CodeValue			= (TextView)this.findViewById(R.id.page_product_code_value);
		this.LengthValue		= (TextView)this.findViewById(R.id.page_product_length_value);
		this.DepthValue			= (TextView)this.findViewById(R.id.page_product_depth_value);
		this.HeightValue		= (TextView)this.findViewById(R.id.page_product_height_value);
		this.DiameterValue		= (TextView)this.findViewById(R.id.page_product_diameter_value);
		this.VolumeValue		= (TextView)this.findViewById(R.id.page_product_volume_value);
		this.HumanNumberValue	= (TextView)this.findViewById(R.id.page_product_human_number_value);
		this.MaxLoadValue		= (TextView)this.findViewById(R.id.page_product_max_load_value);
		this.SludgeValue		= (TextView)this.findViewById(R.id.page_product_sludge_value);
	}
	//set layout direction
	@SuppressLint("RtlHardcoded")
	private void	InitializeLTR() {
		// Only English right-aligns the value cells; "fa" and any other language keep the gravity
		// set by the layout. The annotation silences lint about the fixed RIGHT gravity.
		if ( Initialize.Language.equals("en") ) {
			this.PriceDesValue.setGravity(Gravity.RIGHT);
			this.PriceFactoryValue.setGravity(Gravity.RIGHT);
			this.PriceTehranValue.setGravity(Gravity.RIGHT);
			this.CodeValue.setGravity(Gravity.RIGHT);
			this.LengthValue.setGravity(Gravity.RIGHT);
			this.DepthValue.setGravity(Gravity.RIGHT);
			this.HeightValue.setGravity(Gravity.RIGHT);
			this.DiameterValue.setGravity(Gravity.RIGHT);
			this.VolumeValue.setGravity(Gravity.RIGHT);
			this.HumanNumberValue.setGravity(Gravity.RIGHT);
			this.MaxLoadValue.setGravity(Gravity.RIGHT);
			this.SludgeValue.setGravity(Gravity.RIGHT);
		}
	}
	//open or close data base
	private void	OpenCloseDB(String Status) {
		// Only "open" and "close" act, and any other string does nothing; onCreate opens once and
		// onDestroy closes.
		if ( Status.equals("open") ) {
			this.productDataSource			= new ProductDataSource(this);
			this.productGroupDataSource		= new ProductGroupDataSource(this);
			this.productDataSource.open();
			this.productGroupDataSource.open();
		} else if ( Status.equals("close") ) {
			// The null checks let close run even when open was never reached.
			if ( this.productDataSource != null ) {
				this.productDataSource.close();
			}
			if ( this.productGroupDataSource != null ) {
				this.productGroupDataSource.close();
			}
		}
	}
	//set grid size
	protected void	setGridSize() {
		// Widths are multiples of one grid unit, so the image column is twice the text column,
		// e.g. a 30 px unit gives 300 px and 600 px. Since this runs in onCreate, the changed
		// params apply on the first layout pass.
		this.ColContetn.getLayoutParams().width		= Initialize.GridColRowWidth * 10;
		this.ColImage.getLayoutParams().width		= Initialize.GridColRowWidth * 20;
		// Left padding keeps the picture apart from the text column next to it.
		this.ColImage.setPadding(Initialize.DistanceOfAround, 0, 0, 0);
		// Gives the scroll area a top gap of DistanceOfAround.
		Initialize.SetMargin(this.PageContent, 0, Initialize.DistanceOfAround, 0, 0);
	}
	/**
	 * Closes the data sources, then stops a task that is still pending or running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//open or close db
		OpenCloseDB("close");
		// check asynck task
		if (this.asyncTaskShowData != null) {
			// A task that has not finished is cancelled, so its onPostExecute does not run.
			if (this.asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED) {
				// Passing true lets a running background step be interrupted; onCancelled then
				// hides the loading cover.
				this.asyncTaskShowData.cancel(true);
				this.asyncTaskShowData = null;
			}
		}
	}
	/**
	 * Used only for its main-thread callbacks, and it reads the outer activity's views and product
	 * directly. An AsyncTask runs only once, so a new one is made in each InitializeParameters
	 * call.
	 */
	private class AsyncTaskShowData extends AsyncTask<Void, Void, Void> {
		/**
		 * execute() calls this on the calling thread, still inside onCreate, so the cover is set
		 * visible before onCreate returns.
		 */
		@Override
		protected void	onPreExecute() {
			// set value in GUI
			Initialize.SetValueToTextView(
				CoverLoadText,
				Initialize.Translate.get("PleaseWait")[Initialize.LanguageId],
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in GUI
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected Void	doInBackground(Void... params) {
			// There is no background work; the task only delays onPostExecute to a later
			// main-thread message, which runs after onCreate has returned.
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values ) {
		}
		/**
		 * Runs instead of onPostExecute after cancel, so the cover is hidden but no values are
		 * filled.
		 */
		@Override
		protected void	onCancelled() {
			super.onCancelled();
			// set value in GUI
			CoverLoad.setVisibility(View.GONE);
		}
		@Override
		protected void	onPostExecute(Void v) {
			// Every product getter used below with equals must return a non-null String, and the
			// empty string marks a value that is not set.
			super.onPostExecute(v);
			// set value in text views
			Initialize.SetValueToTextView(
				PriceDesValue,
				(Initialize.Language.equals("fa")) ? getProduct.getPriceDesFa() : getProduct.getPriceDesEn(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				PriceFactoryValue,
				getProduct.getPriceFactory(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				PriceTehranValue,
				getProduct.getPriceTehran(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				CodeValue,
				getProduct.getCode(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				LengthValue,
				getProduct.getLength(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				DepthValue,
				getProduct.getDepth(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				HeightValue,
				getProduct.getHeight(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				DiameterValue,
				getProduct.getDiameter(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				VolumeValue,
				getProduct.getVolume(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				HumanNumberValue,
				getProduct.getHumanNumber(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				MaxLoadValue,
				getProduct.getMaxLoad(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set value in text views
			Initialize.SetValueToTextView(
				SludgeValue,
				getProduct.getSludge(),
				Initialize.FontSize_Text_12,//set font size
				null,
				getAssets() //set font type
			);
			// set padding of text views
			PriceDesValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			// Value cells use the same uniform padding as the title cells set in onCreate.
			PriceFactoryValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			PriceTehranValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			CodeValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			LengthValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			DepthValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			HeightValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			DiameterValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			VolumeValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			HumanNumberValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			MaxLoadValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			SludgeValue.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);
			//
			Initialize.SetMargin(PriceDesBox, 0, 0, 0, Initialize.DistanceOfAround);
			// A bottom margin of DistanceOfAround separates each row from the next.
			Initialize.SetMargin(PriceFactoryBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(PriceTehranBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(CodeBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(LengthBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(DepthBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(HeightBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(DiameterBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(VolumeBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(HumanNumberBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(MaxLoadBox, 0, 0, 0, Initialize.DistanceOfAround);
			Initialize.SetMargin(SludgeBox, 0, 0, 0, Initialize.DistanceOfAround);
			//
			if ( 
				((Initialize.Language.equals("fa")) ? getProduct.getPriceDesFa() : getProduct.getPriceDesEn()).equals("")
				|| getProduct.getPriceFactory().equals("") && getProduct.getPriceTehran().equals("")
			) {
				// Because && binds tighter than ||, the description row hides when the description
				// is empty or when both prices are empty; e.g. description "x", factory "" and
				// Tehran "100" keeps it visible.
				PriceDesBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getPriceFactory().equals("") ) {
				// Each row below hides on its own when its value is the empty string.
				PriceFactoryBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getPriceTehran().equals("") ) {
				PriceTehranBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getCode().equals("") ) {
				CodeBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getLength().equals("") ) {
				LengthBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getDepth().equals("") ) {
				DepthBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getHeight().equals("") ) {
				HeightBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getDiameter().equals("") ) {
				DiameterBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getVolume().equals("") ) {
				VolumeBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getHumanNumber().equals("") ) {
				HumanNumberBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getMaxLoad().equals("") ) {
				MaxLoadBox.setVisibility(View.GONE);
			}
			//
			if ( getProduct.getSludge().equals("") ) {
				SludgeBox.setVisibility(View.GONE);
			}
			// background color
			int		BgColorTitle	= R.color.box_product_group_1_title;
			// Group 1 colours are the defaults.
			int		BgColorValue	= R.color.box_product_group_1;
			//
			if ( getProduct.getGroupId1() == 1 ) {
				// A GroupId1 outside 1 to 3, e.g. 4, matches no branch and keeps the group 1
				// colours.
				BgColorTitle		= R.color.box_product_group_1_title;
				BgColorValue		= R.color.box_product_group_1;
			} else if ( getProduct.getGroupId1() == 2 ) {
				BgColorTitle		= R.color.box_product_group_2_title;
				BgColorValue		= R.color.box_product_group_2;
			} else if ( getProduct.getGroupId1() == 3 ) {
				BgColorTitle		= R.color.box_product_group_3_title;
				BgColorValue		= R.color.box_product_group_3;
			}
			//
			PriceFactoryTitle.setBackgroundResource(BgColorTitle);
			PriceTehranTitle.setBackgroundResource(BgColorTitle);
			CodeTitle.setBackgroundResource(BgColorTitle);
			LengthTitle.setBackgroundResource(BgColorTitle);
			DepthTitle.setBackgroundResource(BgColorTitle);
			HeightTitle.setBackgroundResource(BgColorTitle);
			DiameterTitle.setBackgroundResource(BgColorTitle);
			VolumeTitle.setBackgroundResource(BgColorTitle);
			HumanNumberTitle.setBackgroundResource(BgColorTitle);
			MaxLoadTitle.setBackgroundResource(BgColorTitle);
			SludgeTitle.setBackgroundResource(BgColorTitle);
			//
			PriceDesValue.setBackgroundResource(BgColorTitle);
			//
			PriceFactoryValue.setBackgroundResource(BgColorValue);
			PriceTehranValue.setBackgroundResource(BgColorValue);
			CodeValue.setBackgroundResource(BgColorValue);
			LengthValue.setBackgroundResource(BgColorValue);
			DepthValue.setBackgroundResource(BgColorValue);
			HeightValue.setBackgroundResource(BgColorValue);
			DiameterValue.setBackgroundResource(BgColorValue);
			VolumeValue.setBackgroundResource(BgColorValue);
			HumanNumberValue.setBackgroundResource(BgColorValue);
			MaxLoadValue.setBackgroundResource(BgColorValue);
			SludgeValue.setBackgroundResource(BgColorValue);
			// first picture of the "*" separated list
			String	PicUrl				= "";
			// An empty list goes straight to the group pictogram.
			if ( ! getProduct.getPics().equals("") ) {
				// The "*" is escaped because split takes a regex. For "a.jpg*b.jpg" only "a.jpg"
				// is kept. A leading "*" makes the first element "", so the group picto is shown
				// instead.
				String[] Pics = getProduct.getPics().split("\\*");
				// Needed because split drops trailing empty strings: for "*" the result has length
				// 0, PicUrl stays "" and the pictogram is shown.
				if (Pics.length > 0) {
					PicUrl = Pics[0];
				}
			}
			// if img url exist
			if ( ! PicUrl.equals("") ) {
				// 
				String FileNamePic	= new File(PicUrl).getName();
				// The picture is looked up first in the AppPathProduct folder, then in the assets
				// under "data/product/", from where it is shown and copied into that folder by
				// SaveImage; if neither holds it, the group pictogram is shown and the tag is left
				// unset.
				String Type			= PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
				// chech img file exist
				if (Initialize.CheckFileExist(Initialize.AppPathProduct + FileNamePic)) {
					// get image and show in view
					Picasso //load image from file
						.with(activity)
						.load(new File(Initialize.AppPathProduct + FileNamePic))
						.into(ProductImage);
					// save pic url in tag // and then use for show full image
					ProductImage.setTag(PicUrl);
				} else if (Initialize.CheckFileAssetsExist(activity, "data/product/" + FileNamePic)) {
					// load img from assets
					Picasso //load image from assets
						.with(activity)
						.load(Initialize.AppPathAssets + "product/" + FileNamePic)
						.into(ProductImage);
					// copy img
					new SaveImage().SaveImageRun(activity, Initialize.AppPathAssets + "product/" + FileNamePic, Initialize.AppPathProduct, FileNamePic, Type);
					// save pic url in tag // and then use for show full image
					ProductImage.setTag(PicUrl);
				} else {
					// get picto from assets
					Picasso //load image from assets
						.with(activity)
						.load(Initialize.AppPathAssets + "product-group/" + PictoName + ".png")
						.into(ProductImage);
				}
			} else {
				// get picto from assets
				Picasso //load image from assets
					.with(activity)
					.load(Initialize.AppPathAssets + "product-group/" + PictoName + ".png")
					.into(ProductImage);
			}
			//
			PageContent.smoothScrollTo(0, 0);
			// set value in GUI
			CoverLoad.setVisibility(View.GONE);
		}
	}
}
