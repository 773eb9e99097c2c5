/*
 * Signals that a file is ready, paired with an int position.
 */
package com.gardario.haofangfa.talkshow.listener;

import java.io.File;


public interface FileCallback {
    void onFileReady(File file, int position);
}
