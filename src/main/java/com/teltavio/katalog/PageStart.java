/*
 * Shows a splash screen that starts the UpdateApp service when it is not already running, reads
 * the saved language, run count and installed version from the default shared preferences into
 * static fields of Initialize, and then either opens PageHome after two seconds or first reloads
 * the catalog data. The reload runs on an AsyncTask whose background step writes the translate
 * JSON, standard images and the records that Initialize loads for contacts, product groups, about
 * pages, provinces, counties, resellers and products into the data sources that onCreate opened
 * beforehand. Once the reload is done, a timer opens PageHome five seconds later. The data sources
 * are closed either by onDestroy or by the task's onCancelled, depending on whether the reload is
 * still running.
 */
package com.teltavio.katalog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavio.katalog.db.About;
import com.teltavio.katalog.db.AboutDataSource;
import com.teltavio.katalog.db.Contact;
import com.teltavio.katalog.db.ContactDataSource;
import com.teltavio.katalog.db.County;
import com.teltavio.katalog.db.CountyDataSource;
import com.teltavio.katalog.db.Product;
import com.teltavio.katalog.db.ProductDataSource;
import com.teltavio.katalog.db.ProductGroup;
import com.teltavio.katalog.db.ProductGroupDataSource;
import com.teltavio.katalog.db.Province;
import com.teltavio.katalog.db.ProvinceDataSource;
import com.teltavio.katalog.db.Reseller;
import com.teltavio.katalog.db.ResellerDataSource;
import com.teltavio.katalog.db.StandardTranslate;
import com.teltavio.katalog.db.StandardTranslateDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.teltavio.katalog.tools.SaveImage;
import com.teltavio.katalog.tools.UpdateApp;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PageStart extends Activity {

    /**
     * Alias of this, so the anonymous and inner classes below can pass the activity as a Context.
     */
    private final Activity activity = this;
    private SharedPreferences preferences;

    private ImageView imgLogo;
    private TextView txtWait;
    private TextView txtDesignedBy;
    private TextView txtAppVer;

    private String DataLanguage;
    private String DataCountRun;
    private String DataInstalledSoftwareVer;

    private Timer timer;
    private TimerTask myTimerTask;

    /**
     * Paths that onPostExecute waits for on disk before it schedules the home page; it is created
     * empty in InitializeParameters.
     */
    private ArrayList<String> ListFile;


    private AboutDataSource aboutDataSource;
    private ProductDataSource productDataSource;
    private ProductGroupDataSource productGroupDataSource;
    private ResellerDataSource resellerDataSource;
    private ProvinceDataSource provinceDataSource;
    private CountyDataSource countyDataSource;
    private ContactDataSource contactDataSource;
    private AsyncTaskLoadData asyncTaskLoadData;
    private StandardTranslateDataSource standardTranslateDataSource;

    public static Target target = null;

    /**
     * The order matters: InitializeParameters must assign preferences, the views and the task
     * before they are read below, and OpenCloseDB("open") must run before the task's loaders use
     * the data sources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_start);

        // Scans every running service for the UpdateApp class name, so a second start is skipped
        // when one instance is already running.
        boolean FlagCheckService = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.teltavio.katalog.tools.UpdateApp".equals(service.service.getClassName()))
                FlagCheckService = true;
        }
        if (!FlagCheckService) {
            Intent intentUpdateApp = new Intent(activity, UpdateApp.class);
            activity.startService(intentUpdateApp);
        }

        Initialize.SetFullScreen(activity);
        Initialize.SetWidthHeight(activity);
        Initialize.DistanceOfAround = Initialize.Dp2Px(activity, Initialize.DistanceOfAroundDp);

        Initialize.CreateAppFolder();
        InitializeParameters();
        OpenCloseDB("open");

        DataLanguage = preferences.getString(Initialize.PreferencesLanguage, null);
        DataCountRun = preferences.getString(Initialize.PreferencesCountRun, null);
        DataInstalledSoftwareVer = preferences.getString(Initialize.PreferencesInstalledSoftwareVer, null);
        // Only "fa" and "en" are accepted; a missing or any other stored value falls back to "fa".
        if (DataLanguage != null && (DataLanguage.equals("fa") || DataLanguage.equals("en")))
            Initialize.Language = DataLanguage;
        else
            Initialize.Language = "fa";
        // The stored values are strings, and Integer.valueOf throws NumberFormatException if one
        // is not a decimal integer; a missing or empty value counts as 0.
        if (DataCountRun == null || DataCountRun.equals(""))
            Initialize.AppCounRun = 0;
        else
            Initialize.AppCounRun = Integer.valueOf(DataCountRun);
        if (DataInstalledSoftwareVer == null || DataInstalledSoftwareVer.equals(""))
            Initialize.InstalledSoftwareVer = 0;
        else
            Initialize.InstalledSoftwareVer = Integer.valueOf(DataInstalledSoftwareVer);

        // LanguageId is 0 for Farsi and 1 for English, and the font is chosen to match; "en" is
        // the only other value Language can hold at this point.
        Initialize.LanguageId = Initialize.Language.equals("fa") ? 0 : 1;
        Initialize.FontName = Initialize.Language.equals("fa") ? Initialize.FontFa : Initialize.FontEn;

        // The logo box is 30% of each screen side; on a 1080 by 1920 screen that is 324 by 576
        // pixels, with the cast truncating any fraction.
        imgLogo.getLayoutParams().width = (int) (Initialize.ScreenWidth * 0.3);
        imgLogo.getLayoutParams().height = (int) (Initialize.ScreenHeight * 0.3);

        // The wait text always uses the Farsi string and font, whatever language was chosen above.
        Initialize.SetValueToTextView(txtWait, getResources().getString(R.string.wait_fa)
                , Initialize.FontSize_Text_12, Initialize.FontFa, getAssets());
        Initialize.SetValueToTextView(txtDesignedBy, getResources().getString(R.string.designed_by)
                , Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
        Initialize.SetValueToTextView(txtAppVer, getResources().getString(R.string.app_ver)
                , Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());

        // A reload runs on the first launch (count 0), when no installed version is stored, or
        // when the stored version is older than Initialize.AppVer. For example, stored 3 against
        // AppVer 4 reloads, and stored 4 against AppVer 4 goes straight to the timer.
        if (Initialize.AppCounRun == 0 || Initialize.InstalledSoftwareVer == 0 ||
                Initialize.InstalledSoftwareVer < Initialize.AppVer) {
            txtWait.setVisibility(View.VISIBLE);
            asyncTaskLoadData.execute();
        } else {
            myTimerTask = new TimerTask() {
                @Override
                public void run() {
                    RunPageHome();
                }
            };
            timer = new Timer();
            // RunPageHome runs on the Timer's own thread after 2000 ms; onDestroy cancels the
            // timer so that a splash left earlier opens no page.
            timer.schedule(myTimerTask, 2000);
        }
    }

    /**
     * Must run before anything reads preferences, the views, ListFile or asyncTaskLoadData, since
     * all of them start out null.
     */
    private void InitializeParameters() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        imgLogo = (ImageView) findViewById(R.id.img_logo);
        txtWait = (TextView) findViewById(R.id.txt_wait);
        txtDesignedBy = (TextView) findViewById(R.id.txt_designed);
        txtAppVer = (TextView) findViewById(R.id.txt_ver);

        ListFile = new ArrayList<>();
        asyncTaskLoadData = new AsyncTaskLoadData();
    }

    /**
     * "open" creates and opens all eight data sources, and "close" closes each one that was
     * created; any other string does nothing.
     */
    private void OpenCloseDB(String Status) {
        if (Status.equals("open")) {
            aboutDataSource = new AboutDataSource(this);
            productDataSource = new ProductDataSource(this);
            productGroupDataSource = new ProductGroupDataSource(this);
            resellerDataSource = new ResellerDataSource(this);
            provinceDataSource = new ProvinceDataSource(this);
            countyDataSource = new CountyDataSource(this);
            contactDataSource = new ContactDataSource(this);
            standardTranslateDataSource = new StandardTranslateDataSource(this);

            aboutDataSource.open();
            productDataSource.open();
            productGroupDataSource.open();
            resellerDataSource.open();
            provinceDataSource.open();
            countyDataSource.open();
            contactDataSource.open();
            standardTranslateDataSource.open();
        } else if (Status.equals("close")) {
            if (aboutDataSource != null)
                aboutDataSource.close();
            if (productDataSource != null)
                productDataSource.close();
            if (productGroupDataSource != null)
                productGroupDataSource.close();
            if (resellerDataSource != null)
                resellerDataSource.close();
            if (provinceDataSource != null)
                provinceDataSource.close();
            if (countyDataSource != null)
                countyDataSource.close();
            if (contactDataSource != null)
                contactDataSource.close();
            if (standardTranslateDataSource != null)
                standardTranslateDataSource.close();
        }
    }

    /**
     * finish removes the splash from the back stack, so going back from PageHome does not return
     * here.
     */
    private void RunPageHome() {
        startActivity(new Intent(this, PageHome.class));
        finish();
    }

    private class AsyncTaskLoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The loaders run in this order on the background thread, and each one writes through data
         * sources that stay open until onDestroy or onCancelled closes them.
         */
        @Override
        protected Void doInBackground(Void... params) {
            LoadDataTranslate();
            LoadDataContact();
            LoadDataStandard();
            LoadDataProductGroup();
            LoadDataAbout();
            LoadDataReseller();
            LoadDataProduct();
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The splash was left during the reload: the loaders are done, so the data sources
            // that onDestroy left open for them are closed now.
            OpenCloseDB("close");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Repeats passes over ListFile until a pass finds no missing file, removing files that
            // now exist; with an empty list the first pass ends the loop. It busy-waits on the UI
            // thread.
            boolean FlagSaveFile;
            do {
                FlagSaveFile = true;
                for (int i = 0; i < ListFile.size(); i++) {
                    if (Initialize.CheckFileExist(ListFile.get(i)))
                        ListFile.remove(i);
                    else
                        FlagSaveFile = false;
                }
            } while (!FlagSaveFile);
            myTimerTask = new TimerTask() {
                @Override
                public void run() {
                    RunPageHome();
                }
            };
            timer = new Timer();
            // After a reload the splash stays five seconds, against two seconds when no reload is
            // needed.
            timer.schedule(myTimerTask, 5000);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Copies the asset JSON to AppPath as translate.json, then makes sure a StandardTranslate row
     * exists. A row of (0, 0) is inserted when none is stored or its standard date-time is
     * negative.
     */
    private void LoadDataTranslate() {
        String JsonTranslate = Initialize.ReadFileAssets(activity, "data/json/translate.json");
        Initialize.SaveDataInFile(Initialize.AppPath + "translate.json", JsonTranslate);

        StandardTranslate standardTranslate = standardTranslateDataSource.Select();
        if (null == standardTranslate || (null != standardTranslate && standardTranslate.getDateTimeStandard() < 0)) {
            standardTranslateDataSource.Insert(
                    new StandardTranslate(0, 0)
            );
        }
    }

    private void LoadDataContact() {
        Contact contact = Initialize.LoadDataContact(activity);

        // The table is dropped before the insert, so the stored contact is replaced rather than
        // merged; when the loader returns null, nothing is inserted after the drop.
        contactDataSource.DropTable();
        if (contact != null) {
            contactDataSource.Insert(contact);
        }
    }

    private void LoadDataStandard() {
        // Deletes 01.png to 08.png but copies back only 01.png to 06.png from the assets, so 07
        // and 08 are left absent. The "0" + i naming yields two-digit names only while i stays
        // below 10.
        for (int i = 1; i <= 8; i++) {
            Initialize.FileDelete("0" + i + ".png", Initialize.AppPathStandard);
        }

        for (int i = 1; i <= 6; i++) {
            new SaveImage().SaveImageRun(activity,
                    Initialize.AppPathAssets + "standard/0" + i + ".png",
                    Initialize.AppPathStandard, "0" + i + ".png", "png");
        }

        // Same guard as in LoadDataTranslate; whichever loader runs first inserts the row, and the
        // second finds it.
        StandardTranslate standardTranslate = standardTranslateDataSource.Select();
        if (null == standardTranslate || (null != standardTranslate && standardTranslate.getDateTimeStandard() < 0)) {
            standardTranslateDataSource.Insert(
                    new StandardTranslate(0, 0)
            );
        }
    }

    private void LoadDataProductGroup() {
        String FileName = "";
        ArrayList<ProductGroup> productGroups = Initialize.LoadDataProductGroup(activity);
        // First pass: insert or update by id. A group counts as new when no row is found or the
        // row's id is 0.
        if (productGroups != null && productGroups.size() > 0) {
            for (int i = 0; i < productGroups.size(); i++) {
                ProductGroup productGroup = productGroupDataSource.SelectSingle(productGroups.get(i).getId());
                if (productGroup == null || productGroup.getId() == 0) {
                    productGroupDataSource.Insert(productGroups.get(i));
                } else {
                    productGroupDataSource.Update(productGroups.get(i));
                }
            }

            // Second pass: each image path is cut to its last path part, as in
            // "images/group/a.png" becoming "a.png", and the row is updated again. The getters
            // must not return null, because equals is called on them; an empty path stays empty.
            for (int i = 0; i < productGroups.size(); i++) {
                String FileNamePic = "";
                String FileNamePicto = "";
                String FileNamePictoDHL = "";

                FileName = productGroups.get(i).getPic();
                if (!FileName.equals("")) {
                    File myFile = new File(FileName);
                    FileNamePic = myFile.getName();
                }
                FileName = productGroups.get(i).getPicto();
                if (!FileName.equals("")) {
                    File myFile = new File(FileName);
                    FileNamePicto = myFile.getName();
                }
                FileName = productGroups.get(i).getPictoDHL();
                if (!FileName.equals("")) {
                    File myFile = new File(FileName);
                    FileNamePictoDHL = myFile.getName();
                }

                productGroups.get(i).setPic(FileNamePic);
                productGroups.get(i).setPicto(FileNamePicto);
                productGroups.get(i).setPictoDHL(FileNamePictoDHL);
                productGroupDataSource.Update(productGroups.get(i));
            }
        }
    }

    private void LoadDataAbout() {
        ArrayList<About> abouts = Initialize.LoadDataAbout(activity);
        if (abouts != null) {
            for (int i = 0; i < abouts.size(); i++) {
                // About rows are keyed by page. A row that is missing or has no Farsi text is
                // inserted; otherwise it is overwritten with the loaded values.
                About about = aboutDataSource.Select(abouts.get(i).getPage());
                if (about == null || about.getTextFa() == null || about.getTextFa().equals("")) {
                    aboutDataSource.Insert(abouts.get(i));
                } else {
                    aboutDataSource.Update(abouts.get(i));
                }
            }
        }
    }

    private void LoadDataReseller() {
        ArrayList<Province> provinces = Initialize.LoadDataProvince(activity);
        ArrayList<County> counties = Initialize.LoadDataCounty(activity);
        ArrayList<Reseller> resellers = Initialize.LoadDataReseller(activity);


        // Provinces, counties and resellers are each inserted or updated by id, using the same
        // empty-Farsi-title test. A null list from a loader skips only that group.
        if (provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {
                Province province = provinceDataSource.SelectSingle(provinces.get(i).getId());
                if (province == null || province.getTitleFa() == null || province.getTitleFa().equals("")) {
                    provinceDataSource.Insert(provinces.get(i));
                } else {
                    provinceDataSource.Update(provinces.get(i));
                }
            }
        }
        if (counties != null) {
            for (int i = 0; i < counties.size(); i++) {
                County county = countyDataSource.SelectSingle(counties.get(i).getId());
                if (county == null || county.getTitleFa() == null || county.getTitleFa().equals("")) {
                    countyDataSource.Insert(counties.get(i));
                } else {
                    countyDataSource.Update(counties.get(i));
                }
            }
        }
        if (resellers != null) {
            for (int i = 0; i < resellers.size(); i++) {
                Reseller reseller = resellerDataSource.SelectSingle(resellers.get(i).getId());
                if (reseller == null || reseller.getTitleFa() == null || reseller.getTitleFa().equals("")) {
                    resellerDataSource.Insert(resellers.get(i));
                } else {
                    resellerDataSource.Update(resellers.get(i));
                }
            }
        }
    }

    private void LoadDataProduct() {
        ArrayList<Product> products = Initialize.LoadDataProduct(activity);
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                // An existing row with a non-empty Farsi title is updated in place; otherwise the
                // product is inserted.
                Product product = productDataSource.SelectSingle(products.get(i).getId());
                if (product == null || product.getTitleFa() == null || product.getTitleFa().equals("")) {
                    productDataSource.Insert(products.get(i));
                } else {
                    productDataSource.Update(products.get(i));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen is applied again on every resume.
        Initialize.SetFullScreen(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // A running reload still writes through the data sources. It is cancelled, so it opens no
        // page, and its onCancelled closes them once it is done.
        if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() == AsyncTask.Status.RUNNING)
            asyncTaskLoadData.cancel(false);
        else
            OpenCloseDB("close");
        // Drops the reference to a task that is still pending or running; a finished task keeps
        // its reference.
        if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTaskLoadData = null;
        }
    }
}
