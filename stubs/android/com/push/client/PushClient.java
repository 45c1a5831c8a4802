// Stand-in for the push client's persistence type (the app always passes null).
package com.push.client;

public interface PushClient {
}
