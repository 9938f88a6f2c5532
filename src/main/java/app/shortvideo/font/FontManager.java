/*
 * A lazily created, process-wide holder of typefaces loaded from app assets. getInstance uses
 * double-checked locking on a volatile field so that the constructor, which does all the loading,
 * runs once.
 */
package app.shortvideo.font;

import android.graphics.Typeface;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体加载工具
 */
public class FontManager {

    private volatile static FontManager instance;

    private List<Typeface> fonts;

    private Typeface iconFont;

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    private FontManager() {
        fonts = new ArrayList<>();
        // One try covers both loads: if the icon font fails, the Entypo font is not attempted, so
        // iconFont stays null and the list stays empty.
        try {
            iconFont = Typeface.createFromAsset(Utils.getApp().getAssets(), "iconfont.ttf"); 
            fonts.add(Typeface.createFromAsset(Utils.getApp().getAssets(), "fonts/Entypo.ttf")); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Typeface> getFonts() {
        // Returns the live list, not a copy.
        return fonts;
    }

    public Typeface getIconFont() {
        // Null if loading it failed in the constructor.
        return iconFont;
    }

}
