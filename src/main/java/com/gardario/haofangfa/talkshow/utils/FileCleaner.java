package com.gardario.haofangfa.talkshow.utils;

import com.gardario.haofangfa.talkshow.store.UserStore;

public class FileCleaner {

    private static FileCleaner instance;
    private FileCleaner(){

    }

    /**
     * Lazily created singleton. The class lock keeps two threads from building separate instances.
     */
    public static FileCleaner getInstance(){
        synchronized (FileCleaner.class) {
            if (instance == null) {
                instance = new FileCleaner();
            }
        }
        return instance;
    }



    public void removeFileAndRecord(String path){
        if(path == null || path.isEmpty()) {
            return;
        }
        boolean isMp4 = false;
        // Only ".mp4" and ".MP4" count as video. Mixed case like ".Mp4" goes through FileManager.
        if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
            isMp4 = true;
        }
        boolean finalIsMp = isMp4;

        io.reactivex.g.a(new io.reactivex.i<String>(){

            @Override
            public void a(io.reactivex.h<String> emitter) throws Exception {
                if (finalIsMp) {
                    VideoFileUtils.delete(path);
                } else {
                    if (FileManager.getInstance().exists(path)) {
                        FileManager.getInstance().delete(path);
                    }
                }
                // The value is emitted only after the delete calls return. If a delete throws,
                // nothing is emitted and the record below is not reset.
                emitter.onNext("");
            }
        }).b(io.reactivex.schedulers.a.b()).a(io.reactivex.android.schedulers.a.a()).a(
                new io.reactivex.functions.e<String>(){

                    @Override
                    public void a(String o) throws Exception {
                        UserStore.getInstance().deleteDownloadByPath(path);
                    }
                }
        );
    }
}
