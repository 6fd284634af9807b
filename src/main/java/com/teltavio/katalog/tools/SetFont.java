/*
 * Looks up one of four bundled font files by name, loads it from assets and applies it with the
 * given text size.
 */
package com.teltavio.katalog.tools;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class SetFont {
    public static TextView SetFont_TV (TextView TV, AssetManager Assets, String FontName, int FontSize){
        String FontPath = "";
        if ("Yekan".equals(FontName)){
            FontPath = "fonts/BYekan.ttf";
        }
        if ("MjDinar".equals(FontName)){
            FontPath = "fonts/MjDinarTwoMedium.ttf";
        }
        if ("Roboto".equals(FontName)){
            FontPath = "fonts/Roboto.ttf";
        }
        if ("RobotoBold".equals(FontName)){
            FontPath = "fonts/Roboto-Bold.ttf";
        }

        // An unmatched FontName reaches this call with an empty path.
        Typeface tf = Typeface.createFromAsset(Assets, FontPath);
        // Size is taken in scaled pixels (sp), the default unit of setTextSize.
        TV.setTextSize(FontSize);
        TV.setTypeface(tf);
        return TV;
    }

}
