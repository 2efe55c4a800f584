/*
 * Fixed paths for the cache and download directories, both placed inside one application folder
 * under the external storage root.
 */
package com.evteria.util;

import android.os.Environment;

public class StoragePaths
{
    private final static String rootPath = Environment.getExternalStorageDirectory() + "/Zhidian/";
    
    public static String cachePath = rootPath + "Cache/";
    public static String downloadPath = rootPath + "Download/";
}
