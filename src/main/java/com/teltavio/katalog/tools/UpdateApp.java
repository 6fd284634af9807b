/*
 * Runs a background Android service that periodically brings the local database and image folders
 * in line with data from the Initialize loaders, and announces changes as notifications. onCreate
 * opens all ten data sources, settles the language and schedules a timer. On each tick, if there
 * is internet access and the stored run count is above zero, the timer starts an
 * AsyncTaskLoadDataUpdated unless one is still running. Its background step reads the last-update
 * list, passes each entry's time to the matching Update method, and then checks for a newer app
 * version. The about, product, blog and reseller updates write Top rows through SaveTopAndNotify,
 * which raises FlagShowNotify so that onPostExecute posts one summary notification.
 */
package com.teltavio.katalog.tools;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.teltavio.katalog.PageTop;
import com.teltavio.katalog.R;
import com.teltavio.katalog.db.About;
import com.teltavio.katalog.db.AboutDataSource;
import com.teltavio.katalog.db.Blog;
import com.teltavio.katalog.db.BlogDataSource;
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
import com.teltavio.katalog.db.Top;
import com.teltavio.katalog.db.TopDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A started service whose periodic work is all set up in onCreate. Within this class, the sync
 * methods below are called only from the background task's doInBackground, apart from the two
 * static preference helpers.
 */
public class UpdateApp extends Service {

    /**
     * Static so that SaveUpdateSoftware and GetUpdateSoftware can reach the preferences without an
     * instance. It is assigned only in onCreate, so those helpers must not run before the service
     * has been created.
     */
    private static Context context;
    private Timer timer;
    /**
     * These update* fields are scratch values. For one changed row, an Update method fills them
     * and passes them straight to SaveTopAndNotify, so they carry nothing from one row to the
     * next.
     */
    private long updateDateTime;
    private String updateDate;
    private String updateDateEn;
    private String updateTime;
    /**
     * Reset to "" for each fetched row and left at "" when the stored row was already current;
     * otherwise it holds "insert" or "update", which SaveTopAndNotify uses to pick its wording.
     */
    private String updateType;
    private String updateTitle;
    private String updatePageFa;
    private String updatePageEn;
    private String updatePage;
    private String updatePageId;

    /**
     * Reassigned on every timer tick as well as in onCreate; both times it gets the default shared
     * preferences.
     */
    private SharedPreferences preferences = null;
    /**
     * Raw text of the run-count preference. The tick starts a sync only when this text parses to a
     * number above zero, so null, "" and "0" all skip the sync.
     */
    private String DataCountRun;
    private AboutDataSource aboutDataSource;
    private ProductDataSource productDataSource;
    private ProductGroupDataSource productGroupDataSource;
    private BlogDataSource blogDataSource;
    private ResellerDataSource resellerDataSource;
    private ProvinceDataSource provinceDataSource;
    private CountyDataSource countyDataSource;
    private ContactDataSource contactDataSource;
    private StandardTranslateDataSource standardTranslateDataSource;
    private TopDataSource topDataSource;

    /**
     * Handle to the last sync that was started. The tick checks its status, so this service never
     * starts a second sync while one is pending or running.
     */
    private AsyncTaskLoadDataUpdated asyncTaskLoadDataUpdated;
    /**
     * Set by SaveTopAndNotify on the background thread, then read and cleared in onPostExecute on
     * the main thread. The tick also clears it before each new run, so the summary covers only
     * that run.
     */
    private boolean FlagShowNotify = false;

    /**
     * Android creates services through this no-argument constructor; all setup is done in onCreate
     * instead.
     */
    public UpdateApp() {

    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before the timer is scheduled, because the timer task and the static
        // preference helpers use it.
        context = this;

        // Each data source is built with this service as its context and opened here, so every
        // later sync can query it straight away.
        aboutDataSource = new AboutDataSource(this);
        productDataSource = new ProductDataSource(this);
        productGroupDataSource = new ProductGroupDataSource(this);
        blogDataSource = new BlogDataSource(this);
        resellerDataSource = new ResellerDataSource(this);
        provinceDataSource = new ProvinceDataSource(this);
        countyDataSource = new CountyDataSource(this);
        contactDataSource = new ContactDataSource(this);
        standardTranslateDataSource = new StandardTranslateDataSource(this);
        topDataSource = new TopDataSource(this);
        aboutDataSource.open();
        productDataSource.open();
        productGroupDataSource.open();
        blogDataSource.open();
        resellerDataSource.open();
        provinceDataSource.open();
        countyDataSource.open();
        contactDataSource.open();
        standardTranslateDataSource.open();
        topDataSource.open();

        Initialize.CreateAppFolder();

        Initialize.readTranslate();

        //Read Language
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String DataLanguage = preferences.getString(Initialize.PreferencesLanguage, null);
        // Only "fa" and "en" are accepted; a missing or other stored value falls back to "fa".
        if ((DataLanguage != null) && (DataLanguage.equals("fa") || DataLanguage.equals("en"))) {
            Initialize.Language = DataLanguage;
        } else {
            Initialize.Language = "fa";
        }
        // 0 for "fa" and 1 for "en"; this is the index used into each Translate entry's array, for
        // example in UpdateSoftware's notification title.
        Initialize.LanguageId = ((Initialize.Language.equals("fa")) ? 0 : 1);

        // java.util.Timer runs its task on its own background thread, not the main thread; the
        // task only decides whether to start the AsyncTask, which does the actual work.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //Reading Data Count Run
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
                DataCountRun = preferences.getString(Initialize.PreferencesCountRun, null);

                // Three checks in order: internet access, a non-empty run count, then a run count
                // above zero. Failing any one of them skips this tick until the next one.
                if (Initialize.CheckInternetAccess(context)) {
                    if ((DataCountRun) != null && !DataCountRun.equals("")) {
                        if (Long.valueOf(DataCountRun) > 0) {
                            // No sync starts while Initialize.FlagAppRunning is true, or while the
                            // previous run has not finished.
                            if (!Initialize.FlagAppRunning && (asyncTaskLoadDataUpdated == null
                                    || asyncTaskLoadDataUpdated.getStatus() == AsyncTask.Status.FINISHED)) {
                                // Cleared before the new task is created, so the new run starts
                                // with no pending summary.
                                FlagShowNotify = false;
                                // An AsyncTask instance can be executed only once, so each run
                                // needs a fresh one.
                                asyncTaskLoadDataUpdated = new AsyncTaskLoadDataUpdated();
                                asyncTaskLoadDataUpdated.execute();
                            }
                        }

                    }
                }

            }
        };
        // 300000 ms is five minutes. The first tick comes after 600000 ms (ten minutes) and later
        // ticks follow every five minutes, using Timer's fixed-delay scheduling.
        Long TimeDelay = 300000L;
        timer.schedule(timerTask, TimeDelay * 2, TimeDelay);


    }

    /**
     * Compares the version from Initialize.LoadDataSoftwareUpdate with Initialize.AppVer. For a
     * newer version it posts a notification that opens the download address. Repeat notices are
     * throttled through three stored values: the last version notified, the time of the last
     * notice and how many notices have been sent.
     */
    public void UpdateSoftware() {
        SoftwareUpdateItems softwareUpdateItems = Initialize.LoadDataSoftwareUpdate();
        // Without an answer from the server there is nothing to compare.
        if (softwareUpdateItems == null)
            return;
        String Ver = softwareUpdateItems.getVer();
        String Des = "";
        boolean FlagNotify = false, FlagSave = false;
        //Read Data Update Software
        ArrayList<String> VTC = GetUpdateSoftware();
        long NowTime = System.currentTimeMillis();
        // An empty version string ends the check. Any other value is parsed as an int and compared
        // as a number, so "12" is newer than "9".
        if (!Ver.equals("")) {
            int NewVer = Integer.valueOf(Ver);
            if (NewVer > Initialize.AppVer) {
                String Title = Initialize.Translate.get("Teltavio")[Initialize.LanguageId];
                if (Initialize.Language.equals("fa")) {
                    Des = "نسخه جدید پلاستونیک منتشر شده است.";
                } else {
                    Des = "Teltavio new version has been released.";
                }

                String VerSaved = VTC.get(0);
                String TimeSaved = VTC.get(1);
                String CountSaved = VTC.get(2);
                if ((VerSaved != null) && (TimeSaved != null) && (CountSaved != null)) {
                    // Same version as the last one notified. A repeat notice is sent only while
                    // fewer than four have been sent and more than eight whole hours have passed.
                    // Example: a notice saved 9.5 hours ago gives t = 34200000 / 3600000 = 9,
                    // which is above 8, so it notifies and saves count + 1; at 8.9 hours t is 8
                    // and nothing happens. Counts run 1, 2, 3, 4, so one version gets at most four
                    // notices.
                    if (VerSaved.equals(Integer.toString(NewVer))) {

                        if (Integer.valueOf(CountSaved) < 4) {
                            long t = NowTime - Long.valueOf(TimeSaved);
                            // A saved time later than now gives a difference of zero or less; it
                            // is clamped to 0, so no repeat notice is sent.
                            if (t > 0) {
                                t /= (3600 * 1000);
                            } else {
                                t = 0;
                            }
                            if (t > 8) {
                                FlagNotify = true;
                                // Saving the current time restarts the eight-hour wait before the
                                // next repeat.
                                SaveUpdateSoftware(Integer.toString(NewVer), Long.toString(NowTime), Integer.toString(Integer.valueOf(CountSaved) + 1));
                            }
                        }

                    } else {
                        // A different version replaces the saved one and restarts the count at
                        // "1". FlagSave marks this path, and the nothing-saved path below, as the
                        // only ones that also record a Top row.
                        FlagNotify = true;
                        FlagSave = true;
                        SaveUpdateSoftware(Integer.toString(NewVer), Long.toString(NowTime), "1");
                    }
                } else {
                    // When no values have been saved yet, the first newer version seen is handled
                    // exactly like a changed version.
                    FlagNotify = true;
                    FlagSave = true;
                    SaveUpdateSoftware(Integer.toString(NewVer), Long.toString(NowTime), "1");
                }

                if (FlagNotify) {

                    NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                    mBuilder.setContentTitle(Title).setContentText(Des)
                            .setSmallIcon(R.drawable.icon_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                    // The accent color is applied only on API 21 (Lollipop) and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBuilder.setColor(537432);
                    }
                    // Auto-cancel removes the notification once the user taps it.
                    mBuilder.setAutoCancel(true);

                    // Creates an Intent for the download page
                    Intent intentAppDownload = new Intent(Intent.ACTION_VIEW, Uri.parse(Initialize.ServerUrlAppDownload));
                    intentAppDownload.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot for
                    // this Intent and replaces its extras, rather than creating a separate one
                    // each time.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentAppDownload, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);

                    // The sound comes from the app's raw notify resource, addressed by an
                    // android.resource URI built from the package name and the resource id.
                    mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notify));
                    Random random = new Random();
                    // The id is the current time multiplied by a random long, cast to int. It
                    // varies between calls, so a new notification normally appears alongside
                    // earlier ones instead of replacing them.
                    mNotifyManager.notify((int) (System.currentTimeMillis() * random.nextLong()), mBuilder.build());
                }
                if (FlagSave) {
                    // Only a first-seen version gets a Top row, so repeat notices do not add more
                    // rows. The row stores fixed texts in both languages, page "update" and the
                    // main version as its page id, with the date fields taken from
                    // softwareUpdateItems.
                    Top newTop = new Top();
                    newTop.setDesFa("نسخه جدید پلاستونیک منتشر شده است.");
                    newTop.setDesEn("Teltavio new version has been released.");
                    newTop.setPage("update");
                    newTop.setPageId(softwareUpdateItems.getVerMain());
                    newTop.setDateTime(softwareUpdateItems.getDateTime());
                    newTop.setDate(softwareUpdateItems.getDate());
                    newTop.setDateEn(softwareUpdateItems.getDateEn());
                    newTop.setTime(softwareUpdateItems.getTime());
                    newTop.setViewed(0L);
                    topDataSource.Insert(newTop);
                }

            }
        }
    }

    /**
     * Writes all three throttle values together with commit, which writes synchronously before
     * returning. Everything is stored as text: the time in milliseconds and the count as a decimal
     * number.
     */
    public static void SaveUpdateSoftware(String Ver, String Time, String Count) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Initialize.PreferencesUpdateSoftware_Ver, Ver);
        editor.putString(Initialize.PreferencesUpdateSoftware_Time, Time);
        editor.putString(Initialize.PreferencesUpdateSoftware_Count, Count);
        editor.commit();
    }

    /**
     * Returns a new three-element list [version, time, count] in that fixed order. Missing keys
     * give null elements, never a shorter list.
     */
    public static ArrayList<String> GetUpdateSoftware() {
        ArrayList<String> VTC = new ArrayList<>();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String Ver = preferences.getString(Initialize.PreferencesUpdateSoftware_Ver, null);
        String Time = preferences.getString(Initialize.PreferencesUpdateSoftware_Time, null);
        String Count = preferences.getString(Initialize.PreferencesUpdateSoftware_Count, null);

        VTC.add(Ver);
        VTC.add(Time);
        VTC.add(Count);
        return VTC;
    }

    /**
     * Runs only when SelectMaxDateTime returns a value and the given last-update time is newer
     * than it. Each fetched page is matched by its page key: a stored row is replaced only when
     * the fetched one is newer, otherwise the page is inserted. After a change, the old image
     * files are deleted, a Top row is written and the new images are saved.
     */
    public void UpdateAbout(Long LastUpdateDateTime) {

        Long MaxDateTime = aboutDataSource.SelectMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {

            // The list is loaded only after the time check passes, so an up-to-date table causes
            // no load.
            ArrayList<About> newAbout = Initialize.LoadDataAbout(null);
            if (newAbout != null) {
                for (int i = 0; i < newAbout.size(); i++) {
                    updateType = "";
                    boolean FlagSaveImage = false;
                    About getAbout = aboutDataSource.Select(newAbout.get(i).getPage());
                    // A stored row whose TextFa is null counts as absent, and the page is inserted
                    // again rather than updated.
                    if (getAbout != null && getAbout.getTextFa() != null) {
                        if (getAbout.getDateTime() < newAbout.get(i).getDateTime()) {
                            aboutDataSource.Update(newAbout.get(i));

                            // Old files are deleted before the new ones are saved further down, so
                            // a new image with the same name is not removed after saving.
                            if (!getAbout.getPicMain().equals("")) {
                                Initialize.FileDelete(getAbout.getPicMain(), Initialize.AppPathAbout);
                            }
                            if (!getAbout.getPics().equals("")) {
                                // Pics holds several file names joined by "*": "a.jpg*b.jpg"
                                // splits into "a.jpg" and "b.jpg". The backslashes are needed
                                // because a lone "*" is a regex quantifier. Empty pieces, as
                                // produced by "a.jpg**b.jpg", are skipped here.
                                String[] Files = getAbout.getPics().split("\\*");
                                if (Files.length > 0) {
                                    for (int j = 0; j < Files.length; j++) {
                                        if (!Files[j].equals("")) {
                                            Initialize.FileDelete(Files[j], Initialize.AppPathAbout);
                                        }
                                    }
                                }
                            }

                            FlagSaveImage = true;

                            updateType = "update";
                        }
                    } else {
                        aboutDataSource.Insert(newAbout.get(i));
                        FlagSaveImage = true;

                        updateType = "insert";
                    }

                    // Unchanged pages leave updateType at "", so they produce no Top row and do
                    // not raise the summary flag.
                    if (!updateType.equals("")) {
                        // The section title follows the current language, while the page names are
                        // computed in both languages and both stored in the Top row.
                        updateTitle = ((Initialize.Language.equals("fa")) ? Initialize.Translate.get("AboutUs")[0] : Initialize.Translate.get("AboutUs")[1]);
                        updatePageFa = AboutPageName(newAbout.get(i).getPage(), "fa");
                        updatePageEn = AboutPageName(newAbout.get(i).getPage(), "en");
                        updatePage = "about";
                        updatePageId = newAbout.get(i).getPage();
                        updateDateTime = newAbout.get(i).getDateTime();
                        updateDate = newAbout.get(i).getDate();
                        updateDateEn = newAbout.get(i).getDateEn();
                        updateTime = newAbout.get(i).getTime();
                        SaveTopAndNotify(updateType, updateTitle, updatePageFa, updatePageEn, updatePage, updatePageId, updateDateTime, updateDate, updateDateEn, updateTime);
                    }

                    // Only new or changed pages have their images saved; PicMain and each Pics
                    // entry go into AppPathAbout.
                    if (FlagSaveImage) {
                        if (!newAbout.get(i).getPicMain().equals("")) {
                            Initialize.ImageSave(context, newAbout.get(i).getPicMain(), Initialize.AppPathAbout);
                        }

                        if (!newAbout.get(i).getPics().equals("")) {
                            String[] Files = newAbout.get(i).getPics().split("\\*");
                            if (Files.length > 0) {
                                for (int j = 0; j < Files.length; j++) {
                                    Initialize.ImageSave(context, Files[j], Initialize.AppPathAbout);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Maps an about-page key to its translated title: index 0 when Language is "fa", and index 1
     * for any other value. Example: ("Policy", "en") returns Translate.get("Policies")[1]. An
     * unlisted key returns "". Some keys use a different Translate entry name, for example
     * SalesService uses UnitSales.
     */
    public String AboutPageName(String Page, String Language) {
        String PageName = "";

        if (Page.equals("Introducing")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("IntroducingTeltavio")[0];
            } else {
                PageName = Initialize.Translate.get("IntroducingTeltavio")[1];
            }
        } else if (Page.equals("Policy")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("Policies")[0];
            } else {
                PageName = Initialize.Translate.get("Policies")[1];
            }
        } else if (Page.equals("Certificates")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("Certificates")[0];
            } else {
                PageName = Initialize.Translate.get("Certificates")[1];
            }
        } else if (Page.equals("QualityControl")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("QualityControlUnit")[0];
            } else {
                PageName = Initialize.Translate.get("QualityControlUnit")[1];
            }
        } else if (Page.equals("Design")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("Design")[0];
            } else {
                PageName = Initialize.Translate.get("Design")[1];
            }
        } else if (Page.equals("Production")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("Production")[0];
            } else {
                PageName = Initialize.Translate.get("Production")[1];
            }
        } else if (Page.equals("Sales")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("Sales")[0];
            } else {
                PageName = Initialize.Translate.get("Sales")[1];
            }
        } else if (Page.equals("SalesService")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("UnitSales")[0];
            } else {
                PageName = Initialize.Translate.get("UnitSales")[1];
            }
        } else if (Page.equals("TechnicalProduction")) {
            if (Language.equals("fa")) {
                PageName = Initialize.Translate.get("TechnicalAndProduction")[0];
            } else {
                PageName = Initialize.Translate.get("TechnicalAndProduction")[1];
            }
        }

        return PageName;
    }

    /**
     * Follows the same pattern as UpdateAbout, keyed by product id, with Pics as the only images.
     * The list is loaded before the time check, so the deletion pass at the end runs on every call
     * that gets a non-null list, even when no row needed updating.
     */
    public void UpdateProduct(Long LastUpdateDateTime) {

        ArrayList<Product> newProduct = Initialize.LoadDataProduct(null);
        Long MaxDateTime = productDataSource.SelectMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {


            if (newProduct != null) {
                for (int i = 0; i < newProduct.size(); i++) {
                    updateType = "";
                    boolean FlagSaveImage = false;
                    Product getProduct = productDataSource.SelectSingle(newProduct.get(i).getId());
                    // A stored product counts as present only when its TitleFa is non-null and
                    // non-empty; in every other case the fetched product is inserted.
                    if (getProduct != null && getProduct.getTitleFa() != null && !getProduct.getTitleFa().equals("")) {
                        if (getProduct.getDateTime() < newProduct.get(i).getDateTime()) {
                            productDataSource.Update(newProduct.get(i));

                            if (!getProduct.getPics().equals("")) {
                                String[] Files = getProduct.getPics().split("\\*");
                                if (Files.length > 0) {
                                    for (int j = 0; j < Files.length; j++) {
                                        if (!Files[j].equals("")) {
                                            Initialize.FileDelete(Files[j], Initialize.AppPathProduct);
                                        }
                                    }
                                }
                            }

                            FlagSaveImage = true;

                            updateType = "update";
                        }
                    } else {
                        productDataSource.Insert(newProduct.get(i));
                        FlagSaveImage = true;

                        updateType = "insert";
                    }

                    if (!updateType.equals("")) {
                        updateTitle = ((Initialize.Language.equals("fa")) ? Initialize.Translate.get("Products")[0] : Initialize.Translate.get("Products")[1]);
                        updatePageFa = newProduct.get(i).getTitleFa();
                        updatePageEn = newProduct.get(i).getTitleEn();
                        updatePage = "product";
                        updatePageId = Long.toString(newProduct.get(i).getId());
                        updateDateTime = newProduct.get(i).getDateTime();
                        updateDate = newProduct.get(i).getDate();
                        updateDateEn = newProduct.get(i).getDateEn();
                        updateTime = newProduct.get(i).getTime();
                        SaveTopAndNotify(updateType, updateTitle, updatePageFa, updatePageEn, updatePage, updatePageId, updateDateTime, updateDate, updateDateEn, updateTime);
                    }

                    if (FlagSaveImage) {
                        if (!newProduct.get(i).getPics().equals("")) {
                            String[] Files = newProduct.get(i).getPics().split("\\*");
                            if (Files.length > 0) {
                                for (int j = 0; j < Files.length; j++) {
                                    Initialize.ImageSave(context, Files[j], Initialize.AppPathProduct);
                                }
                            }
                        }
                    }

                }
            }
        }


        if (newProduct != null) {
            // SelectDeletingRows receives the whole fetched list. Each row it returns is deleted
            // along with its image files in AppPathProduct.
            ArrayList<Product> productListDeleting = productDataSource.SelectDeletingRows(newProduct);
            if (productListDeleting != null) {
                for (int i = 0; i < productListDeleting.size(); i++) {
                    productDataSource.Delete(productListDeleting.get(i).getId());
                    if (!productListDeleting.get(i).getPics().equals("")) {
                        String[] Files = productListDeleting.get(i).getPics().split("\\*");
                        if (Files.length > 0) {
                            for (int j = 0; j < Files.length; j++) {
                                if (!Files[j].equals("")) {
                                    Initialize.FileDelete(Files[j], Initialize.AppPathProduct);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Syncs product groups by id, each with three images: Pic, Picto and PictoDHL. Unlike about,
     * product, blog and reseller, it writes no Top row and does not set FlagShowNotify, so group
     * changes alone give no summary notification.
     */
    public void UpdateProductGroup(Long LastUpdateDateTime) {

        Long MaxDateTime = productGroupDataSource.SelectMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {

            ArrayList<ProductGroup> newProductGroup = Initialize.LoadDataProductGroup(null);
            if (newProductGroup != null) {
                for (int i = 0; i < newProductGroup.size(); i++) {
                    boolean FlagSaveImage = false;
                    ProductGroup getProductGroup = productGroupDataSource.SelectSingle(newProductGroup.get(i).getId());
                    if (getProductGroup != null && getProductGroup.getTitleFa() != null && !getProductGroup.getTitleFa().equals("")) {
                        if (getProductGroup.getDateTime() < newProductGroup.get(i).getDateTime()) {
                            productGroupDataSource.Update(newProductGroup.get(i));//Save Row
                            if (!getProductGroup.getPic().equals("")) {//Delete Pic
                                Initialize.FileDelete(getProductGroup.getPic(), Initialize.AppPathProductGroup);
                            }
                            if (!getProductGroup.getPicto().equals("")) {//Delete Picto
                                Initialize.FileDelete(getProductGroup.getPicto(), Initialize.AppPathProductGroup);
                            }
                            if (!getProductGroup.getPictoDHL().equals("")) {//Delete PictoDHL
                                Initialize.FileDelete(getProductGroup.getPictoDHL(), Initialize.AppPathProductGroup);
                            }

                            FlagSaveImage = true;
                        }
                    } else {
                        productGroupDataSource.Insert(newProductGroup.get(i));//Save Row
                        FlagSaveImage = true;
                    }

                    // Order matters here: ImageSave receives the values as fetched, and only
                    // afterwards are they cut down to file names. For example, File.getName turns
                    // "img/groups/g1.png" into "g1.png".
                    if (FlagSaveImage) {
                        //Save Pic, Picto, PictoDHL
                        Initialize.ImageSave(context, newProductGroup.get(i).getPic(), Initialize.AppPathProductGroup);
                        Initialize.ImageSave(context, newProductGroup.get(i).getPicto(), Initialize.AppPathProductGroup);
                        Initialize.ImageSave(context, newProductGroup.get(i).getPictoDHL(), Initialize.AppPathProductGroup);

                        //Keep only the file names of Pic, Picto, PictoDHL
                        if (!newProductGroup.get(i).getPic().equals("")) {
                            newProductGroup.get(i).setPic(new File(newProductGroup.get(i).getPic()).getName());
                        }

                        if (!newProductGroup.get(i).getPicto().equals("")) {
                            newProductGroup.get(i).setPicto(new File(newProductGroup.get(i).getPicto()).getName());
                        }

                        if (!newProductGroup.get(i).getPictoDHL().equals("")) {
                            newProductGroup.get(i).setPictoDHL(new File(newProductGroup.get(i).getPictoDHL()).getName());
                        }

                        // The row is written again so the stored values hold only file names. An
                        // inserted group is therefore written twice: first by Insert, then here.
                        productGroupDataSource.Update(newProductGroup.get(i));//Save Row
                    }

                }
            }
        }
    }

    /**
     * Same pattern as UpdateProduct, but for blog posts in AppPathBlog, and PicMain is saved too.
     * The list is loaded before the time check, so stale posts are removed on every call that gets
     * a non-null list.
     */
    public void UpdateBlog(Long LastUpdateDateTime) {

        ArrayList<Blog> newBlog = Initialize.LoadDataBlog();
        Long MaxDateTime = blogDataSource.SelectMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {
            if (newBlog != null) {
                for (int i = 0; i < newBlog.size(); i++) {
                    updateType = "";
                    boolean FlagSaveImage = false;
                    Blog getBlog = blogDataSource.SelectSingle(newBlog.get(i).getId());
                    // A stored post counts as present only when its TitleFa is non-null and
                    // non-empty.
                    if (getBlog != null && getBlog.getTitleFa() != null && !getBlog.getTitleFa().equals("")) {
                        if (getBlog.getDateTime() < newBlog.get(i).getDateTime()) {
                            blogDataSource.Update(newBlog.get(i));

                            if (!getBlog.getPics().equals("")) {
                                String[] Files = getBlog.getPics().split("\\*");
                                if (Files.length > 0) {
                                    for (int j = 0; j < Files.length; j++) {
                                        if (!Files[j].equals("")) {
                                            Initialize.FileDelete(Files[j], Initialize.AppPathBlog);
                                        }
                                    }
                                }
                            }

                            FlagSaveImage = true;

                            updateType = "update";
                        }
                    } else {
                        blogDataSource.Insert(newBlog.get(i));
                        FlagSaveImage = true;

                        updateType = "insert";
                    }

                    if (!updateType.equals("")) {
                        updateTitle = ((Initialize.Language.equals("fa")) ? Initialize.Translate.get("Blog")[0] : Initialize.Translate.get("Blog")[1]);
                        updatePageFa = newBlog.get(i).getTitleFa();
                        updatePageEn = newBlog.get(i).getTitleEn();
                        updatePage = "blog";
                        updatePageId = Long.toString(newBlog.get(i).getId());
                        updateDateTime = newBlog.get(i).getDateTime();
                        updateDate = newBlog.get(i).getDate();
                        updateDateEn = newBlog.get(i).getDateEn();
                        updateTime = newBlog.get(i).getTime();
                        SaveTopAndNotify(updateType, updateTitle, updatePageFa, updatePageEn, updatePage, updatePageId, updateDateTime, updateDate, updateDateEn, updateTime);
                    }

                    if (FlagSaveImage) {
                        if (!newBlog.get(i).getPicMain().equals("")) {
                            Initialize.ImageSave(context, newBlog.get(i).getPicMain(), Initialize.AppPathBlog);
                        }

                        if (!newBlog.get(i).getPics().equals("")) {
                            String[] Files = newBlog.get(i).getPics().split("\\*");
                            if (Files.length > 0) {
                                for (int j = 0; j < Files.length; j++) {
                                    Initialize.ImageSave(context, Files[j], Initialize.AppPathBlog);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (newBlog != null) {
            // This deletion pass runs outside the time check, like the one in UpdateProduct.
            ArrayList<Blog> blogListDeleting = blogDataSource.SelectDeletingRows(newBlog);
            if (blogListDeleting != null) {
                for (int i = 0; i < blogListDeleting.size(); i++) {
                    blogDataSource.Delete(blogListDeleting.get(i).getId());
                    if (!blogListDeleting.get(i).getPics().equals("")) {
                        String[] Files = blogListDeleting.get(i).getPics().split("\\*");
                        if (Files.length > 0) {
                            for (int j = 0; j < Files.length; j++) {
                                if (!Files[j].equals("")) {
                                    Initialize.FileDelete(Files[j], Initialize.AppPathBlog);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resellers have no images. FlagSavePC records that at least one reseller was inserted or
     * updated, and only then are the province and county lists loaded. The deletion pass at the
     * end runs outside the time check.
     */
    public void UpdateReseller(Long LastUpdateDateTime) {

        ArrayList<Reseller> newReseller = Initialize.LoadDataReseller(null);
        Long MaxDateTime = resellerDataSource.SelectMaxDateTime();
        boolean FlagSavePC = false;
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {
            if (newReseller != null) {
                for (int i = 0; i < newReseller.size(); i++) {
                    updateType = "";
                    Reseller getReseller = resellerDataSource.SelectSingle(newReseller.get(i).getId());
                    if (getReseller != null && getReseller.getTitleFa() != null && !getReseller.getTitleFa().equals("")) {
                        if (getReseller.getDateTime() < newReseller.get(i).getDateTime()) {
                            resellerDataSource.Update(newReseller.get(i));
                            FlagSavePC = true;
                            updateType = "update";
                        }
                    } else {
                        resellerDataSource.Insert(newReseller.get(i));
                        FlagSavePC = true;
                        updateType = "insert";
                    }

                    if (!updateType.equals("")) {
                        updateTitle = ((Initialize.Language.equals("fa")) ? Initialize.Translate.get("Reseller")[0] : Initialize.Translate.get("Reseller")[1]);
                        updatePageFa = newReseller.get(i).getTitleFa();
                        updatePageEn = newReseller.get(i).getTitleEn();
                        updatePage = "reseller";
                        updatePageId = Long.toString(newReseller.get(i).getId());
                        updateDateTime = newReseller.get(i).getDateTime();
                        updateDate = newReseller.get(i).getDate();
                        updateDateEn = newReseller.get(i).getDateEn();
                        updateTime = newReseller.get(i).getTime();
                        SaveTopAndNotify(updateType, updateTitle, updatePageFa, updatePageEn, updatePage, updatePageId, updateDateTime, updateDate, updateDateEn, updateTime);
                    }
                }
            }

            if (FlagSavePC) {
                // Provinces and counties are upserted in full: a present row (non-empty TitleFa)
                // is updated with no date comparison, and any other is inserted.
                ArrayList<Province> newProvince = Initialize.LoadDataProvince(null);
                if (newProvince != null) {
                    for (int i = 0; i < newProvince.size(); i++) {
                        Province getProvince = provinceDataSource.SelectSingle(newProvince.get(i).getId());
                        if (getProvince != null && getProvince.getTitleFa() != null && !getProvince.getTitleFa().equals("")) {
                            provinceDataSource.Update(newProvince.get(i));
                        } else {
                            provinceDataSource.Insert(newProvince.get(i));
                        }
                    }
                }

                ArrayList<County> newCounty = Initialize.LoadDataCounty(null);
                if (newCounty != null) {
                    for (int i = 0; i < newCounty.size(); i++) {
                        County getCounty = countyDataSource.SelectSingle(newCounty.get(i).getId());
                        if (getCounty != null && getCounty.getTitleFa() != null && !getCounty.getTitleFa().equals("")) {
                            countyDataSource.Update(newCounty.get(i));
                        } else {
                            countyDataSource.Insert(newCounty.get(i));
                        }
                    }
                }
            }
        }

        if (newReseller != null) {
            ArrayList<Reseller> resellerListDeleting = resellerDataSource.SelectDeletingRows(newReseller);
            if (resellerListDeleting != null) {
                for (int i = 0; i < resellerListDeleting.size(); i++) {
                    resellerDataSource.Delete(resellerListDeleting.get(i).getId());
                }
            }
        }
    }

    /**
     * Keeps a single contact record. It is inserted when no row is stored or the stored DateTime
     * is negative; otherwise it is replaced only by a newer one. Contact changes write no Top row
     * and give no notification.
     */
    public void UpdateContact(Long LastUpdateDateTime) {

        Long MaxDateTime = contactDataSource.SelectMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {
            Contact newContact = Initialize.LoadDataContact(null);
            if (newContact != null) {
                Contact getContact = contactDataSource.Select();
                if (getContact == null || getContact.getDateTime() < 0) {
                    contactDataSource.Insert(newContact);
                } else {
                    if (getContact.getDateTime() < newContact.getDateTime()) {
                        contactDataSource.Update(newContact);
                    }
                }
            }
        }
    }

    public void UpdateStandard(Long LastUpdateDateTime) {
        // The local maximum is the standard-related time from the StandardTranslate record. A null
        // or empty fetched list leaves both the old images and the record untouched.
        Long MaxDateTime = standardTranslateDataSource.SelectStandardMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {

            ArrayList<String> newStandard = Initialize.LoadDataStandard();

            if (newStandard != null && newStandard.size() > 0) {
                //Delete File Standard
                for (int i = 1; i <= 7; i++) {
                    Initialize.FileDelete("0" + i + ".png", Initialize.AppPathStandard);
                }

                for (int i = 0; i < newStandard.size(); i++) {
                    Initialize.ImageSave(context, newStandard.get(i), Initialize.AppPathStandard);
                }

                // A new record is inserted holding both times. The standard time becomes
                // LastUpdateDateTime, and the translate time is carried over from the stored
                // record, or 0 when there is none or it is negative. This way the next
                // UpdateTranslate still compares against its own time.
                StandardTranslate standardTranslate = standardTranslateDataSource.Select();
                Long DateTimeTranslate = 0L;
                if (standardTranslate != null && standardTranslate.getDateTimeTranslate() >= 0) {
                    DateTimeTranslate = standardTranslate.getDateTimeTranslate();
                }
                standardTranslateDataSource.Insert(new StandardTranslate(LastUpdateDateTime, DateTimeTranslate));
            }
        }
    }

    /**
     * Mirrors UpdateStandard for translations. translate.json in AppPath is deleted and
     * Initialize.LoadDataTranslate is called. Then a record is inserted with the kept standard
     * time and the new translate time; the constructor order is (standard, translate).
     */
    public void UpdateTranslate(Long LastUpdateDateTime) {

        Long MaxDateTime = standardTranslateDataSource.SelectTranslateMaxDateTime();
        if ((MaxDateTime != null) && (LastUpdateDateTime > MaxDateTime)) {

            Initialize.FileDelete("translate.json", Initialize.AppPath);
            Initialize.LoadDataTranslate();

            StandardTranslate standardTranslate = standardTranslateDataSource.Select();
            Long DateTimeStandard = 0L;
            if (standardTranslate != null && standardTranslate.getDateTimeStandard() >= 0) {
                DateTimeStandard = standardTranslate.getDateTimeStandard();
            }
            standardTranslateDataSource.Insert(new StandardTranslate(DateTimeStandard, LastUpdateDateTime));
        }
    }

    /**
     * Builds both description texts from a template in which the word "page" is replaced by the
     * page name. Type "update" picks the updated wording, and any other value the inserted
     * wording. Example: Type "update" with PageEn "Sales" gives "Sales is updated". The Top row is
     * stored with Viewed 0, and FlagShowNotify is raised for onPostExecute.
     */
    public void SaveTopAndNotify(String Type, String Title, String PageFa, String PageEn, String Page, String PageId, long DateTime, String Date, String DateEn, String Time) {
        String DesFa = "";
        String DesEn = "";
        if (Type.equals("update")) {
            DesFa = "page بروز رسانی شده است.";
            DesEn = "page is updated";
        } else {
            DesFa = "page درج شده است.";
            DesEn = "page is inserted.";
        }
        // String.replace swaps every occurrence of "page", and each template contains exactly one.
        DesFa = DesFa.replace("page", PageFa);
        DesEn = DesEn.replace("page", PageEn);

        Top newTop = new Top();
        newTop.setDesFa(DesFa);
        newTop.setDesEn(DesEn);
        newTop.setPage(Page);
        newTop.setPageId(PageId);
        newTop.setDateTime(DateTime);
        newTop.setDate(Date);
        newTop.setDateEn(DateEn);
        newTop.setTime(Time);
        newTop.setViewed(0L);
        topDataSource.Insert(newTop);

        FlagShowNotify = true;
    }


    /**
     * START_STICKY asks the system to recreate the service after it has been killed. Because all
     * scheduling happens in onCreate, a recreated service starts a fresh timer; the intent passed
     * here is not used.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    /**
     * Returning null means clients cannot bind; the service only works when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops all further ticks, and a cancelled Timer cannot be reused.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it calls the service's Update methods and shares its fields.
     * doInBackground runs off the main thread and does all database and file work; onPostExecute
     * runs on the main thread afterwards.
     */
    private class AsyncTaskLoadDataUpdated extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<LastUpdateItems> LastUpdate = Initialize.LoadDataLastUpdate();
            // Entries are handled in list order, and titles not matched below are ignored.
            // UpdateSoftware runs only when the list is non-empty, after all entries have been
            // handled.
            if (LastUpdate != null && LastUpdate.size() > 0) {
                for (int i = 0; i < LastUpdate.size(); i++) {
                    if (LastUpdate.get(i).Title.equals("about")) {
                        UpdateAbout(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("product")) {
                        UpdateProduct(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("product_group")) {
                        UpdateProductGroup(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("blog")) {
                        UpdateBlog(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("reseller")) {
                        UpdateReseller(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("contact")) {
                        UpdateContact(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("standard")) {
                        UpdateStandard(LastUpdate.get(i).DateTime);
                    } else if (LastUpdate.get(i).Title.equals("translate")) {
                        UpdateTranslate(LastUpdate.get(i).DateTime);
                    }
                }

                UpdateSoftware();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // True when at least one SaveTopAndNotify call happened during this run, which only
            // about, product, blog and reseller changes cause.
            if (FlagShowNotify) {

                String Title = "";
                if (Initialize.Language.equals("fa")) {
                    Title = Initialize.Translate.get("Teltavio")[0];
                } else {
                    Title = Initialize.Translate.get("Teltavio")[1];
                }

                String Des = "";
                if (Initialize.Language.equals("fa")) {
                    Des = "اطلاعات نرم افزار بروز رسانی شده است.";
                } else {
                    Des = "Software data is updated.";
                }

                NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UpdateApp.this);
                mBuilder.setContentTitle(Title).setContentText(Des)
                        .setSmallIcon(R.drawable.icon_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setColor(537432);
                }
                mBuilder.setAutoCancel(true);

                mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notify));

                // Creates an Intent for the Activity
                Intent intentPageTop = new Intent(context, PageTop.class);
                intentPageTop.putExtra("PageFromService", true);
                intentPageTop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(UpdateApp.this, 0, intentPageTop, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                Random random = new Random();
                // Uses a varying id, as in UpdateSoftware, so this summary normally does not
                // replace an earlier notification.
                mNotifyManager.notify((int) (System.currentTimeMillis() * random.nextLong()), mBuilder.build());

                // Cleared after posting, so the changes from this run are announced only once.
                FlagShowNotify = false;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
