/*
 * Static logger that sends messages to Android's log and, once initLog has opened the file, also
 * appends each line to a file under the app folder on external storage. Every level method passes
 * through print. print adds a timestamp, a level tag and the caller's file and line, writes the
 * line to the file and returns the decorated text for logcat. The file writer is shared static
 * state: print rotates it when the file grows too large, and close releases it.
 */
package cn.pridalio.youjifu.log;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {
	/**
	 * 1 lets info and warning through, 2 lets only warning through; error and exception are logged
	 * at every level.
	 */
	public static int LOG_LEVEL = 1;
	public static boolean LOG_DEBUG = true;

	public static String APP_SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String APP_SD_APP_PATH = APP_SD_PATH + "/pridalio";
	public static String APP_SD_DATABASE_PATH = APP_SD_APP_PATH + "/database";
	public static final String LOG_FILE_NAME = "padpos.log";
	/**
	 * 4 MiB = 4,194,304 bytes; print rotates the file once it reaches this size.
	 */
	public static final int LOG_MAX_SIZE = 1024 * 1024 * 4;
	public static final String LOG_FILE_PATH = APP_SD_APP_PATH + "/log/";
	private static PrintWriter mPrint = null;
	/**
	 * Does nothing if a writer is already open, and appends to an existing file. If the file
	 * cannot be opened, the writer stays null and print returns messages undecorated.
	 */
	public static void initLog() {
		if(mPrint==null) {
			android.util.Log.i("info", "日志记录路径:" + APP_SD_PATH);
			File dir=new File(LOG_FILE_PATH);
			if(!dir.isFile()) {
				dir.mkdirs();
			}
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(dir,LOG_FILE_NAME),true);
				mPrint = new PrintWriter(fileOutputStream);
			} catch(FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void i(String msg) {
		if(LOG_LEVEL==1) {
			android.util.Log.i("info", print("[   info]",msg));
		}
	}
	
	public static void w(String msg) {
		if(LOG_LEVEL==1||LOG_LEVEL==2) {
			android.util.Log.w("warning",print("[warning]",msg));
		}
	}
	
	public static void e(String msg) {
		android.util.Log.e("error",print("[  error]",msg));
	}
	
	public static void exception(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		android.util.Log.e("error",print("[error]",sw.toString()));
	}

	/**
	 * Without an open writer nothing is written and the raw message is returned ("null" for a null
	 * message).
	 */
	private static String print(String type,String msg) {
		if(mPrint!=null) {
			File logFile = new File(LOG_FILE_PATH + LOG_FILE_NAME);
			// The current file is renamed with a .bak suffix, and initLog then opens a new empty
			// padpos.log.
			if(logFile.length()>=LOG_MAX_SIZE) {
				logFile.renameTo(new File(LOG_FILE_PATH + LOG_FILE_NAME + ".bak"));
				mPrint.close();
				mPrint = null;
				initLog();
			}
			SimpleDateFormat sdf=new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]",Locale.getDefault());
			StackTraceElement[] arrStack=Thread.currentThread().getStackTrace();
			StackTraceElement stack=Thread.currentThread().getStackTrace()[0];
			String logClassName=Log.class.getName();
			// The first frame from this class is print itself; two frames further on is the code
			// that called i, w, e, d or exception. So an Activity calling Log.i logs that
			// Activity's file and line. With too few frames it falls back to frame 0.
			for(int i=0;i<arrStack.length;i++) {
				stack=arrStack[i];
				if(stack.getClassName().equals(logClassName)) {
					if(i+2>=arrStack.length) {
						stack=Thread.currentThread().getStackTrace()[0];
					}else{
						stack=arrStack[i+2];
					}
					break;
				}
 			}
			StringBuilder pre = new StringBuilder();
			pre.append(sdf.format(new Date()));
			pre.append(type);
			pre.append(String.format(Locale.getDefault(),"[%25s][%04d]",stack.getFileName(),stack.getLineNumber()));
			pre.append(" "+msg+"\n");
			mPrint.print(pre.toString());
			mPrint.flush();
			return pre.toString();
		}
		return String.valueOf(msg);
	}
	
	/**
	 * After close, print writes nothing to the file until initLog is called again.
	 */
	public static void close() {
		if(mPrint!=null) {
			mPrint.close();
			mPrint = null;
		}
	}

	public static void d(String msg){
		if(LOG_DEBUG){
			android.util.Log.d("debug", print("[  debug]", msg));
		}
	}
}
