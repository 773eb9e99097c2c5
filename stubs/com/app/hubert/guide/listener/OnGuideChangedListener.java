/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), written from the app's calls: told when a guide comes up and
 * when its last page is gone.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
