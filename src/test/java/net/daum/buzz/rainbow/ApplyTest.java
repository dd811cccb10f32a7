/*
 * Tests what the apply button does, and what the market download does for the other store kind.
 * When an activity declares the homepack import action, apply sends it an intent that carries this
 * app's package and the homepack id, and no dialog appears. With no such launcher, apply shows an
 * install dialog whose OK button starts a market link with nested query strings. The store test
 * enables activity checking, so the started intent depends on which fake activities `install` has
 * registered through Robolectric's shadow package manager.
 */
package net.daum.buzz.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.quabevik.homepack.lib.app.TStoreMarketController;
import com.quabevik.homepack.lib.view.HomepackDialog;
import com.quabevik.homepackutil.android.HomepackUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Tells the host's package manager of another app's activity. */
	private void install(ComponentName activity, IntentFilter filter) throws Exception {
		// Implicitly started activities must declare the default category for their filter to
		// match, so every fake app gets it.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The filter can only be attached to an activity the package manager already knows, so
		// this call comes first; that is also why the method declares `throws Exception`.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	@Test
	public void applyHandsTheHomepackToAnInstalledLauncher() throws Exception {
		String action = "com.quabevik.aqua.launcher.home.intent.action.IMPORT_HOMEPACK_APK";
		install(new ComponentName("com.example.launcher", "com.example.launcher.Import"), new IntentFilter(action));
		// `open` waits until the homepack has loaded; without a homepack the apply button has no
		// click listener, as `unreadableHomepackLeavesThePreviewEmptyAndApplyInert` shows.
		MainActivity activity = MainActivityTest.open(MainActivity.class);

		activity.findViewById(R.id.apply_button).performClick();

		// Pops the oldest intent the shadow activity recorded, or null if nothing was started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, started.getAction());
		assertEquals("net.daum.buzz.rainbow", started.getStringExtra("packageName"));
		assertEquals("1001", started.getStringExtra("homepackId"));
		// A null result means no dialog was created during this test, so the launcher path skipped
		// the install prompt.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutALauncherApplyOffersThePlayStore() throws Exception {
		// No fake launcher is installed here, so apply falls through to the install dialog.
		MainActivity activity = MainActivityTest.open(MainActivity.class);

		activity.findViewById(R.id.apply_button).performClick();
		HomepackDialog dialog = (HomepackDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.ask_install_buzzlauncher_playstore),
				((TextView)dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.dialog_ok_button).performClick();

		Uri market = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("market", market.getScheme());
		assertEquals("com.quabevik.aqua.launcher", market.getQueryParameter("id"));
		// The referrer value is itself a query string such as
		// `utm_source=homepack_play&utm_medium=...`; the leading "?" lets `Uri.parse` read its
		// parameters.
		Uri referrer = Uri.parse("?" + market.getQueryParameter("referrer"));
		assertEquals("homepack_play", referrer.getQueryParameter("utm_source"));
		assertEquals(activity.getString(R.string.utm_medium), referrer.getQueryParameter("utm_medium"));
		// `utm_content` nests a third query string, which is decoded the same way.
		Uri content = Uri.parse("?" + referrer.getQueryParameter("utm_content"));
		assertEquals("net.daum.buzz.rainbow", content.getQueryParameter("homepack_packagename"));
		assertEquals("1001", content.getQueryParameter("homepack"));
		// Pressing OK also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tStoreOpensTheStoreAppOrElseItsWebPage() throws Exception {
		MainActivity activity = MainActivityTest.open(MainActivity.class);
		// Builds the dialog directly with the store controller to check its message without going
		// through apply.
		HomepackDialog dialog = new HomepackDialog(activity, new TStoreMarketController());
		dialog.show();
		assertEquals(activity.getString(R.string.ask_install_buzzlauncher_tstore),
				((TextView)dialog.findViewById(R.id.dialog_message)).getText().toString());

		// Robolectric now refuses an intent that no activity resolves instead of recording it.
		// With only the browser installed, the store intent is refused and the http link is the
		// one started.
		shadowOf(app).checkActivities(true);
		IntentFilter browsable = new IntentFilter(Intent.ACTION_VIEW);
		browsable.addDataScheme("http");
		// The browser's filter matches `ACTION_VIEW` on http URIs, which is what lets the web
		// fallback resolve.
		install(new ComponentName("com.example.browser", "com.example.browser.Browser"), browsable);
		HomepackUtil util = new HomepackUtil(activity);
		util.downloadBuzzLauncher("x", HomepackUtil.MarketKind.TSTORE);
		assertEquals("http://tsto.re/0000660374", shadowOf(activity).getNextStartedActivity().getDataString());

		ComponentName store = new ComponentName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		// Once an activity answers `COLLAB_ACTION`, the direct store intent resolves, and the
		// second call targets that component instead of the web page.
		install(store, new IntentFilter("COLLAB_ACTION"));
		util.downloadBuzzLauncher("x", HomepackUtil.MarketKind.TSTORE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("COLLAB_ACTION", started.getAction());
		assertEquals(store, started.getComponent());
		// The product path travels as a byte-array extra, so it is turned back into a String
		// before comparing.
		assertEquals("PRODUCT_VIEW/0000660374/0", new String(started.getByteArrayExtra("com.skt.skaf.COL.URI")));
	}
}
