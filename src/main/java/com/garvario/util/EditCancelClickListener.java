/*
 * Click handler for a clear button that resets the EditCancel's text field.
 */
package com.garvario.util;

import android.view.View;

class EditCancelClickListener implements View.OnClickListener {
    final EditCancel cancel;

    EditCancelClickListener(EditCancel cancel) {
        this.cancel = cancel;
    }

    @Override
    public void onClick(View v) {
        // onClear runs first, while editText still holds the text it had before the clear.
        this.cancel.onClear();
        this.cancel.editText.setText("");
    }
}
