/*
 * Limits how many ads are loaded within a time window and keeps that state across restarts in two
 * small files under the directory from UiUtil.getSdPath. The single instance reads the load count
 * and a window start time when it is created. Each loaded ad calls getNetTime, which bumps the
 * count and, for the first load of a window, stores the current time taken from a web server's
 * Date header. isLoadAd refuses ads once the count passes MAX_COUNT. It also starts a background
 * check that resets the count once server time is more than 13 hours past the stored start.
 */
package com.dalvevex.arithmeticexerciser.ad;

import android.app.Activity;
import android.util.Log;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class AdCountControl {

    /**
     * isLoadAd blocks only when the count is strictly greater: at 16 ads still load, at 17 they
     * stop.
     */
    public static final int MAX_COUNT = 16;

    /**
     * Both fields keep their default of 0 when a file is missing or its first line does not parse.
     */
    private int count = 0;
    private long date = 0;
    private static final String fileNameCount = ".system_confl";
    private static final String fileNameDate = ".system_datfl";
    private static AdCountControl adCountControl;


    /**
     * Constructed on the first get() call, which reads both files from storage.
     */
    private AdCountControl() {
        readCount();
        readDate();
    }

    public static AdCountControl get() {
        if (adCountControl == null) {
            adCountControl = new AdCountControl();
        }
        return adCountControl;
    }


    public int getCount() {
        Log.i("xcf","----------count:"+count);
        return count;
    }


    /**
     * Increments in memory first, so the new value is kept for this run even if writing fails and
     * false is returned.
     */
    public boolean saveCount() {
        count++;
        return writeCount();
    }

    public boolean refreshCount() {
        count = 0;
        return writeCount();
    }

    /**
     * Replaces the file contents with the count in decimal, and returns false if opening or
     * writing throws.
     */
    public boolean writeCount() {
        FileWriter fw = null;

        File f = new File(UiUtil.getSdPath(Myapp.mContext), fileNameCount);
        try {
            fw = new FileWriter(f);
            fw.write(count + "");

            return true;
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
        return false;
    }

    /**
     * An empty file makes readLine return null, which parseInt rejects. That case and a missing
     * file are only logged, leaving count as it was.
     */
    public void readCount() {
        File f = new File(UiUtil.getSdPath(Myapp.mContext), fileNameCount);
        try {
            BufferedReader bfr = new BufferedReader(new FileReader(f));
            String string = bfr.readLine();
            bfr.close();
            count = Integer.parseInt(string);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
    }



    public long getDate() {
        return date;
    }

    /**
     * The field is updated before the write, so getDate reflects tempDate even when this returns
     * false.
     */
    public boolean writeDate(long tempDate) {
        date=tempDate;
        FileWriter fw = null;

        File f = new File(UiUtil.getSdPath(Myapp.mContext), fileNameDate);
        try {
            fw = new FileWriter(f);
            fw.write(date + "");

            return true;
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
        return false;
    }

    public void readDate() {
        File f = new File(UiUtil.getSdPath(Myapp.mContext), fileNameDate);
        try {
            BufferedReader bfr = new BufferedReader(new FileReader(f));
            String string = bfr.readLine();
            bfr.close();
            date = Long.parseLong(string);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
    }

    /**
     * The reset check runs on another thread, so this call still returns false; only a later call
     * can see the reset count.
     */
    public boolean isLoadAd(Activity activity) {
        if (AdCountControl.get().getCount() > MAX_COUNT) {
            compareTime(activity);
            return false;
        }
        return true;
    }


    public void  getNetTime(final Activity activity){

        // Counts this load and persists it before deciding whether to record the window start.
        AdCountControl.get().saveCount();

        // count reaches 1 only on the first load after a reset or with no saved count, so the
        // start time is stored once per window.
        if (count<=1) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        URL url = new URL("http://www.baidu.com");//取得资源对象
                        URLConnection uc = url.openConnection();//生成连接对象
                        uc.connect(); //发出连接
                        // URLConnection.getDate reads the response's Date header and returns 0
                        // when there is none. The Calendar round trip that follows gives back the
                        // same milliseconds.
                        final long date = uc.getDate(); //取得网站日期时间

                        Calendar calendar = Calendar.getInstance();  //得到日历
                        calendar.setTimeInMillis(date);   //用来装载日期

                        final long time=calendar.getTimeInMillis();

                        // The file write is posted to the UI thread. Any network failure is only
                        // logged and leaves the stored start unchanged.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdCountControl.get().writeDate(time);

                            }
                        });

                    } catch (Exception e) {
                    e.printStackTrace();

                    }
                }
            }.start();
        }
    }
    public void  compareTime(final Activity activity){
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("http://www.baidu.com");//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    final long date = uc.getDate(); //取得网站日期时间

                    Calendar calendar = Calendar.getInstance();  //得到日历
                    calendar.setTimeInMillis(date);   //用来装载日期

                    final long time=calendar.getTimeInMillis();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 1000*60*60*13 is 46,800,000 ms, or 13 hours. With no stored start
                            // (date 0), any real server time passes the check; a missing Date
                            // header gives time 0, which never does.
                            if (time-get().getDate()>1000*60*60*13) {
                                get().refreshCount();
                            }
                        }
                    });

                } catch (Exception e) {
                  e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Separate overload that uses the device clock. It returns true once more than 12 hours
     * (43,200,000 ms) have passed since time, so a time 13 hours ago returns true.
     */
    public boolean isLoadAd(long time) {
        if (System.currentTimeMillis()- time > 1000*60*60*12) {
            return true;
        }
        return false;
    }


}
