/*
 * Serves as a base fragment that bundles preference and cache helpers, which forward to AppHelper
 * and GarvarioApp.dataStore, together with a loading overlay and transition animations for the
 * host activity. The overlay works through fields that initViews fills, so initViews must run
 * before showLoading, showError or hideLoading. The integer preference "animType" picks the
 * animation pair in both onCreate and onPause, and overrideAnim applies that pair to the host
 * activity through FragmentTransition.
 */
package com.garvario.util;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProgressFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView loadingIcon;
	private TextView messageView;
	private LinearLayout errorLayout;
	private ProgressBar progressBar;

	private LinearLayout container;
	private View rootView;

	private AnimationDrawable animation = null;

	public int getIntPref(String key, int defaultValue) {
		return AppHelper.getInstance().getIntPref(key, defaultValue);
	}

	public String getStringPref(String key, String defaultValue) {
		return AppHelper.getInstance().getStringPref(key, defaultValue);
	}

	public String getResString(int resId) {
		return GarvarioApp.instance.getString(resId);
	}

	/**
	 * Binds strArr to a new spinner adapter and selects the first entry equal to item, or index 0
	 * when none matches; with {"A","B","C"} and "B" the selection is 1, and with "Z" or a null
	 * item it is 0.
	 */
	public Spinner setupSpinner(int id, String[] strArr, String item,
			View rootView) {

		Spinner cateSpinner = (Spinner) rootView.findViewById(id);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				GarvarioApp.instance.getApplicationContext(),
				android.R.layout.simple_spinner_item, strArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cateSpinner.setAdapter(adapter);

		// select the first matching entry, or the first entry if none matches
		int c = -1;
		int index = -1;
		for (String string : strArr) {
			index++;
			if (string.equals(item)) {
				c = index;
				break;
			}
		}
		cateSpinner.setSelection(c >= 0 ? c : 0);
		return cateSpinner;
	}

	public String toTrimmedString(Object obj) {
		return AppHelper.getInstance().toTrimmedString(obj);
	}

	/**
	 * Trims the text and writes its spaces as %20, like BaseActivity.encodeSpaces.
	 */
	public String encodeSpaces(String str) {
		return AppHelper.getInstance().toTrimmedString(str).replaceAll(" ", "%20");
	}

	/**
	 * Calls cacheAndLoad with false as the third argument and returns the resulting string only
	 * through a weak reference.
	 */
	protected WeakReference<String> loadImageRef(String elmId, String url,
			boolean emsId) {
		return new WeakReference<String>(GarvarioApp.dataStore.cacheAndLoad(elmId, url, false, emsId));
	}

	public void overrideAnim(int i, int o) {
		// Transitions are overridden only above API level 4; on older platforms the call does
		// nothing.
		if (Build.VERSION.SDK_INT > 4) {
			FragmentTransition trans = new FragmentTransition(this);
			trans.overridePendingTransition(getActivity(), i, o);
		}

	}

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// Defaults to 2 when unset; any value other than 0, 1 or 2 keeps the platform's default
		// animation.
		int animType = AppHelper.getInstance().getIntPref("animType", 2);
		if (animType == 0)
			overrideAnim(R.anim.slide_left_in, R.anim.slide_left_out);
		else if (animType == 1)
			overrideAnim(R.anim.mainmenu_enter, R.anim.exit);
		else if (animType == 2)
			overrideAnim(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The rootView argument must contain progressContainer, which stays hidden until showLoading
	 * runs. The loading screen is inflated without a parent and kept in the field, so showLoading
	 * can attach it to that container later.
	 */
	protected void initViews(View rootView, final LayoutInflater inflater) {
		container = ((LinearLayout) rootView
				.findViewById(R.id.progressContainer));
		container.setVisibility(View.GONE);

		this.rootView = inflater.inflate(R.layout.loading_screen, null);

		errorLayout = (LinearLayout) this.rootView
				.findViewById(R.id.loading_error);
		messageView = (TextView) this.rootView.findViewById(R.id.loading_text);
		loadingIcon = (ImageView) this.rootView
				.findViewById(R.id.loading_anim);

		progressBar = (ProgressBar) this.rootView
				.findViewById(R.id.progress_bar);

		loadingIcon.setBackgroundResource(R.drawable.loading);
		// The cast needs the drawable set on the line above to be an animation drawable; otherwise
		// it throws ClassCastException.
		animation = (AnimationDrawable) loadingIcon.getBackground();

		// Taps on the error layout reach this fragment's onClick, which is empty here.
		errorLayout.setOnClickListener(this);

	}

	/**
	 * Starts cls from the host activity, using an intent built against the application context
	 * that carries all of extras.
	 */
	public void startActivityWithExtras(Class cls, Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(GarvarioApp.instance.getApplicationContext(), cls);
		getActivity().startActivity(intent);

	}

	public void onClick(View v) {
	}

	public void showLoading(String message) {
		// Removing the screen first lets a repeated call re-attach it, instead of adding a view
		// that already has a parent, which Android rejects.
		container.removeView(rootView);
		container.addView(rootView);
		messageView.setText(message);
		progressBar.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		animation.start();
	}

	/**
	 * Keeps the overlay visible and shows the message in place of the loading text, but stops the
	 * animation.
	 */
	public void showError(String message) {
		animation.stop();
		progressBar.setVisibility(View.GONE);
		messageView.setText(message);
	}

	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		animation.stop();
		// Detaching the screen here lets the next showLoading add it again.
		container.removeView(rootView);
	}

	public void savePref(String key, String value) {
		GarvarioApp.dataStore.removeEntry(key, value);
	}

	protected void saveListPref(List list, String url) {
		GarvarioApp.dataStore.saveList(list, url);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	protected void removeFromCache(String key) {
		GarvarioApp.dataStore.removeCachedEntries(key);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void setIntPref(String key, int value) {

		AppHelper.getInstance().setIntPref(key, value);
	}

	public void setStringPref(String key, String value) {
		AppHelper.getInstance().setStringPref(key, value);
	}

	protected List getHistoryList(String key) {
		return GarvarioApp.dataStore.readList(key);
	}

	@Override
	public void onDestroy()

	{
		super.onDestroy();
		// Destroying the fragment also finishes its host activity, and the method then asks the
		// runtime for a garbage collection.
		getActivity().finish();

		System.gc();
	}


	/**
	 * Same "animType" mapping as onCreate, with the reverse-direction animations for types 0 and 2.
	 */
	@Override
	public void onPause() {

		super.onPause();

		int animType = AppHelper.getInstance().getIntPref("animType", 2);
		if (animType == 0)
			overrideAnim(R.anim.slide_right_in, R.anim.slide_right_out);
		else if (animType == 1)
			overrideAnim(R.anim.mainmenu_enter, R.anim.exit);
		else if (animType == 2)
			overrideAnim(R.anim.pop_left_in, R.anim.pop_left_out);
	}
}
