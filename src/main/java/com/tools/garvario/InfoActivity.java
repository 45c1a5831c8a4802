/*
 * Shows a detail screen for one of three kinds of item, a movie, a scenery ticket or a hotel,
 * chosen by the "type" intent extra that onCreate reads into modType. onCreate copies intent
 * extras into fields, inflates the matching layout into the content container and starts a load
 * task. loadData then builds a request URL in the shared urlBuffer, keeps the response text, fills
 * dataList and resultList, and bindDetail pushes the first parsed row, the photo section and the
 * comment section into the views. onClick is the single listener for every clickable view; it
 * opens other activities, builds share maps, dials, plays a trailer or expands and collapses the
 * description. onResume reloads reviews for movie and ticket screens, and onDestroy notifies
 * registered tasks and drops the lists.
 */
package com.tools.garvario;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.destticket.TicketPriceActivity;
import com.garvario.discount.GrouponActivity;
import com.garvario.hd.MovieCinemaActivity;
import com.garvario.hotel.HotelPriceActivity;
import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.profile.FriendPathActivity;
import com.garvario.service.DataStore;
import com.garvario.service.DestTicketService;
import com.garvario.service.HotelService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapCache;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;
import com.garvario.util.ReviewLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InfoActivity extends BaseActivity {
  /**
   * View references are filled only by the inflate method for the current modType, so any view
   * that belongs to another mode's layout stays null for the life of the activity.
   */
  private LinearLayout photoSection, reviewLayout;
  private TextView scoreView, commentCountView, ratingCountView;
  private ImageView coverView;
  private RatingBar ratingBar;
  private LinearLayout friendLayout, contentContainer;
  private TextView commentHeader, commentMoreHint, commentMoreView;
  private TextView commentTitle1, commentTitle2, commentTitle3;
  private ProgressBar commentProgress, photoProgress;
  private ImageView commentImage1, commentImage2, commentImage3;
  private ImageView photoView1, photoView2, photoView3, photoView4, photoView5;
  private TextView photoHeaderView, photoCountView;
  private LinearLayout imageLayout, commentSection;
  private LinearLayout commentLayout1, commentLayout2, commentLayout3;
  private Button actionButton;

  /**
   * destName and address come from ticket extras; in movie mode the friends click overwrites
   * destName with itemName.
   */
  private String destName = "", address = "";
  private String imageUrl = "", middleImageUrl = "";
  private ImageView posterView;
  /**
   * Set once in onCreate from the trimmed "type" extra; "modMovie", "modTicket" and "modHotel" are
   * the only values that any branch in this class acts on.
   */
  String modType = "";
  private TextView noticeView, ticketAddressView, descView, shareTicketView, shareMovieView,
        hotelNameView, phoneView, phoneDialView, addressView, addressDialView, priceView, roomsView,
        setupTimeView, expandView, roomFacilityView, hotelFacilityView;
  private LinearLayout hotelInfoLayout;
  /**
   * Shared singletons that turn response text into row maps; dataStore handles movies and
   * hotelService handles hotels.
   */
  private DataStore dataStore = DataStore.getInstance();
  private HotelService hotelService = HotelService.getInstance();
  private ImageView hotelImageView, starIconView;
  private AsyncLoadTask loadTask;
  /**
   * Request page for movie loads, starting at 1; only loadMovieData advances it, so each movie
   * load asks for the next page.
   */
  private int pageIndex = 1;
  /**
   * One buffer reused by every load method, each of which clears it first, so the request URL
   * never carries text from an earlier load.
   */
  private StringBuffer urlBuffer = new StringBuffer("");
  /**
   * Most of these are copied from intent extras in onCreate or an inflate method and later reused
   * in outgoing bundles and share maps, so they must be set before any click reaches onClick.
   */
  private String responseText = "", priceText = "", hotelName = "", checkInDate = "",
        checkOutDate = "", cityName = "", description = "", movieDate = "", movieId = "",
        itemName = "", actors = "", duration = "", releaseDate, videoUrl = "", is3D = "";
  private String hotelPgId = "", sceneryId = "";
  /**
   * Day count from the "diffday" extra; a value above 0 switches the movie layout to the countdown
   * form and makes share maps send "1" for sharelatermv.
   */
  private int diffDays;


  /**
   * Filled by the movie and hotel parsers; bindDetail reads its first entry as the detail row.
   * Ticket loads never add to it.
   */
  private List dataList = new ArrayList();
  /**
   * Replaced with a new list in each onResume so ReviewLoader fills an empty list on every return
   * to the screen.
   */
  private List reviewList = new ArrayList();
  /**
   * Rebuilt on every share click; the Sina and QQ cases leave it set so it is still available
   * after the login page opened with authListener.
   */
  HashMap shareMap = new HashMap();
  /**
   * Hotel map coordinates scaled by 1E6 and truncated in bindDetail; they stay 0 until bindDetail
   * has run in hotel mode.
   */
  private int bxPos = 0, byPos = 0;
  /**
   * eventId is chosen per mode in onResume and the friends click; xPos and yPos are used as given
   * in the ticket map URL.
   */
  private String eventId = "", xPos = "", yPos = "", rootName = "";
  public final String tag = "InfoActivity";


  /**
   * Binds the photo strip and comment block that all three layouts share. It must run on the
   * freshly inflated view, before bindDetail touches these fields. It also registers this activity
   * as the click listener for "more comments" and the three comment rows, which all lead to
   * CommentActivity in onClick.
   */
  private void initCommonViews(final View inflate) {
    photoView1 = (ImageView)inflate.findViewById(R.id.photo_1);
    photoView2 = (ImageView)inflate.findViewById(R.id.photo_2);
    photoView3 = (ImageView)inflate.findViewById(R.id.photo_3);
    photoView4 = (ImageView)inflate.findViewById(R.id.photo_4);
    photoView5 = (ImageView)inflate.findViewById(R.id.photo_5);
    photoHeaderView = (TextView)inflate.findViewById(R.id.photo_header);
    photoCountView = (TextView)inflate.findViewById(R.id.photo_count);
    photoProgress = (ProgressBar)inflate.findViewById(R.id.photo_progress);

    commentTitle1 = (TextView)inflate.findViewById(R.id.comment_title_1);
    commentTitle2 = (TextView)inflate.findViewById(R.id.comment_title_2);
    commentTitle3 = (TextView)inflate.findViewById(R.id.comment_title_3);
    commentHeader = (TextView)inflate.findViewById(R.id.comment_header);
    commentMoreHint = (TextView)inflate.findViewById(R.id.comment_more_hint);
    commentMoreView = (TextView)inflate.findViewById(R.id.comment_more);

    commentImage1 = (ImageView)inflate.findViewById(R.id.image_1);
    commentImage2 = (ImageView)inflate.findViewById(R.id.image_2);
    commentImage3 = (ImageView)inflate.findViewById(R.id.image_3);
    commentLayout1 = (LinearLayout)inflate.findViewById(R.id.comment_layout1);
    commentLayout2 = (LinearLayout)inflate.findViewById(R.id.comment_layout2);
    commentLayout3 = (LinearLayout)inflate.findViewById(R.id.comment_layout3);
    commentSection = (LinearLayout)inflate.findViewById(R.id.comment_section);
    commentProgress = (ProgressBar)inflate.findViewById(R.id.comment_progress);

    commentMoreView.setOnClickListener(this);

    commentLayout1.setOnClickListener(this);
    commentLayout2.setOnClickListener(this);
    commentLayout3.setOnClickListener(this);
  }

  /**
   * Package-visible entry point that picks the loader for modType; any other value loads nothing
   * and leaves responseText and the lists unchanged.
   */
  final void loadData() {
    if (modType.equals("modMovie")) {
      loadMovieData();
    } else if (modType.equals("modTicket")) {
      loadTicketData();
    } else if (modType.equals("modHotel")) {
      loadHotelData();
    }
  }

  /**
   * 加载酒店数据
   */
  private void loadHotelData() {
    // Clears the shared buffer so the hotel URL starts from scratch.
    urlBuffer.delete(0, urlBuffer.length());
    urlBuffer.append("http://www.cityguide.example/mobhotelinfo.html?hoteluid=" + encodeSpaces(hotelPgId));
    // The object returned by loadImageRef(...).get() is cast to String and kept in responseText,
    // which parseResult and bindDetail read later.
    responseText = (String)loadImageRef(rootName, urlBuffer.toString(), true).get();
    // Fills dataList with parsed hotel rows before parseResult fills resultList from the same
    // text.
    hotelService.loadHotels(responseText, dataList);
    parseResult();
  }

  /**
   * Turns the literal text "null" into an empty string, ignoring surrounding spaces; any other
   * input is returned untrimmed. For example " null " gives "" but "abc " stays "abc ".
   */
  private String nullToEmpty(String str) {
    return str.trim().equals("null") ? "" : str;
  }

  /**
   * 加载电影详细信息数据
   */
  private void loadMovieData() {
    urlBuffer.delete(0, urlBuffer.length());
    // For example, on the first call (pageIndex 1) sa is empty and ppage=1; pageIndex then becomes
    // 2, so the next call sends sa=next&ppage=2.
    urlBuffer.append("http://www.cityguide.example/movieinfo.html?city=" + encodeSpaces(cityName)
          + "&date=" + encodeSpaces(movieDate) + "&movieid=" + encodeSpaces(movieId)
          + "&sa="
          + (pageIndex <= 1 ? "" : "next") 
          + "&ppage=" + pageIndex);
    // Incremented after the URL is built, so the value sent is the page requested now.
    pageIndex++;

    responseText = (String)loadImageRef(rootName, urlBuffer.toString(), true).get();
    // Movie rows go into dataList; bindDetail reads only the first one.
    dataStore.parseMovieInfo(responseText, dataList);
    parseResult();
  }

  /**
   * 加载景点门票详细信息数据
   */
  private void loadTicketData() {
    urlBuffer.delete(0, urlBuffer.length());
    // Ticket requests always ask for page 1 with an empty sa value.
    urlBuffer.append("http://www.cityguide.example/ticket2.html?sceneryid=" + encodeSpaces(sceneryId)
          + "&sa=");
    urlBuffer.append("&ppage=" + 1);
    // Only responseText is set here; dataList stays as it was, which is why bindDetail lets ticket
    // mode continue when dataList is empty.
    responseText = (String)loadImageRef(rootName, urlBuffer.toString(), true).get();
    parseResult();
  }

  /**
   * Must run before any inflate method, because each one adds its layout to contentContainer.
   */
  private void initContainer() {
    contentContainer = (LinearLayout)findViewById(R.id.content_container);
  }

  /**
   * Inflates the hotel layout into the container and wires its buttons. The price, texts and hotel
   * image are filled later by bindDetail once the response is parsed.
   */
  private void inflateHotelView() {
    noticeView = (TextView)findViewById(R.id.notice_view);
    View inflate = getLayoutInflater().inflate(R.layout.hotel, null);
    hotelInfoLayout = (LinearLayout)inflate.findViewById(R.id.hotel_info_layout);
    imageLayout = (LinearLayout)inflate.findViewById(R.id.image_layout);
    photoSection = (LinearLayout)inflate.findViewById(R.id.photo_section);

    hotelNameView = (TextView)inflate.findViewById(R.id.hotel_name);
    starIconView = (ImageView)inflate.findViewById(R.id.star_icon);
    ratingView = (TextView)inflate.findViewById(R.id.hotel_rating);
    phoneView = (TextView)inflate.findViewById(R.id.telno);
    phoneDialView = (TextView)inflate.findViewById(R.id.telno_dial);
    addressView = (TextView)inflate.findViewById(R.id.hotel_address);
    addressDialView = (TextView)inflate.findViewById(R.id.hotel_address_dial);
    roomsView = (TextView)inflate.findViewById(R.id.hotel_rooms);
    setupTimeView = (TextView)inflate.findViewById(R.id.hotel_setup_time);
    descView = (TextView)inflate.findViewById(R.id.intro);
    roomFacilityView = (TextView)inflate.findViewById(R.id.room_facility);
    hotelFacilityView = (TextView)inflate.findViewById(R.id.hotel_facility);
    expandView = (TextView)inflate.findViewById(R.id.intro_expand);

    actionButton = (Button)inflate.findViewById(R.id.action_button);
    priceView = (TextView)inflate.findViewById(R.id.price_value);

    initCommonViews(inflate);

    // The notice view is part of the outer layout, not the inflated one, so it is looked up on the
    // activity and hidden here.
    noticeView.setVisibility(View.GONE);

    hotelImageView = (ImageView)inflate.findViewById(R.id.image);
    contentContainer.addView(inflate);

    actionButton.setOnClickListener(this);
    phoneDialView.setOnClickListener(this);
    addressDialView.setOnClickListener(this);

    imageLayout.setOnClickListener(this);
    descView.setOnClickListener(this);
    expandView.setOnClickListener(this);
  }

  /**
   * Tracks the description toggle: false means collapsed to 6 lines, true means expanded to 50.
   */
  private boolean expanded = Boolean.FALSE;
  /**
   * Every task started by startLoadTask is added here so that onDestroy's signalChange reaches it.
   */
  protected TaskObservable taskObservable = new TaskObservable();
  /**
   * Filled by parseResult and passed to bindCommentSection as the source for the three comment
   * rows.
   */
  private List resultList = new ArrayList();


  /**
   * Inflates the ticket layout and fills most of it at once from intent extras, because the ticket
   * response adds no detail row. description must already be set by onCreate, since it is copied
   * into descView here.
   */
  private void inflateTicketView() {
    noticeView = (TextView)findViewById(R.id.notice_view);
    View inflate = getLayoutInflater().inflate(R.layout.ticket, null);
    TextView destNameView = (TextView)inflate.findViewById(R.id.destname);
    TextView gradeView = (TextView)inflate.findViewById(R.id.grade);
    imageLayout = (LinearLayout)inflate.findViewById(R.id.image_layout);
    photoSection = (LinearLayout)inflate.findViewById(R.id.photo_section);

    descView = (TextView)inflate.findViewById(R.id.intro);
    ticketAddressView = (TextView)inflate.findViewById(R.id.ticket_address);
    shareTicketView = (TextView)inflate.findViewById(R.id.share_ticket);
    scoreView = (TextView)inflate.findViewById(R.id.score);
    commentCountView = (TextView)inflate.findViewById(R.id.comment_count);
    ratingCountView = (TextView)inflate.findViewById(R.id.rating_count);
    coverView = (ImageView)inflate.findViewById(R.id.cover);
    reviewLayout = (LinearLayout)inflate.findViewById(R.id.review);
    friendLayout = (LinearLayout)inflate.findViewById(R.id.friends);
    ratingBar = (RatingBar)inflate.findViewById(R.id.rating_bar);
    expandView = (TextView)inflate.findViewById(R.id.intro_expand);

    priceView = (TextView)inflate.findViewById(R.id.price_value);
    ImageView destIconView = (ImageView)inflate.findViewById(R.id.dest_icon);

    posterView = (ImageView)inflate.findViewById(R.id.poster_view);
    actionButton = (Button)inflate.findViewById(R.id.action_button);

    expandView = (TextView)inflate.findViewById(R.id.intro_expand);

    initCommonViews(inflate);

    contentContainer.addView(inflate);

    descView.setText(description);
    // Read here rather than in onCreate; these fields later feed the price-page bundle and the
    // share map.
    destName = getIntent().getExtras().getString("destname");
    imageUrl = encodeSpaces(getIntent().getExtras().getString("imgname"));
    middleImageUrl = encodeSpaces(getIntent().getExtras().getString("mimgname"));
    address = getIntent().getExtras().getString("address");
    priceText = getIntent().getExtras().getString("bestprice");

    // For example, a bestprice extra of "80" shows as "￥80".
    priceView.setText("￥" + priceText);
    destNameView.setText(destName);
    ticketAddressView.setText(address);
    String grade = getIntent().getExtras().getString("grade");
    // valueOrDefault chooses between the grade extra and a fixed "no grade" label.
    gradeView.setText(AppHelper.getInstance().valueOrDefault(grade, "暂无等级"));
    // Prefers the middle-size image and falls back to imgname only when mimgname is empty.
    String finalImageUrl = "".equals(middleImageUrl) ? imageUrl : middleImageUrl;
    // The poster is requested at screen width plus 8 by a third of the screen height plus 50; on a
    // 1080x1920 screen that is 1088 by 690.
    ImageLoader
          .getInstance()
          .displayImage(
                finalImageUrl,
                posterView,
                BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources()
                      .getDrawable(R.drawable.default_image)),
                GarvarioApp.screenWidth + 8, (GarvarioApp.screenHeight / 3) + 50, 0.0F, false);

    ticketAddressView.setOnClickListener(this);
    shareTicketView.setOnClickListener(this);
    posterView.setOnClickListener(this);
    actionButton.setOnClickListener(this);
    friendLayout.setOnClickListener(this);
    descView.setOnClickListener(this);

    imageLayout.setOnClickListener(this);
    expandView.setOnClickListener(this);
  }

  /**
   * Inflates the movie layout, fills it from intent extras and wires every movie control. itemName
   * and diffDays must already be set by onCreate.
   */
  private void inflateMovieView() {
    noticeView = (TextView)findViewById(R.id.notice_view);
    View inflate = getLayoutInflater().inflate(R.layout.movie, null);
    hotelInfoLayout = (LinearLayout)inflate.findViewById(R.id.hotel_info_layout);
    imageLayout = (LinearLayout)inflate.findViewById(R.id.image_layout);
    photoSection = (LinearLayout)inflate.findViewById(R.id.photo_section);

    TextView nameView = (TextView)inflate.findViewById(R.id.name);
    TextView rateView = (TextView)inflate.findViewById(R.id.rate);
    TextView typeView = (TextView)inflate.findViewById(R.id.type);
    TextView directorView = (TextView)inflate.findViewById(R.id.director);
    TextView actorView = (TextView)inflate.findViewById(R.id.actors);
    TextView durationView = (TextView)inflate.findViewById(R.id.duration);
    TextView cinemaView = (TextView)inflate.findViewById(R.id.cinema);
    TextView laterMovieView = (TextView)inflate.findViewById(R.id.later_movie);
    expandView = (TextView)inflate.findViewById(R.id.intro_expand);

    initCommonViews(inflate);

    descView = (TextView)inflate.findViewById(R.id.intro);
    ImageView figureView = (ImageView)inflate.findViewById(R.id.figure);
    grouponView = (TextView)inflate.findViewById(R.id.groupon);
    trailerView = (TextView)inflate.findViewById(R.id.trailer);
    // The field cinemaView is the "more cinemas" link; the local cinemaView declared above is the
    // cinema line, and later unqualified uses in this method mean the local one.
    this.cinemaView = (TextView)inflate.findViewById(R.id.cinema_more);

    shareMovieView = (TextView)inflate.findViewById(R.id.share_movie);
    shareSinaView = (TextView)inflate.findViewById(R.id.share_sina);
    shareQqView = (TextView)inflate.findViewById(R.id.share_qq);

    scoreView = (TextView)inflate.findViewById(R.id.score);
    commentCountView = (TextView)inflate.findViewById(R.id.comment_count);
    ratingCountView = (TextView)inflate.findViewById(R.id.rating_count);
    coverView = (ImageView)inflate.findViewById(R.id.cover);

    reviewLayout = (LinearLayout)inflate.findViewById(R.id.review);
    friendLayout = (LinearLayout)inflate.findViewById(R.id.friends);
    LinearLayout trailerLayout = (LinearLayout)inflate.findViewById(R.id.trailer_layout);
    LinearLayout grouponLayout = (LinearLayout)inflate.findViewById(R.id.groupon_layout);

    ratingBar = (RatingBar)inflate.findViewById(R.id.rating_bar);
    noticeView.setVisibility(View.GONE);
    contentContainer.addView(inflate);

    nameView.setText(itemName);

    // Upcoming movie: shows a countdown, for example diffDays 3 gives "还剩 3 天", and hides the
    // more-cinemas link and the trailer row. Otherwise the rate and cinema line are shown.
    if (diffDays > 0) {
      laterMovieView.setVisibility(View.VISIBLE);
      laterMovieView.setText("还剩 " + String.valueOf(diffDays) + " 天");
      this.cinemaView.setVisibility(View.GONE);
      trailerLayout.setVisibility(View.GONE);
    } else {
      rateView.setVisibility(View.VISIBLE);
      cinemaView.setVisibility(View.VISIBLE);
      rateView.setText(getIntent().getExtras().getString("movierate"));
      cinemaView.setText("影院：" + getIntent().getExtras().getString("moviecinema"));
    }

    duration = getIntent().getExtras().getString("moviedur");
    actors = getIntent().getExtras().getString("movieact");
    releaseDate = getIntent().getExtras().getString("releasedate");
    videoUrl = encodeSpaces(getIntent().getExtras().getString("videoname"));
    is3D = getIntent().getExtras().getString("is3d");

    // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
    // first or the icon would not appear at the right size.
    Drawable darwable = getResources().getDrawable(R.drawable.icon_3d);
    darwable.setBounds(0, 0, darwable.getMinimumWidth(), darwable.getMinimumHeight());
    // The trailer link and the groupon row are shown only when a video URL came with the intent.
    if (!"".equals(videoUrl)) {
      trailerView.setText("播放预告片");
      trailerView.setVisibility(View.VISIBLE);
      grouponLayout.setVisibility(View.VISIBLE);
    }
    // The 3D icon is shown after the name only when the "is3d" extra is exactly "Y".
    nameView.setCompoundDrawables(null, null, "Y".equals(is3D) ? darwable : null, null);
    typeView.setText("类型：" + getIntent().getExtras().getString("movietype"));
    directorView.setText("导演：" + getIntent().getExtras().getString("moviedir"));
    actorView.setText("演员：" + actors);
    durationView.setText("时长：" + duration);
    // Kept in imageUrl so share maps can send the same poster address.
    imageUrl = encodeSpaces(getIntent().getExtras().getString("movieimg"));
    ImageLoader.getInstance().displayImage(encodeSpaces(getIntent().getExtras().getString("movieimg")), figureView, BitmapCache.defaultBitmap, 100, 140, 0.0F);
    cinemaView.setOnClickListener(this);
    friendLayout.setOnClickListener(this);
    grouponView.setOnClickListener(this);
    this.cinemaView.setOnClickListener(this);
    shareMovieView.setOnClickListener(this);
    shareSinaView.setOnClickListener(this);
    shareQqView.setOnClickListener(this);
    imageLayout.setOnClickListener(this);
    descView.setOnClickListener(this);
    expandView.setOnClickListener(this);
    trailerView.setOnClickListener(this);
  }

  /**
   * Passed to SocialAccountManager when a Sina or QQ share needs a login first.
   */
  AuthListener authListener = new InfoResultListener(InfoActivity.this);


  /**
   * Each of the three modes parses the same response with getDestInfoList into resultList; any
   * other modType leaves resultList unchanged.
   */
  private void parseResult() {
    if (modType.equals("modMovie")) {
      DestTicketService.getInstance().getDestInfoList(responseText, resultList);
    } else if (modType.equals("modHotel")) {
      DestTicketService.getInstance().getDestInfoList(responseText, resultList);
    } else if (modType.equals("modTicket")) {
      DestTicketService.getInstance().getDestInfoList(responseText, resultList);
    } 
  }

  /**
   * First row of dataList, set by bindDetail; it stays null while no rows have been parsed.
   */
  private HashMap detail = null;
  private TextView shareSinaView, shareQqView, trailerView;
  private TextView grouponView, ratingView;
  private TextView cinemaView;

  /**
   * Copies the parsed result into the views for the current mode. Movie and hotel need a detail
   * row and return early without one. Ticket mode reads no detail fields, so it goes on to bind
   * photos and comments from responseText alone.
   */
  final void bindDetail() {
    if (dataList.size() != 0 && dataList != null) {
      detail = (HashMap)dataList.get(0);
    } else {
      if (!modType.equals("modTicket")) {
        return;
      }
    }
    if (modType.equals("modMovie")) {
      // The movie description comes from the response, not the intent; it replaces the field so
      // later share maps send this text.
      description = nullToEmpty(toStr((detail.get("description"))));
      descView.setText(description);
      expandView.setVisibility(View.VISIBLE);

      noticeView.setText("");
      descView.setMaxLines(6);
      // Photos and comments are built from the raw responseText; the comment rows also use
      // resultList from parseResult.
      AppHelper.getInstance().bindPhotoSection("剧照与海报", responseText, photoCountView, photoHeaderView,
            photoProgress, photoSection, photoView1, photoView2, photoView3, photoView4, photoView5);
      AppHelper.getInstance().bindCommentSection("大家都在说", "浏览更多评论", responseText, resultList, commentHeader,
            commentProgress, commentSection, commentLayout1, commentLayout2, commentLayout3,
            commentImage1, commentImage2, commentImage3, commentMoreHint, commentMoreView,
            commentTitle1, commentTitle2, commentTitle3);
    } else if (modType.equals("modHotel")) {
      hotelInfoLayout.setVisibility(View.VISIBLE);
      hotelNameView.setText(nullToEmpty(toStr((detail.get("hotelname")))));
      ratingView.setText("评分：" + nullToEmpty(toStr((detail.get("hotelrank")))) + " 分");
      phoneView.setText("电话：" + nullToEmpty(toStr((detail.get("telno")))));
      phoneDialView.setText(nullToEmpty(toStr((detail.get("telno")))));
      addressView.setText("地址：" + nullToEmpty(toStr((detail.get("hoteladdress")))));
      addressDialView.setText(nullToEmpty(toStr((detail.get("hoteladdress")))));
      // Strips the yuan sign from the list price, so a lowestprice of "299元" shows as "￥299".
      priceView.setText("￥" + priceText.replace("元", ""));
      roomsView.setText("房间：" + nullToEmpty(toStr((detail.get("rooms")))));
      setupTimeView.setText("开业时间：" + nullToEmpty(toStr((detail.get("setuptime")))));
      descView.setText(AppHelper.getInstance().valueOrDefault(
            nullToEmpty(toStr(detail.get("hotelshortintro"))), "暂无酒店介绍"));
      // The expand control is shown only when real intro text arrived, not the fallback label.
      if (!descView.getText().toString().equals("暂无酒店介绍")) {
        expandView.setVisibility(View.VISIBLE);
      }
      descView.setMaxLines(6);
      roomFacilityView.setText(AppHelper.getInstance().valueOrDefault(
            nullToEmpty(toStr(detail.get("roomfacility"))), "暂无房间设施介绍"));
      hotelFacilityView.setText(AppHelper.getInstance().valueOrDefault(
            nullToEmpty(toStr(detail.get("hotelfacility"))), "暂无酒店设施介绍"));
      // The coordinate is scaled by a million and truncated, so 120.1234567 becomes 120123456.
      // Doubles beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
      bxPos = (int)((getDouble(detail.get("hotelbxpos"))) * 1E6);
      byPos = (int)((getDouble(detail.get("hotelbypos"))) * 1E6);

      ImageLoader.getInstance().displayImage(imageUrl, hotelImageView, BitmapCache.defaultBitmap, 100, 130, 0.0F);
      // The star icon resource is chosen from the trimmed star description text.
      starIconView.setImageResource(AppHelper.getInstance().getHotelStarIcon(
            AppHelper.getInstance().toTrimmedString(detail.get("hotelstardesc"))));
      AppHelper.getInstance().bindPhotoSection("酒店图片", responseText, photoCountView, photoHeaderView,
            photoProgress, photoSection, photoView1, photoView2, photoView3, photoView4, photoView5);
      AppHelper.getInstance().bindCommentSection("大家都在说", "浏览更多评论", responseText, resultList, commentHeader,
            commentProgress, commentSection, commentLayout1, commentLayout2, commentLayout3,
            commentImage1, commentImage2, commentImage3, commentMoreHint, commentMoreView,
            commentTitle1, commentTitle2, commentTitle3);

      noticeView.setText("");
    } else if (modType.equals("modTicket")) {
      descView.setMaxLines(6);
      expandView.setVisibility(View.VISIBLE);
      AppHelper.getInstance().bindPhotoSection("景点图片", responseText, photoCountView, photoHeaderView,
            photoProgress, photoSection, photoView1, photoView2, photoView3, photoView4, photoView5);
      AppHelper.getInstance().bindCommentSection("大家都在说", "浏览更多评论", responseText, resultList, commentHeader,
            commentProgress, commentSection, commentLayout1, commentLayout2, commentLayout3,
            commentImage1, commentImage2, commentImage3, commentMoreHint, commentMoreView,
            commentTitle1, commentTitle2, commentTitle3);
    } 
  }

  /**
   * Starts a new load task unless one is still running. A task that has already finished is
   * replaced, because an AsyncTask can only execute once.
   */
  private void startLoadTask() {
    if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
      loadTask = new InfoLoadTask(InfoActivity.this);
      loadTask.setTaskListener(taskListener);
      // The RequestParams array is empty, so the task gets its inputs from this activity's fields.
      loadTask.execute(new RequestParams[0]);
      // Registered after execute so onDestroy can signal the running task.
      taskObservable.addListener(loadTask);
    }
  }

  /**
   * Same callback instance for every task started by startLoadTask.
   */
  private TaskListener taskListener = new InfoRequestCallback(this);

  /**
   * Both arrows are built during field initialization, so GarvarioApp.instance must already exist
   * when the activity is constructed.
   */
  private Drawable arrowDown = 
    GarvarioApp.instance.getResources()
      .getDrawable(R.drawable.hotel_info_detail_arrow_dn);
  private Drawable arrowUp = 
    GarvarioApp.instance.getResources()
      .getDrawable(R.drawable.hotel_info_detail_arrow_up);

  /**
   * Single click handler for all views that register this activity; one Bundle is built per click
   * and only the branch taken fills it.
   */
  @Override
  public void onClick(final View v) {
    Bundle bundle = new Bundle();
    switch (v.getId()) {
    // The back button id starts another load through startLoadTask's running-task guard.
    case R.id.btn_back:
      startLoadTask();
      break;
    case R.id.action_button: 
      if (modType.equals("modTicket")) {
        bundle.putString("type", "modTicket");
        bundle.putString("sceneryid", sceneryId);
        // cityName is assigned only in movie mode, so in ticket mode it keeps its empty initial
        // value and destname is just destName.
        bundle.putString("destname", new StringBuilder(String.valueOf(cityName)).append(destName).toString());
        bundle.putString("rootname", rootName);
        startActivityNoAnim(TicketPriceActivity.class, bundle);
      } else if (modType.equals("modHotel")) {
        bundle.putString("type", "modHotel");
        bundle.putString("hotelname", hotelName);
        bundle.putString("hotelpgid", hotelPgId);
        bundle.putString("hcheckin", checkInDate);
        bundle.putString("hcheckout", checkOutDate);
        bundle.putString("rootname", rootName);
        startActivityNoAnim(HotelPriceActivity.class, bundle);
      }
      break;
    case R.id.telno_dial:
      // Dials the number that bindDetail wrote into this view.
      showDialDialog(phoneDialView.getText().toString());
      break;
    case R.id.hotel_address_dial:
      bundle.putString("shopname", hotelNameView.getText().toString());
      bundle.putInt("bxpos", bxPos);
      bundle.putInt("bypos", byPos);
      // Sends the coordinates computed in bindDetail; before that they are 0.
      startActivityForResultNoAnim(MapViewActivity.class, bundle);
      break;  
    case R.id.groupon:
      bundle.putString("searchwd", "电影票");
      bundle.putString("mainGroupon", "N");
      bundle.putString("grouponsortfield", "qsold");
      bundle.putString("grouponsorttype", "0");
      bundle.putString("actionBarTitle", "(电影票)");
      startActivityNoAnim(GrouponActivity.class, bundle);
      break;
    case R.id.trailer:
      Uri uri = Uri.parse(videoUrl);
      Intent it = new Intent(Intent.ACTION_VIEW, uri);
      it.setDataAndType(uri, "video/*");
      startActivity(it);
      break;
    case R.id.ticket_address:
      // Passes a relative map page with the xpos and ypos extras inserted as given.
      bundle.putString("passurl", "map.html?type=map&xpos=" + xPos + "&ypos=" + yPos);
      startActivityForResultNoAnim(WrapActivity.class, bundle);
      break;
    case R.id.cinema:
    case R.id.cinema_more:
      bundle.putString("city", cityName);
      bundle.putString("date", movieDate);
      bundle.putString("movieid", movieId);
      bundle.putString("moviename", itemName);
      // The poster address is read again from the intent and passed through encodeSpaces.
      bundle.putString("movieimg", encodeSpaces(
            getIntent().getExtras().getString("movieimg")));
      startActivityNoAnim(MovieCinemaActivity.class, bundle);
      break;
    case R.id.share_ticket:
      shareMap = new HashMap();
      shareMap.put("type", "ticket");
      shareMap.put("uniqueid", sceneryId);
      shareMap.put("sharetitle", destName);
      shareMap.put("sharedesc", address);
      shareMap.put("shareimg", imageUrl);
      showShareDialog(shareMap);
      break;
    case R.id.share_movie:
      shareMap = new HashMap();
      shareMap.put("name", itemName);
      shareMap.put("sharedur", duration);
      shareMap.put("shareact", actors);
      shareMap.put("type", "movie");
      shareMap.put("uniqueid", movieId);
      shareMap.put("sharetitle", itemName);
      shareMap.put("sharedesc", description);
      shareMap.put("shareimg", imageUrl);
      shareMap.put("sharecity", cityName);
      shareMap.put("sharemoviedate", releaseDate);
      shareMap.put("sharedate", AppHelper.getInstance().formatDate(new Date()));
      // "1" marks an upcoming movie (diffDays above 0) and "0" a showing one.
      shareMap.put("sharelatermv", diffDays > 0 ? "1" : "0");
      showShareDialog(shareMap);
      break;
    case R.id.share_sina:
      shareMap = new HashMap();
      shareMap.put("name", itemName);
      shareMap.put("sharedur", duration);
      shareMap.put("shareact", actors);
      shareMap.put("type", "movie");
      shareMap.put("uniqueid", movieId);
      shareMap.put("sharetitle", itemName);
      shareMap.put("sharedesc", description);
      shareMap.put("shareimg", imageUrl);
      shareMap.put("sharecity", cityName);
      shareMap.put("sharemoviedate", releaseDate);
      shareMap.put("sharedate", AppHelper.getInstance().formatDate(new Date()));
      shareMap.put("sharelatermv", diffDays > 0 ? "1" : "0");
      // Same movie map as share_movie, plus a target marker for Sina.
      shareMap.put("sharemsgto", "sharesina");
      // If already logged in, shares at once; otherwise opens the login page, and authListener
      // receives the result.
      if (SocialAccountManager.getInstance().isLoggedIn(Provider.SINA)) {
        share(shareMap);
      } else {
        SocialAccountManager.getInstance().openAuthPage(InfoActivity.this, 
              Provider.SINA, authListener);
      }
      break;
    case R.id.share_qq:
      shareMap = new HashMap();
      shareMap.put("name", itemName);
      shareMap.put("sharedur", duration);
      shareMap.put("shareact", actors);
      shareMap.put("type", "movie");
      shareMap.put("uniqueid", movieId);
      shareMap.put("sharetitle", itemName);
      shareMap.put("sharedesc", description);
      shareMap.put("shareimg", imageUrl);
      shareMap.put("sharecity", cityName);
      shareMap.put("sharemoviedate", releaseDate);
      shareMap.put("sharedate", AppHelper.getInstance().formatDate(new Date()));
      shareMap.put("sharelatermv", diffDays > 0 ? "1" : "0");
      // Same movie map, targeted at QQ and checked against the TENC provider login.
      shareMap.put("sharemsgto", "shareqq");
      if (SocialAccountManager.getInstance().isLoggedIn(Provider.TENC)) {
        share(shareMap);
      } else {
        SocialAccountManager.getInstance().openAuthPage(InfoActivity.this,
              Provider.TENC, authListener);
      }
      break;

    case R.id.intro_expand:
    case R.id.intro:
      // Alternates on each click. The first click expands to 50 lines with the down arrow, the
      // next collapses to 6 with the up arrow. Bounds are set each time because
      // setCompoundDrawables relies on them.
      if (!expanded) {
        descView.setMaxLines(50);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), 
              arrowDown.getMinimumHeight());
        expandView.setCompoundDrawables(null, null, null, arrowDown);
        expanded = true;
      } else {
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), 
              arrowUp.getMinimumHeight());
        expandView.setCompoundDrawables(null, null, null, arrowUp);
        descView.setMaxLines(6);
        expanded = false;
      }
      break;
    case R.id.friends:
      // Ticket screens use the scenery id as event id and movie screens the movie id plus its name
      // as title. Hotel mode leaves both fields as they were.
      if (modType.equals("modTicket")) {
        eventId = sceneryId;
      } else if (modType.equals("modMovie")) {
        eventId = movieId;
        destName = itemName;
      }
      bundle.putString("eventid", eventId);
      bundle.putString("opendirectly", "Y");
      bundle.putString("title", destName);
      startActivityNoAnim(FriendPathActivity.class, bundle);
      break;
    case R.id.poster_view:
    case R.id.image_layout:
      // Movie images open ImageActivity2; hotel and ticket images open ImageActivity with their
      // own id key.
      if (modType.equals("modMovie")) {
        bundle.putString("type", "modMovie");
        bundle.putString("city", cityName);
        bundle.putString("movieid", movieId);
        bundle.putString("date", movieDate);
        bundle.putString("rootname", rootName);
        startActivityNoAnim(ImageActivity2.class, bundle);
      } else if (modType.equals("modHotel")) {
        bundle.putString("type", "modHotel");
        bundle.putString("hotelpgid", hotelPgId);
        bundle.putString("rootname", rootName);
        startActivityNoAnim(ImageActivity.class, bundle);
      } else if (modType.equals("modTicket")) {
        bundle.putString("type", "modTicket");
        bundle.putString("sceneryid", sceneryId);
        bundle.putString("rootname", rootName);
        startActivityNoAnim(ImageActivity.class, bundle);
      }
      break;
    case R.id.comment_more: // 评论
    case R.id.comment_layout1:
    case R.id.comment_layout2:
    case R.id.comment_layout3:
      // Any comment row or the "more" link opens the same CommentActivity with the current item's
      // keys. An unknown modType sends an empty bundle.
      if (modType.equals("modMovie")) {
        bundle.putString("type", "modMovie");
        bundle.putString("city", cityName);
        bundle.putString("movieid", movieId);
        bundle.putString("date", movieDate);
        bundle.putString("rootname", rootName);
      } else if (modType.equals("modHotel")) {
        bundle.putString("type", "modHotel");
        bundle.putString("hotelpgid", hotelPgId);
        bundle.putString("rootname", rootName);
      } else if (modType.equals("modTicket")) {
        bundle.putString("type", "modTicket");
        bundle.putString("sceneryid", sceneryId);
        bundle.putString("rootname", rootName);
      }

      startActivityNoAnim(CommentActivity.class, bundle);
      break;
    }
  }

  /**
   * Reads the mode and root name, then copies that mode's extras into fields before inflating,
   * because each inflate method uses them. Each known mode ends by starting the first load; an
   * unknown type only shows the empty detail layout.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.detail);
    modType = AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("type"));
    rootName = AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("rootname"));

    // Shows the indeterminate progress indicator while the first load runs.
    setProgressBarIndeterminateVisibility(Boolean.TRUE);
    initContainer();
    if (modType.equals("modMovie")) {
      cityName = encodeSpaces(getIntent().getExtras().getString("city"));
      movieId = encodeSpaces(getIntent().getExtras().getString("movieid"));
      movieDate = encodeSpaces(getIntent().getExtras().getString("date"));
      diffDays = getIntent().getExtras().getInt("diffday");
      itemName = getIntent().getExtras().getString("moviename");
      inflateMovieView();
      startLoadTask();
    } else if (modType.equals("modTicket")) {
      // Ticket description and map coordinates must be set before inflateTicketView, which writes
      // description into descView.
      description = encodeSpaces(getIntent().getExtras().getString("description"));
      sceneryId = encodeSpaces(getIntent().getExtras().getString("sceneryid"));
      xPos = encodeSpaces(getIntent().getExtras().getString("xpos"));
      yPos = encodeSpaces(getIntent().getExtras().getString("ypos"));
      inflateTicketView();
      startLoadTask();
    } else if (modType.equals("modHotel")) {
      // Only hotel mode sets up the loading view before its extras are read.
      initLoadingView();
      hotelPgId = encodeSpaces(getIntent().getExtras().getString("hotelpgid"));
      imageUrl = encodeSpaces(getIntent().getExtras().getString("basename"));
      priceText = encodeSpaces(getIntent().getExtras().getString("lowestprice"));
      hotelName = encodeSpaces(getIntent().getExtras().getString("hotelname"));
      checkInDate = encodeSpaces(getIntent().getExtras().getString("hcheckin"));
      checkOutDate = encodeSpaces(getIntent().getExtras().getString("hcheckout"));
      inflateHotelView();
      startLoadTask();
    }
  }

  /**
   * Signals every task added to taskObservable, then drops the lists and clears the response. Any
   * later use of these fields sees null lists.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    taskObservable.signalChange();
    dataList = null;
    reviewList = null;
    shareMap = null;
    resultList = null;
    responseText = "";
  }

  /**
   * On every return to the screen, movie and ticket modes refresh the share icons (movie only) and
   * reload reviews into a new list. The refreshReviews flag is raised before loadReviews. Hotel
   * screens load no reviews here.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (modType.equals("modMovie")) {
      setShareIcons(shareSinaView, shareQqView);
    }
    if (modType.equals("modTicket")) {
      eventId = sceneryId;
      reviewList = new ArrayList();
      GarvarioApp.instance.refreshReviews = true;
      ReviewLoader.getReviewLoader().loadReviews(eventId, reviewList, reviewLayout,
            ratingBar, coverView, scoreView, commentCountView, ratingCountView);
    } else if (modType.equals("modMovie")) {
      eventId = movieId;
      reviewList = new ArrayList();
      GarvarioApp.instance.refreshReviews = true;
      ReviewLoader.getReviewLoader().loadReviews(eventId, reviewList, reviewLayout,
            ratingBar, coverView, scoreView,
            commentCountView, ratingCountView);
    }
  }
}
