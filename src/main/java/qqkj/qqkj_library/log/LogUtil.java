package qqkj.qqkj_library.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: records uncaught crashes with the app key and the user tag, in the app's files folder
 * (crash.log), before handing them on to the handler that was there before.
 */
public class LogUtil {

    private static LogUtil _ins;
    private final Context _context;
    private boolean _installed;
    private String _app_key = "";
    private String _user_tag = "";

    private LogUtil(Context _context) {
        this._context = _context.getApplicationContext() != null ? _context.getApplicationContext() : _context;
    }

    static public synchronized LogUtil getIns(Context _context) {
        if (_ins == null) {
            _ins = new LogUtil(_context);
        }
        return _ins;
    }

    /**
     * Turns crash recording on or off; the key and the user tag (the member's card code, may be
     * null) go with every record.
     */
    public void get_other_log(boolean _enabled, String _app_key, String _user_tag) {
        this._app_key = _app_key == null ? "" : _app_key;
        this._user_tag = _user_tag == null ? "" : _user_tag;
        if (!_enabled || _installed) {
            return;
        }
        _installed = true;
        final Thread.UncaughtExceptionHandler _previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread _thread, Throwable _error) {
                _write_crash(_thread, _error);
                if (_previous != null) {
                    _previous.uncaughtException(_thread, _error);
                }
            }
        });
    }

    private void _write_crash(Thread _thread, Throwable _error) {
        try {
            PrintWriter _writer = new PrintWriter(new FileWriter(new File(_context.getFilesDir(), "crash.log"), true));
            _writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " key=" + _app_key + " user=" + _user_tag + " thread=" + _thread.getName());
            _error.printStackTrace(_writer);
            _writer.close();
        } catch (Exception e) {
            Log.e("LogUtil", "crash not recorded: " + e);
        }
    }
}
