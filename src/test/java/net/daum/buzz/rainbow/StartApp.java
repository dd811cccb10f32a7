package net.daum.buzz.rainbow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quabevik.homepack.lib.view.PagedView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a user opening it would, prints what the screen shows and
 * writes a screenshot of the window to target/screen.png. README: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = MainActivityTest.open(MainActivity.class);
		View splash = activity.findViewById(R.id.splash_view);
		// This waits 2000 ms plus the fade plus 100 ms, so the screenshot shows the pages rather
		// than the splash.
		MainActivityTest.idle(2000 + activity.getResources().getInteger(R.integer.splash_screen_duration) + 100);

		PagedView pages = activity.findViewById(R.id.pages);
		// The page number is printed counting from 1.
		System.out.println("pages: " + pages.getChildCount() + ", current page: " + (pages.getCurrentPage() + 1)
				+ ", splash: " + (splash.getVisibility() == View.GONE ? "gone" : "shown"));
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist,
		// or opening the stream fails.
		File file = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
