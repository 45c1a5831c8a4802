/*
 * bind must run after the activity's layout is set and before setHint or the getters. Until then,
 * setHint throws and the getters return null.
 */
package com.garvario.base;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.garvario.R;

/**
 * The search box of layout/search_bar.xml: an input field and its submit button (id submitReg).
 */
public class SearchBarHelper {
	private EditText editText;
	private Button submitButton;

	public void bind(Activity activity) {
		editText = (EditText) activity.findViewById(R.id.search_input);
		submitButton = (Button) activity.findViewById(R.id.submitReg);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public EditText getEditText() {
		return editText;
	}

	public Button getSubmitButton() {
		return submitButton;
	}
}
