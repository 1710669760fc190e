/*
 * Listener that StepService calls with the server-confirmed step total after each successful
 * upload.
 */
package com.soltedor.org.walk.service;

public interface UpdateUiCallBack {
	public void updateUi(int stepCount);
}
