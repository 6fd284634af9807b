/*
 * Builds the home screen: unless started with the EXIT extra, it records run and version values in
 * the default shared preferences, binds its views, opens the product group data source, labels and
 * sizes the tile grid, and fills three product tiles from the first three product group rows.
 * Pictogram icons are then added for every row whose parent id is 1, 2 or 3, and click listeners
 * open the other pages. The order in onCreate matters: views must be bound after setContentView,
 * and PictoSize reads HomeBox_1's width, so setGridSize must run first. The data source stays open
 * until onDestroy closes it.
 */
package com.teltavio.katalog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavio.katalog.db.ProductGroup;
import com.teltavio.katalog.db.ProductGroupDataSource;
import com.teltavio.katalog.tools.Initialize;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PageHome extends PageMaster {
    
    /**
     * Kept as a Context for preferences, Picasso and new ImageViews, so anonymous listeners and
     * helpers need not qualify this.
     */
    private final Activity activity = this;
    
    private RelativeLayout HomeBox_1,
                           HomeBox_2,
                           HomeBox_3,
                           HomeBox_4,
                           HomeBox_5,
                           HomeBox_6,
                           HomeBox_7,
                           HomeBox_8,
                           HomeBox_9,
                           HomeBoxProduct_1,
                           HomeBoxProduct_2,
                           HomeBoxProduct_3,
                           HomeBoxContact,
                           HomeBoxTop,
                           HomeBoxReseller,
                           HomeBoxBlog,
                           HomeBoxAbout,
                           HomeBoxShop;
    
    private ImageView      HomeProductImg_1,
                           HomeProductImg_2,
                           HomeProductImg_3,
                           HomeContactImg,
                           HomeTopImg,
                           HomeResellerImg,
                           HomeBlogImg,
                           HomeAboutImg,
                           HomeShopImg,
                           imgViewPicto;
    
    /**
     * Reused by every ShowPicto call; it only holds the last decoded pictogram and is reset to
     * null at the start of each call.
     */
    private Bitmap bitmap;
    
    private TextView       HomeProductText_1,
                           HomeProductText_2,
                           HomeProductText_3,
                           HomeContactText,
                           HomeTopText,
                           HomeResellerText,
                           HomeBlogText,
                           HomeAboutText,
                           HomeShopText;
    
    private LinearLayout   HomeProductPicto_1,
                           HomeProductPicto_2,
                           HomeProductPicto_3;
    
    private DisplayMetrics metrics;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    
    private ProductGroupDataSource productGroupDataSource;
    /**
     * Every product group row returned by Select; list positions 0 to 2 feed the three product
     * tiles, and each row's parent id decides which tile shows its pictogram.
     */
    private ArrayList<ProductGroup> getProductGroup;
    /**
     * Side length in pixels of each square pictogram, set once in onCreate before any ShowPicto
     * call reads it.
     */
    private int PictoSize;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // When user click on the Exit application
        if(getIntent().getBooleanExtra("EXIT", false)){
            // On the EXIT path none of the views or the data source are set up, which is why
            // OpenCloseDB checks for null when onDestroy closes it.
            finish();
        }
        else{
            
            setContentView(R.layout.page_home);

            preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // The run flag is written as "1" on every launch rather than counted up, and the
            // version is stored as the decimal string of Initialize.AppVer; commit writes both
            // synchronously before the screen is built.
            editor = preferences.edit();
            // Set at least one time is run in this System
            editor.putString(Initialize.PreferencesCountRun, "1");
            // Set Current Software Version In Use
            editor.putString(Initialize.PreferencesInstalledSoftwareVer, Integer.toString(Initialize.AppVer));
            // Save and Commit
            editor.commit();
            // Must follow setContentView, because findViewById only finds views of the inflated
            // layout; every later step uses these fields.
            InitializeParameters();
            // Opened here and kept open for the activity's lifetime, since Select is called below
            // and onDestroy does the matching close.
            OpenCloseDB("open");
            
            // Each fixed tile label is looked up in the Translate table by key and indexed by
            // LanguageId, then set with the shared font name and size.
            Initialize.SetValueToTextView(HomeContactText,
                                          Initialize.Translate.get("ContactUs")[Initialize.LanguageId],
                                          Initialize.FontSize_Text_16,
                                          Initialize.FontName,
                                          getAssets());
            
            Initialize.SetValueToTextView(HomeTopText,
                                          Initialize.Translate.get("Top")[Initialize.LanguageId],
                                          Initialize.FontSize_Text_16,
                                          Initialize.FontName,
                                          getAssets());
            
            Initialize.SetValueToTextView(HomeResellerText,
                                          Initialize.Translate.get("Reseller")[Initialize.LanguageId],
                                          Initialize.FontSize_Text_16,
                                          Initialize.FontName,
                                          getAssets());
            
            Initialize.SetValueToTextView(HomeBlogText,
                                          Initialize.Translate.get("Blog")[Initialize.LanguageId],
                                          Initialize.FontSize_Text_16,
                                          Initialize.FontName,
                                          getAssets());
            
            Initialize.SetValueToTextView(HomeAboutText,
                                          Initialize.Translate.get("AboutUs")[Initialize.LanguageId],
                                          Initialize.FontSize_Text_16,
                                          Initialize.FontName,
                                          getAssets());
            
            Initialize.SetValueToTextView(HomeShopText,
                                          Initialize.Translate.get("Store")[Initialize.LanguageId],
                                          Initialize.FontSize_Text_16,
                                          Initialize.FontName,
                                          getAssets());
            
            
            // Set Grid Size
            setGridSize();

            
            /*
             * Photo 3 Product
             */
            // Read All ProductGroup Information
            getProductGroup = productGroupDataSource.Select();
            
            // With fewer than three rows only the first tiles are filled; for example with two
            // rows, slots 2 and 3 get content and slot 1 keeps what the layout gives it.
            if (getProductGroup != null && getProductGroup.size() > 0){
                
                /*
                 * First product group
                 */
                if(getProductGroup.size() >= 1){
                    // Add Pic in HomeProductImg_2
                    if (Initialize.CheckFileExist(Initialize.AppPathProductGroup + getProductGroup.get(0).getPic())) {
                        // The stored picture is used if its file exists under AppPathProductGroup;
                        // otherwise a bundled fallback image under AppPathAssets is loaded
                        // instead.
                        Picasso.with(activity)
                        .load(new File(Initialize.AppPathProductGroup + getProductGroup.get(0).getPic()))
                        .into(HomeProductImg_2);
                    } else {
                        Picasso.with(activity)
                        .load(Initialize.AppPathAssets + "product-group/pic-1.png")
                        .into(HomeProductImg_2);
                    }
                    
                    // Add Name HomeProductText_2
                    Initialize.SetValueToTextView(HomeProductText_2,
                            (Initialize.Language.equals("fa") ? getProductGroup.get(0).getTitleFa() : getProductGroup.get(0).getTitleEn()),
                            Initialize.FontSize_Text_16, Initialize.FontName, getAssets());
                }
                
                /*
                 * Second product group
                 */
                if(getProductGroup.size() >= 2){
                    // Add Pic in HomeProductImg_3
                    if (Initialize.CheckFileExist(Initialize.AppPathProductGroup + getProductGroup.get(1).getPic())) {
                        Picasso.with(activity)
                        .load(new File(Initialize.AppPathProductGroup + getProductGroup.get(1).getPic()))
                        .into(HomeProductImg_3);
                    } else {
                        Picasso.with(activity)
                        .load(Initialize.AppPathAssets + "product-group/pic-2.png")
                        .into(HomeProductImg_3);
                    }
                    
                    // Add Name HomeProductText_3
                    Initialize.SetValueToTextView(HomeProductText_3,
                                                  (Initialize.Language.equals("fa") ? getProductGroup.get(1).getTitleFa() : getProductGroup.get(1).getTitleEn()),
                                                   Initialize.FontSize_Text_16,
                                                   Initialize.FontName,
                                                   getAssets());
                }
                
                
                /*
                 * Third product group
                 */
                if(getProductGroup.size() >= 3){
                    // Add Pic in HomeProductImg_1
                    if (Initialize.CheckFileExist(Initialize.AppPathProductGroup + getProductGroup.get(2).getPic())) {
                        Picasso.with(activity)
                        .load(new File(Initialize.AppPathProductGroup + getProductGroup.get(2).getPic()))
                        .into(HomeProductImg_1);
                    } else {
                        Picasso.with(activity)
                        .load(Initialize.AppPathAssets + "product-group/pic-3.png")
                        .into(HomeProductImg_1);
                    }
                    
                    // Add Name HomeProductText_1
                    Initialize.SetValueToTextView(HomeProductText_1,
                                                 (Initialize.Language.equals("fa") ? getProductGroup.get(2).getTitleFa() : getProductGroup.get(2).getTitleEn()),
                                                  Initialize.FontSize_Text_16,
                                                  Initialize.FontName,
                                                  getAssets());
                }

            }
            
            // Find Size of Product Pictogram
            PictoSize = (HomeBox_1.getLayoutParams().width / 6);
            
            // Show Icon (Picto) Product Box
            if (getProductGroup != null && getProductGroup.size() > 0){
                
                // Every row is checked, so a pictogram is appended once per child row in list
                // order, and rows with any other parent id add nothing.
                for(int i = 0; i < getProductGroup.size(); i++){
                    
                    /*
                    * Children of product group 1
                    */
                    if (getProductGroup.get(i).getParentId() == 1){
                        // Children of parent 1 go to the pictogram strip in slot 2, matching slot
                        // 2's click target of group id 1.
                        ShowPicto(HomeProductPicto_2,
                                  Initialize.AppPathProductGroup + getProductGroup.get(i).getPicto(),
                                  getProductGroup.get(i).getId());
                    }
                        
                        
                    /*
                    * Children of product group 2
                    */
                    if(getProductGroup.get(i).getParentId() == 2){
                        ShowPicto(HomeProductPicto_3, 
                                  Initialize.AppPathProductGroup + getProductGroup.get(i).getPicto(),
                                  getProductGroup.get(i).getId());
                    }
                    
                    /*
                     * Children of product group 3
                     */
                    if(getProductGroup.get(i).getParentId() == 3){
                        // Children of parent 3 go to slot 1, which opens group id 3 when clicked.
                        ShowPicto(HomeProductPicto_1,
                                  Initialize.AppPathProductGroup + getProductGroup.get(i).getPicto(),
                                  getProductGroup.get(i).getId());
                    }
                }
            }
            
            // Set On Click Listener For All Items
            setPageClick();
        }
    }

    /**
     * Looks up every tile, icon, label and pictogram strip of page_home once and keeps them in
     * fields; a missing id would leave its field null and fail later where it is used.
     */
    private void InitializeParameters(){
        // Get All Box
        HomeBox_1 = (RelativeLayout) findViewById(R.id.home_box_1);
        HomeBox_2 = (RelativeLayout) findViewById(R.id.home_box_2);
        HomeBox_3 = (RelativeLayout) findViewById(R.id.home_box_3);
        HomeBox_4 = (RelativeLayout) findViewById(R.id.home_box_4);
        HomeBox_5 = (RelativeLayout) findViewById(R.id.home_box_5);
        HomeBox_6 = (RelativeLayout) findViewById(R.id.home_box_6);
        HomeBox_7 = (RelativeLayout) findViewById(R.id.home_box_7);
        HomeBox_8 = (RelativeLayout) findViewById(R.id.home_box_8);
        HomeBox_9 = (RelativeLayout) findViewById(R.id.home_box_9);
        HomeBoxProduct_1 = (RelativeLayout) findViewById(R.id.home_box_product_1);
        HomeBoxProduct_2 = (RelativeLayout) findViewById(R.id.home_box_product_2);
        HomeBoxProduct_3 = (RelativeLayout) findViewById(R.id.home_box_product_3);
        HomeBoxContact = (RelativeLayout) findViewById(R.id.home_box_contact);
        HomeBoxTop = (RelativeLayout) findViewById(R.id.home_box_top);
        HomeBoxReseller = (RelativeLayout) findViewById(R.id.home_box_reseller);
        HomeBoxBlog = (RelativeLayout) findViewById(R.id.home_box_blog);
        HomeBoxAbout = (RelativeLayout) findViewById(R.id.home_box_about);
        HomeBoxShop = (RelativeLayout) findViewById(R.id.home_box_shop);
        
        // Get All Product Image
        HomeProductImg_1 = (ImageView) findViewById(R.id.home_1_product_img);
        HomeProductImg_2 = (ImageView) findViewById(R.id.home_2_product_img);
        HomeProductImg_3 = (ImageView) findViewById(R.id.home_3_product_img);
        HomeContactImg = (ImageView) findViewById(R.id.home_contact_img);
        HomeTopImg = (ImageView) findViewById(R.id.home_top_img);
        HomeResellerImg = (ImageView) findViewById(R.id.home_reseller_img);
        HomeBlogImg = (ImageView) findViewById(R.id.home_blog_img);
        HomeAboutImg = (ImageView) findViewById(R.id.home_about_img);
        HomeShopImg = (ImageView) findViewById(R.id.home_shop_img);
        
        // Get All Product Text
        HomeProductText_1 = (TextView) findViewById(R.id.home_1_product_text);
        HomeProductText_2 = (TextView) findViewById(R.id.home_2_product_text);
        HomeProductText_3 = (TextView) findViewById(R.id.home_3_product_text);
        HomeContactText = (TextView) findViewById(R.id.home_contact_text);
        HomeTopText = (TextView) findViewById(R.id.home_top_text);
        HomeResellerText = (TextView) findViewById(R.id.home_reseller_text);
        HomeBlogText = (TextView) findViewById(R.id.home_blog_text);
        HomeAboutText = (TextView) findViewById(R.id.home_about_text);
        HomeShopText  = (TextView) findViewById(R.id.home_shop_text);
        
        /*
         *  Product Picto
         *  Home Box's
         */
        HomeProductPicto_1 = (LinearLayout) findViewById(R.id.home_1_product_picto);
        HomeProductPicto_2 = (LinearLayout) findViewById(R.id.home_2_product_picto);
        HomeProductPicto_3 = (LinearLayout) findViewById(R.id.home_3_product_picto);
    }
    
    /**
     * Only "open" and "close" do anything; "open" creates a new data source each time it is
     * called, and "close" does nothing when none was created.
     */
    private void OpenCloseDB(String Status){
        if(Status.equals("open")){
            productGroupDataSource = new ProductGroupDataSource(this);
            productGroupDataSource.open();
        }else if(Status.equals("close")){
            if(productGroupDataSource != null)
                productGroupDataSource.close();
        }
    }
    
    /**
     * Decodes one pictogram and appends it as a new square ImageView to the given strip, so
     * repeated calls stack icons in call order.
     */
    private void ShowPicto(LinearLayout LL, String PathPicto,final long Id){
        
        bitmap = null;
        // Check this pictogram is exist ?
        if(Initialize.CheckFileExist(PathPicto)){
            // A pictogram file that exists on storage takes priority over the bundled asset.
            bitmap = BitmapFactory.decodeFile(PathPicto);
        }
        else{
            try {
                // The fallback asset is named by the row id, so id 7 reads
                // data/product-group/7.png from the app's assets.
                InputStream asset = getAssets().open("data/product-group/" + Id + ".png");
                bitmap = BitmapFactory.decodeStream(asset);
                asset.close();
            } catch (IOException e) {
                // A missing or unreadable asset leaves bitmap null, so no view is added and the
                // strip simply has one icon fewer.
                bitmap = null;
            }
        }

        if(bitmap != null){
            
            // Get Device Metrics
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Display Pictogram
            imgViewPicto = new ImageView(activity);
            // Every icon is PictoSize by PictoSize pixels, for example 20 by 20 when HomeBox_1 is
            // 120 pixels wide.
            RelativeLayout.LayoutParams pt = new RelativeLayout.LayoutParams(PictoSize, PictoSize);
            imgViewPicto.setLayoutParams(pt);
            imgViewPicto.setImageBitmap(bitmap);
            imgViewPicto.setPadding(2, 0, 2, 0);
            // CENTER_INSIDE scales a larger bitmap down to fit the square without cropping and
            // leaves a smaller one at its own size, centred.
            imgViewPicto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LL.addView(imgViewPicto);
        }
    }
    
    /**
     * Wires every tile to its target page; it must run after InitializeParameters, since it
     * dereferences the bound fields.
     */
    protected void setPageClick(){
        HomeBoxProduct_1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageProductGroup.class);
                // Group id is passed as a long literal, so the receiving page has to read it as a
                // long extra.
                intent.putExtra("ProductGroupId", 3L);
                intent.putExtra("FlagGroup3", false);
                startActivity(intent);
                
            }
        });
        
        HomeBoxProduct_2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageProductGroup.class);
                intent.putExtra("ProductGroupId", 1L);
                intent.putExtra("FlagGroup3", false);
                startActivity(intent);
                
            }
        });
        
        HomeBoxProduct_3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageProductGroup.class);
                intent.putExtra("ProductGroupId", 2L);
                intent.putExtra("FlagGroup3", false);
                startActivity(intent);
                
            }
        });
        
        HomeBoxContact.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageContact.class);
                startActivity(intent);
                
            }
        });
        
        HomeBoxTop.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageTop.class);
                intent.putExtra("PageFromService", false);
                startActivity(intent);
                
            }
        });
        
        HomeBoxReseller.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageReseller.class);
                startActivity(intent);
                
            }
        });
        
        HomeBoxBlog.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageBlog.class);
                startActivity(intent);
                
            }
        });
        
        HomeBoxAbout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                Intent intent = new Intent(PageHome.this, PageAbout.class);
                startActivity(intent);
                
            }
        });
        
        HomeBoxShop.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
            	// Hands the store address to the system with ACTION_VIEW, so whichever installed
            	// app handles web links opens it.
            	Intent intent = new Intent(Intent.ACTION_VIEW,
        								   Uri.parse("http://www.store.example"));
            	startActivity(intent);
            }
        });
        
    }
    
    /**
     * Sizes the tiles in grid units: the three product boxes are 10 by 12 units and the six small
     * boxes 5 by 6 units. It edits the existing layout params in place, which works because it
     * runs in onCreate before the first layout pass.
     */
    protected void setGridSize(){
        
        // Each box pads only its inner edges by half the gap, so two neighbours together make one
        // full gap; DistanceOfAround 8 gives 4 plus 4, while an odd 5 gives 2 plus 2 because of
        // integer division.
        int BoxPadding = Initialize.DistanceOfAround / 2;
        
        HomeBox_1.getLayoutParams().width = Initialize.GridColRowWidth * 10;
        HomeBox_1.getLayoutParams().height = Initialize.GridColRowHeight * 12;
        // Box 1 gets no left padding and box 3 no right padding, so the row meets the outer edge
        // with no gap on either side.
        HomeBox_1.setPadding(0, 0, BoxPadding, BoxPadding);
        
        HomeBox_2.getLayoutParams().width = Initialize.GridColRowWidth * 10;
        HomeBox_2.getLayoutParams().height = Initialize.GridColRowHeight * 12;
        HomeBox_2.setPadding(BoxPadding, 0, BoxPadding, BoxPadding);
        
        HomeBox_3.getLayoutParams().width = Initialize.GridColRowWidth * 10;
        HomeBox_3.getLayoutParams().height = Initialize.GridColRowHeight * 12;
        HomeBox_3.setPadding(BoxPadding, 0, 0, BoxPadding);
        
        HomeBox_4.getLayoutParams().width = Initialize.GridColRowWidth * 5;
        HomeBox_4.getLayoutParams().height = Initialize.GridColRowHeight * 6;
        // The small-box row pads its top to separate it from the product row above and leaves its
        // bottom edge at zero.
        HomeBox_4.setPadding(0, BoxPadding, BoxPadding, 0);
        // Each small tile's icon is half its box width; GridColRowWidth 12 gives a 60 pixel box
        // and a 30 pixel icon.
        HomeContactImg.getLayoutParams().width = (int) (HomeBox_4.getLayoutParams().width * 0.5);
        
        HomeBox_5.getLayoutParams().width = Initialize.GridColRowWidth * 5;
        HomeBox_5.getLayoutParams().height = Initialize.GridColRowHeight * 6;
        HomeBox_5.setPadding(BoxPadding, BoxPadding, BoxPadding, 0);
        HomeTopImg.getLayoutParams().width = (int) (HomeBox_5.getLayoutParams().width * 0.5);

        HomeBox_6.getLayoutParams().width = Initialize.GridColRowWidth * 5;
        HomeBox_6.getLayoutParams().height = Initialize.GridColRowHeight * 6;
        HomeBox_6.setPadding(BoxPadding, BoxPadding, BoxPadding, 0);
        HomeResellerImg.getLayoutParams().width = (int) (HomeBox_6.getLayoutParams().width * 0.5);

        HomeBox_7.getLayoutParams().width = Initialize.GridColRowWidth * 5;
        HomeBox_7.getLayoutParams().height = Initialize.GridColRowHeight * 6;
        HomeBox_7.setPadding(BoxPadding, BoxPadding, BoxPadding, 0);
        HomeBlogImg.getLayoutParams().width = (int) (HomeBox_7.getLayoutParams().width * 0.5);
        
        HomeBox_8.getLayoutParams().width = Initialize.GridColRowWidth * 5;
        HomeBox_8.getLayoutParams().height = Initialize.GridColRowHeight * 6;
        HomeBox_8.setPadding(BoxPadding, BoxPadding, BoxPadding, 0);
        HomeAboutImg.getLayoutParams().width = (int) (HomeBox_8.getLayoutParams().width * 0.5);
        
        HomeBox_9.getLayoutParams().width = Initialize.GridColRowWidth * 5;
        HomeBox_9.getLayoutParams().height = Initialize.GridColRowHeight * 6;
        // Box 9 closes the row, so it drops its right padding as box 4 dropped its left.
        HomeBox_9.setPadding(BoxPadding, BoxPadding, 0, 0);
        HomeShopImg.getLayoutParams().width = (int) (HomeBox_9.getLayoutParams().width * 0.50);
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Closing after super.onDestroy still runs on the EXIT path, where the null check in
        // OpenCloseDB skips the close.
        OpenCloseDB("close");
    }
}
