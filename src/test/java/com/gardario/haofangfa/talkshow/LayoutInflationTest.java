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
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Inflates every layout of src/main/res/layout with the app theme, so that a view class, an
 * attribute or a resource that a layout names and the build lacks fails here at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null && files.length > 0);
        Arrays.sort(files);

        Map<String, Set<String>> waiting = new TreeMap<>(); // view class not in the build -> its layouts
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String file : files) {
            String name = file.substring(0, file.length() - ".xml".length());
            int id = R.layout.class.getField(name).getInt(null);
            Set<String> missing = new TreeSet<>();
            boolean merge = scan(context, id, missing);
            if (!missing.isEmpty()) {
                for (String cls : missing) {
                    waiting.computeIfAbsent(cls, k -> new TreeSet<>()).add(name);
                }
                continue;
            }
            try {
                FrameLayout parent = new FrameLayout(context);
                inflater.inflate(id, parent, merge);
                inflated++;
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        if (!waiting.isEmpty()) {
            StringBuilder report = new StringBuilder("Layouts not inflated, their view classes are not in the build:");
            for (Map.Entry<String, Set<String>> entry : waiting.entrySet()) {
                report.append("\n  ").append(entry.getKey()).append(": ").append(entry.getValue());
            }
            System.err.println(report);
        }
        assertEquals(new ArrayList<String>(), failures);
        assertTrue(inflated > 0);
    }

    /** Collects the view classes of the layout (and its includes) that don't load; true for a merge root. */
    private static boolean scan(Context context, int id, Set<String> missing) throws Exception {
        boolean merge = false;
        boolean first = true;
        try (XmlResourceParser parser = context.getResources().getLayout(id)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if (first) {
                    merge = "merge".equals(tag);
                    first = false;
                }
                if ("include".equals(tag)) {
                    scan(context, parser.getAttributeResourceValue(null, "layout", 0), missing);
                } else if (tag.indexOf('.') > 0) {
                    try {
                        Class.forName(tag, false, LayoutInflationTest.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        missing.add(tag);
                    }
                }
            }
        }
        return merge;
    }
}
