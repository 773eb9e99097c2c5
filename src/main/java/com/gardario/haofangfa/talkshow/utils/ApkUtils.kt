/*
 * Checks whether a file path parses as an APK archive. It asks the package manager for the
 * archive's info with activities, treats a null result or any exception as not installable, then
 * logs the result and returns it.
 */
package com.gardario.haofangfa.talkshow.utils

import android.content.Context
import android.content.pm.PackageManager

class ApkUtils {
    companion object {

        /**
         * APK是否可用
         * @param context Context
         * @param filePath String
         * @return Boolean
         */
        fun isApkInstallable(context: Context, filePath: String) : Boolean {
            val isInstallable = try {
                context.packageManager.getPackageArchiveInfo(
                        filePath,
                        PackageManager.GET_ACTIVITIES) != null
            } catch (ex :Exception) {
                false
            }
            LogUtils2.log("当前 apk 是否可安装:${isInstallable}")
            return isInstallable
        }
    }
}
