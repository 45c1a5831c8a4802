/*
 * Broadcasts CANCEL_SIGNAL to registered tasks; setChanged must come first, or notifyObservers
 * sends nothing.
 */
package com.garvario.task;

import java.util.Observable;
import java.util.Observer;

public class TaskObservable extends Observable {
	public static final Integer CANCEL_SIGNAL = 1;

	public void signalChange() {
		this.setChanged();
		this.notifyObservers(CANCEL_SIGNAL);
	}

	public void addListener(Observer o) {
		super.addObserver(o);
	}
}
