/*
 * Holds a short device id in a lazily created singleton; the id is the last eight characters of a
 * random UUID. readFile looks first in shared preferences and then in a hidden file at filePath, a
 * field declared in BaseUtil. writeFile creates an id and saves it to both places, but only when
 * none has been loaded. clear drops the singleton, so the next get builds a new one and reads
 * storage again.
 */
package com.dalvevex.arithmeticexerciser.vip;

import android.util.Log;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class UUIDUtil extends BaseUtil{
	
	private static UUIDUtil uuidUtil;
	/**
	 * The leading slash joins this name onto the folder returned by getSdPath.
	 */
	private static final String FILENAME = "/.qrufile";
	private static final String UUID_KEY = "my_uuid_key";
	
	private String uuid;
	
	public String getUuid() {
		//空缓存重新读
		if (UiUtil.isStringNull(uuid)) {
			readFile();
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public static void clear(){
		uuidUtil = null;
	}
	
	private UUIDUtil(){
		super();
		// filePath must be set here before readFile, which opens it when the preference is empty.
		filePath = getSdPath(Myapp.mContext) + FILENAME;
		readFile();
	}
	
	public static UUIDUtil get(){
		if (uuidUtil == null) {
			uuidUtil = new UUIDUtil();
		}
		return uuidUtil;
	}

	private String getMyUUID(){
		UUID uuid = UUID.randomUUID();
		String randomUUID = uuid.toString();
		String shortUUID = "";
		// UUID.toString gives 36 characters, so this keeps the last 8, e.g.
		// 123e4567-e89b-12d3-a456-426614174000 gives "14174000".
		if (!(randomUUID == null || randomUUID.length() < 8)) {
			int start = randomUUID.length() - 8;
			shortUUID = randomUUID.substring(start);
		}
		Log.i("xcf", "----------randomUUID:" + randomUUID + ",shortId:" + shortUUID);
		return shortUUID;
	}
	
	public String readFile() {
		// The preference wins over the file; the file is opened only when the stored string is
		// empty.
		uuid = Myapp.mSettings.getString(UUID_KEY, "");
		if (!UiUtil.isStringNull(uuid)) {
			return uuid;
		}
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filePath));
			// Only the first line is read; if the file is missing, uuid keeps the empty value from
			// preferences.
			uuid = br.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return uuid;
	}

	public boolean writeFile() {
		boolean isSuccess = false;
		// When an id is already loaded, nothing is written and false is returned, so an existing
		// id is never replaced.
		if (UiUtil.isStringNull(uuid)) {
			FileWriter fw = null;
			uuid = getMyUUID();
			// Saved to preferences before the file, so a failed file write still leaves the id
			// stored; the return value reports only the file write.
			Myapp.mSettings.edit().putString(UUID_KEY, uuid).commit();
			try {
				File f = new File(filePath);
				if (!f.exists()) {
					f.createNewFile();
				}
				fw = new FileWriter(f);
				fw.write(uuid);
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.flush();
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSuccess;
	}
	
}
