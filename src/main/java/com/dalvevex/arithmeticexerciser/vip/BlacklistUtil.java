/*
 * Keeps a list of blacklisted codes in memory, taken from the first line of a hidden file in the
 * app's storage folder and split on commas. downladActionSwitch first loads whatever copy is
 * already on disk, then downloads a new one over it and reloads on success. isInBlackList matches
 * a code against the loaded entries. Until a file has been read the array is null, and every check
 * returns false.
 */
package com.dalvevex.arithmeticexerciser.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.util.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BlacklistUtil {

	public static final String AD_URL_DETAIL = "http://blacklist-host.example/qrcode/blacklist.txt";
	/**
	 * Name of the local copy; the leading dot hides it from normal file listings.
	 */
	public static final String DISMISS_FILE = ".bl_qrcode";
	
	
	/** 黑名单条目, 取自文件首行并以逗号分隔 */
	public static String[] adChange;

	public static boolean isInBlackList(String qrcode){
		if (adChange != null && adChange.length > 0){
			for (int i = 0; i < adChange.length; i++) {
				// Exact, case-sensitive match, so qrcode must not be null; entries are not
				// trimmed, so the line "a, b" gives "a" and " b".
				if(qrcode.equals(adChange[i])){
					return true;
				}
			}
		}
		return false;
	}
	
	public static void downladActionSwitch() {
		// Loads the copy from the previous download first, so checks work while the new one is
		// fetched.
		readAdChangeFile();
		
		String folderPath = getSdPath(Myapp.mContext);
		DownloadUtil downloadUtil = new DownloadUtil();
		downloadUtil.download(AD_URL_DETAIL, folderPath, DISMISS_FILE, new DownloadUtil.OnDownloadListener() {

			@Override
			public void onDownloadSuccess(File file) {
				Log.i("xcf", "--------bl,onDownloadSuccess--------");
				readAdChangeFile();
			}
			
			@Override
			public void onDownloading(int progress) {
			}
			
			// A failed download is ignored, and the list loaded just before stays in use.
			@Override
			public void onDownloadFailed(Exception e) {
			}
		});
	}
	
	public static void readAdChangeFile(){
		BufferedReader br = null;
		try {
			File featureFile = new File(getSdPath(Myapp.mContext), DISMISS_FILE);
			br = new BufferedReader(new FileReader(featureFile));
			String adStr;
			adStr = br.readLine();
			if (adStr != null) {
				// Only the first line counts; a missing file or one with no lines leaves the
				// earlier array unchanged.
				adChange = adStr.split(",");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
		}finally{
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String getSdPath(Context context) {
        final String cachePath;
        // Uses the app's external Downloads folder when storage is mounted or not removable;
        // otherwise it uses the internal cache folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }
	
	@SuppressLint("NewApi")
    private static boolean isExternalStorageRemovable() {
        // Before Gingerbread the storage is treated as removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
	
}
