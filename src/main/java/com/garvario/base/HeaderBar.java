package com.garvario.base;

/**
 * The shop-adding screen's name for TitleBarHelper2.
 */
public class HeaderBar extends TitleBarHelper2 {
}
