package qqkj.qqkj_library.sensor.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 计步: counts steps with the step detector (or the step counter when there is no detector) and
 * reports the steps counted since the last report every interval, on the main thread.
 */
public class StepUtil implements SensorEventListener {

    private final SensorManager _manager;
    private final int _interval;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private StepListener _listener;
    private boolean _is_counter;
    // steps not yet reported
    private int _pending;
    // last cumulative value of the step counter, -1 before its first event
    private float _last_count = -1;

    public interface StepListener {
        /**
         * _steps: new steps since the last call (more than 0).
         */
        void get_step(int _steps);
    }

    private StepUtil(Context _context, int _interval) {
        this._manager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
        this._interval = _interval;
    }

    static public StepUtil getIns(Context _context, int _interval) {
        return new StepUtil(_context, _interval);
    }

    /**
     * Starts counting; false when the device has no step sensor.
     */
    public boolean _get_step(StepListener _listener) {
        if (_manager == null) {
            return false;
        }
        Sensor _sensor = _manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        _is_counter = false;
        if (_sensor == null) {
            _sensor = _manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            _is_counter = true;
        }
        if (_sensor == null) {
            return false;
        }
        this._listener = _listener;
        _manager.registerListener(this, _sensor, SensorManager.SENSOR_DELAY_NORMAL);
        _handler.postDelayed(_report, _interval);
        return true;
    }

    /**
     * Stops counting: lets the sensor go and drops the pending report.
     */
    public void _stop() {
        if (_manager != null) {
            _manager.unregisterListener(this);
        }
        _handler.removeCallbacks(_report);
    }

    private final Runnable _report = new Runnable() {
        @Override
        public void run() {
            int _steps;
            synchronized (StepUtil.this) {
                _steps = _pending;
                _pending = 0;
            }
            if (_steps > 0 && _listener != null) {
                _listener.get_step(_steps);
            }
            _handler.postDelayed(this, _interval);
        }
    };

    @Override
    public synchronized void onSensorChanged(SensorEvent _event) {
        if (!_is_counter) {
            // the detector reports one event per step
            _pending++;
            return;
        }
        float _count = _event.values[0];
        if (_last_count >= 0 && _count > _last_count) {
            _pending += (int) (_count - _last_count);
        }
        _last_count = _count;
    }

    @Override
    public void onAccuracyChanged(Sensor _sensor, int _accuracy) {
    }
}
