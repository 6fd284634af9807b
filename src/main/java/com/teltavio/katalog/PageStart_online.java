/*
 * Splash activity that makes sure the UpdateApp service is running, fills the shared Initialize
 * settings from saved preferences and sizes the logo and the text on the start page. When the
 * saved run count is zero and internet is reachable, AsyncTaskLoadData runs the four loaders in
 * the background. They write translations, product groups, contacts and standards into the local
 * tables and start image saves, recording each expected file path in ListFile. When the task ends,
 * a Timer task waits for those files and then opens PageHome. On any later run, PageHome opens
 * after two seconds. The data sources are opened in onCreate and closed either in onDestroy or in
 * the cancelled task's onCancelled.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavio.katalog.db.Contact;
import com.teltavio.katalog.db.ContactDataSource;
import com.teltavio.katalog.db.ProductGroup;
import com.teltavio.katalog.db.ProductGroupDataSource;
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

public class PageStart_online extends Activity
{
    /**
     * Holds this activity as the Context and Activity argument for Initialize, SaveImage and the
     * service calls, including those made from the task's loaders.
     */
    private final Activity activity = this;

    /**
     * Absolute paths of the files the loaders expect on disk. The loaders add paths in
     * doInBackground, and the waiting Timer task removes each one once it exists.
     */
    private ArrayList<String> ListFile;
    private SharedPreferences preferences;
    /**
     * Raw preference values, which are null when the key was never saved.
     */
    private String DataLanguage;
    private String DataCountRun;
    private ProductGroupDataSource productGroupDataSource;
    private ContactDataSource contactDataSource;
    private StandardTranslateDataSource standardTranslateDataSource;

    private ImageView imgLogo;
    private TextView txtWait;
    private TextView txtDesignedBy;
    private TextView txtAppVer;

    /**
     * The same Timer field serves the two-second delay on later runs and the file wait after
     * loading, and onDestroy cancels whichever one is set.
     */
    private TimerTask myTimerTask = null;
    private Timer timer = null;
    private AsyncTaskLoadData asyncTaskLoadData;
    // Set once every download that the loaders queued has ended.
    private volatile boolean FlagDownloadsEnded = false;
    public static Target target = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_start);

        // Scans every running service for UpdateApp's class name so that the start intent is sent
        // only when no instance is already running.
        boolean FlagCheckService = false;
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (service.service.getClassName().equals("com.teltavio.katalog.tools.UpdateApp"))
            {
                FlagCheckService = true;
            }
        }
        if (!FlagCheckService)
        {
            Intent intentUpdateApp = new Intent(activity, UpdateApp.class);
            activity.startService(intentUpdateApp);
        }

        // These Initialize calls run before any view is sized or any file is saved, because the
        // screen size, spacing and app folder they set up are read afterwards.
        Initialize.SetFullScreen(activity);
        Initialize.SetWidthHeight(activity);
        Initialize.DistanceOfAround = Initialize.Dp2Px(activity, Initialize.DistanceOfAroundDp);
        Initialize.CreateAppFolder();

        InitializeParameters();
        // The data sources used by the background loaders are opened here and closed in onDestroy,
        // or by a load that onDestroy cancelled once it is done.
        OpenCloseDB("open");
        DataLanguage = preferences.getString(Initialize.PreferencesLanguage, null);
        DataCountRun = preferences.getString(Initialize.PreferencesCountRun, null);
        // Only "fa" and "en" are accepted, and null or any other stored value falls back to "fa".
        if(DataLanguage != null && (DataLanguage.equals("fa") || DataLanguage.equals("en")))
        {
            Initialize.Language = DataLanguage;
        }
        else
        {
            Initialize.Language = "fa";
        }
        // A null or empty count means a first run (0). A stored "3" becomes 3 and takes the timer
        // branch, while a non-numeric string makes Integer.valueOf throw NumberFormatException.
        if(DataCountRun != null && (!DataCountRun.equals("")))
        {
            Initialize.AppCounRun = Integer.valueOf(DataCountRun);
        }
        else
        {
            Initialize.AppCounRun = 0;
        }
        // LanguageId is 0 for "fa" and 1 otherwise, which here can only be "en".
        Initialize.LanguageId = Initialize.Language.equals("fa") ? 0 : 1;
        Initialize.FontName = Initialize.Language.equals("fa") ? Initialize.FontFa : Initialize.FontEn;
        // The logo takes 30% of each screen dimension, for example 324 pixels wide on a
        // 1080-pixel-wide screen, with the cast truncating fractions.
        imgLogo.getLayoutParams().width = (int) (Initialize.ScreenWidth * 0.3);
        imgLogo.getLayoutParams().height = (int) (Initialize.ScreenHeight * 0.3);
        // The wait text always uses the "fa" string and font, whatever the chosen language.
        Initialize.SetValueToTextView(txtWait, getResources().getString(R.string.wait_fa), Initialize.FontSize_Text_12, Initialize.FontFa, getAssets());
        Initialize.SetValueToTextView(txtDesignedBy, getResources().getString(R.string.designed_by), Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());
        Initialize.SetValueToTextView(txtAppVer, getResources().getString(R.string.app_ver), Initialize.FontSize_Text_12, Initialize.FontEn, getAssets());

        // A run count of 0 marks a first run: data is loaded only when internet is reachable, and
        // otherwise only an alert is shown.
        if (Initialize.AppCounRun == 0)
        {
            if (Initialize.CheckInternetAccess(activity))
            {
                txtWait.setVisibility(TextView.VISIBLE);
                asyncTaskLoadData.execute();
            }
            else
            {
                Initialize.ShowAlert(activity,Initialize.Language.equals("fa") ? R.string.message_internt_not_access_fa : R.string.message_internt_not_access_en, true);
            }
        }
        else
        {
            // On later runs nothing is loaded, and the home page opens 2000 ms later on the
            // Timer's own thread.
            myTimerTask = new TimerTask() {
                @Override
                public void run()
                {
                    RunPageHome();
                }
            };
            timer = new Timer();
            timer.schedule(myTimerTask, 2000);
        }
    }

    /**
     * Creates a fresh task object each time, because an AsyncTask instance can be executed only
     * once.
     */
    private void InitializeParameters()
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        imgLogo = (ImageView) findViewById(R.id.img_logo);
        txtWait = (TextView) findViewById(R.id.txt_wait);
        txtDesignedBy = (TextView) findViewById(R.id.txt_designed);
        txtAppVer = (TextView) findViewById(R.id.txt_ver);

        ListFile = new ArrayList<>();
        asyncTaskLoadData = new AsyncTaskLoadData();
    }

    /**
     * Only "open" and "close" have an effect. "open" creates new data source objects, and "close"
     * skips any source that was never created.
     */
    private void OpenCloseDB(String Status)
    {
        if (Status.equals("open"))
        {
            productGroupDataSource = new ProductGroupDataSource(this);
            contactDataSource = new ContactDataSource(this);
            standardTranslateDataSource = new StandardTranslateDataSource(this);
            productGroupDataSource.open();
            contactDataSource.open();
            standardTranslateDataSource.open();
        }
        else if (Status.equals("close"))
        {
            if(productGroupDataSource != null) productGroupDataSource.close();
            if(contactDataSource != null) contactDataSource.close();
            if(standardTranslateDataSource != null) standardTranslateDataSource.close();
        }
    }

    /**
     * finish() removes the splash page, so Back from PageHome does not return to it.
     */
    private void RunPageHome()
    {
        Intent intent = new Intent(this, PageHome.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads translations through Initialize, then makes sure a StandardTranslate row exists. A
     * missing row or a negative standard date gets a (0, 0) row. It also records translate.json as
     * a file to wait for.
     */
    private void LoadDataTranslate()
    {
        Initialize.LoadDataTranslate();
        StandardTranslate standardTranslate = standardTranslateDataSource.Select();
        if(standardTranslate == null || standardTranslate.getDateTimeStandard() < 0)
        {
            standardTranslateDataSource.Insert(new StandardTranslate(0, 0));
        }
        ListFile.add(Initialize.AppPath + "translate.json");
    }

    /**
     * Runs two passes. The first inserts each group whose id is not in the table (or comes back as
     * 0) and updates the rest. The second starts a save for each non-empty image URL and then
     * stores the local file names in place of the URLs.
     */
    private void LoadDataProductGroup()
    {
        String Path = Initialize.AppPathProductGroup;
        ArrayList<ProductGroup> newProductGroup = Initialize.LoadDataProductGroup(null);
        if(newProductGroup != null && newProductGroup.size() > 0)
        {
            int i;
            for(i = 0; i < newProductGroup.size(); i++)
            {
                ProductGroup checkProductGroup = productGroupDataSource.SelectSingle(newProductGroup.get(i).getId());
                if(checkProductGroup == null || checkProductGroup.getId() == 0)
                {
                    productGroupDataSource.Insert(newProductGroup.get(i));
                }
                else
                {
                    productGroupDataSource.Update(newProductGroup.get(i));
                }
            }

            for(i = 0; i < newProductGroup.size(); i++)
            {
                String FileName, FileNamePic="", FileNamePicto="", FileNamePictoDHL="", Type;
                String PicUrl = newProductGroup.get(i).getPic();
                if(!PicUrl.equals(""))
                {
                    // The file name is the last path segment and the type is the text after the
                    // last dot, so "a/b/logo.png" gives "logo.png" and "png". With no dot,
                    // lastIndexOf returns -1 and the whole URL becomes the type.
                    FileName = new File(PicUrl).getName();
                    Type = PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
                    new SaveImage().SaveImageRun(activity, PicUrl, Path, FileName, Type);
                    ListFile.add(Initialize.AppPathProductGroup + FileName);
                    FileNamePic = FileName;
                }
                PicUrl = newProductGroup.get(i).getPicto();
                if(!PicUrl.equals(""))
                {
                    FileName = new File(PicUrl).getName();
                    Type = PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
                    new SaveImage().SaveImageRun(activity, PicUrl, Path, FileName, Type);
                    ListFile.add(Initialize.AppPathProductGroup + FileName);
                    FileNamePicto = FileName;
                }
                PicUrl = newProductGroup.get(i).getPictoDHL();
                if(!PicUrl.equals(""))
                {
                    FileName = new File(PicUrl).getName();
                    Type = PicUrl.substring(PicUrl.lastIndexOf(".") + 1);
                    new SaveImage().SaveImageRun(activity, PicUrl, Path, FileName, Type);
                    ListFile.add(Initialize.AppPathProductGroup + FileName);
                    FileNamePictoDHL = FileName;
                }
                newProductGroup.get(i).setPic(FileNamePic);
                newProductGroup.get(i).setPicto(FileNamePicto);
                newProductGroup.get(i).setPictoDHL(FileNamePictoDHL);
                productGroupDataSource.Update(newProductGroup.get(i));
            }
        }
    }

    /**
     * Inserts whatever contact the loader returns, without first checking for an existing row.
     */
    private void LoadDataContact()
    {
        Contact newContact = Initialize.LoadDataContact(null);
        if(newContact != null)
        {
            contactDataSource.Insert(newContact);
        }
    }

    /**
     * Saves each standard image from its URL into AppPathStandard, using the same name and type
     * rule as the product group images, then repeats the StandardTranslate row check from
     * LoadDataTranslate.
     */
    private void LoadDataStandard()
    {
        String Path = Initialize.AppPathStandard;
        ArrayList<String> newStandard = Initialize.LoadDataStandard();
        if(newStandard != null && newStandard.size() > 0)
        {
            for(int i = 0; i < newStandard.size(); i++)
            {
                String FileName = new File(newStandard.get(i)).getName();
                String Type = newStandard.get(i).substring(newStandard.get(i).lastIndexOf(".") + 1);
                new SaveImage().SaveImageRun(activity, newStandard.get(i), Path, FileName, Type);
                ListFile.add(Initialize.AppPathStandard + FileName);
            }
        }
        StandardTranslate standardTranslate = standardTranslateDataSource.Select();
        if(standardTranslate == null || standardTranslate.getDateTimeStandard() < 0)
        {
            standardTranslateDataSource.Insert(new StandardTranslate(0, 0));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Full screen is applied again on each resume, not only in onCreate.
        Initialize.SetFullScreen(activity);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling the Timer stops a scheduled RunPageHome that has not yet started.
        if (timer!=null) timer.cancel();
        // A running load still writes through the data sources. It is cancelled, so it opens no
        // page, and its onCancelled closes them once it is done.
        if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() == AsyncTask.Status.RUNNING) asyncTaskLoadData.cancel(false);
        else OpenCloseDB("close");
        // A task that was never executed is PENDING, so the else branch above already closed the
        // sources. In either unfinished case the reference is dropped here.
        if (asyncTaskLoadData != null && asyncTaskLoadData.getStatus() != AsyncTask.Status.FINISHED) asyncTaskLoadData = null;
    }

    /**
     * Runs the loaders in a fixed order on a background thread. The translate loader runs first,
     * so the StandardTranslate row normally exists before LoadDataStandard checks it again.
     */
    private class AsyncTaskLoadData extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            LoadDataTranslate();
            LoadDataProductGroup();
            LoadDataContact();
            LoadDataStandard();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {

        }

        /**
         * Called on the UI thread instead of onPostExecute once doInBackground returns after
         * cancel(), so the sources are never closed while a loader still uses them.
         */
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            // The page was left during the load: the loaders are done, so the data sources that
            // onDestroy left open for them are closed now.
            OpenCloseDB("close");
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The loaders queued each download on AsyncTask's serial executor, so this runs after
            // the last of them has ended, whether it saved its file or failed.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run()
                {
                    // FlagDownloadsEnded is volatile, so the Timer thread's loop sees this write.
                    FlagDownloadsEnded = true;
                }
            });

            // Starts 5000 ms after loading ends, then loops on the Timer thread.
            myTimerTask = new TimerTask() {
                @Override
                public void run()
                {
                    boolean FlagSaveFile;
                    // Wait on the Timer thread, not the UI thread, until every downloaded file
                    // exists on disk, or until the downloads have ended, since a failed one
                    // leaves no file.
                    do
                    {
                        FlagSaveFile = true;
                        for(int i = 0; i < ListFile.size(); i++)
                        {
                            if (Initialize.CheckFileExist(ListFile.get(i)))
                            {
                                // Removing the entry and stepping i back keeps the next entry from
                                // being skipped. With [a, b, c] where a exists, a is removed, i
                                // returns to 0, and b is checked next.
                                ListFile.remove(i);
                                i--;
                            }
                            else
                            {
                                FlagSaveFile = false;
                            }
                        }
                    } while(!FlagSaveFile && !FlagDownloadsEnded);
                    RunPageHome();
                }
            };
            timer = new Timer();
            timer.schedule(myTimerTask, 5000);
        }
    }//class
}
