/*
 * Tests the sketch end to end. Each test starts a fresh sketch through runSketch, waits for its
 * first frames, then sends it made-up mouse or key events and polls its fields until a frame has
 * acted on them. start stores the sketch that mouse, click and close later use, so it must run
 * first in every test. waitUntil is the shared polling loop, and it fails the test after eight
 * seconds. After each test, close disposes the window, and also disposes the sketch unless it is a
 * Quitting one.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import processing.core.PApplet;

/**
 * Runs the sketch as main() starts it, under Xvfb, and drives it with mouse and key events
 * dispatched to the sketch, where Processing listens for them.
 */
public class this_is_your_dreamTest {

	/**
	 * Set by start. The helpers and assertions all read the sketch from here.
	 */
	this_is_your_dream sketch;

	static {
		// Sets up MouseEvent before any window is shown. Its setup takes the AWT lock, so doing it
		// on a test's first click could deadlock with AWT's own first mouse event.
		MouseEvent.getMouseModifiersText(0);
	}

	void start(this_is_your_dream s) {
		sketch = s;
		PApplet.runSketch(new String[] { "--bgcolor=#F0F0F0", "this_is_your_dream" }, s);
		// Waiting for frameCount to pass 2 lets setup finish before any helper reads the buttons
		// or timers.
		waitUntil("setup and a first frame", () -> s.frameCount > 2);
	}

	@After
	public void close() {
		sketch.frame.dispose();
		if (!(sketch instanceof Quitting)) {
			sketch.dispose();
		}
	}

	static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is eight seconds from the call. The condition is checked before the
		// deadline, so a condition that already holds returns at once.
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	void mouse(int id, int x, int y) {
		// Only press and drag carry the left-button-down mask. Move uses NOBUTTON, and every other
		// id uses BUTTON1.
		int mask = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
		int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
		sketch.dispatchEvent(new MouseEvent(sketch, id, System.currentTimeMillis(), mask, x, y, 1, false, button));
	}

	/** Presses and releases at x, y, and waits until a frame has handled the release. */
	void click(int x, int y) {
		// Two frames must pass after this snapshot, because the frame already running may have
		// missed the events. For example, a snapshot of 40 waits for frame 42.
		int frame = sketch.frameCount;
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		waitUntil("the click to be handled", () -> sketch.frameCount > frame + 1);
	}

	void click(this_is_your_dream.ImageButtons b) {
		// Aims at the button's centre with integer division, so a width of 101 gives an offset of
		// 50.
		click(b.x + b.w / 2, b.y + b.h / 2);
	}

	this_is_your_dream.ImageButtons levelButton(int level) {
		this_is_your_dream.ImageButtons[] buttons = { sketch.button_Lvl1, sketch.button_Lvl2, sketch.button_Lvl3,
				sketch.button_Lvl4, sketch.button_Lvl5, sketch.button_Lvl6, sketch.button_Lvl7, sketch.button_Lvl8,
				sketch.button_Lvl9 };
		// Level 1 maps to index 0. A level outside 1 to 9 throws ArrayIndexOutOfBoundsException.
		return buttons[level - 1];
	}

	@Test
	public void startShowsTheTitledWindowTheStartScreenAndTheYawn() {
		start(new this_is_your_dream());
		assertEquals("This is your dream - Ludum Dare 21", sketch.frame.getTitle());
		assertEquals(800, sketch.width);
		assertEquals(600, sketch.height);
		assertEquals(32, sketch.frame.getIconImage().getWidth(null));
		assertEquals(sketch.SCREEN_START, sketch.dreamStatus);
		assertTrue(sketch.playerHaukotus.isPlaying());
	}

	@Test
	public void startButtonStartsLevelOneWithFiveSecondsAndTheBreathing() {
		start(new this_is_your_dream());
		click(sketch.button_Start);
		assertEquals(sketch.SCREEN_LVL1, sketch.dreamStatus);
		assertEquals(5000, sketch.stepSeconds);
		waitUntil("the breathing", () -> sketch.playerHuohotus.isPlaying());
		assertFalse(sketch.playerHaukotus.isPlaying());
	}

	@Test
	public void eachLevelClearedInTimeOpensTheNextWithTimeLeftPlusItsBonus() {
		start(new this_is_your_dream());
		click(sketch.button_Start);
		// Holds the milliseconds expected to be added on clearing level i+1.
		int[] bonus = { 4000, 3000, 3000, 3000, 2000, 2000, 2000 };
		for (int level = 1; level <= 7; level++) {
			int limit = sketch.stepSeconds;
			int started = sketch.milSecs;
			click(levelButton(level));
			assertEquals(level + 1, sketch.dreamStatus);
			int elapsed = sketch.milSecs - started;
			// The new limit is the time left plus the bonus. For example, a limit of 5000 with
			// 1200 elapsed on level 1 gives 5000-1200+4000=7800. The 20 ms tolerance covers clock
			// drift between the reads.
			assertEquals("limit of level " + (level + 1), limit - elapsed + bonus[level - 1], sketch.stepSeconds, 20);
		}
		int limit = sketch.stepSeconds;
		click(sketch.button_Lvl8);
		assertEquals(sketch.SCREEN_LVL9, sketch.dreamStatus);
		// Here no elapsed time is subtracted: the limit must grow by exactly 1000.
		assertEquals(limit + 1000, sketch.stepSeconds);
		click(sketch.button_Lvl9);
		assertEquals(sketch.SCREEN_WIN, sketch.dreamStatus);
	}

	@Test
	public void timeRunningOutShowsTheFailScreenAndNewGameStartsOver() {
		start(new this_is_your_dream());
		click(sketch.button_Start);
		waitUntil("the time to run out", () -> sketch.dreamStatus == sketch.SCREEN_FAIL);
		// On the fail screen, a level button must leave the status unchanged.
		click(sketch.button_Lvl1);
		assertEquals(sketch.SCREEN_FAIL, sketch.dreamStatus);
		click(sketch.button_NewGame);
		assertEquals(sketch.SCREEN_LVL1, sketch.dreamStatus);
		assertEquals(5000, sketch.stepSeconds);
	}

	@Test
	public void levelNineClearedShowsSuccessWithTheWakeUpAndNextGameStartsOver() {
		start(new this_is_your_dream());
		click(sketch.button_Start);
		for (int level = 1; level <= 9; level++) {
			click(levelButton(level));
		}
		assertEquals(sketch.SCREEN_WIN, sketch.dreamStatus);
		waitUntil("the wake-up sound", () -> sketch.playerWakeup.isPlaying());
		assertFalse(sketch.playerHuohotus.isPlaying());
		click(sketch.button_NextGame);
		assertEquals(sketch.SCREEN_LVL1, sketch.dreamStatus);
		assertEquals(5000, sketch.stepSeconds);
	}

	@Test
	public void buttonsShowRolloverAndPressedImagesAndAClickBesideDoesNothing() {
		start(new this_is_your_dream());
		this_is_your_dream.ImageButtons b = sketch.button_Start;
		assertSame(b.base, b.currentimage);
		mouse(MouseEvent.MOUSE_MOVED, b.x + 1, b.y + 1);
		waitUntil("the rollover image", () -> b.currentimage == b.roll);
		mouse(MouseEvent.MOUSE_PRESSED, b.x + 1, b.y + 1);
		waitUntil("the pressed image", () -> b.currentimage == b.downs);
		// Dragging off the button before releasing checks that a release outside the button does
		// not count as a click.
		mouse(MouseEvent.MOUSE_DRAGGED, b.x + b.w + 2, b.y + 1);
		mouse(MouseEvent.MOUSE_RELEASED, b.x + b.w + 2, b.y + 1);
		waitUntil("the base image", () -> b.currentimage == b.base);
		assertEquals(sketch.SCREEN_START, sketch.dreamStatus);

		click(b);
		this_is_your_dream.ImageButtons l1 = sketch.button_Lvl1;
		// Clicks just below and to the right of the level-1 button.
		click(l1.x + l1.w + 2, l1.y + l1.h + 2);
		assertEquals(sketch.SCREEN_LVL1, sketch.dreamStatus);
	}

	/** Counts stop() and keeps exit() from ending the test's JVM. */
	static class Quitting extends this_is_your_dream {
		/**
		 * Both fields are volatile because the test thread polls them while the sketch's own
		 * threads write them.
		 */
		volatile int stops;
		volatile boolean exited;

		public void stop() {
			stops++;
			super.stop();
		}

		/**
		 * Records that the exit path was reached without running the inherited exit behaviour.
		 */
		protected void exitActual() {
			exited = true;
		}
	}

	@Test
	public void escQuitsThroughStop() {
		Quitting q = new Quitting();
		start(q);
		sketch.dispatchEvent(new KeyEvent(sketch, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ESCAPE, PApplet.ESC));
		waitUntil("exit", () -> q.exited);
		// Quitting must call stop exactly once.
		assertEquals(1, q.stops);
	}
}
