/*
 * Shows a contact page with two blocks of contact details read from a local database and a form
 * that posts a message to a server. Setup is posted to the main thread's Handler from onCreate, so
 * the view fields, the data source and the button listener all exist only after that runnable has
 * run. A valid click copies the form into fields, and an AsyncTask then covers the page, sends
 * those fields over HTTP in the background and stores the reply in FlagResult. The task's
 * post-execute step turns that reply into an alert. The data source opened during setup is closed
 * in onDestroy.
 */
package com.teltavio.katalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavio.katalog.db.Contact;
import com.teltavio.katalog.db.ContactDataSource;
import com.teltavio.katalog.tools.Initialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PageContact extends PageMaster {
	
	/**
	 * Kept so the anonymous listener and the inner AsyncTask can pass the Activity to Initialize
	 * helpers, since `this` inside them means the inner object.
	 */
	private final Activity activity = this;
	private RelativeLayout PageTitle, PageContent, CoverLoad;
	private LinearLayout PageContactData, PageContactMessage;
	private ImageView PageTitleImg;
	private TextView PageTitleText, CoverLoadText;
	private TextView PageContactFactoryTitle, PageContactTehranTitle;
	private TextView PageContactAddressTitle, PageContactAddress;
	private TextView PageContactTelTitle, PageContactTel;
	private TextView PageContactFaxTitle, PageContactFax;
	private TextView PageContactMailTitle, PageContactMail;
	private TextView PageContactAddressTehranTitle, PageContactAddressTehran;
	private TextView PageContactTelTehranTitle, PageContactTelTehran;
	private TextView PageContactFaxTehranTitle, PageContactFaxTehran;
	private TextView PageContactMailTehranTitle, PageContactMailTehran;
	private TextView PageContactMessageNameFamilyTitle, PageContactMessageMobileTitle, PageContactMessageMailTitle, PageContactMessageSubjectTitle, PageContactMessageTextTitle;
	private EditText PageContactMessageNameFamily, PageContactMessageMobile, PageContactMessageMail, PageContactMessageSubject, PageContactMessageText;
	private Button PageContactMessageBtn;
	private ScrollView PageContactMessageScroll;
	private Contact getContact;
	private RelativeLayout.LayoutParams params;
	/**
	 * The five Contact strings are written by the click handler on the UI thread and read by
	 * SendContactToServer on the background thread. FlagResult goes the other way: it is written
	 * in the background and read in onPostExecute.
	 */
	private String ContactNameFamily, ContactMobile, ContactMail, ContactSubject, ContactMessage, FlagResult;
	private ContactDataSource contactDataSource;
	/**
	 * Holds only the most recent send; each valid click replaces it with a new task, and onDestroy
	 * looks only at this one.
	 */
	private AsyncTaskSendContactToServer asyncTaskSendContactToServer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_contact);
		// The runnable runs on the main thread after onCreate returns, so every view field and
		// contactDataSource stays null until it has run.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				InitializeParameters();
				// Must come before contactDataSource.Select() further down, which needs an opened
				// source.
				OpenCloseDB("open");
				// Sets the title height that the title image width below is derived from, so it
				// must run before that line.
				setGridSize();
				Initialize.SetValueToTextView(PageTitleText, Initialize.Translate.get("ContactUs")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());
				Initialize.SetValueToTextView(PageContactFactoryTitle, Initialize.Translate.get("ContactsFactory")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());
				Initialize.SetValueToTextView(PageContactTehranTitle, Initialize.Translate.get("ContactsTehran")[Initialize.LanguageId], Initialize.FontSize_Text_16, null, getAssets());

				Initialize.SetValueToTextView(PageContactAddressTitle, Initialize.Translate.get("Address")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactTelTitle, Initialize.Translate.get("Phone")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactFaxTitle, Initialize.Translate.get("Fax")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMailTitle, Initialize.Translate.get("Mail")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());

				Initialize.SetValueToTextView(PageContactAddressTehranTitle, Initialize.Translate.get("Address")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactTelTehranTitle, Initialize.Translate.get("Phone")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactFaxTehranTitle, Initialize.Translate.get("Fax")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMailTehranTitle, Initialize.Translate.get("Mail")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());

				// A trailing " *" marks the four fields that the click handler requires. Mobile
				// has no mark and is not checked.
				Initialize.SetValueToTextView(PageContactMessageNameFamilyTitle, Initialize.Translate.get("NameAndFamily")[Initialize.LanguageId] + " *", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageMobileTitle, Initialize.Translate.get("Mobile")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageMailTitle, Initialize.Translate.get("Mail")[Initialize.LanguageId] + " *", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageSubjectTitle, Initialize.Translate.get("Subject")[Initialize.LanguageId] + " *", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageTextTitle, Initialize.Translate.get("TextMessage")[Initialize.LanguageId] + " *", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageBtn, Initialize.Translate.get("SendMessage")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());

				// Inputs get an empty text but the same font size and assets as the labels.
				Initialize.SetValueToTextView(PageContactMessageNameFamily, "", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageMobile, "", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageMail, "", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageSubject, "", Initialize.FontSize_Text_12, null, getAssets());
				Initialize.SetValueToTextView(PageContactMessageText, "", Initialize.FontSize_Text_12, null, getAssets());

				// Image width is 60% of the title height set in setGridSize, truncated to int;
				// with GridColRowHeight 20 the height is 60 and the width 36.
				PageTitleImg.getLayoutParams().width = (int) ((PageTitle.getLayoutParams().height) * 0.6);
				Initialize.SetMargin(PageTitleImg, Initialize.DistanceOfAround, 0, 0, 0);
				Initialize.SetMargin(PageTitleText, 0, 0, Initialize.DistanceOfAround, 0);

				// The two columns share 30 grid units, 16 for the form and 14 for the details;
				// with GridColRowWidth 10 that gives 160 and 140 pixels.
				PageContactMessage.getLayoutParams().width = Initialize.GridColRowWidth * 16;
				PageContactData.getLayoutParams().width = Initialize.GridColRowWidth * 14;

				// Integer halving splits the gap between the columns; with DistanceOfAround 15
				// each side gets 7, so the gap is 14.
				PageContactMessage.setPadding(Initialize.DistanceOfAround / 2, 0, 0, 0);
				PageContactData.setPadding(0, 0, Initialize.DistanceOfAround / 2, 0);

				// When Select() returns null, the value views below keep whatever text the layout
				// gives them.
				getContact = contactDataSource.Select();
				if (getContact != null) {
					// Language "fa" picks the Fa address; any other language picks the En one.
					// Phone, fax and mail have no language variants.
					Initialize.SetValueToTextView(PageContactAddress, ((Initialize.Language.equals("fa")) ? getContact.getAddressFa() : getContact.getAddressEn()), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactTel, getContact.getTel(), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactFax, getContact.getFax(), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactMail, getContact.getMail(), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactAddressTehran, ((Initialize.Language.equals("fa")) ? getContact.getAddressTehranFa() : getContact.getAddressTehranEn()), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactTelTehran, getContact.getTelTehran(), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactFaxTehran, getContact.getFaxTehran(), Initialize.FontSize_Text_12, null, getAssets());
					Initialize.SetValueToTextView(PageContactMailTehran, getContact.getMailTehran(), Initialize.FontSize_Text_12, null, getAssets());
				}

				Initialize.SetMargin(PageContactTehranTitle, 0, Initialize.DistanceOfAround * 2, 0, 0);

				PageContactMessageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContactNameFamily = PageContactMessageNameFamily.getText().toString();
						ContactMobile = PageContactMessageMobile.getText().toString();
						ContactMail = PageContactMessageMail.getText().toString();
						ContactSubject = PageContactMessageSubject.getText().toString();
						ContactMessage = PageContactMessageText.getText().toString();

						// All four marked fields need at least 3 characters; mobile may be empty.
						// If any is shorter, the click does nothing, with no alert.
						if (ContactNameFamily.length() >= 3 && ContactMail.length() >= 3 && ContactSubject.length() >= 3 && ContactMessage.length() >= 3) {
							// The network check runs before a task is made, so without access only
							// the alert is shown and no cover appears.
							boolean CheckInternet = Initialize.CheckInternetAccess(activity);
							if (!CheckInternet) {
								Initialize.ShowAlert(activity, (Initialize.Language.equals("fa")) ? R.string.message_internt_not_access_fa : R.string.message_internt_not_access_en, false);
							} else {
								asyncTaskSendContactToServer = new AsyncTaskSendContactToServer();
								asyncTaskSendContactToServer.execute();
							}
						}
					}
				});
				// Runs last because for "en" it replaces the title margins set above and realigns
				// the value views.
				InitializeLTR();
			}
		});
	}

	/**
	 * Only looks up views by id and stores them; it must run before anything else in the setup
	 * runnable touches a view field.
	 */
	private void InitializeParameters() {
		PageTitle = (RelativeLayout) findViewById(R.id.page_title);
		PageContent = (RelativeLayout) findViewById(R.id.page_content);
		PageContactData = (LinearLayout) findViewById(R.id.page_contact_data);
		PageContactMessage = (LinearLayout) findViewById(R.id.page_contact_message);
		PageTitleImg = (ImageView) findViewById(R.id.page_title_img);
		PageTitleText = (TextView) findViewById(R.id.page_title_text);
		CoverLoad = (RelativeLayout) findViewById(R.id.cover_load);
		CoverLoadText = (TextView) findViewById(R.id.cover_load_text);
		PageContactMessageScroll = (ScrollView) findViewById(R.id.page_contact_message_scroll);

		PageContactFactoryTitle = (TextView) findViewById(R.id.page_contact_factory_title);
		PageContactTehranTitle = (TextView) findViewById(R.id.page_contact_tehran_title);
		PageContactAddressTitle = (TextView) findViewById(R.id.page_contact_address_title);
		PageContactAddress = (TextView) findViewById(R.id.page_contact_address);
		PageContactTelTitle = (TextView) findViewById(R.id.page_contact_tel_title);
		PageContactTel = (TextView) findViewById(R.id.page_contact_tel);
		PageContactFaxTitle = (TextView) findViewById(R.id.page_contact_fax_title);
		PageContactFax = (TextView) findViewById(R.id.page_contact_fax);
		PageContactMailTitle = (TextView) findViewById(R.id.page_contact_mail_title);
		PageContactMail = (TextView) findViewById(R.id.page_contact_mail);

		PageContactAddressTehranTitle = (TextView) findViewById(R.id.page_contact_address_tehran_title);
		PageContactAddressTehran = (TextView) findViewById(R.id.page_contact_address_tehran);
		PageContactTelTehranTitle = (TextView) findViewById(R.id.page_contact_tel_tehran_title);
		PageContactTelTehran = (TextView) findViewById(R.id.page_contact_tel_tehran);
		PageContactFaxTehranTitle = (TextView) findViewById(R.id.page_contact_fax_tehran_title);
		PageContactFaxTehran = (TextView) findViewById(R.id.page_contact_fax_tehran);
		PageContactMailTehranTitle = (TextView) findViewById(R.id.page_contact_mail_tehran_title);
		PageContactMailTehran = (TextView) findViewById(R.id.page_contact_mail_tehran);

		PageContactMessageNameFamilyTitle = (TextView) findViewById(R.id.page_contact_message_name_family_title);
		PageContactMessageMobileTitle = (TextView) findViewById(R.id.page_contact_message_mobile_title);
		PageContactMessageMailTitle = (TextView) findViewById(R.id.page_contact_message_mail_title);
		PageContactMessageSubjectTitle = (TextView) findViewById(R.id.page_contact_message_subject_title);
		PageContactMessageTextTitle = (TextView) findViewById(R.id.page_contact_message_text_title);

		PageContactMessageNameFamily = (EditText) findViewById(R.id.page_contact_message_name_family);
		PageContactMessageMobile = (EditText) findViewById(R.id.page_contact_message_mobile);
		PageContactMessageMail = (EditText) findViewById(R.id.page_contact_message_mail);
		PageContactMessageSubject = (EditText) findViewById(R.id.page_contact_message_subject);
		PageContactMessageText = (EditText) findViewById(R.id.page_contact_message_text);

		PageContactMessageBtn = (Button) findViewById(R.id.page_contact_message_btn);
	}

	@SuppressLint("RtlHardcoded")
	private void InitializeLTR() {
		// Only "en" changes anything; every other language keeps the layout's own right-anchored
		// title and the margins set in onCreate.
		if (Initialize.Language.equals("en")) {
			params = (RelativeLayout.LayoutParams) PageTitleImg.getLayoutParams();
			// A rule value of 0 removes ALIGN_PARENT_LEFT, so the image moves to the right edge
			// while the text moves to the left.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			PageTitleImg.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) PageTitleText.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			PageTitleText.setLayoutParams(params);

			// Mirrors the margins set in onCreate so the spacing follows the image and text to
			// their new sides.
			Initialize.SetMargin(PageTitleImg, 0, 0, Initialize.DistanceOfAround, 0);
			Initialize.SetMargin(PageTitleText, Initialize.DistanceOfAround, 0, 0, 0);

			PageContactTel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			PageContactFax.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			PageContactMail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			PageContactTelTehran.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			PageContactFaxTehran.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			PageContactMailTehran.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * Any status other than "open" or "close" does nothing. Each "open" builds and opens a new
	 * ContactDataSource.
	 */
	private void OpenCloseDB(String Status) {
		if (Status.equals("open")) {
			contactDataSource = new ContactDataSource(PageContact.this);
			contactDataSource.open();
		} else if (Status.equals("close")) {
			// The null check covers an onDestroy that runs before the posted setup has opened the
			// source.
			if (contactDataSource != null) {
				contactDataSource.close();
			}
		}
	}

	/**
	 * Title height is three grid rows, and the top padding puts one DistanceOfAround between title
	 * and content.
	 */
	protected void setGridSize() {
		PageTitle.getLayoutParams().height = Initialize.GridColRowHeight * 3;
		PageContent.setPadding(0, Initialize.DistanceOfAround, 0, 0);
	}

	/**
	 * Runs SendContactToServer off the UI thread. Its pre- and post-execute callbacks run on the
	 * UI thread and show and hide the CoverLoad overlay around the send.
	 */
	private class AsyncTaskSendContactToServer extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The cover text is set before the overlay is shown, so the overlay always shows the
			// sending message.
			Initialize.SetValueToTextView(CoverLoadText, Initialize.Translate.get("SendingAMessage")[Initialize.LanguageId], Initialize.FontSize_Text_12, null, getAssets());
			CoverLoad.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SendContactToServer();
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
			// The server reply decides the alert: "okay" means success, "error-mail" means a
			// rejected mail address, and anything else gets the general failure message. That
			// includes the "error" set when a request exception is caught.
			if (FlagResult.equals("okay")) {
				// These alerts use index 0 for "fa" and 1 for any other language, rather than
				// LanguageId as the rest of the page does.
				Initialize.ShowAlert(activity, (Initialize.Language.equals("fa")) ? Initialize.Translate.get("YourMessageHasBeenSuccessfullyRegistered")[0] : Initialize.Translate.get("YourMessageHasBeenSuccessfullyRegistered")[1], false);
				PageContactMessageNameFamily.setText("");
				PageContactMessageMobile.setText("");
				PageContactMessageMail.setText("");
				PageContactMessageSubject.setText("");
				PageContactMessageText.setText("");
				// After the inputs are cleared, the form scrolls back to its top so the first
				// field is visible again.
				PageContactMessageScroll.smoothScrollTo(0, 0);
			} else if (FlagResult.equals("error-mail")) {
				Initialize.ShowAlert(activity, (Initialize.Language.equals("fa")) ? Initialize.Translate.get("MailIsWrong")[0] : Initialize.Translate.get("MailIsWrong")[1], false);
			} else {
				Initialize.ShowAlert(activity, (Initialize.Language.equals("fa")) ? Initialize.Translate.get("UnfortunatelyThereHasBeenAProblemWithTheRecordedMessage")[0] : Initialize.Translate.get("UnfortunatelyThereHasBeenAProblemWithTheRecordedMessage")[1], false);
			}
			// Runs after each of the three branches, so the overlay is removed whatever the
			// outcome.
			CoverLoad.setVisibility(View.GONE);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Blocking HTTP POST, so it is called only from doInBackground. It reads the five Contact
	 * fields and leaves its result only in FlagResult.
	 */
	public void SendContactToServer() {
		HttpClient httpClient = new DefaultHttpClient();
		// The endpoint name is appended to ServerUrl with no separator added.
		HttpPost httpPost = new HttpPost(Initialize.ServerUrl + "manage-contact");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("action", "save"));
			nameValuePairs.add(new BasicNameValuePair("form-contact-name-family", ContactNameFamily));
			nameValuePairs.add(new BasicNameValuePair("form-contact-mail", ContactMail));
			nameValuePairs.add(new BasicNameValuePair("form-contact-mobile", ContactMobile));
			nameValuePairs.add(new BasicNameValuePair("form-contact-subject", ContactSubject));
			nameValuePairs.add(new BasicNameValuePair("form-contact-text", ContactMessage));
			// Encodes the six pairs as an application/x-www-form-urlencoded body with UTF-8, so
			// non-ASCII input is sent as percent-encoded UTF-8 bytes.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			// The whole response body becomes the result code that onPostExecute compares against.
			FlagResult = EntityUtils.toString(httpEntity);
			// strip a UTF-8 byte order mark read as Latin-1
			FlagResult = FlagResult.replace("\u00ef\u00bb\u00bf", "");
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught first.
			// Both failures end in the same "error" value and so in the general failure alert.
			FlagResult = "error";
		} catch (IOException e) {
			FlagResult = "error";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the source that the setup runnable opened.
		OpenCloseDB("close");
		if (asyncTaskSendContactToServer != null) {
			// A finished task is left as it is; only a pending or running one is cancelled.
			if (asyncTaskSendContactToServer.getStatus() != AsyncTask.Status.FINISHED) {
				// A send already under way still ends, but no alert is shown on the closed page.
				asyncTaskSendContactToServer.cancel(false);
				// Dropping the reference keeps a later check from seeing the cancelled task.
				asyncTaskSendContactToServer = null;
			}
		}
	}
}
