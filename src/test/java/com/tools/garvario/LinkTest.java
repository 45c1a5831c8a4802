/*
 * Resolves shared page links through WrapActivity and checks where each leads. resolve opens
 * WrapActivity with the link in "passurl", waits until it finishes and returns the intent it
 * started, or null when it started none. Each link is built by AppHelper from an id. The last test
 * goes from a spot's address through WrapActivity to MapViewActivity and switches its route modes.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.destticket.DestTicketInfoActivity;
import com.garvario.discount.GrouponTabActivity;
import com.garvario.hd.MovieInfoActivity;
import com.garvario.life.LifeItemDetailActivity;
import com.garvario.util.AppHelper;

import org.junit.Test;

/** Shared links opened in WrapActivity, and the map it leads to. */
public class LinkTest extends ScreenTest {

	/** Opens a shared page link the way a friend's path row hands it on, and waits until it resolved. */
	static Intent resolve(String url) throws Exception {
		final WrapActivity wrap = open(WrapActivity.class, new Intent().putExtra("passurl", url));
		waitUntil(() -> wrap.isFinishing());
		return shadowOf(wrap).getNextStartedActivity();
	}

	@Test
	public void sharedTicketLinkOpensTheSpot() throws Exception {
		Intent next = resolve(AppHelper.getInstance().getTicketPageUrl("gzt1"));
		assertEquals(DestTicketInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("白云山", next.getStringExtra("destname"));
		// The resolved intent is opened as it is, so the spot screen gets exactly the extras
		// WrapActivity put in it.
		Activity spot = open(DestTicketInfoActivity.class, next);
		waitForText(spot, "白云山");
		assertTrue(shown(spot).toString(), shown(spot).contains("￥50"));
	}

	@Test
	public void eachLinkTypeOpensItsScreen() throws Exception {
		Intent shop = resolve(AppHelper.getInstance().getLifePageUrl("gzs2"));
		assertEquals(LifeItemDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("广州陶陶居粤菜", shop.getStringExtra("shopname"));
		Intent deal = resolve(AppHelper.getInstance().getGrouponPageUrl("gzg1"));
		assertEquals(GrouponTabActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("广州老码头火锅双人套餐", deal.getStringExtra("title"));
		Intent movie = resolve(AppHelper.getInstance().getMovieTimeUrl("m1", "广州", "2026-12-15", "0"));
		assertEquals(MovieInfoActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("m1", movie.getStringExtra("movieid"));
		// Only a non-empty movie name is required, not a given one.
		assertTrue(movie.getStringExtra("moviename").length() > 0);
		// an unknown id resolves to nothing and the link screen just closes
		assertEquals(null, resolve(AppHelper.getInstance().getTicketPageUrl("nosuchspot")));
	}

	@Test
	public void spotAddressShowsTheMapWithRoutes() throws Exception {
		// The city and current position preferences are set before the spot opens.
		AppHelper.getInstance().setStringPref("gcity", "广州市");
		AppHelper.getInstance().setStringPref("gxpos", "23.1265");
		AppHelper.getInstance().setStringPref("gypos", "113.2600");
		Activity info = DetailTest.spot("白云山");
		waitForText(info, "广州天河区");
		tap(info, "广州天河区");
		Activity wrap = openNext(info);
		waitUntil(() -> wrap.isFinishing());
		// the spot's coordinates, as converted by the map service
		Intent next = shadowOf(wrap).getNextStartedActivity();
		// Expected positions are integers matched within 2 either way of the base value plus its
		// shift.
		assertEquals(23129000 + 6000, next.getIntExtra("bxpos", 0), 2);
		assertEquals(113264000 + 6500, next.getIntExtra("bypos", 0), 2);
		MapViewActivity map = (MapViewActivity) open(MapViewActivity.class, next);
		assertTrue(shown(map).contains("地图"));
		((RadioButton) map.findViewById(R.id.transitButton)).performClick();
		// The transit button writes "transit" to the preference named walking and puts a
		// TransitOverlay first among the map's overlays; the driving button replaces it with a
		// RouteOverlay.
		assertEquals("transit", AppHelper.getInstance().getStringPref("walking", ""));
		assertTrue(map.mapView.getOverlays().get(0) instanceof TransitOverlay);
		((RadioButton) map.findViewById(R.id.drivingButton)).performClick();
		assertTrue(map.mapView.getOverlays().get(0) instanceof RouteOverlay);
	}
}
