/*
 * Deletes a downloaded file or folder off the main thread, then removes its download record from
 * UserStore. The singleton holds no state. removeFileAndRecord chains the deletion on the io
 * scheduler to the record removal on the main thread.
 */
package com.gardario.haofangfa.talkshow.utils;

import com.gardario.haofangfa.talkshow.store.UserStore;

import java.io.File;

public class FileCleaner {

    private static FileCleaner instance;
    private FileCleaner(){

    }

    public static FileCleaner getInstance(){
        synchronized (FileCleaner.class) {
            if (instance == null) {
                instance = new FileCleaner();
            }
        }
        return instance;
    }



    public void removeFileAndRecord(String path){
        // A null or empty path is ignored: nothing is deleted and no record changes.
        if(path == null || path.isEmpty()) {
            return;
        }
        boolean isMp4 = false;
        // Only ".mp4" and ".MP4" count as video. Mixed case like ".Mp4" takes the other branch.
        if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
            isMp4 = true;
        }
        boolean finalIsMp = isMp4;

        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>(){

            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                // Both branches end in deleteRecursively, which does nothing for a path that is
                // neither a file nor a directory.
                if (finalIsMp) {
                    StorageUtils.deleteRecursively(new File(path));
                } else {
                    if (new File(path).exists()) {
                        StorageUtils.deleteRecursively(new File(path));
                    }
                }
                emitter.onNext("");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new io.reactivex.functions.Consumer<String>(){

                    @Override
                    public void accept(String o) throws Exception {
                        // Runs on the main thread once the io step emits. If the deletion throws,
                        // nothing is emitted and the record stays.
                        UserStore.getInstance().deleteDownloadByPath(path);
                    }
                }
        );
    }
}
