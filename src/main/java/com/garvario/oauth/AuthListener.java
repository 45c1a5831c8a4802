/*
 * Callback that receives an authorization result bundle together with the provider it belongs to.
 */
package com.garvario.oauth;

import android.os.Bundle;

public interface AuthListener {
	public void onAuthResult(Bundle bundle, Provider provider);
}
