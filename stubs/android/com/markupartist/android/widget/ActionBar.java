// Stand-in for the android-actionbar library's ActionBar view: a title, a home action on the left
// and action buttons on the right; tapping a button runs its action.
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

	/** An action shown as a button; the same type as a_2 under its long names. */
	public interface Action extends a_2 {
		int getDrawable();

		void performAction(View view);

		@Override
		default int a() {
			return getDrawable();
		}

		@Override
		default void a(View view) {
			performAction(view);
		}
	}

	private final ImageButton homeButton;
	private final TextView titleView;
	private final LinearLayout actionsView;

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		if (getBackground() == null) {
			setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		}
		homeButton = new ImageButton(context);
		homeButton.setVisibility(GONE);
		addView(homeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setSingleLine(true);
		titleView.setPadding(12, 0, 12, 0);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		actionsView = new LinearLayout(context);
		addView(actionsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void a(CharSequence title) {
		setTitle(title);
	}

	/** Sets the listener run when the title is tapped. */
	public void a(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	public void setHomeAction(a_2 action) {
		bind(homeButton, action);
		homeButton.setVisibility(VISIBLE);
	}

	public void a(a_2 action) {
		setHomeAction(action);
	}

	public void addAction(a_2 action) {
		ImageButton button = new ImageButton(getContext());
		bind(button, action);
		actionsView.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void b(a_2 action) {
		addAction(action);
	}

	/** Removes every action button; the home action stays. */
	public void a() {
		actionsView.removeAllViews();
	}

	private static void bind(ImageButton button, final a_2 action) {
		button.setImageResource(action.a());
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.a(v);
			}
		});
	}
}
