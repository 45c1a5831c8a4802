package com.garvario.base;

/**
 * The shop-adding screen's name for TitleBarHelper.
 */
public class HeaderBar extends TitleBarHelper {
}
