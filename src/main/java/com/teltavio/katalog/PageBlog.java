/*
 * Shows a grid of blog posts read from a local database and opens a post's detail page when one is
 * tapped. Setup runs in a runnable posted to a main-thread Handler: it inflates the layout, binds
 * views, opens the BlogDataSource, styles the title bar and starts the show task. The show task
 * reads all rows in onPostExecute on the UI thread and either fills the grid through the adapter
 * or shows an empty-data message, with a loading cover visible meanwhile. A load task, when
 * executed, merges blogs from Initialize.LoadDataBlog into the database and then starts the show
 * task. The database and any unfinished task are released in onDestroy.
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

import com.teltavio.katalog.db.Blog;
import com.teltavio.katalog.db.BlogDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.SaveImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PageBlog extends PageMaster {
	/**
	 * Kept so inner adapter code can pass the activity as a Context to Picasso, Initialize and
	 * SaveImage.
	 */
	private final Activity activity = this;

	private BlogDataSource blogDataSource;
	private AsyncTaskLoadData asyncTaskLoadData;
	private AsyncTaskShowData asyncTaskShowData;

	private RelativeLayout CoverLoad;
	private RelativeLayout PageTitle;
	private ImageView PageTitleImg;
	private TextView PageTitleText;
	private TextView CoverLoadText;
	private TextView PageEmptyData;
	private GridView GVBlog;

	private RelativeLayout.LayoutParams params;

	/**
	 * Rows last read by the show task; the adapter is built on this same list.
	 */
	private ArrayList<Blog> getArrBlog;
	/**
	 * Used only by the load task's background loop: newBlog is the fetched list and getBlog the
	 * stored row matched by id.
	 */
	private ArrayList<Blog> newBlog;
	private Blog getBlog;

	private ListAdaptorBlog listAdaptorBlog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is created on the main thread, so the runnable runs on the UI thread after
		// onCreate returns; until then every view field is still null.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {

				setContentView(R.layout.page_blog);
				
				InitializeParameters();
				// Must come before asyncTaskShowData.execute() below, because the show task reads
				// from blogDataSource.
				OpenCloseDB("open");

				// Text
				Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("Blog")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());
				Initialize.SetValueToTextView(PageEmptyData, Initialize.Translate.get("ThereIsSomethingToShow")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				
				// Size
				setGridSize();
				// The image width is 60% of the title height set by setGridSize just above; with
				// GridColRowHeight 50 the height is 150 and the width 90.
				PageTitleImg.getLayoutParams().width = (int) (PageTitle.getLayoutParams().height * 0.6);

				// Margin
				Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
				// Together with the image margin above, these are the default placements;
				// InitializeLTR mirrors both when the language is en.
				Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);
				
				asyncTaskShowData.execute();

				// LISTENER
				GVBlog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tag is the ViewHolderBlog set by getView, whose Id is rebound on
						// every call, so a recycled row reports the blog it currently shows.
						ViewHolderBlog holder = (ViewHolderBlog) view.getTag();
						Long BlogId = holder.getId();

						Intent intent = new Intent(PageBlog.this, PageBlogView.class);
						intent.putExtra("BlogId", BlogId);
						startActivity(intent);
					}
				});
				
				// Runs after the margins above so its mirrored margins replace them.
				InitializeLTR();
			}
		});
	}

	private void InitializeParameters() {
		CoverLoad = (RelativeLayout) findViewById(R.id.cover_load);
		CoverLoadText = (TextView) findViewById(R.id.cover_load_text);
		PageTitle = (RelativeLayout) findViewById(R.id.page_title);
		PageTitleImg = (ImageView) findViewById(R.id.page_title_img);
		PageTitleText = (TextView) findViewById(R.id.page_title_text);
		PageEmptyData = (TextView) findViewById(R.id.page_empty_data);
		GVBlog = (GridView) findViewById(R.id.page_blog_post);

		asyncTaskLoadData = new AsyncTaskLoadData();
		asyncTaskShowData = new AsyncTaskShowData();
	}

	private void InitializeLTR() {
		// Only "en" changes the layout; every other language keeps the XML alignment and the
		// margins set in onCreate.
		if (Initialize.Language.equals("en")) {
			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
			// A rule value of 0 removes that rule, so the image drops left alignment before taking
			// right alignment and the two do not both apply.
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
	 * "open" always builds a new data source; "close" closes it only if one exists; any other
	 * string does nothing.
	 */
	private void OpenCloseDB(String Status) {
		if (Status.equals("open")) {
			blogDataSource = new BlogDataSource(this);
			blogDataSource.open();
		} else if (Status.equals("close")) {
			if (blogDataSource != null) {
				blogDataSource.close();
			}
		}
	}

	protected void setGridSize() {
		// The title bar is three grid rows tall, and the grid sits DistanceOfAround below it.
		PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;
		Initialize.SetMargin(GVBlog, 0, Initialize.DistanceOfAround, 0, 0);
	}

	private class AsyncTaskLoadData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread; a null result skips the merge.
			newBlog = Initialize.LoadDataBlog();
			if (newBlog != null) {
				for (int i = 0; i < newBlog.size(); i++) {
					getBlog = blogDataSource.SelectSingle(newBlog.get(i).getId());
					// A row counts as missing when it is not found or its getTitleFa is null or
					// empty; such ids are inserted and the rest updated, so a repeated list
					// updates found rows instead of adding them again.
					if (getBlog == null || getBlog.getTitleFa() == null || getBlog.getTitleFa().equals("")) {
						blogDataSource.Insert(newBlog.get(i));
					} else {
						blogDataSource.Update(newBlog.get(i));
					}
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CoverLoad.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Chains the display step so the grid shows the merged rows.
			asyncTaskShowData.execute();
			CoverLoad.setVisibility(View.GONE);
		}
	}

	private class AsyncTaskShowData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("PleaseWait")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work; the read happens in onPostExecute, between the cover being shown
			// and hidden.
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CoverLoad.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A null or empty result hides the grid and shows PageEmptyData instead.
			getArrBlog = blogDataSource.Select();
			if (getArrBlog != null && getArrBlog.size() > 0) {
				listAdaptorBlog = new ListAdaptorBlog(PageBlog.this, R.layout.page_blog_item, getArrBlog);
				GVBlog.setAdapter(listAdaptorBlog);
				GVBlog.setVerticalSpacing(Initialize.DistanceOfAround);
				GVBlog.setHorizontalSpacing(Initialize.DistanceOfAround);
				GVBlog.setVisibility(View.VISIBLE);
				PageEmptyData.setVisibility(View.GONE);
			} else {
				GVBlog.setVisibility(View.GONE);
				PageEmptyData.setVisibility(View.VISIBLE);
			}
			CoverLoad.setVisibility(View.GONE);
		}
	}

	private class ListAdaptorBlog extends ArrayAdapter<Blog> {
		/**
		 * Kept so getCount and getItem read this list directly; a null list counts as zero items.
		 */
		private ArrayList<Blog> objects = null;

		public ListAdaptorBlog(Context context, int textViewResourceId, ArrayList<Blog> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
		}

		@Override
		public int getCount() {
			return objects != null ? objects.size() : 0;
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id; the blog id travels in the view holder instead.
			return position;
		}

		@Override
		public Blog getItem(int position) {
			return objects != null ? objects.get(position) : null;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderBlog holder = null;
			Blog data = objects.get(position);
			// Stays empty when the blog has no picture, which selects the placeholder below.
			String PicUrl = "";
			String Path = Initialize.AppPathBlog;

			if (data != null) {
				if (!data.getPicMain().equals("")) {
					PicUrl = data.getPicMain();
				} else {
					if (!data.getPics().equals("")) {
						// The pictures field is star-separated, so "a.jpg*b.jpg" yields "a.jpg";
						// the star is escaped because split takes a regex.
						String[] Pics = data.getPics().split("\\*");
						if (Pics.length > 0) {
							PicUrl = Pics[0];
						}
					}
				}
			}

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Text and holder are set up only for a newly inflated row; a recycled row reuses
				// its holder and is rebound below.
				convertView = vi.inflate(R.layout.page_blog_item, null);

				TextView BlogTitle = (TextView) convertView.findViewById(R.id.page_blog_item_title);
				ImageView BlogImg = (ImageView) convertView.findViewById(R.id.page_blog_item_img);

				Initialize.SetValueToTextView(BlogTitle, Initialize.Language.equals("fa") ? data.getTitleFa() : data.getTitleEn(), Initialize.FontSize_Text_14, null, getAssets());
				BlogTitle.setPadding(0, Initialize.DistanceOfAround, 0, Initialize.DistanceOfAround);

				holder = new ViewHolderBlog();
				holder.setId(data.getId());
				holder.setTitle(BlogTitle);
				holder.setImg(BlogImg);
				holder.setImgUrl(PicUrl);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderBlog) convertView.getTag();
			}

			if (data != null) {
				if (!PicUrl.equals("")) {
					// The cached file is named after the URL's last path segment, so two URLs
					// ending in the same file name share one cached image.
					String FileNamePic = new File(PicUrl).getName();
					// The type is the text after the last dot, e.g. "png" for "photos/pic.png";
					// with no dot, lastIndexOf gives -1 and the whole URL is taken.
					String Type = PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
					// The local copy wins; otherwise, when online, Picasso loads the URL and
					// SaveImage stores a copy in AppPathBlog for later calls, and when offline the
					// placeholder is shown.
					if (Initialize.CheckFileExist(Initialize.AppPathBlog + FileNamePic)) {
						Picasso.with(activity).load(new File(Initialize.AppPathBlog + FileNamePic)).into(holder.Img);
					} else {
						if (Initialize.CheckInternetAccess(activity) == true) {
							Picasso.with(activity).load(PicUrl).into(holder.Img);
							new SaveImage().SaveImageRun(activity, PicUrl, Path, FileNamePic, Type);
						} else {
							holder.Img.setImageResource(R.drawable.image_not_found);
						}
					}
				} else {
					holder.Img.setImageResource(R.drawable.image_not_found);
				}

				// Rebinding title, URL and id here keeps a recycled row in step with the blog at
				// this position.
				holder.Title.setText(Initialize.Language.equals("fa") ? data.getTitleFa() : data.getTitleEn());
				holder.setImgUrl(PicUrl);
				holder.setId(data.getId());
			}
			return convertView;
		}
	}

	/**
	 * Per-row holder kept as the row view's tag; getView and the click listener read its public
	 * fields directly.
	 */
	public class ViewHolderBlog {
		public Long Id;
		public TextView Title;
		public ImageView Img;
		public String ImgUrl;

		public Long getId() {
			return Id;
		}

		public void setId(Long id) {
			this.Id = id;
		}

		public TextView getTitle() {
			return Title;
		}

		public void setTitle(TextView Title) {
			this.Title = Title;
		}

		public ImageView getImg() {
			return Img;
		}

		public void setImg(ImageView Img) {
			this.Img = Img;
		}

		public String getImgUrl() {
			return ImgUrl;
		}

		public void setImgUrl(String ImgUrl) {
			this.ImgUrl = ImgUrl;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the data source opened in onCreate.
		OpenCloseDB("close");

		// A task still pending or running is cancelled, so its onPostExecute does not run.
		if (asyncTaskShowData != null && asyncTaskShowData.getStatus() != AsyncTask.Status.FINISHED) {
			asyncTaskShowData.cancel(true);
			asyncTaskShowData = null;
		}
		// cancel(true) may interrupt the background thread, and the task's onCancelled hides the
		// cover instead of its onPostExecute starting the show task.
		if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() != AsyncTask.Status.FINISHED) {
			asyncTaskLoadData.cancel(true);
			asyncTaskLoadData = null;
		}
	}

}
