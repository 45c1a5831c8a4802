package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garvario.service.TuanService;
import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's cache, HTTP client and groupon parser read a city's groupons from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
	@Test
	public void grouponListOfACityComesFilteredAndPaged() throws Exception {
		StubServer server = StubServer.start(new File("stubs/server/data"), 0, -1);
		try {
			AppHelper.getInstance().setStringPref(AppConfig.getConsumerKey(), "tok&sec");
			String url = "http://www.tuan.example:" + server.port() + "/mobTuan.html?city=广州&uid=&type=&subtype=&searchwd=&sa=";
			String page1 = GarvarioApp.dataStore.cacheAndLoad("rt_groupon广州", url + "&ppage=1", false, true);
			String page2 = GarvarioApp.dataStore.cacheAndLoad("rt_groupon广州", url + "next&ppage=2", false, true);
			List rows = TuanService.getInstance().getTuanList(page1, new ArrayList());
			rows = TuanService.getInstance().getTuanList(page2, rows);
			assertEquals("3", DataCache.getInstance().getValue(page1, "maincnt"));
			assertEquals("2", DataCache.getInstance().getValue(page2, "ppage"));
			assertEquals(3, rows.size());
			for (Object row : rows) {
				assertTrue(((String) ((Map) row).get("shopname")).startsWith("广州"));
			}
			assertNotEquals(((Map) rows.get(0)).get("uid"), ((Map) rows.get(2)).get("uid"));

			String hotpot = GarvarioApp.dataStore.cacheAndLoad("", url.replace("searchwd=", "searchwd=火锅") + "&ppage=1", false, true);
			assertEquals("1", DataCache.getInstance().getValue(hotpot, "maincnt"));
		} finally {
			server.stop();
		}
	}
}
