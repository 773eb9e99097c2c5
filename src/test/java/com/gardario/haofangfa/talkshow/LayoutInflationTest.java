/*
 * Checks that each layout file in the module's layout resource directory inflates under the app
 * theme. Instead of stopping at the first error, it collects each layout's root cause into a list
 * and asserts that the list is empty, so one run reports every broken layout. File names come from
 * disk and are mapped to R.layout ids by reflection. isMerge reads the root tag, because a merge
 * layout inflates only when attached to a parent.
 */
package com.gardario.haofangfa.talkshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates every layout of src/main/res/layout with the app theme, so that a view class, an
 * attribute or a resource that a layout names and the build lacks fails here at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The themed context lets theme attribute references in layouts resolve; without it,
        // layouts that read theme values would fail for reasons unrelated to the layout.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The relative path resolves against the working directory, which must be the module
        // directory. list returns null when the directory is absent, and the next assertion turns
        // that into a plain failure.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null && files.length > 0);
        // File.list gives no fixed order; sorting keeps the failure list, and so the assertion
        // message, identical across runs.
        Arrays.sort(files);

        List<String> failures = new ArrayList<>();
        for (String file : files) {
            // Strips the extension, e.g. "activity_main.xml" becomes "activity_main"; a file not
            // ending in .xml would yield a wrong name or throw.
            String name = file.substring(0, file.length() - ".xml".length());
            // A file with no matching R.layout field throws NoSuchFieldException here, outside the
            // try, so the test fails at once.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A non-merge root is only measured against the FrameLayout parent, not attached
                // to it; a merge root must be attached or inflate throws.
                inflater.inflate(id, new FrameLayout(context), isMerge(context, id));
            } catch (RuntimeException e) {
                // Inflation errors usually come wrapped, so the loop walks to the deepest
                // throwable of the chain and reports that.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // Comparing against an empty list makes the failure message print every failing layout
        // with its cause.
        assertEquals(new ArrayList<String>(), failures);
    }

    /** A layout whose root is a merge tag inflates only into its parent. */
    private static boolean isMerge(Context context, int id) throws Exception {
        try (XmlResourceParser parser = context.getResources().getLayout(id)) {
            int event = parser.next();
            // Skips START_DOCUMENT and any other events up to the first start tag; on an empty
            // document getName is null, so the result is false.
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            return "merge".equals(parser.getName());
        }
    }
}
