package com.teltavio.katalog;

import android.annotation.SuppressLint;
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

import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

/**
 * قسمت درباره ما
 *
 */

public class PageAbout extends PageMaster {

	// تعریف لود کننده‌ی اطلاعات قسمت درباره ما
	private AsyncTaskShowData asyncTaskShowData = null;
	// تعریف آداپتور اطلاعات
	private ListAdaptorAboutItems listAdaptorAboutItems = null;

	// تعریف پارامترهای لازم برای لایه PageTitle
	private RelativeLayout PageTitle;
	private ImageView PageTitleImg;
	private TextView PageTitleText;

	private GridView PageAboutItems;
	
	// تعریف پارامترهای لایه‌ی بارگذاری
	private RelativeLayout CoverLoad;
	private TextView CoverLoadText;

	// تعریف پارامتر پارامترساز
	private RelativeLayout.LayoutParams params;

	/*
	 ***********************************************************************************************************
	 * متد آغاز به کار قسمت مربوط به درباره ما							*
	 ***********************************************************************************************************
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout setup is posted to run after onCreate returns, so every view field and the task
		// stay null until this runnable executes.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				// فراخوانی لایه‌ی مربوطه در قسمت درباره ما
				setContentView(R.layout.page_about);

				// مقدار دهی به پارامترهای مربوط به اکتیویتی
				InitializeParameters();
				
				// تنظیم سایز‌های لایه‌ها
				setGridSize();

				// مقدار دهی عنوان صفحه به کاربر
				Initialize.SetValueToTextView(PageTitleText,
						Initialize.Translate.get("AboutUs")[Initialize.LanguageId],
						Initialize.FontSize_Text_16, null, getAssets());

				// تنظیمات اندازه و مکانی عکس و متن بخش عنوان صفحه
				PageTitleImg.getLayoutParams().width = (int) (PageTitle.getLayoutParams().height * 0.6);
				
				// These margins suit the default right-to-left placement. InitializeLTR runs later
				// and overwrites them for English, so it must stay after these calls.
				Initialize.SetMargin(PageTitleImg,
						Initialize.DistanceOfAround, 0,
						0, 0);

				Initialize.SetMargin(PageTitleText, 0,
						0, Initialize.DistanceOfAround,
						0);

				// تنظیم رویداد کلیک برای جزییات قسمت از صفحه درباره ما
				PageAboutItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapter,View v, int i, long lv) {

								// ایجاد شی از کلاس حفظ اطلاعات صفحه درباره ما
								ViewHolderAbout holder = (ViewHolderAbout) v.getTag();

								// The tag is always the ViewHolderAbout set in getView, and its
								// page was refreshed for this position.
								String PageItems = holder.getPage();

								// انتقال به صفحه‌ی نمایش جزییات بخش
								Intent intent = new Intent(PageAbout.this,PageAboutView.class);
								intent.putExtra("Page",PageItems);
								startActivity(intent);

							}
						});
				

				// تنظیمات مخصوص دستگاه‌هایی که جهت دسترسی آن‌ها از چپ به راست است
				InitializeLTR();

				// بازخوانی جزییات درباره ما
				asyncTaskShowData.execute();
			}
		});
	}

	/* 
	 ***********************************************************************************************************
	 * متد مقدار دهی به پارامترهای کلاس															*
	 ***********************************************************************************************************
	 */
	private void InitializeParameters() {

		// تعیین لایه‌ی مربوط به بخش عنوان
		PageTitle = (RelativeLayout) findViewById(R.id.page_title);

		// مقدار دهی ابزار عکس، متن در بخش عنوان صفحه
		PageTitleImg = (ImageView) findViewById(R.id.page_title_img);
		PageTitleText = (TextView) findViewById(R.id.page_title_text);

		// مقدار دهی به لایه مربوط به لیست موارد صفحه درباره ما
		PageAboutItems = (GridView) findViewById(R.id.page_about_item);

		// تعریف لایه‌ی اختصاصی لود اطلاعات به زبان‌های مختلف
		CoverLoad = (RelativeLayout) findViewById(R.id.cover_load);
		CoverLoadText = (TextView) findViewById(R.id.cover_load_text);

		// تعریف لود کننده اطلاعات مربوط به درباره ما
		asyncTaskShowData = new AsyncTaskShowData();
	}

	/* 
	 ***********************************************************************************************************
	 * متد تنظیمات مخصوص دستگاه‌هایی که جهت دسترسی آن‌ها از چپ به راست است									*
	 ***********************************************************************************************************
	 */
	private void InitializeLTR() {

		// بررسی این که از دستگاه‌هایی که جهت دسترسی به آن‌ها از چپ به راست است، استفاده شده باشد
		if (Initialize.Language.equals("en")) {

			// برای تصویر عنوان صفحه، لازم است کمی با آن کار داشته باشیم
			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
			// Passing 0 to addRule removes the rule. This moves the image from the left edge to
			// the right edge.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params);

			// برای متن عنوان صفحه، لازم است کمی با آن کار داشته باشیم
			params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams();
			// The text takes the left edge that the image gave up, mirroring the default layout.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			PageTitleText.setLayoutParams(params);

			// بعد از تنظیم مکان تصویر و متن، لازم است که فاصله‌ها نیز دوباره تعیین شوند
			Initialize.SetMargin(PageTitleImg,0, 0,
					Initialize.DistanceOfAround, 0);

			// These are the right-to-left margins mirrored, so the gap stays on the side facing
			// the screen edge.
			Initialize.SetMargin(PageTitleText,
					Initialize.DistanceOfAround, 0, 0,
					0);
		}
	}

	/*
	 ***********************************************************************************************************
	 * متد تنظیم سایز‌های لایه‌ها                                                         					*
	 ***********************************************************************************************************
	 */
	protected void setGridSize() {
		// This must run before the title image width is computed, which is 60% of this height. For
		// example, a row height of 40 gives a title height of 120 and an image width of 72.
		PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;
		Initialize.SetMargin(PageAboutItems, 0, Initialize.DistanceOfAround, 0, 0);
	}

	/*
	 ***********************************************************************************************************
	 * متد تخریب کلاس												*
	 ***********************************************************************************************************
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check is needed because the activity can be destroyed before the posted
		// runnable has created the task.
		if (asyncTaskShowData != null) {
			// Only the field reference is dropped here. The task itself is not cancelled.
			if (asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED)
				asyncTaskShowData = null;
		}
	}

	/*
 	 ***********************************************************************************************************
 	 * کلاس بارگذار اطلاعات قسمت درباره ما											*
 	 ***********************************************************************************************************
 	 */
	private class AsyncTaskShowData extends AsyncTask<Void, Void, Void> {

		// متدی که قبل اجرای عملیات پس زمینه جاری مقادیر را درست می‌کند
		@Override
		protected void onPreExecute() {

			// نمایش پیام انتظار به کاربر
			Initialize.SetValueToTextView(CoverLoadText,
					Initialize.Translate.get("PleaseWait")[Initialize.LanguageId],
					Initialize.FontSize_Text_12, null, getAssets());

			// The cover is shown on the UI thread before the background step starts.
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		// متدی که در عملیات پس زمینه‌ی مربوطه استفاده می‌شوند
		@Override
		protected Void doInBackground(Void... params) {
			// No work happens off the UI thread. The list is built in onPostExecute, so the task
			// only shows the loading cover and hides it again.
			return null;
		}

		// متدی که پس از لغو عملیات پس زمینه اجرا خواهد شد
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		// متدی که در طی عملیات پس زمینه فراخوانی می‌شوند
		@Override
		protected void onProgressUpdate(Void... values) {

		}

		// متدی که پس از اتمام عملیات پس زمینه فراخوانی می‌شوند
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Each title is looked up as a key in Initialize.Translate, so every title here must
			// exist there. The second value is the page sent with the click intent.
			ArrayList<AboutItems> ListAboutItems = new ArrayList<AboutItems>();

			ListAboutItems.add(new AboutItems("IntroducingTeltavio",
					"Introducing"));
			ListAboutItems.add(new AboutItems("Policies", "Policy"));
			ListAboutItems.add(new AboutItems("Certificates",
					"Certificates"));
			ListAboutItems.add(new AboutItems("Design", "Design"));
			ListAboutItems.add(new AboutItems("QualityControlUnit",
					"QualityControl"));
			ListAboutItems.add(new AboutItems("Production",
					"Production"));
			ListAboutItems.add(new AboutItems("Sales", "Sales"));
			ListAboutItems.add(new AboutItems("UnitSales",
					"SalesService"));

			// تعریف شی آداپتوری که به صورت موقت اطلاعات قسمت درباه ما را نگه می‌دارد
			listAdaptorAboutItems = new ListAdaptorAboutItems(PageAbout.this,
					R.layout.page_about_item, ListAboutItems);

			// افزودن آداپتور ذخیر سازی اطلاعات قسمت درباره ما
			PageAboutItems.setAdapter(listAdaptorAboutItems);

			// تنظیمات مربوط فاصله‌گذاری کنار و لبه
			PageAboutItems.setVerticalSpacing(Initialize.DistanceOfAround);
			PageAboutItems.setHorizontalSpacing(Initialize.DistanceOfAround);

			// لایه‌ی بارگذاری را پنهان می‌کند
			CoverLoad.setVisibility(View.GONE);
		}
	}

	/*
	 ***********************************************************************************************************
	 * کلاس آداپتور موارد قسمت درباره ما						*
	 ***********************************************************************************************************
	 */
	private class ListAdaptorAboutItems extends ArrayAdapter<AboutItems> {

		// متغیر مربوط به لیست اطلاعات قسمت درباره ما
		private ArrayList<AboutItems> objects = null;

		// متد سازنده‌ی کلاس
		public ListAdaptorAboutItems(Context context, int textViewResourceId,
				ArrayList<AboutItems> objects) {
			// The same list goes to ArrayAdapter and to the overrides below, so both see the same
			// items.
			super(context, textViewResourceId, objects);

			this.objects = objects;
		}

		// متدی که سایز شی محتوی اطلاعات را باز می‌گرداند
		@Override
		public int getCount() {
			// A null list reports zero items, so the grid shows nothing.
			return objects != null ? objects.size() : 0;
		}

		// متدی که استانداد سازی شده است تا سیستم از آن استفاده کند
		@Override
		public long getItemId(int position) {
			// Items have no own id, so the position serves as the id.
			return position;
		}

		// متدی که استانداد سازی شده است تا سیستم از آن استفاده کند
		@Override
		public AboutItems getItem(int position) {
			return objects != null ? objects.get(position) : null;
		}

		// متدی که استانداد سازی شده است تا سیستم از آن استفاده کند
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// گرفتن آیتم مورد نظر از شی محتوی اطلاعات
			AboutItems data = objects.get(position);
			ViewHolderAbout holder;

			// A new cell is inflated only when no recycled view is offered. Otherwise the holder
			// stored in its tag is reused.
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// With a null parent, the root layout params of the item layout are ignored.
				view = layoutInflater.inflate(R.layout.page_about_item, null);

				// محتی نهایی دستگاه جهت نمایش اطلاعات به کاربر
				TextView txtItems = (TextView) view.findViewById(R.id.page_about_item_title);

				// مقدار دهی به متن آیتم
				Initialize.SetValueToTextView(txtItems,
						Initialize.Translate.get(data.getTitle())[Initialize.LanguageId],
						Initialize.FontSize_Text_12, null, getAssets());

				txtItems.setPadding(Initialize.DistanceOfAround,
						Initialize.DistanceOfAround, Initialize.DistanceOfAround,
						Initialize.DistanceOfAround);

				holder = new ViewHolderAbout();
				holder.setTitle(txtItems);
				holder.setPage(data.getPage());
				view.setTag(holder);

			} else {
				holder = (ViewHolderAbout) view.getTag();
			}

			if (data != null) {

				// Recycled cells still show the previous item's text, so the title is set again
				// for every position.
				holder.Title.setText(Initialize.Translate.get(data.getTitle())[Initialize.LanguageId]);		
				// The page must be reset too. Without it, a click on a recycled cell would open
				// the previous item's page.
				holder.setPage(data.getPage());
			}

			return view;
		}
	}

	/**
	 * کلاس درباره ما
	 * 
	 */
	private class AboutItems {
		public String Title;
		public String Page;

		/**
		 * Title is a translation key, not display text. Page is the value handed to PageAboutView.
		 */
		public AboutItems(String _Title, String _Page) {
			this.Title = _Title;
			this.Page = _Page;
		}

		public String getTitle() {
			return this.Title;
		}

		public String getPage() {
			return this.Page;
		}
	}

	/*
	 ***********************************************************************************************************
	 * کلاس نگه داری موقت اطلاعات قسمت درباره ما جهت نمایش به کاربر						*
	 ***********************************************************************************************************
	 */
	public class ViewHolderAbout {
		/**
		 * One holder is attached as the tag of each grid cell. The click listener reads Page from
		 * it.
		 */
		public String Page;
		public TextView Title;

		public String getPage() {
			return this.Page;
		}

		public void setPage(String Page) {
			this.Page = Page;
		}

		public TextView getTitle() {
			return this.Title;
		}

		public void setTitle(TextView Title) {
			this.Title = Title;
		}
	}
}
