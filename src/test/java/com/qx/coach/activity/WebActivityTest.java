/*
 * Checks, under Robolectric, that the in-app web screen loads the address from its "url" extra
 * into its WebView, shows its "title" extra on the title bar, and finishes when the bar's left
 * image is clicked.
 */
package com.qx.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An in-app web page: it opens its address under its title, and the title bar's back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void pageOpensAndBackCloses() {
        String help = "http://127.0.0.1:18765/goHelp.wp?c=helpSign";
        // setup() runs create, start and resume, so the address has already been handed to the
        // WebView before its shadow is read.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", help).putExtra("title", "帮助中心")).setup().get();
        assertEquals(help, shadowOf((WebView) page.findViewById(R.id.web_detail)).getLastLoadedUrl());
        TitleBar bar = page.findViewById(R.id.title_bar);
        assertEquals("帮助中心", ((TextView) bar.findViewById(R.id.titleText)).getText().toString());
        bar.getLeftImage().performClick();
        assertTrue(page.isFinishing());
    }
}
