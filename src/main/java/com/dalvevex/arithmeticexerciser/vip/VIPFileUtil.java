/*
 * Tracks the membership deadline in epoch milliseconds, stored both under a shared-preferences key
 * and in a hidden file under getSdPath. Remaining days and member status are derived from it. get
 * lazily creates one instance, whose constructor builds the file path and loads the deadline;
 * clear drops that instance so the next get loads everything again. readFile prefers the
 * preference value and falls back to the file's first line. openVip extends the deadline and
 * writes it to both stores.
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
import java.util.Calendar;

public class VIPFileUtil extends BaseUtil{
    private static VIPFileUtil vipFileUtil;

    private static final String VIPFILE_PATH = ".arvfile";
    /**
     * Zero means no deadline is known.
     */
    private long deadlineDate = 0; //截止日期时间
    private static final String VIP_DEADLINE = "vip_deadline";
    /**
     * Milliseconds per day: 86,400,000.
     */
    public static final long TIME_DITANCE = 24 * 3600000;
    private VIPFileUtil(){
        // filePath is inherited from BaseUtil.
        filePath = getSdPath(Myapp.mContext)+"/"+VIPFILE_PATH;
        readFile();
    }

    public static VIPFileUtil get() {
        if (vipFileUtil == null) {
            vipFileUtil = new VIPFileUtil();
        }
        return  vipFileUtil;
    }

    public static void clear () {
        vipFileUtil = null;
    }

    public void readFile() {
        // The preference wins; the file is read only when the preference holds 0.
        deadlineDate = Myapp.mSettings.getLong(VIP_DEADLINE,0);
        if (deadlineDate != 0)
            return;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filePath));
            String dayListStr = br.readLine();
            if (!UiUtil.isStringNull(dayListStr)) {
                // Long.decode accepts decimal and also hex or octal prefixes. A non-numeric line
                // throws NumberFormatException, which reaches the caller.
                deadlineDate = Long.decode(dayListStr);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }finally{
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getVipText() {
        return isVip()? "永久" : "0天";
    }

    public boolean isVip() {
        Log.i("xcf", "------lasttime:" +lastTime()+",more:"+UiUtil.isMoreTwoDay());
        Log.i("xcf", "----------" + (lastTime() > 0 || !UiUtil.isMoreTwoDay()));
        // True when any days remain or when UiUtil.isMoreTwoDay returns false.
        return (lastTime() > 0 || !UiUtil.isMoreTwoDay())?true:false;
    }

    /**
     * 返回剩余天
     */
    public int lastTime() {
        // Reloading when the value is 0 picks up a deadline saved after construction.
        if (deadlineDate == 0) {
            readFile();
        }
        int days = 0;
        if (deadlineDate == 0) {
            return days;
        }
        if (deadlineDate < System.currentTimeMillis()) {
            return days;
        }

        // Integer division rounds down, then 1 is added, so any part of a day counts as a whole
        // day. For example, 1.5 days left gives 2, and 10 ms left gives 1.
        days = (int) ((deadlineDate - System.currentTimeMillis())/(TIME_DITANCE)) + 1;

        return days;

    }

    public boolean openVip(long time) {
        // An unset or past deadline restarts from now. Otherwise the time is added on, so 2 days
        // left plus one day gives 3.
        if (deadlineDate == 0 || deadlineDate < System.currentTimeMillis()) {
            deadlineDate = System.currentTimeMillis() + time;
        }else{
            deadlineDate = deadlineDate + time;
        }
        // commit writes synchronously. The return value reflects only the file write.
        Myapp.mSettings.edit().putLong(VIP_DEADLINE,deadlineDate).commit();
        boolean isOk = false;
        isOk = writeFile();
        return isOk;
    }

    public boolean writeFile() {
        FileWriter fw = null;
        try {

            File f = new File(filePath);
            if (!f.exists()) {
                f.createNewFile();
            }
            // FileWriter replaces the whole file with the deadline as decimal text, which readFile
            // parses back from the first line.
            fw = new FileWriter(f);
            String dayListStr = "";
            dayListStr = deadlineDate + "";
            fw.write(dayListStr);
            // finally still flushes and closes the writer before this value is returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                if (fw != null) {
                    fw.flush();
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True when the two instants fall on different days of the month or are at least 24 hours
     * apart.
     */
    private boolean isNextDay(long preDay,long currDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(preDay);
        int preDd = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.setTimeInMillis(currDay);
        int currDd = calendar.get(Calendar.DAY_OF_MONTH);
        return (preDd != currDd || Math.abs(currDay - preDay) >= 24 * 3600000)?true:false;
    }
}
