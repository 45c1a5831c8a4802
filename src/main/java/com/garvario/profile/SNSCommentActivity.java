/*
 * Collects a rated comment, an optional photo and an optional address for the event described by
 * the launching Intent, then posts it to the server and, if chosen, to the TENC and SINA
 * providers. init reads the Intent extras and routes every clickable view to onClick, which
 * dispatches by view id. Clicks and onActivityResult set the state that the send path reads: the
 * provider flags, the picked photo and the address fields. submit either uploads the picked photo
 * through uploadPhoto, whose result goes to ImageUploadCallback, or posts the text directly with
 * postComment. Network work goes through HistorySync, with results handed to callback objects that
 * hold this activity.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.GeoLocation;
import com.garvario.oauth.Provider;
import com.garvario.oauth.ShareType;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.oauth.Visibility;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.BitmapTransformer;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.ImageShowActivity;
import com.tools.garvario.MapViewActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements TextWatcher only to keep the remaining-character counter in countView current as the
 * comment is edited.
 */
public class SNSCommentActivity extends BaseActivity implements TextWatcher {

	private Button submitButton;
	TextView authView;
	private TextView addressView;
	ImageView tencentButton, sinaButton;
	private ImageView mapButton;
	private ImageView photoView;
	private ImageView addPhotoButton;
	private EditText commentInput;
	private TextView countView;
	private RatingBar ratingBar;
	/**
	 * Event fields start as empty strings, and the code tests them against the empty string to
	 * pick titles, hashtags and attachments.
	 */
	private String eventId = "";
	private String eventTitle = "";
	/**
	 * shareLat/shareLng feed shareLocation for provider shares, while shareBLat/shareBLng form
	 * eventPos and the map coordinates and can be replaced from stored preferences in the
	 * imageAddPhoto branch of onClick.
	 */
	private String shareLat = "";
	private String shareLng = "";
	String shareBLat = "";
	String shareBLng = "";
	private String eventPara = "";
	private String imagePath = "";
	/**
	 * Sent as the eventsimg, eventmimg and eventoimg parameters of postComment.
	 */
	String smallImg = "";
	String mediumImg = "";
	String originalImg = "";
	private String content = "";
	private String eventType = "";
	private String eventAddr = "";
	private String eventPos = "";
	private String address = "";
	String placeholderText = "";
	String placeholderTextTwo = "";
	/**
	 * Set by toggleSina and toggleTencent; postComment shares to each provider whose flag is true.
	 */
	private boolean sinaShared = false;
	private boolean tencentShared = false;
	/**
	 * The dialog from showVisibilityDialog lists these labels, and getAuthType maps the chosen
	 * label back to a Visibility, so these strings must match the ones compared there.
	 */
	final String[] visibilityOptions = new String[] { "所有人能看", "密友可见" };
	GeoLocation shareLocation = new GeoLocation();
	private Uri imageUri;
	private File imageFile;
	/**
	 * Decides whether submit uploads a photo first and whether postComment sends the IMG event
	 * type.
	 */
	private boolean photoPicked = false;
	private boolean movieFlag = false;
	private boolean lifeFlag = false;
	private boolean addressEnabled = false;
	/**
	 * Used by uploadPhoto to write a compressed copy of the picked image before it is sent.
	 */
	private BitmapDiskCache imageCompressor = new BitmapDiskCache(
			GarvarioApp.instance.getApplicationContext());

	/**
	 * Needs the launching Intent to carry extras, because getExtras() returns null when there are
	 * none and every read below would then throw.
	 */
	private void init() {
		eventId = encodeSpaces(getIntent().getExtras().getString("eventid"));
		eventTitle = encodeSpaces(getIntent().getExtras()
				.getString("eventtitle"));
		eventPara = AppHelper.getInstance().toTrimmedString(
				getIntent().getExtras().getString("eventpara"));
		shareLat = encodeSpaces(getIntent().getExtras().getString("sharelat"));
		shareLng = encodeSpaces(getIntent().getExtras().getString("sharelng"));

		shareBLat = encodeSpaces(getIntent().getExtras().getString("shareblat"));
		shareBLng = encodeSpaces(getIntent().getExtras().getString("shareblng"));

		// Provider shares use the plain coordinates, not the B pair.
		shareLocation.setLatitude(shareLat);
		shareLocation.setLongitude(shareLng);
		commentInput = (EditText) findViewById(R.id.comentInput);
		authView = (TextView) findViewById(R.id.authText);
		countView = (TextView) findViewById(R.id.textCount);
		addressView = (TextView) findViewById(R.id.addrText);
		tencentButton = (ImageView) findViewById(R.id.imageTencent);
		sinaButton = (ImageView) findViewById(R.id.imageSina);
		mapButton = (ImageView) findViewById(R.id.imageMap);
		photoView = (ImageView) findViewById(R.id.imagePhoto);
		addPhotoButton = (ImageView) findViewById(R.id.imageAddPhoto);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		submitButton = (Button) findViewById(R.id.addev);

		// Restores the last visibility label from the AUTHTEXT preference and falls back to the
		// public label.
		authView.setText(getPref("AUTHTEXT", "所有人能看"));
		// Only the first match counts, and both life and ticket set lifeFlag. For example, an
		// eventPara of "type=movie&id=3" sets only movieFlag.
		if (eventPara.indexOf("type=life") >= 0) {

			lifeFlag = true;
		} else if (eventPara.indexOf("type=ticket") >= 0) {

			lifeFlag = true;
		} else if (eventPara.indexOf("type=movie") >= 0) {

			movieFlag = true;
		}
		// Any non-empty eventPara hides the address toggle, so the address can be switched on only
		// for shares that carry no event parameters.
		if (!"".equals(eventPara)) {
			addPhotoButton.setVisibility(View.GONE);
		}
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("".equals(eventTitle) ? "分享" : "分享(" + eventTitle
				+ ")");
		actionBar.setHomeAction(new BackClickListener(this));
		actionBar.addAction(new SNSCommentActionItem(this));
		ratingBar.setRating(AppHelper.getInstance().toFloat("5"));
		commentInput.addTextChangedListener(this);
		submitButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		authView.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		addressView.setOnClickListener(this);

		// Leaves room at the bottom of the input; setPhoto later changes the padding to clear
		// space for the thumbnail on the left.
		commentInput.setPadding(10, 10, 0, 100);
	}

	/**
	 * Marks the app for refresh before any check. With a photo picked, the length rule is skipped;
	 * otherwise the text needs at least 6 characters, so a 5-character text is rejected with a
	 * toast.
	 */
	final void submit() {
		GarvarioApp.instance.needRefresh = true;
		if (photoPicked) {
			uploadPhoto();
		} else {
			if (commentInput.getText().toString().length() > 5) {
				postComment();
			} else {
				showToast("评论字数应大于5个");
			}

		}
	}

	/**
	 * A RuntimeException from compression is swallowed, which leaves imageFile as setPhoto set it,
	 * so that file is the one posted. The upload sends uid and pictype=SNS and gives the result to
	 * ImageUploadCallback.
	 */
	private void uploadPhoto() {
		Notifier notifier = Notifier.create(1, this);
		notifier.showProgress("", "上传图片......");
		try {
			imageFile = imageCompressor.compressToCache(new File(imagePath),
					95);
		} catch (RuntimeException e) {
		}
		HistorySync.getInstance().post("http://www.garvario.com/uploadimg.html",
				AppHelper.getInstance().nonNullPairs(
						new BasicNameValuePair("uid", AppHelper.getInstance()
								.getStringPref("", "")),
						new BasicNameValuePair("pictype", "SNS")), imageFile,
				new ImageUploadCallback(this));

	}

	/**
	 * Needs imageUri to be set first, as onActivityResult does. A content URI is resolved to a
	 * path through getImagePath, and any other scheme uses the URI path as is. The thumbnail is
	 * decoded near 70 px and then resized to 70x70.
	 */
	private void setPhoto() {
		photoView.setVisibility(View.VISIBLE);
		commentInput.setPadding(110, 10, 0, 0);
		photoPicked = true;
		imageFile = null;
		if (imageUri.getScheme().equals("content")) {

			imagePath = getImagePath(imageUri);
			imageFile = new File(imagePath);
		} else {
			imagePath = imageUri.getPath();
			imageFile = new File(imagePath);
		}
		photoView.setImageBitmap(BitmapTransformer.getInstance().resize(
				decodeSampledBitmap(imageUri, 70), 70, 70));
		if (imageFile == null) {
			showToast("错误!");
		}

	}

	/**
	 * Provider text gets the title as a hashtag prefix when there is a title: title "Opera" and
	 * content "Nice" give "#Opera#Nice". A file goes with the share only when imagePath is
	 * non-empty.
	 */
	final void postComment() {
		Notifier notifier = Notifier.create(1, this);
		notifier.showProgress("", "分享评论......");
		content = commentInput.getText().toString();
		// An empty text with a photo is given a stock caption, but only the provider shares use
		// content.
		if ("".equals(content) && !"".equals(imagePath)) {
			content = "分享图片";
		}
		if (tencentShared)
			HistorySync.getInstance().share(
					"shareqq",
					Provider.TENC,
					("".equals(eventTitle) ? "" : "#" + eventTitle + "#")
							+ content,
					"".equals(imagePath) ? null : new File(imagePath),
					shareLocation, null);
		if (sinaShared)
			HistorySync.getInstance().share(
					"sharesina",
					Provider.SINA,
					("".equals(eventTitle) ? "" : "#" + eventTitle + "#")
							+ content,
					"".equals(imagePath) ? null : new File(imagePath),
					shareLocation, null);
		// Priority of event types: IMG for a picked photo, then MOVIE, then POS when lifeFlag is
		// set, and MSG otherwise.
		eventType = SocialAccountManager.getInstance().shareTypeName(
				ShareType.MSG);
		if (photoPicked)
			eventType = SocialAccountManager.getInstance().shareTypeName(
					ShareType.IMG);
		else if (movieFlag) {
			eventType = SocialAccountManager.getInstance().shareTypeName(
					ShareType.MOVIE);
		} else if (lifeFlag) {
			eventType = SocialAccountManager.getInstance().shareTypeName(
					ShareType.POS);
			// Without an enabled address, the title stands in as eventAddr. eventPos joins the B
			// pair, for example "39.9,116.4".
			if (!addressEnabled)
				eventAddr = encodeSpaces(eventTitle);
			eventPos = shareBLat + "," + shareBLng;
		}
		// eventdesc takes the raw input text, not content, so the stock caption never reaches the
		// server. The event id goes both in the query string and in the form.
		HistorySync
				.getInstance()
				.post("http://www.garvario.com/fbpath.html?gid=" + eventId,
						AppHelper.getInstance().nonNullPairs(
								new BasicNameValuePair("mobid",
										getPref("", "")),
								new BasicNameValuePair("eventid", eventId),
								new BasicNameValuePair("eventrate", AppHelper
										.getInstance().toTrimmedString(
												ratingBar.getRating())),
								new BasicNameValuePair("eventdesc", commentInput
										.getText().toString()),
								new BasicNameValuePair("eventtype", eventType),
								new BasicNameValuePair("eventauth",
										SocialAccountManager.getInstance()
												.visibilityName(getAuthType())),
								new BasicNameValuePair("eventpos", eventPos),
								new BasicNameValuePair("eventaddr", eventAddr),
								new BasicNameValuePair("eventpara",
										encodeSpaces(eventPara)),
								new BasicNameValuePair("eventtitle",
										encodeSpaces(eventTitle)),
								new BasicNameValuePair("eventsimg",
										encodeSpaces(smallImg)),
								new BasicNameValuePair("eventmimg",
										encodeSpaces(mediumImg)),
								new BasicNameValuePair("eventoimg",
										encodeSpaces(originalImg))), null,
						new ShareResultCallback(this));
	}

	@Override
	public void onClick(View view) {
		// One Bundle serves whichever case needs to pass extras to a started activity.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.btnPubEvent:
		case R.id.addev:
			submit();
			break;
		case R.id.imageTencent:
			// Without a login, the tap opens the provider's auth page with shareListener; the
			// share flag is toggled only for a provider that is already logged in.
			if (!SocialAccountManager.getInstance().isLoggedIn(Provider.TENC))
				SocialAccountManager.getInstance().openAuthPage(this,
						Provider.TENC, shareListener);
			else
				toggleTencent();
			break;
		case R.id.imageSina:
			if (!SocialAccountManager.getInstance().isLoggedIn(Provider.SINA))
				SocialAccountManager.getInstance().openAuthPage(this,
						Provider.SINA, shareListener);
			else
				toggleSina();
			break;
		case R.id.authText:
			showVisibilityDialog();
			break;
		case R.id.imageMap:
			pickImage();
			break;
		case R.id.imagePhoto:
			bundle.putString("imgpath", imagePath);
			// goto photo show activity
			startActivityNoAnim(ImageShowActivity.class, bundle);
			break;
		case R.id.imageAddPhoto:
			// Showing the address also sets lifeFlag, so postComment sends the POS type while the
			// address is shown; hiding it clears both.
			if (!addressEnabled) {
				addressEnabled = true;
				lifeFlag = true;
				addressView.setVisibility(View.VISIBLE);
			} else {
				addressEnabled = false;
				lifeFlag = false;
				addressView.setVisibility(View.GONE);
			}
			// Loads the stored address and position and asks a map service to convert the
			// coordinates, with the result going to LocationOffsetCallback. This runs on every tap
			// for as long as address stays empty, for example when the gaddress preference is
			// empty.
			if ("".equals(address)) {
				address = getPref("gaddress", "");
				eventAddr = address;
				shareBLat = getPref("gxpos", "");
				shareBLng = getPref("gypos", "");

				// convert the stored position to Baidu map coordinates
				HistorySync
						.getInstance()
						.request("http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
								+ shareBLng + "&y=" + shareBLat
								+ "&callback=BMap.Convertor.cbk_7594",
								new LocationOffsetCallback(this));
			}
			addressView.setText(address);
			break;
		case R.id.addrText:
			bundle.putString("shopname", "");
			{
				// Passes the B coordinates as integer microdegrees: a shareBLat of "39.915"
				// becomes 39915000 for bxpos.
				bundle.putInt("bxpos",
						(int) (getDouble(shareBLat) * 1E6));
				bundle.putInt("bypos",
						(int) (getDouble(shareBLng) * 1E6));
			}
			// goto map activity
			startActivityNoAnim(MapViewActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Any label that matches none of the three, including a restored preference value, falls back
	 * to PUB.
	 */
	private Visibility getAuthType() {
		String authName = authView.getText().toString();
		Visibility authType = Visibility.PUB;
		if ("密友可见".equals(authName)) {
			authType = Visibility.FRI;
		} else if ("所有人能看".equals(authName)) {
			authType = Visibility.PUB;
		} else if ("仅自己可见".equals(authName)) {
			authType = Visibility.PRI;
		}
		return authType;
	}

	/**
	 * Keeps the checked or unchecked icon in step with tencentShared; toggleSina does the same for
	 * SINA.
	 */
	private void toggleTencent() {
		if (!tencentShared) {
			tencentButton.setImageResource(R.drawable.t_btn_checked);
			tencentShared = true;
		} else {
			tencentButton.setImageResource(R.drawable.t_btn_unchecked);
			tencentShared = false;
		}
	}

	private void toggleSina() {
		if (!sinaShared) {
			sinaButton.setImageResource(R.drawable.s_btn_checked);
			sinaShared = true;
		} else {
			sinaButton.setImageResource(R.drawable.s_btn_unchecked);
			sinaShared = false;
		}
	}

	private void showVisibilityDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("设置");
		// The choice is handled by AuthTypeSelectListener.
		dialog.setItems(visibilityOptions, new AuthTypeSelectListener(this));
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press with unsent text is caught and answered with a confirm dialog;
		// every other key, and Back on empty text, goes to the default handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& commentInput.getText().toString().length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder
					.setTitle(R.string.commentSend)
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(R.string.finish,
							new DialogFinishListener(this))
					.setNegativeButton(R.string.cancel,
							new DialogDismissListener(this)).create();
			dialog.show();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snscomment);
		init();

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Shows 140 minus the current length: 12 characters read as 128 left. Nothing here limits the
	 * input, so past 140 the number goes negative.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (start == 0 && s.equals("")) {
			countView.setText("剩余140字");
		} else {
			countView.setText("剩余" + (140 - s.length()) + "字");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3 is handled, and a cancelled pick leaves the photo state unchanged.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				imageUri = data.getData();
				setPhoto();
				photoPicked = true;
			}
		}
	}

	/**
	 * Created with the activity and given to openAuthPage so that SnsLoginStateListener can act on
	 * login results.
	 */
	AuthListener shareListener = new SnsLoginStateListener(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the stream is opened again
	 * because that pass consumed it. The scale doubles until both sides fit within newSize:
	 * 1000x600 with newSize 70 gives 16, which decodes to about 62x37. An IOException returns
	 * null.
	 */
	public Bitmap decodeSampledBitmap(Uri src, int newSize) {
		Bitmap pic = null;
		InputStream inputStream = null;
		try {
			inputStream = getContentResolver().openInputStream(src);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
			int scale = 1;
			while ((options.outWidth / scale > newSize)
					|| (options.outHeight / scale > newSize)) {
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;

			inputStream = getContentResolver().openInputStream(src);
			pic = BitmapFactory.decodeStream(inputStream, null, options);

			return pic;
		} catch (IOException e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
