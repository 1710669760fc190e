/*
 * The contract a scanning screen meets for decoding code: a camera manager, a message Handler, a
 * crop rectangle, and a callback that takes a ZXing Result plus a Bundle.
 */
package com.soltedor.org.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;

import qqkj.qqkj_library.libzxing.camera.CameraManager;

public interface CaptureAction {

	    public CameraManager getCameraManager();

	    public Handler getHandler();

	    public Rect getCropRect();
	     
		public void handleDecode(final Result rawResult, Bundle bundle);
		 
		 

}
