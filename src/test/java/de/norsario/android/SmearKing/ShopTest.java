/*
 * Robolectric tests of loading the shop list over HTTP. Each test starts ShopServer on a free
 * local port serving stubs/shop/files and points the JVM's HTTP proxy at it, so the game's
 * requests for its list and icons reach that server. The credentials given to serve decide whether
 * the game is accepted or gets 401. Tests read the static shopItems and dialogs, and the two
 * static availability flags are cleared before each test.
 */
package de.norsario.android.SmearKing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	private HttpServer server;

	@Before
	public void reset() {
		SmearKing.NO_NETCONNCETION_AVAIL = false;
		SmearKing.NO_SDCARD_AVAIL = false;
	}

	/** The stand-in shop server on a free port, reached as the proxy of the shop's URL. */
	private void serve(String userpass) throws IOException {
		// Port 0 lets the system pick a free port. Files are found by the last segment of the
		// request path, whatever host the game asks for.
		server = ShopServer.start(0, userpass, Paths.get("stubs/shop/files"));
		// HttpURLConnection reads these properties when it connects, so they must be set before
		// startGame. stop() clears them so later tests do not route through a closed port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stop() {
		// server stays null when a test fails before serve is called.
		if (server != null)
			server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static String text(Dialog dialog, int id) {
		// Throws ClassCastException if the view with that id is not a TextView, and
		// NullPointerException if the dialog has no such view.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void startLoadsEveryFieldOfEachProduct() throws Exception {
		serve("USERNAME:PASSWORD");
		Launcher.startGame();
		List<String> items = new ArrayList<String>();
		// Each product is flattened into one string so that all fields, in file order, are
		// compared in a single assertion. The top-left pixel in hex tells which image was decoded
		// for each product without comparing whole bitmaps.
		for (shopElement e : nuroShopMngr.shopItems)
			items.add(e.ID() + "|" + e.Name() + "|" + e.Desc() + "|" + e.Price() + "|" + e.Platform() + "|"
					+ e.MarketURL() + "|" + e.IsPromoTill() + "|" + Integer.toHexString(e.Icon().getPixel(0, 0)));
		assertEquals(Arrays.asList(
				"11|弹球乐园|弹球闯关，越弹越快。|免费|Android|de.example.pinball|1262304000000|ffc62828",
				"12|画线高手|一笔画出所有图形。|￥6.00|Android|de.example.lines|4102444800000|ff1565c0",
				"13|方块消除|经典的方块游戏。|￥3.00|Android|de.example.blocks|1293840000000|fff9a825"), items);
		assertFalse(SmearKing.NO_SDCARD_AVAIL);
	}

	@Test
	public void newProductIsPromotedOnceUntilPromotionsAreCleared() throws Exception {
		serve("USERNAME:PASSWORD");
		SmearKing first = Launcher.startGame().get();
		Dialog news = ShadowDialog.getLatestDialog();
		assertTrue(news.isShowing());
		// Dialogs shown since the test began are counted cumulatively, so the later sizes of 1 and
		// 2 tell whether a new start added a dialog.
		assertEquals("新游戏推荐", shadowOf(news).getTitle());
		assertEquals("画线高手", text(news, R.id.txtMain));
		assertEquals("一笔画出所有图形。", text(news, R.id.txtDesc));
		assertEquals("￥6.00", text(news, R.id.txtPrice));
		news.findViewById(R.id.ButtonDirectBuy).performClick();
		// The buy button turns the product's marketurl into a market search intent and closes the
		// dialog.
		assertEquals("market://search?q=de.example.lines", shadowOf(first).getNextStartedActivity().getDataString());
		assertFalse(news.isShowing());

		SmearKing second = Launcher.startGame().get();
		// Still 1 after a second start means the promotion was remembered beyond the first
		// activity.
		assertEquals("not again on the next start", 1, ShadowDialog.getShownDialogs().size());

		// Clearing through the second activity's shop affects the third start as well, so the
		// record of promoted ids is shared by all instances.
		ReflectionHelpers.<nuroShopMngr>getField(second, "shop").clearPromoIDs();
		Launcher.startGame();
		news = ShadowDialog.getLatestDialog();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("画线高手", text(news, R.id.txtMain));
		news.findViewById(R.id.ButtonClose).performClick();
		assertFalse(news.isShowing());
	}

	@Test
	public void shopEntryListsTheProducts() throws Exception {
		serve("USERNAME:PASSWORD");
		// The click has an effect only because startGame returns after shop is set.
		Launcher.startGame().get().findViewById(R.id.ButtonBuyNow).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter rows = list.getListView().getAdapter();
		assertEquals(3, rows.getCount());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built fresh with a null convertView, as the list would build it the
			// first time.
			View row = rows.getView(i, null, list.getListView());
			shown.add(((TextView) row.findViewById(R.id.toptext)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText());
			assertEquals(nuroShopMngr.shopItems.elementAt(i).Icon(),
					((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap());
		}
		assertEquals(Arrays.asList("弹球乐园 免费", "画线高手 ￥6.00", "方块消除 ￥3.00"), shown);
	}

	@Test
	public void refusedOrMissingServerLeavesAnEmptyShop() throws Exception {
		// Wrong credentials make the server answer 401 to every request, so the list and icons
		// fail even though the server is reachable.
		serve("someone:else");
		SmearKing game = Launcher.startGame().get();
		assertTrue("401", SmearKing.NO_NETCONNCETION_AVAIL);
		assertFalse(SmearKing.NO_SDCARD_AVAIL);
		assertTrue(nuroShopMngr.shopItems.isEmpty());
		// The game still starts normally without a shop, with the default 10 s mode shown.
		assertEquals("10秒", ((TextView) game.findViewById(R.id.button_mode)).getText().toString());

		// With the server stopped, connections to the proxy port are refused.
		server.stop(0);
		// Set back first, so the next assertion proves that the refused connection sets the flag
		// again.
		SmearKing.NO_NETCONNCETION_AVAIL = false;
		game = Launcher.startGame().get();
		assertTrue("no server listening", SmearKing.NO_NETCONNCETION_AVAIL);
		assertNull("no promotion", ShadowDialog.getLatestDialog());
		game.findViewById(R.id.ButtonBuyNow).performClick();
		// A loaded but empty shop still opens the product list, with zero rows.
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}
}
