/*
 * Reads one file from the app's bundled assets into a single string through the AssetManager
 * stream.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * 读取asset下的资源文件
     */
    public String readAssetFile(Context context, String file) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            /**
             * AssetManager里有一个open方法
             * 可以根据文件名，得到文件的流
             */
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(file)))) {
            String line = null;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators and nothing is appended between lines, so a
                // multi-line asset comes back joined into one line.
                sb.append(line);
            }
            }
        } catch (IOException e) {
            // A missing asset or read error is only logged; the caller gets whatever text was read
            // before it, possibly an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
