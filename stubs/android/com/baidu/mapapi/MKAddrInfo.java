// Stand-in for the Baidu map SDK's MKAddrInfo (a result type the search listener names; nothing produces it here).
package com.baidu.mapapi;

public class MKAddrInfo {
}
