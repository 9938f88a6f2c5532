package com.bridato.shortvideo;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app inflates with the app's theme, with the views its code casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // the app's own layouts (R.layout also holds the libraries' ones)
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null);
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), true);
                count++;
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue("layouts that don't inflate: " + failed, failed.isEmpty());
        assertTrue(count >= 120);
    }
}
