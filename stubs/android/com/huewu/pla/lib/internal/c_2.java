// Stand-in for the PLA list library's item click listener (obfuscated name c_2). An implementor
// writes either onItemClick or its short name a; each calls the other unless overridden.
package com.huewu.pla.lib.internal;

import android.view.View;

public interface c_2 {
	default void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		a(parent, view, position, id);
	}

	default void a(PLA_AdapterView<?> parent, View view, int position, long id) {
		onItemClick(parent, view, position, id);
	}
}
