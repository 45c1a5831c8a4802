// Stand-in for the Baidu map SDK's general status listener (no member is called).
package com.baidu.mapapi;

public interface MKGeneralListener {
}
