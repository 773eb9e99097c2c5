package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A broadcast as the system sends it: the intent is copied (parcelled) when sent. Robolectric hands the sender's
 * own Intent object to the receivers later, so a sender that reuses one Intent for several broadcasts (the player
 * service does) would have its earlier broadcasts arrive under the last action set.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ParceledBroadcasts extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(new Intent(intent));
    }
}
