/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), written from the app's calls: the start of a guide shown
 * over an activity.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
