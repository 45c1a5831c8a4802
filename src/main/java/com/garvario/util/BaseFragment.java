package com.garvario.util;

/**
 * The name PerformanceFragment builds on; the loading overlay and helpers are ProgressFragment's.
 */
public class BaseFragment extends ProgressFragment {
}
