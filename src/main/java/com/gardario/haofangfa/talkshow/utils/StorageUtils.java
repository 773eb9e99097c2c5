/*
 * Computes the app's storage paths at class load and creates the folders, then offers helpers that
 * size, format and delete files, build Uris and save a bitmap to the gallery. Loading the class
 * needs ECApplication's instance, because the path constants and the static block use it. Saving
 * starts in saveImageWithPermission, which requests storage permission if needed.
 * saveImageToGallery then writes a JPEG, registers it with the media store and shows a
 * confirmation dialog.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.gardario.haofangfa.talkshow.ECApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class StorageUtils {

    /**
     * Resolved once at class load from getStorageRoot, so the Android version decides between
     * shared and app-specific storage.
     */
    public static final String rootDir = getStorageRoot() + "/知识脱口秀/";
    public static final String cacheDir = rootDir + "Cache/";
    /**
     * Lives under the app's internal files directory, not under rootDir.
     */
    public static final String videoDir = ECApplication.getInstance().getFilesDir().getAbsolutePath() + "/video/";
    public static final String imgDir = rootDir + "img/";

    /**
     * Builds the same path as cacheDir from the same pieces.
     */
    public static final String legacyCacheDir = getStorageRoot() + "/知识脱口秀/Cache/";

    static {
        // Creates the folders on first use of the class, when external storage is mounted.
        createDirs();
    }

    public static void createDirs() {
        // Without mounted external storage, no folder is created, including the internal videoDir.
        if(!isExternalStorageMounted()) {
            return;
        }

        File folder = new File(rootDir);
        if(!folder.exists()){
            folder.mkdirs();
        }

        folder = new File(cacheDir);
        if(!folder.exists()){
            folder.mkdirs();
        }

        folder = new File(imgDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        folder = new File(videoDir);
        // With ownerOnly true, read and write access is limited to the app's own user.
        folder.setReadable(true, true);
        folder.setWritable(true, true);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static String getStorageRoot() {
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // API levels above 29 use the app's external files directory, which needs no storage
        // permission; level 29 and below use the shared external storage root.
        if (android.os.Build.VERSION.SDK_INT > 29) {
            // Android 10以上不开放文件权限，可以放在该目录下
            rootDir = ECApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
        } else {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return rootDir;
    }

    public static long getGlideCacheSize() {
        long cacheSize = 0;
        try {
            File glideCacheDir = com.bumptech.glide.Glide.getPhotoCacheDir(ECApplication.getInstance());
            cacheSize = StorageUtils.getFolderSize(glideCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    public static long getTotalCacheSize() {
        long cacheSize = 0;
        try {
            // The total is cacheDir plus Glide's photo cache; each part falls back to what
            // getFolderSize manages to sum.
            cacheSize = StorageUtils.getFolderSize(new File(StorageUtils.cacheDir));
            long glideCacheSize = StorageUtils.getGlideCacheSize();

            cacheSize = cacheSize + glideCacheSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        try {
            // listFiles returns null for a path that is not a readable directory. The loop then
            // throws, the catch logs it, and the sum so far, usually 0, is returned. Subfolders
            // are summed recursively.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 判断sd卡是否可用
     */
    public static boolean isExternalStorageMounted() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatFileSize(long size) {
        // Units step at 2^30, 2^20 and 2^10 bytes. For example, 1572864 gives "1.5 M", 157286400
        // gives "150 M" because the decimal is dropped above 100 units, and 900 gives "900 B". The
        // default locale decides the decimal separator.
        if (size >= 1073741824) {
            return String.format("%.1f G", (float)size / 1073741824);  // 获取是1个G
        } else if (size >= 1048576) {
            float s = (float)size / 1048576;         // 获取是1个M
            if (s > 100) {
                return String.format("%.0f M", s);
            } else {
                return String.format("%.1f M", s);
            }
        } else if (size >= 1024) {
            float s = (float)size / 1024;         // 获取是1个KB
            if (s > 100) {
                return String.format("%.0f K", s);
            } else {
                return String.format("%.1f K", s);
            }
        } else {
            return String.format("%d B", size);
        }
    }

    public static void deleteRecursively(File currentFile) {
        // Deletes depth-first, with children removed before their directory, since File.delete
        // cannot remove a non-empty directory. A path that is neither a file nor a directory, such
        // as a missing one, is left alone.
        if(currentFile.isFile()) {
            currentFile.delete();
        } else if(currentFile.isDirectory()) {
            File[] childrens = currentFile.listFiles();
            if(childrens == null || childrens.length == 0) {
                currentFile.delete();
            }else {

                for(final File child : childrens) {
                    deleteRecursively(child);
                }
                currentFile.delete();
            }
        }

    }

    /*
    * 计算文件大小
    */
    public static String formatSize(double bytes) {

        // Negative input returns "0KB". Below 1024 the raw double is printed, so 512 gives
        // "512.0B". Larger sizes step through KB, MB, GB and TB, rounded half up to two places, so
        // 1536 gives "1.50KB".
        if (bytes < 0) {
            return "0KB";
        }

        double kb = bytes / 1024;
        if (kb < 1) {
            return bytes + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            BigDecimal bkb = new BigDecimal(Double.toString(kb));
            bkb = bkb.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bkb.toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bmb = new BigDecimal(Double.toString(mb));
            bmb = bmb.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bmb.toPlainString() + "MB";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bgb = new BigDecimal(Double.toString(gb));
            bgb = bgb.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bgb.toPlainString() + "GB";
        } else {
            BigDecimal bt = new BigDecimal(tb);
            bt = bt.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bt.toPlainString()+ "TB";
        }
    }

    /**
     * Android兼容7.0 以上 Uri  FileProvider
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        // A null file fails fast with NullPointerException before any version check.
        if(file == null){
            throw new NullPointerException();
        }
        try {
            // From API 24 the Uri comes from FileProvider under this authority, which must match
            // the provider declared in the manifest. A file outside the provider's configured
            // paths makes getUriForFile throw; the catch then leaves the result null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果在Android7.0以上,使用FileProvider获取Uri
                fileUri = FileProvider.getUriForFile(context, "com.gardario.haofangfa.talkshow.fileprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    public static void saveImageWithPermission(final Context context, final String str, final Bitmap bitmap) {
        // If the storage group is already granted, the image is saved at once; otherwise it is
        // saved only when every requested permission is granted.
        if (!com.hjq.permissions.XXPermissions.isGranted(context, com.hjq.permissions.Permission.Group.STORAGE)) {
            com.hjq.permissions.XXPermissions.with(context).unchecked().permission(com.hjq.permissions.Permission.Group.STORAGE).request(new com.hjq.permissions.OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        saveImageToGallery(context, str, bitmap);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Only a permanent denial shows the toast and opens the permission settings
                    // page; an ordinary denial does nothing.
                    if (never) {
                        ToastUtils.show("权限被拒绝授权，请手动授予权限");
                        com.hjq.permissions.XXPermissions.startPermissionActivity(context, permissions);
                    }
                }
            });
        } else {
            saveImageToGallery(context, str, bitmap);
        }
    }

    /**
     * 保存图片到相册，android 10 适配
     */
    public static void saveImageToGallery(Context context, String str, Bitmap bitmap) {
        // mkdir creates one level only, so imgDir must already exist, as createDirs makes it when
        // storage is mounted.
        File file = new File(imgDir, "示例图库");
        if (!file.exists()) {
            file.mkdir();
        }

        // Naming by the current milliseconds keeps successive saves from overwriting each other,
        // unless two happen in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";

        File file2 = new File(file, fileName);

        //保存图片至指定路径
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            // 100 is the highest JPEG quality. Any open or write failure returns before the media
            // store step and the dialog.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // 通知系统相册刷新
        if (Build.VERSION.SDK_INT > 29) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file2.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file2.getAbsolutePath())));
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, file2.getAbsolutePath());
            contentValues.put("mime_type", "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        }

        //弹出提示
        showSavedDialog(context);
    }

    /**
     * The button handler is empty, so a click only closes the dialog through the default dismiss.
     * The context must be able to host a dialog window, such as an Activity.
     */
    private static void showSavedDialog(Context context) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage("图片已保存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }
}
