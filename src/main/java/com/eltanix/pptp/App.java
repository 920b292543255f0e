/*
 * Keeps one Observable for the whole process: UpdateService calls dataChanged after a stored
 * update, and observing screens refresh.
 */
package com.eltanix.pptp;

import android.app.Application;

import java.util.Observable;

/**
 * The application. Its listener tells the observers (the main menu) that an update changed the
 * data.
 */
public class App extends Application {

	public UpdateListener listener = new UpdateListener();

	public static class UpdateListener extends Observable {

		public void dataChanged() {
			// Without setChanged, notifyObservers would tell no observer.
			setChanged();
			notifyObservers();
		}
	}
}
