/*
 * Shows a grid of resellers read from local tables, filtered by a province spinner and a county
 * spinner that depends on it. All view setup runs in a Runnable posted from onCreate. That setup
 * opens the three data sources, fills the province spinner with an "All" entry of id 0 followed by
 * every province, and wires the listeners. Choosing a province resets CountyId, rebuilds the
 * county spinner from that province's counties and starts AsyncTaskShowData; choosing a county
 * sets CountyId and does the same. AsyncTaskShowData reads resellers for the current ProvinceId
 * and CountyId pair and shows either the grid or an empty-data message, and tapping a grid cell
 * opens PageResellerView with that reseller's id. AsyncTaskLoadData merges the lists from
 * Initialize's loaders into the tables and then runs AsyncTaskShowData.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltavio.katalog.db.County;
import com.teltavio.katalog.db.CountyDataSource;
import com.teltavio.katalog.db.Province;
import com.teltavio.katalog.db.ProvinceDataSource;
import com.teltavio.katalog.db.Reseller;
import com.teltavio.katalog.db.ResellerDataSource;
import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;
import java.util.List;

public class PageReseller extends PageMaster{
	/**
	 * Kept so the anonymous spinner listeners can pass the activity to Initialize.SetFullScreen on
	 * each selection.
	 */
	private final Activity activity = this;

	/**
	 * Opened together by OpenCloseDB("open") and closed in onDestroy; every read and write on this
	 * page goes through these three.
	 */
	private CountyDataSource 			countyDataSource;
	private ProvinceDataSource 			provinceDataSource;
	private ResellerDataSource 			resellerDataSource;

	/**
	 * Scratch holders for the row looked up per item in AsyncTaskLoadData before it chooses Update
	 * or Insert.
	 */
	private County 						getCounty;
	private Province 					getProvince;
	private Reseller 					getReseller;

	/**
	 * Province and county lists are read once during setup; the county list is then filtered in
	 * memory each time a province is chosen, so it is not queried again.
	 */
	private ArrayList<County>			getArrCounty;
	private ArrayList<Province>			getArrProvince;
	private ArrayList<Reseller>			getArrReseller;

	/**
	 * Replaced by a new instance on each reload, since an AsyncTask can be executed only once;
	 * onDestroy cancels whichever instance is still held.
	 */
	private AsyncTaskShowData asyncTaskShowData;
	private AsyncTaskLoadData asyncTaskLoadData;

	private RelativeLayout.LayoutParams params;

	/**
	 * Full-screen loading overlay, shown in each task's onPreExecute and hidden after the task
	 * finishes or is cancelled.
	 */
	private RelativeLayout CoverLoad;
	private TextView CoverLoadText;

	private RelativeLayout PageTitle;
	private ImageView PageTitleImg;
	private TextView PageTitleText;
	private TextView PageEmptyData;

	private LinearLayout PageContent;
	private LinearLayout ResellerFilter;

	private TextView SPProvinceTitle;
	private Spinner SPProvince;
	/**
	 * Adapter for the province spinner only; the county spinner gets a fresh local adapter on each
	 * province selection.
	 */
	private ListAdaptorSpinner listAdaptorSpinner = null;
	private List<ProvinceCountyItems> listSPProvince = null;

	private TextView SPCountyTitle;
	private Spinner SPCounty;
	private List<ProvinceCountyItems> listSPCounty = null;

	/**
	 * Current filter pair handed to resellerDataSource.Select; 0 is the id of the "All" entry in
	 * both spinners, and CountyId falls back to 0 whenever the province changes.
	 */
	private long ProvinceId = 0;
	private long CountyId 	= 0;

	private GridView GVReseller;
	private ListAdaptorReseller listAdaptorReseller = null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The Handler is bound to the main thread, so the whole setup below runs on the UI thread
		// as a later message, after onCreate has returned.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Farsi gets its own layout; any other language uses the English one, which
				// InitializeLTR mirrors only for "en".
				if(Initialize.Language.equals("fa")){
					setContentView(R.layout.page_reseller);
				}
				else{
					setContentView(R.layout.page_reseller_en);
				}

				// Views must be bound and the data sources opened before anything below touches a
				// view field or queries a table.
				InitializeParameters();
				OpenCloseDB("open");

				Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				CoverLoad.setVisibility(View.VISIBLE);

				Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("Reseller")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());
				Initialize.SetValueToTextView(PageEmptyData, Initialize.Translate.get("ThereIsSomethingToShow")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());

				// setGridSize must run first because the image width is derived from the title
				// height it sets: with a GridColRowHeight of 40, the title is 120 pixels high and
				// the image 72 pixels wide.
				setGridSize();
				PageTitleImg.getLayoutParams().width = (int) (PageTitle.getLayoutParams().height * 0.6);

				// Right-to-left placement puts the image margin on its left and the text margin on
				// its right; InitializeLTR swaps these for English.
				Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
				Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);

				GVReseller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The reseller id comes from the row's holder, not from id, because the
						// grid adapter's getItemId returns only the position.
						ViewHolderReseller holder	= (ViewHolderReseller) view.getTag();
						Long ResellerId				= holder.getId();
						Intent intent = new Intent(PageReseller.this, PageResellerView.class);
						intent.putExtra("ResellerId", ResellerId);
						startActivity(intent);
					}
				});

				Initialize.SetValueToTextView(SPProvinceTitle, Initialize.Translate.get("State")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(SPCountyTitle, Initialize.Translate.get("City")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());

				// Both lists are read once here; a null or empty province list skips the spinners
				// entirely and loads all resellers.
				getArrProvince = provinceDataSource.Select();
				getArrCounty = countyDataSource.Select();
				if(getArrProvince != null && getArrProvince.size() > 0){
					listSPProvince = new ArrayList<>();
					// Entry 0 is always the "All" choice with id 0, so position 0 means no
					// province filter; each province follows in the order Select returned it.
					ProvinceCountyItems provinceCountyItems = new ProvinceCountyItems();
					provinceCountyItems.setId(0L);
					provinceCountyItems.setTitle(Initialize.Language.equals("fa") ? "همه" : "All");
					listSPProvince.add(provinceCountyItems);
					for (int i = 0; i < getArrProvince.size(); i++) {
						provinceCountyItems = new ProvinceCountyItems();
						provinceCountyItems.setId(getArrProvince.get(i).getId());
						provinceCountyItems.setTitle(Initialize.Language.equals("fa") ? getArrProvince.get(i).getTitleFa() : getArrProvince.get(i).getTitleEn());
						listSPProvince.add(provinceCountyItems);
					}

					// The first load then comes from the province listener set below, which the
					// spinner calls for its initial selection of this "All" entry.
					listAdaptorSpinner = new ListAdaptorSpinner();
					listAdaptorSpinner.addItems(listSPProvince);
					SPProvince.setAdapter(listAdaptorSpinner);
					SPProvince.setVisibility(View.VISIBLE);
					SPProvinceTitle.setVisibility(View.VISIBLE);
				}
				else{
					// With no province no selection fires, so every reseller is shown at once.
					asyncTaskShowData = new AsyncTaskShowData();
					asyncTaskShowData.execute();
				}

				SPProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						Initialize.SetFullScreen(activity);

						// The county spinner stays hidden unless the chosen province has at least
						// one county, and CountyId is reset so a county of the previous province
						// cannot linger in the filter.
						SPCounty.setVisibility(View.GONE);
						SPCountyTitle.setVisibility(View.GONE);

						// A selected view without a holder tag counts as "All"; views built by
						// ListAdaptorSpinner carry a ViewHolder.
						if(view.getTag() != null) {
							ViewHolder holder = (ViewHolder) view.getTag();
							ProvinceId = holder.getId();
						}
						else{
							ProvinceId = 0;
						}
						CountyId = 0;

						// Province 0 ("All") leaves the county spinner hidden and its previous
						// adapter in place.
						if(ProvinceId > 0){
							if(getArrCounty != null && getArrCounty.size() > 0){
								listSPCounty = new ArrayList<>();
								ProvinceCountyItems provinceCountyItems = new ProvinceCountyItems();
								provinceCountyItems.setId(0L);
								provinceCountyItems.setTitle(Initialize.Language.equals("fa") ? "همه" : "All");
								listSPCounty.add(provinceCountyItems);
								for (int i = 0; i < getArrCounty.size(); i++) {
									// Only counties whose province id equals the selection are
									// added; choosing province 3, for example, keeps the "All"
									// entry plus each county with province id 3.
									if(getArrCounty.get(i).getProvinceId() == ProvinceId) {
										provinceCountyItems = new ProvinceCountyItems();
										provinceCountyItems.setId(getArrCounty.get(i).getId());
										provinceCountyItems.setTitle(Initialize.Language.equals("fa") ? getArrCounty.get(i).getTitleFa() : getArrCounty.get(i).getTitleEn());
										listSPCounty.add(provinceCountyItems);
									}
								}

								// This local adapter shadows the field, so the province spinner's
								// adapter is left untouched.
								ListAdaptorSpinner listAdaptorSpinner = new ListAdaptorSpinner();
								listAdaptorSpinner.addItems(listSPCounty);
								SPCounty.setAdapter(listAdaptorSpinner);
								// A size of 1 means only the "All" entry exists, so the spinner
								// stays hidden for a province without counties.
								if(listSPCounty.size() > 1) {
									SPCounty.setVisibility(View.VISIBLE);
									SPCountyTitle.setVisibility(View.VISIBLE);
								}
							}
						}

					  	// Each province choice reloads the grid with the new ProvinceId and the
					  	// reset CountyId of 0.
					  	asyncTaskShowData = new AsyncTaskShowData();
						asyncTaskShowData.execute();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Initialize.SetFullScreen(activity);
					}
				});
				SPCounty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						Initialize.SetFullScreen(activity);
						// Same tag rule as the province spinner: "All" or an untagged view gives
						// CountyId 0, so the grid is filtered by province alone.
						if(view.getTag() != null) {
							ViewHolder holder = (ViewHolder) view.getTag();
							CountyId = holder.getId();
						}
						else{
							CountyId = 0;
						}
						asyncTaskShowData = new AsyncTaskShowData();
						asyncTaskShowData.execute();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Initialize.SetFullScreen(activity);
					}
				});

				ResellerFilter.setPadding(0, 0, 0, Initialize.DistanceOfAround * 2);
				Initialize.SetMargin(SPProvince, Initialize.DistanceOfAround, 0, Initialize.DistanceOfAround, 0);
				Initialize.SetMargin(SPCounty, Initialize.DistanceOfAround, 0, Initialize.DistanceOfAround, 0);

				// Runs last so its English margins replace the right-to-left ones set earlier.
				InitializeLTR();
			}
		});
	}
	/**
	 * Binds each view field from whichever layout was set, so both layouts need these ids; also
	 * creates the AsyncTaskLoadData instance that onDestroy checks.
	 */
	private void InitializeParameters(){
		CoverLoad 					= (RelativeLayout)	findViewById(R.id.cover_load);
		CoverLoadText				= (TextView)		findViewById(R.id.cover_load_text);

		PageTitle 					= (RelativeLayout)	findViewById(R.id.page_title);
		PageTitleImg				= (ImageView) 		findViewById(R.id.page_title_img);
		PageTitleText				= (TextView)		findViewById(R.id.page_title_text);
		PageEmptyData				= (TextView)		findViewById(R.id.page_empty_data);

		PageContent					= (LinearLayout)	findViewById(R.id.page_content);
		SPProvince					= (Spinner)			findViewById(R.id.page_reseller_sp_province);
		SPCounty					= (Spinner)			findViewById(R.id.page_reseller_sp_county);
		SPProvinceTitle				= (TextView)		findViewById(R.id.page_reseller_sp_province_title);
		SPCountyTitle				= (TextView)		findViewById(R.id.page_reseller_sp_county_title);
		ResellerFilter				= (LinearLayout)	findViewById(R.id.page_reseller_filter);
		GVReseller					= (GridView)		findViewById(R.id.page_reseller_items);
		asyncTaskLoadData			= new AsyncTaskLoadData();
	}
	/**
	 * Only for "en": moves the title image to the right edge and the text to the left, then flips
	 * their margins to match.
	 */
	private void InitializeLTR(){
		if(Initialize.Language.equals("en")){
			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
			// Passing 0 clears the left alignment so it cannot conflict with the right alignment
			// added next.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			PageTitleText.setLayoutParams(params);

			Initialize.SetMargin(PageTitleImg, 0, 0, Initialize.DistanceOfAround, 0);
			Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround, 0, 0, 0);
		}
	}
	/**
	 * Accepts only "open" and "close", and any other string does nothing; close skips sources that
	 * were never created, as when onDestroy runs before the posted setup.
	 */
	private void OpenCloseDB(String Status){
		if(Status.equals("open")){
			resellerDataSource = new ResellerDataSource(this);
			provinceDataSource = new ProvinceDataSource(this);
			countyDataSource = new CountyDataSource(this);

			resellerDataSource.open();
			provinceDataSource.open();
			countyDataSource.open();
		}
		else if(Status.equals("close")){
			if(resellerDataSource != null)
				resellerDataSource.close();
			if(provinceDataSource != null)
				provinceDataSource.close();
			if(countyDataSource != null)
				countyDataSource.close();
		}
	}
	/**
	 * The title bar is three grid rows high, and PageContent is pushed down by one
	 * DistanceOfAround.
	 */
	protected void setGridSize(){
		PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;
		PageContent.setPadding(0, Initialize.DistanceOfAround, 0, 0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OpenCloseDB("close");

		// A task still pending or running is cancelled, so its onPostExecute does not run.
		if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() != AsyncTask.Status.FINISHED) {
			asyncTaskLoadData.cancel(true);
			asyncTaskLoadData = null;
		}
		if (asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED) {
			asyncTaskShowData.cancel(true);
			asyncTaskShowData = null;
		}
	}
	/**
	 * Syncs the local tables with the lists from Initialize's loaders, provinces first, then
	 * counties, then resellers, and finishes by starting AsyncTaskShowData so the grid reflects
	 * the merged rows.
	 */
	private class AsyncTaskLoadData extends AsyncTask<Void, Void, Void> {
		// can use UI thread here
		protected void onPreExecute() {
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final Void... args) {
			// Each loader is called with null; a null result leaves that table as it is.
			ArrayList<Province>  	newProvince	= Initialize.LoadDataProvince(null);
			ArrayList<County> 		newCounty 	= Initialize.LoadDataCounty(null);
			ArrayList<Reseller> 	newReseller = Initialize.LoadDataReseller(null);
			int i;
			if(newProvince != null){
				for(i = 0 ; i < newProvince.size() ; i ++) {
					getProvince = provinceDataSource.SelectSingle(newProvince.get(i).getId());
					// An existing row counts only if its Farsi title is non-empty; a missing row,
					// or one whose Farsi title is null or empty, gets an Insert instead of an
					// Update.
					if(getProvince != null && getProvince.getTitleFa() != null && !getProvince.getTitleFa().equals("")) {
						provinceDataSource.Update(newProvince.get(i));
					}
					else{
						provinceDataSource.Insert(newProvince.get(i));
					}
				}
			}
			if(newCounty != null){
				for(i = 0 ; i < newCounty.size() ; i ++) {
					// Same update-or-insert rule as provinces, keyed by county id.
					getCounty = countyDataSource.SelectSingle(newCounty.get(i).getId());
					if(getCounty != null && getCounty.getTitleFa() != null && !getCounty.getTitleFa().equals("")) {
						countyDataSource.Update(newCounty.get(i));
					}
					else{
						countyDataSource.Insert(newCounty.get(i));
					}
				}
			}
			if(newReseller != null){
				for(i = 0 ; i < newReseller.size() ; i ++) {
					// Same rule again, keyed by reseller id.
					getReseller = resellerDataSource.SelectSingle(newReseller.get(i).getId());
					if(getReseller != null && getReseller.getTitleFa() != null && !getReseller.getTitleFa().equals("")) {
						resellerDataSource.Update(newReseller.get(i));
					}
					else{
						resellerDataSource.Insert(newReseller.get(i));
					}
				}
			}
			return null;
		}

		// can use UI thread here
		protected void onProgressUpdate(final Void... args) {
		}

		/**
		 * On cancel only the overlay is hidden; no reload starts.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			CoverLoad.setVisibility(View.GONE);
		}

		// can use UI thread here
		protected void onPostExecute(final Void param) {

			super.onPostExecute(param);
			// A new show task is needed because the previous instance may already have executed;
			// it reads the rows just written.
			asyncTaskShowData = new AsyncTaskShowData();
			asyncTaskShowData.execute();
			CoverLoad.setVisibility(View.GONE);
		}
	}
	/**
	 * doInBackground does no work, so the reseller query and the grid rebuild both run in
	 * onPostExecute on the UI thread, between the overlay being shown and hidden.
	 */
	private class AsyncTaskShowData extends AsyncTask<Void, Void, Void> {
		// can use UI thread here
		protected void onPreExecute() {
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final Void... args) {
			return null;
		}

		// can use UI thread here
		protected void onProgressUpdate(final Void... args) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CoverLoad.setVisibility(View.GONE);
		}

		// can use UI thread here
		protected void onPostExecute(final Void param) {
			super.onPostExecute(param);

			// Hidden first so the old grid is not visible while the adapter is replaced; the
			// branches below then show either the grid or the empty message.
			GVReseller.setVisibility(View.GONE);

			// Uses the filter pair as it stands when this runs, which may be newer than when the
			// task was started.
			getArrReseller	= resellerDataSource.Select(ProvinceId, CountyId);
			if(getArrReseller != null && getArrReseller.size() > 0){
				// A new adapter per load; the grid_box_img_item id passed here is not what rows
				// use, since getView inflates page_reseller_item itself.
				listAdaptorReseller = new ListAdaptorReseller(PageReseller.this, R.layout.grid_box_img_item, getArrReseller);
				GVReseller.setAdapter(listAdaptorReseller);
				GVReseller.setVerticalSpacing(Initialize.DistanceOfAround);
				GVReseller.setHorizontalSpacing(Initialize.DistanceOfAround);
				GVReseller.setVisibility(View.VISIBLE);
				PageEmptyData.setVisibility(View.GONE);
			}
			else {
				GVReseller.setVisibility(View.GONE);
				PageEmptyData.setVisibility(View.VISIBLE);
			}
			CoverLoad.setVisibility(View.GONE);
		}
	}
	/**
	 * Grid adapter over the reseller list; each row's holder carries the reseller id that the
	 * grid's click listener sends on.
	 */
	private class ListAdaptorReseller extends ArrayAdapter<Reseller> {

		private ArrayList<Reseller> objects = null;
		public ListAdaptorReseller(Context context, int textViewResourceId, ArrayList<Reseller> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
		}

		@Override
		public int getCount() {
			return ((null != objects) ? objects.size() : 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Reseller getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View view, final ViewGroup parent) {

			ViewHolderReseller holder;
			Reseller data = objects.get(position);
			// Fonts, sizes and padding are applied only when a row is first inflated; recycled
			// rows keep them and reuse the holder from their tag.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.page_reseller_item, null);

				TextView Shop			= (TextView)	view.findViewById(R.id.page_reseller_item_shop);
				TextView Manager		= (TextView)	view.findViewById(R.id.page_reseller_item_manager);

				Initialize.SetValueToTextView(Shop, Initialize.Language.equals("fa") ? data.getTitleFa() : data.getTitleEn(), Initialize.FontSize_Text_16, null, getAssets());
				Initialize.SetValueToTextView(Manager, Initialize.Language.equals("fa") ? data.getManagerFa() : data.getManagerEn(), Initialize.FontSize_Text_12, null, getAssets());

				Shop.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround/2, Initialize.DistanceOfAround, 0);
				Manager.setPadding(Initialize.DistanceOfAround, 0, Initialize.DistanceOfAround, Initialize.DistanceOfAround);

				holder	= new ViewHolderReseller();
				holder.setShop(Shop);
				holder.setManager(Manager);
				holder.setId(data.getId());

				view.setTag(holder);
			}
			else {
				holder	= (ViewHolderReseller) view.getTag();
			}
			// Text and id are rewritten on each call because a recycled row still holds the
			// previous reseller; without setId a tap would open the wrong reseller.
			if (data != null){     // Parse the data from each object and set it.
				holder.Shop.setText(Initialize.Language.equals("fa") ? data.getTitleFa() : data.getTitleEn());
				holder.Manager.setText(Initialize.Language.equals("fa") ? data.getManagerFa() : data.getManagerEn());
				holder.setId(data.getId());
			}
			return view;
		}
	}
	/**
	 * Backs both spinners with ProvinceCountyItems; the holder set on each view stores the item id
	 * that the selection listeners read from the selected view's tag.
	 */
	private class ListAdaptorSpinner extends BaseAdapter {

		private List<ProvinceCountyItems> objects 	= new ArrayList<>();

		public ListAdaptorSpinner(){
			super();
		}

		public void clear(){
			objects.clear();
		}

		public void addItem(ProvinceCountyItems object){
			this.objects.add(object);
		}

		public void addItems(List<ProvinceCountyItems> object){
			this.objects.addAll(object);
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int i) {
			return objects.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getDropDownView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			ProvinceCountyItems data = objects.get(position);
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.page_reseller_spinner_item, null);

				TextView SpTitle			= (TextView)	view.findViewById(R.id.page_reseller_spinner_item_title);

				Initialize.SetValueToTextView(SpTitle, data.getTitle(), Initialize.FontSize_Text_12, null, getAssets());

				SpTitle.setTextColor(getResources().getColor(R.color.black));
				SpTitle.setPadding(Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround, Initialize.DistanceOfAround);

				holder	= new ViewHolder();
				holder.setTextView(SpTitle);
				holder.setId(data.getId());

				view.setTag(holder);
			}
			else {
				holder	= (ViewHolder) view.getTag();
			}
			// Title and id are reset for recycled views, as in the grid adapter.
			if (data != null){     // Parse the data from each object and set it.
				holder.textView.setText(data.getTitle());
				holder.setId(data.getId());
			}
			return view;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View view, final ViewGroup parent) {

			ViewHolder holder;
			ProvinceCountyItems data = objects.get(position);
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.page_reseller_spinner_item, null);

				TextView SpTitle			= (TextView)	view.findViewById(R.id.page_reseller_spinner_item_title);

				Initialize.SetValueToTextView(SpTitle, data.getTitle(), Initialize.FontSize_Text_12, null, getAssets());

				holder	= new ViewHolder();
				holder.setTextView(SpTitle);
				holder.setId(data.getId());

				view.setTag(holder);
			}
			else {
				holder	= (ViewHolder) view.getTag();
			}
			if (data != null){     // Parse the data from each object and set it.
				holder.textView.setText(data.getTitle());
				holder.setId(data.getId());
			}
			return view;
		}
	}
	/**
	 * Tag object of spinner rows; Id is the province or county id, or 0 for "All".
	 */
	public class ViewHolder{
		public TextView textView;
		public Long Id;

		public Long getId() {
			return Id;
		}

		public void setId(Long id) {
			Id = id;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}
	/**
	 * One spinner entry: the title in the current language and the id used as ProvinceId or
	 * CountyId.
	 */
	public class ProvinceCountyItems {
		public String Title;
		public Long Id;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public Long getId() {
			return Id;
		}

		public void setId(Long id) {
			Id = id;
		}
	}
	/**
	 * Tag object of grid rows; Id is read by the grid's click listener and sent as the ResellerId
	 * extra.
	 */
	public class ViewHolderReseller{
		public Long Id;

		public Long getId() {
			return Id;
		}

		public void setId(Long id) {
			Id = id;
		}

		public TextView getShop() {
			return Shop;
		}

		public void setShop(TextView Shop) {
			this.Shop = Shop;
		}

		public TextView getManager() {
			return Manager;
		}

		public void setManager(TextView Manager) {
			this.Manager = Manager;
		}

		public TextView Shop;
		public TextView Manager;
	}
}
