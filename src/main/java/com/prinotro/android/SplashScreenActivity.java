package com.prinotro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The Class SplashScreenActivity.
 *
 */
public class SplashScreenActivity extends Activity {

	/** The splash screen thread. */
	private Thread mSplashScreenThread;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		final SplashScreenActivity activity = this;
		mSplashScreenThread = new Thread() {
			@Override
			public void run() {
				try {
					// Waits up to 2000 ms on the thread's own monitor, the object onTouchEvent
					// notifies, so a touch skips the rest; an interrupt also moves on.
					synchronized (this) {
						// Wait given period of time or exit on touch
						wait(2000);
					}
				}
				catch (InterruptedException ex) {
				}

				// Left with back, or replaced after a rotation: that screen opens nothing.
				if (isFinishing() || isDestroyed()) {
					return;
				}

				finish();

				// Run next activity
				Intent intent = new Intent();
				intent.setClass(activity, AndroPrinotroActivity.class);
				startActivity(intent);

			}
		};

		mSplashScreenThread.start();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// notifyAll needs this lock, or it throws IllegalMonitorStateException.
			synchronized (mSplashScreenThread) {
				mSplashScreenThread.notifyAll();
			}
		}
		return true;
	}
}
