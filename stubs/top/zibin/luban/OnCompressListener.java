/*
 * Stand-in for Luban 1.1.8 (top.zibin.luban), written from the app's calls: told on the main thread when
 * compressing starts, and the file it gave or what went wrong.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
