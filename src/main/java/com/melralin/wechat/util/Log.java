/*
 * Wraps android.util.Log behind one global switch and a tag built from the app name and, depending
 * on the mode, the calling class and method found by walking the current stack. Each public level
 * method checks sEnabled, builds the tag and hands off to log, which picks the matching
 * android.util.Log call and, when sIsLogWriteToFile is set, appends a line with a timestamp, pid
 * and tid to a dated file in the DFLog folder on external storage. When the class loads, a static
 * block deletes files in that folder whose date-named prefix is more than three days old. All
 * state is static and shared by every caller, and only the file write is synchronized.
 */
package com.melralin.wechat.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Log {

    /**
     * Used as the suffix after the date in each file name; the static block strips exactly this
     * many characters to get the date back.
     */
    private static String MYLOGFILEName = ".txt";
	/**
	 * Computed once at class load, without checking whether external storage is mounted.
	 */
	private static String MYLOG_PATH_SDCARD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/DFLog";// 日志文件在sdcard中的路径
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Off by default, so nothing reaches a file until a caller sets this to true.
	 */
	public static boolean sIsLogWriteToFile = false;
    /**
     * Set on the first file write and never reset, so a long-running process keeps writing to the
     * file named for the day of its first write.
     */
    private static String currentLogFile = null;
    /**
     * By default the tag is the app name plus the caller's simple class name. These are set before
     * the static block below, which logs the files it deletes.
     */
    private static Mode sMode = Mode.AppNameWithClass;
    private static boolean sEnabled = true;
    private static String sAppName = "cytychat";

	static {
		File dir = new File(MYLOG_PATH_SDCARD_DIR);
		if (dir.exists() && dir.listFiles() != null) {
			for (File f : dir.listFiles()) {
				try {
					// The name minus its ".txt" must parse as yyyy-MM-dd; a name that fails to
					// parse is reported and the file is kept.
					Date date = logfile.parse(f.getName().substring(0, f.getName().length() - MYLOGFILEName.length()));

					Date today = new Date();

					//一天的毫秒数
					long dms = 24 * 60 * 60 * 1000;

					//相差天数
					long days = (today.getTime() - date.getTime()) / dms;

					//文件日志保存三天
					if (days > 3) {
						Log.d(f.getName() + ", delete");
						f.delete();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Chooses how getTag builds the tag; its package-private visibility limits who can pass a
	 * value to setMode.
	 */
	enum Mode {
		// App名
		AppName,
		// App名+类名
		AppNameWithClass,
		// App名+类名:函数名
		AppNameWithMethod
	}

    /**
     * 设置日志是否起作用
     */
    public static void setEnable(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * 设置日志记录模式
     */
    public static void setMode(Mode mode) {
        sMode = mode;
    }

    /**
     * 设置App名
     */
    public static void setAppName(String appName) {
        sAppName = appName;
    }

    /**
     * Each level has a message-only form and a message-plus-Throwable form. The latter puts the
     * stack trace text into the message and also passes err to android.util.Log. The file copy
     * gets the trace only through the message, because writeLogtoFile takes no Throwable.
     */
    public static void i(String msg) {
        if (sEnabled) {
            log(getTag(), msg, null, 'i');
        }
    }

    public static void i(String msg, Throwable err) {
        if (sEnabled) {
            String errMsg = android.util.Log.getStackTraceString(err);
            log(getTag(), msg + "exception: " + errMsg, err, 'i');
        }
    }

    public static void e(String msg) {
        if (sEnabled) {
            log(getTag(), msg, null, 'e');
        }
    }

    public static void e(String msg, Throwable err) {
        if (sEnabled) {
            String errMsg = android.util.Log.getStackTraceString(err);
            log(getTag(), msg + "exception: " + errMsg, err, 'e');
        }
    }

    /**
     * Same as e(msg, err), but the logged text is only "exception: " followed by the stack trace.
     */
    public static void e(Throwable err) {
        if (sEnabled) {
            String errMsg = android.util.Log.getStackTraceString(err);
            log(getTag(), "exception: " + errMsg, err, 'e');
        }
    }

    public static void d(String msg) {
        if (sEnabled) {
            log(getTag(), msg, null, 'd');
        }
    }

    public static void d(String msg, Throwable err) {
        if (sEnabled) {
            String errMsg = android.util.Log.getStackTraceString(err);
            log(getTag(), msg + "exception: " + errMsg, err, 'd');
        }
    }

    public static void v(String msg) {
        if (sEnabled) {
            log(getTag(), msg, null, 'v');
        }
    }

    public static void v(String msg, Throwable err) {
        if (sEnabled) {
            String errMsg = android.util.Log.getStackTraceString(err);
            log(getTag(), msg + "exception: " + errMsg, err, 'v');
        }
    }

    public static void w(String msg) {
        if (sEnabled) {
            log(getTag(), msg, null, 'w');
        }
    }

    public static void w(String msg, Throwable err) {
        if (sEnabled) {
            String errMsg = android.util.Log.getStackTraceString(err);
            log(getTag(), msg + "exception: " + errMsg, err, 'w');
        }
    }

    /**
     * type is one of 'e', 'w', 'd', 'i' or 'v', as passed by the public methods; any other
     * character falls through to the verbose branch.
     */
    private static void log(String tag, String msg, Throwable err, char type) {
        // 记录日志
        if ('e' == type) {
            if (err == null) {
                android.util.Log.e(tag, msg);
            } else {
                android.util.Log.e(tag, msg, err);
            }
        } else if ('w' == type) {
            if (err == null) {
                android.util.Log.w(tag, msg);
            } else {
                android.util.Log.w(tag, msg, err);
            }
        } else if ('d' == type) {
            if (err == null) {
                android.util.Log.d(tag, msg);
            } else {
                android.util.Log.d(tag, msg, err);
            }
        } else if ('i' == type) {
            if (err == null) {
                android.util.Log.i(tag, msg);
            } else {
                android.util.Log.i(tag, msg, err);
            }
        } else if (err == null) {
            android.util.Log.v(tag, msg);
        } else {
            android.util.Log.v(tag, msg, err);
        }

        // The file copy is written after the logcat call for every level alike, and its type
        // column is the single character passed in.
        if (sIsLogWriteToFile) {
            writeLogtoFile(String.valueOf(type), tag, msg);
        }
    }

	/** 获取SD卡的根目录 */

	public static String getSDPath() {

		// Returns null when external storage is not mounted, so a caller must check for it before
		// building a path.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);   //判断sd卡是否存在

		if (sdCardExist) {

			return Environment.getExternalStorageDirectory().toString();

		}

		return null;

	}
    /**
     * Builds the name as the date plus ".txt" on first use and then returns the cached value.
     */
    private static String getLogFileName() {
		if (currentLogFile == null){
			Date nowtime = new Date();
			String needWriteFiel = logfile.format(nowtime);
			currentLogFile = needWriteFiel + MYLOGFILEName;
		}
		return currentLogFile;
    }

	/** 将输入的字符串，写入到sd卡中的文件 */

    private static synchronized void writeLogtoFile(String myLogType, String tag, String text) {// 新建或打开日志文件

        Date nowtime = new Date();

        // Gives a line shaped like "yyyy-MM-dd HH:mm:ss.SS <pid> <tid> d
        // cytychat-CompleteMyInfoActivity text", with fields separated by single spaces.
        String needWriteMessage = myLogSdf.format(nowtime) + " " + android.os.Process.myPid()
                + " " + android.os.Process.myTid()
                + " " + myLogType + " " + tag + " " + text;

        File dirPath = new File(MYLOG_PATH_SDCARD_DIR);

		// mkdir creates only the last folder and its result is ignored; if the folder still does
		// not exist, opening the FileWriter fails and is handled by the catch below.
		if (!dirPath.exists()){
			dirPath.mkdir();
		}

		File file = new File(MYLOG_PATH_SDCARD_DIR, getLogFileName());

		try {

			// Append mode keeps earlier lines. try-with-resources closes the BufferedWriter, which
			// flushes the line to disk.
			try (FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖

				BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {

				bufWriter.write(needWriteMessage);

				bufWriter.newLine();

			}

		} catch (Exception e) {

			// Write failures are printed and dropped, so logging never throws into the caller.
			e.printStackTrace();

		}

	}

    private static String getTag() {
        StackTraceElement[] traceElements;
        String[] caller;
        switch (sMode) {
            case AppName:
                return sAppName;
            case AppNameWithClass:
                traceElements = Thread.currentThread().getStackTrace();
                // Fewer than four frames cannot reach past getStackTrace, getTag and the Log
                // method to a caller, so only the app name is used.
                if (traceElements == null || traceElements.length < 4) {
                    return sAppName;
                } else {
                    caller = getCallerInfo(traceElements);
                    return sAppName + "-" + caller[0];
                }
            case AppNameWithMethod:
                traceElements = Thread.currentThread().getStackTrace();
                if (traceElements == null || traceElements.length < 4) {
                    return sAppName;
                } else {
                    caller = getCallerInfo(traceElements);
                    return sAppName + "-" + caller[0] + ":" + caller[1];
                }
            default:
                return sAppName;
        }
    }

    /**
     * Returns the simple class name and method name of the first frame after the first run of Log
     * frames, that is, the code that called Log. Frames before any Log frame are skipped while j
     * is 0. Both values stay "Unknown" if no Log frame is found or nothing follows it. For
     * example, com.melralin.wechat.view.activity.CompleteMyInfoActivity gives CompleteMyInfoActivity,
     * and inner classes keep their $ suffix.
     */
    private static String[] getCallerInfo(StackTraceElement[] traceElements) {
        // 往上追踪寻找真正有意义的调用信息
        int j = 0;
        String[] res = new String[2];
        res[0] = "Unknown";
        res[1] = "Unknown";
        for (StackTraceElement e : traceElements) {
            String s = e.getClassName();
            if (j == 0) {
                // 找到本类之后，表示下一个的类就是调用本类的函数，寻找函数调用的上一层
                if (s.equals(Log.class.getName())) {
                    j = 1;
                }
            } else {
                if (!s.equals(Log.class.getName())) {
                    // split takes a regular expression, so the dot is escaped; the last piece of
                    // the fully qualified name is the simple class name.
                    String tmp[] = s.split("\\.");
                    res[0] = tmp[tmp.length - 1];
                    res[1] = e.getMethodName();
                    break;
                }
            }
        }
        return res;
    }

}
