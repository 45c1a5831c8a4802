// Stand-in for the Baidu map SDK's location listener type (the app only declares a field of it).
package com.baidu.mapapi;

public interface LocationListener {
}
