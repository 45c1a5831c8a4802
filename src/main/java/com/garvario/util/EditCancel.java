/*
 * Abstract pairing of an EditText with an onClear hook for subclasses.
 */
package com.garvario.util;

import android.widget.EditText;

/**
 * An input field with a clear button; EditCancelClickListener empties it.
 */
abstract class EditCancel {
	EditText editText;

	/**
	 * Runs before the field is emptied.
	 */
	abstract void onClear();
}
