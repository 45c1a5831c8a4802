// Stand-in for the android-actionbar library's ActionBar view: a title, a home action on the left
// and action buttons on the right; tapping a button runs its action.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

	/** An action shown as a button. */
	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	/** An action that starts the given Intent. */
	public static class IntentAction implements Action {
		private final Context context;
		private final Intent intent;
		private final int drawable;

		public IntentAction(Context context, Intent intent, int drawable) {
			this.context = context;
			this.intent = intent;
			this.drawable = drawable;
		}

		@Override
		public int getDrawable() {
			return drawable;
		}

		@Override
		public void performAction(View view) {
			// An Intent that no activity handles throws ActivityNotFoundException out of this tap,
			// whereas the library's IntentAction catches it and shows a toast.
			context.startActivity(intent);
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

	/** Sets the listener run when the title is tapped. */
	public void setOnTitleClickListener(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	public void setHomeAction(Action action) {
		bind(homeButton, action);
		homeButton.setVisibility(VISIBLE);
	}

	public void addAction(Action action) {
		ImageButton button = new ImageButton(getContext());
		bind(button, action);
		actionsView.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Removes every action button; the home action stays. */
	public void removeAllActions() {
		actionsView.removeAllViews();
	}

	private static void bind(ImageButton button, final Action action) {
		button.setImageResource(action.getDrawable());
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
	}
}
