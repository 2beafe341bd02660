/*
 * Sends each message to logcat and, when its level is within a separate file threshold, appends it
 * as a timestamped line to a log file in the app cache directory. The E, W, I, D and V helpers all
 * funnel into Push, which compares the level against LogLevel for logcat and against
 * LogLevelToFile for the file. Writing, rotation and cleanup share one mutex, so appends from
 * several threads are serialized and a rotation never interleaves with a write. The static
 * initializer needs the context from AppComponent, so the class must not be touched before that
 * context exists.
 */
package com.lge.livigent.lglitemdm.components;

import android.content.Context;
import android.util.Log;

import com.lge.livigent.lglitemdm.BuildConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Logs to logcat and, optionally, to a rotating log file in the app cache directory.
 */
public class LLog {

    public final static String DEFAULT_UPLOAD_URL = "https://logs-upload.example/log_upload.php";
    public final static String DEFAULT_UPLOAD_HOST = "logs-upload.example";

    /**
     * The default log level to be logged
     *
     * 0 - none
     * 1 - error
     * 2 - warning
     * 3 - info
     * 4 - debug
     * 5 - verbose
     *
     */
    private static Level LogLevel = Level.Debug;

    /**
     * Same ordinal rule as LogLevel: a message reaches the file only when its level's ordinal is
     * at or below this one. With Off, ordinal 0, none of E, W, I, D or V writes to the file; only
     * a direct Push with Level.Off would. Likewise LogLevel at Debug lets Error through Debug
     * reach logcat and drops Verbose.
     */
    private static Level LogLevelToFile = Level.Off;

    private static String LogFileName = "LiteMDM.log";
    private static String LogFileNameOld = "LiteMDM2.log";

    /**
     * Rotation threshold in bytes, 1024 * 1024 * 30 = 31,457,280. The size is checked before each
     * append, so the current file can pass it by the one line that tips it over, and together with
     * the rotated copy two files of about this size are kept.
     */
    private static int LogFileMaxSize = 1024 * 1024 * 30; // 30 MB

    /**
     * The log types
     */
    public enum Level {
        Off,
        Error,
        Warning,
        Info,
        Debug,
        Verbose
    }

    /**
     * SimpleDateFormat is not thread-safe, which is why Push only formats with it inside the
     * synchronized block.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
    private static File pathToLogFiles = null;
    private static Object mutex = new Object();

    static {
        // Runs once when the class is first used; if AppComponent has no context yet,
        // requireNonNull throws, class initialization fails, and every later use of LLog fails as
        // well.
        dateFormat.setTimeZone(TimeZone.getDefault());
        Context appContext = AppComponent.Companion.getAppContext();
        Objects.requireNonNull(appContext);
        pathToLogFiles = appContext.getCacheDir();
    }

    /**
     * Returns the log file
     */
    public static File GetLogFile() {
        return new File(pathToLogFiles, LogFileName);
    }

    /**
     * Returns the old log file (from before the last rotation)
     */
    public static File GetOldLogFile() {
        return new File(pathToLogFiles, LogFileNameOld);
    }

    /**
     * Returns the log file path
     */
    public static String GetLogFileFullPath() {
        return new File(pathToLogFiles, LogFileName).getAbsolutePath();
    }

    /**
     * Deletes the current and the old log files
     */
    public static void CleanLogFiles() {
        // Holding the mutex keeps Push from appending or rotating while the files are removed.
        synchronized (mutex) {
            try {
                File logFile = GetLogFile();
                if (logFile != null)
                    logFile.delete();
            } catch (Exception e) {
                LLog.D(GetLogCategory(), "Failed to clean log file."+e.toString());
            }
            try {
                File logOldFile = GetOldLogFile();
                if (logOldFile != null)
                    logOldFile.delete();
            } catch (Exception e) {
                LLog.D(GetLogCategory(), "Failed to clean log file."+e.toString());
            }
        }
    }

    /**
     * Returns the full path of the old log file
     */
    public static String GetOldLogFileFullPath() {
        return new File(pathToLogFiles, LogFileNameOld).getAbsolutePath();
    }

    /**
     * Logs an ERROR message with the given exception
     */
    public static void E(String TAG, String Log, Throwable t) {
        // t must be non-null, since its toString is appended after a newline and the "Exception:"
        // label.
        E(TAG, Log + "\nException:" + t.toString());
    }

    /**
     * Logs an ERROR message
     */
    public static void E(String TAG, String Log) {
        Push(Level.Error, TAG, Log);
    }

    /**
     * Logs a WARNING message
     */
    public static void W(String TAG, String Log) {
        Push(Level.Warning, TAG, Log);
    }

    /**
     * Logs an INFO message
     */
    public static void I(String TAG, String Log) {
        Push(Level.Info, TAG, Log);
    }

    /**
     * Logs a VERBOSE message
     */
    public static void V(String TAG, String Log) {
        Push(Level.Verbose, TAG, Log);
    }

    /**
     * Logs a DEBUG message
     */
    public static void D(String TAG, String Log) {
        Push(Level.Debug, TAG, Log);
    }

    /**
     * Gets the current method name and line to be used for LLog TAG
     */
    public static String GetLogCategory() {
        String TAG;
        try {
            // Takes the frame at index 3 of the current thread's stack and formats it as
            // class.method(line), so with version code 452 the tag looks like "Liv 452
            // com.example.Foo.bar(42)".
            StackTraceElement e = Thread.currentThread().getStackTrace()[3];
            String sClassName = e.getClassName();
            String sMethodName = e.getMethodName();
            int sLineNumber = e.getLineNumber();

            TAG = sClassName + "." + sMethodName + "(" + sLineNumber + ")";
            TAG = "Liv " + BuildConfig.VERSION_CODE + " " + TAG;
        } catch (Exception ex) {
            // If the stack is too short or reading it fails, the failure is logged under the fixed
            // "Logging" category and the tag falls back to just "Liv 452".
            E(GetLogCategory("Logging"), "Failed to get method name from stack trace");
            TAG = "Liv " + BuildConfig.VERSION_CODE;
        }

        return TAG;
    }

    /**
     * Builds a LLog TAG from the given category
     */
    public static String GetLogCategory(String category) {
        String TAG = category;
        TAG = "Liv " + BuildConfig.VERSION_CODE + " " + TAG;
        return TAG;
    }

    /**
     * Writes a message to logcat and to the log file according to the defined levels
     */
    public static void Push(Level level, String TAG, String log) {
        if (level.compareTo(LogLevel) <= 0) {
            String logDetailed = "(th:" + Thread.currentThread().getId() + ")\t" + log;

            switch (level) {
                case Error:
                    Log.e(TAG, logDetailed);
                    break;
                case Warning:
                    Log.w(TAG, logDetailed);
                    break;
                case Info:
                    Log.i(TAG, logDetailed);
                    break;
                case Debug:
                    Log.d(TAG, logDetailed);
                    break;
                case Verbose:
                    Log.v(TAG, logDetailed);
                    break;
                default:
                    break;
            }
        }
        // The file path has its own catch, so a file failure never affects the logcat line already
        // sent above.
        try {
            //write to file
            if (level.compareTo(LogLevelToFile) <= 0) {
                synchronized (mutex) {

                    // Each file line is tab-separated: the time as dd/MM/yyyy HH:mm:ss:SSS in the
                    // default time zone, the level name, the thread id, the tag and the message.
                    Date d = new Date(System.currentTimeMillis());
                    String dateStr = dateFormat.format(d);

                    String msg = dateStr + "\t" + level.toString() + "\t(th:" + Thread.currentThread().getId() + ")\t" + TAG + "\t" + log;
                    File logFile = new File(pathToLogFiles, LogFileName);
                    // Rotation deletes the previous old file, renames the current one to
                    // LogFileNameOld, and points a fresh File at the now-absent current name so
                    // the append starts a new file.
                    if (logFile.length() > LogFileMaxSize) {
                        //rename
                        File logFileOld = new File(pathToLogFiles, LogFileNameOld);
                        logFileOld.delete();
                        logFile.renameTo(logFileOld);
                        logFile = new File(pathToLogFiles, LogFileName);
                    }

                    // A failure to create is only logged; the append below is still attempted.
                    if (logFile.exists() == false) {
                        try {
                            logFile.createNewFile();
                        } catch (Exception e) {
                            // E re-enters Push on the same thread while mutex is held; Java
                            // monitors are reentrant, so this nested call does not block.
                            E(GetLogCategory("Logging"), "Failed to create the log file(" + LogFileName + "): " + e.toString());
                        }
                    }

                    try {
                        BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                        buf.append(msg);
                        buf.newLine();
                        buf.flush();
                        buf.close();
                    } catch (Exception e) {
                        E(GetLogCategory("Logging"), "Failed to write log file(" + LogFileName + "): " + e.toString());
                    }
                }
            }
        } catch (Exception e) {
            E(GetLogCategory("Logging"), "Failed to write to log file(" + LogFileName + "): " + e.toString());
        }
    }
}
