/*
 * Settings screen. onCreate finds every row, toggle and label, makes the activity the click
 * listener for all of them, and then calls init to read stored preferences into the toggles and
 * labels. Each tap on a toggle or its row flips one boolean preference through saveToggle. The
 * rows for animation, refresh interval, font size and cache clearing open dialogs whose listeners
 * take the choice, and the background row opens BGActivity. init must run after the views are
 * found, since it writes into them.
 */
package com.garvario.about;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

/**
 * 设置
 */
public class ConfActivity extends BaseActivity {
	private LinearLayout imageToggleRow, animRow, intervalRow, clearCacheRow,
			accRow, exitWarningRow, fontSizeRow, bgRow, closeFlipRow;
	private TextView imageModeText;
	TextView animText, intervalText, fontSizeText;
	private ToggleButton imageToggle, accToggle, exitToggle, closeFlipToggle;
	/**
	 * Labels for the animation dialog and init. The stored "animType" int is used as an index into
	 * this array, so it must stay in 0..3.
	 */
	final String[] animNames = { "iphone效果", "渐变效果", "左右滑动效果", "无动画" };

	final String[] animValues = { "0", "1", "2", "3" };

	/**
	 * Indexed by the int stored under the key "1800000", so that value must also stay in 0..3.
	 */
	final String[] intervalNames = { "半小时", "1小时", "2小时", "全天" };

	final String[] intervalValues = { "0", "1", "2", "3" };

	/**
	 * Items of the font-size dialog; FontSizeListener receives the index of the tapped item.
	 */
	final String[] fontSizes = { "14", "16", "18", "20", "22", "24" };

	private boolean showImages = true;
	private boolean autoLoadMore = true;
	private boolean accelerate = true;
	private boolean exitWarning = true;
	private boolean closeFlip = true;

	/** 修改图片显示模式标签 */
	private void updateImageLabel(boolean checked, ToggleButton toggle) {
		if (checked) {
			imageModeText.setText("显示列表图片");
		} else {
			imageModeText.setText("关闭列表图片");
		}
	}

	/** 取反保存开关状态，并刷新按钮 */
	private void saveToggle(boolean checked, String key, ToggleButton toggle) {
		// Stores the opposite of checked, then reads the key back (default true) and sets the
		// toggle from it. For example, checked true writes false and leaves the button unchecked,
		// overriding whatever the button's own click did.
		AppHelper.getInstance().setBoolPref(key, !checked);
		setToggleChecked(
				AppHelper.getInstance().getBoolPref(key, true),
				toggle);
	}

	private void setToggleChecked(boolean checked, ToggleButton toggle) {
		toggle.setChecked(checked);
	}

	/** 清空缓存数据对话框 */
	private void showClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through OK or Cancel.
		builder.setTitle("清空缓存数据").setCancelable(false)
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(R.string.action_ok, new ClearCacheListener(this))
				.setNegativeButton(R.string.action_cancel, new CancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** 选择字体大小 */
	private void showFontSizeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("字体大小");
		builder.setItems(fontSizes, new FontSizeListener(this));
		builder.show();
	}

	/** 选择动画样式 */
	private void showAnimDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置");
		// Preselects the stored animation index, defaulting to 2.
		builder.setSingleChoiceItems(animNames,
				getIntPref("animType", 2),
				new AnimTypeListener(this));
		builder.show();
	}

	/** 选择刷新频率 */
	private void showIntervalDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置");
		builder.setSingleChoiceItems(intervalNames,
				getIntPref("1800000", 0),
				new RefreshIntervalListener(this));
		builder.show();
	}

	/** 初始化设置选项 */
	public void init() {
		// Each flag defaults to true when nothing is stored, except autoLoadMore, which defaults
		// to false.
		showImages = AppHelper.getInstance().getBoolPref("1", true);
		accelerate = AppHelper.getInstance().getBoolPref("isacc", true);
		autoLoadMore = AppHelper.getInstance().getBoolPref(
				"isautoloadmore", false);
		exitWarning = AppHelper.getInstance().getBoolPref(
				"isexitwarning", true);
		closeFlip = AppHelper.getInstance().getBoolPref("iscloseflip", true);
		setToggleChecked(showImages, imageToggle);
		updateImageLabel(showImages, imageToggle);
		setToggleChecked(accelerate, accToggle);
		setToggleChecked(exitWarning, exitToggle);
		setToggleChecked(closeFlip, closeFlipToggle);
		// With nothing stored, index 2 shows "左右滑动效果" here and index 0 shows "半小时" on the next
		// line.
		animText.setText(animNames[getIntPref("animType", 2)]
				.toString());
		intervalText.setText(intervalNames[getIntPref("1800000", 0)].toString());
		// Font size comes from getPref with "16" as the default, so the label reads size 16 when
		// nothing is stored.
		fontSizeText.setText("当前评论字体" + getPref("UI_FONT_SIZE", "16") + "号");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Row and toggle share a case, so tapping either flips the same preference. The value read
		// before flipping is the old one, which is why the label gets !showImages, the new state.
		case R.id.imageToggleRow:
		case R.id.imageToggle:
			showImages = AppHelper.getInstance().getBoolPref("1", true);
			saveToggle(showImages, "1", imageToggle);
			updateImageLabel(!showImages, imageToggle);
			break;
		case R.id.accRow:
		case R.id.accToggle:
			accelerate = AppHelper.getInstance().getBoolPref("isacc", true);
			saveToggle(accelerate, "isacc", accToggle);
			break;
		case R.id.exitToggle:
		case R.id.exitWarningRow:
			autoLoadMore = AppHelper.getInstance().getBoolPref("isexitwarning",
					true);
			saveToggle(autoLoadMore, "isexitwarning", exitToggle);
			break;
		case R.id.animRow:
			showAnimDialog();
			break;
		case R.id.intervalRow:
			showIntervalDialog();
			break;
		case R.id.clearCacheRow:
			showClearCacheDialog();
			break;
		case R.id.fontSizeRow:
			showFontSizeDialog();
			break;
		case R.id.bgRow:
			startActivityNoAnim(BGActivity.class, new Bundle());
			break;
		case R.id.closeFlipToggle:
		case R.id.closeFlipRow:
			closeFlip = AppHelper.getInstance().getBoolPref("iscloseflip", true);
			saveToggle(closeFlip, "iscloseflip", closeFlipToggle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("设置");
		actionBar.setHomeAction(new BackClickListener(this));
		imageToggleRow = (LinearLayout) findViewById(R.id.imageToggleRow);
		animRow = (LinearLayout) findViewById(R.id.animRow);
		intervalRow = (LinearLayout) findViewById(R.id.intervalRow);
		clearCacheRow = (LinearLayout) findViewById(R.id.clearCacheRow);
		accRow = (LinearLayout) findViewById(R.id.accRow);
		exitWarningRow = (LinearLayout) findViewById(R.id.exitWarningRow);
		fontSizeRow = (LinearLayout) findViewById(R.id.fontSizeRow);
		bgRow = (LinearLayout) findViewById(R.id.bgRow);
		closeFlipRow = (LinearLayout) findViewById(R.id.closeFlipRow);
		imageModeText = (TextView) findViewById(R.id.imageModeText);
		animText = (TextView) findViewById(R.id.animText);
		intervalText = (TextView) findViewById(R.id.intervalText);
		fontSizeText = (TextView) findViewById(R.id.fontSizeText);
		imageToggle = (ToggleButton) findViewById(R.id.imageToggle);
		accToggle = (ToggleButton) findViewById(R.id.accToggle);
		exitToggle = (ToggleButton) findViewById(R.id.exitToggle);
		closeFlipToggle = (ToggleButton) findViewById(R.id.closeFlipToggle);
		// Rows and toggles all send clicks to onClick, which dispatches by view id.
		imageToggleRow.setOnClickListener(this);
		animRow.setOnClickListener(this);
		intervalRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		accRow.setOnClickListener(this);
		exitWarningRow.setOnClickListener(this);
		fontSizeRow.setOnClickListener(this);
		bgRow.setOnClickListener(this);
		closeFlipRow.setOnClickListener(this);
		imageToggle.setOnClickListener(this);
		accToggle.setOnClickListener(this);
		exitToggle.setOnClickListener(this);
		closeFlipToggle.setOnClickListener(this);
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
