/*
 * Runs Game through its modes with Page's helpers driving one frame at a time, as the applet's
 * loop would. The tests load the real page's params and pictures, check that an image reporting no
 * size is not drawn until SetWidthHeight measures it, walk from title through count-down, play and
 * game over back to title, and check Space, click, P, E and S.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Game's modes and the keys that the frame loop reads. */
public class GameFlowTest {
	@Test
	public void startsFromItsPageWithThePicturesOfWebResource() throws Exception {
		Page page = new Page();
		String html = new String(Files.readAllBytes(Paths.get("web/index.html")), "UTF-8");
		// Copies each param tag written as name then double-quoted value into the page's params,
		// as a browser would pass them.
		Matcher m = Pattern.compile("<param name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(html);
		while (m.find()) {
			page.params.put(m.group(1), m.group(2));
		}
		assertEquals("50", page.params.get("wait"));
		Game g = page.startGame();
		assertFalse(g.mt.isErrorAny());
		assertEquals(GameApp.MODE_TITLE, g.mode);
		// Player and Janis end up drawn at 36 by 48 pixels and the fruit at 32 by 32.
		for (FlyChar c : new FlyChar[] {g.player, g.janis}) {
			assertEquals(36, c.paintnx);
			assertEquals(48, c.paintny);
		}
		assertEquals(32, g.fruits.paintnx);
		assertEquals(32, g.fruits.paintny);
	}

	@Test
	public void anImageStillLoadingIsDrawnOnlyOnceMeasuredAndThenCentred() throws Exception {
		Game g = new Page().startGame();
		boolean[] loaded = {false};
		// Reports -1 for both sizes until loaded[0] is set, as AWT does for an image that is still
		// loading.
		BufferedImage picture = new BufferedImage(36, 48, BufferedImage.TYPE_INT_RGB) {
			public int getWidth(ImageObserver o) { return loaded[0] ? 36 : -1; }
			public int getHeight(ImageObserver o) { return loaded[0] ? 48 : -1; }
		};
		Graphics p = picture.getGraphics();
		p.setColor(Color.white);
		p.fillRect(0, 0, 36, 48);
		ImageChar c = new ImageChar(new Image[] {picture}, new int[] {0}, new int[] {0}, 36, 48, g);
		c.paintx = 100;
		c.painty = 100;
		c.show();
		BufferedImage screen = new BufferedImage(GameApp.width, GameApp.height, BufferedImage.TYPE_INT_RGB);
		// Set before the first paint, so only the missing measurement keeps the image from being
		// drawn.
		loaded[0] = true;
		c.paint(screen.getGraphics());
		assertEquals("drawn before it was measured", 0, screen.getRGB(101, 101) & 0xffffff);
		c.SetWidthHeight();
		c.paint(screen.getGraphics());
		// Centred on 100, 100: columns 82 to 117 and rows 76 to 123 are covered, so (82, 76) is
		// white and (118, 124) lies just outside.
		assertEquals(0xffffff, screen.getRGB(82, 76) & 0xffffff);
		assertEquals(0, screen.getRGB(118, 124) & 0xffffff);
	}

	@Test
	public void titleStartCountdownPlayGameOverAndBackToTitle() throws Exception {
		Page page = new Page();
		page.params.put("score", "1000");
		Game g = page.startGame();
		Page.frame(g);
		assertEquals(GameApp.MODE_TITLE, g.mode);

		Page.click(g);
		Page.frame(g);
		assertEquals(GameApp.MODE_STAGE_START, g.mode);
		// After the frame that leaves the title, MAX_CTRSTAGE more frames stay in the count-down,
		// and the next one starts play.
		for (int i = 0; i < Game.MAX_CTRSTAGE; i++) {
			Page.frame(g);
		}
		assertEquals(GameApp.MODE_STAGE_START, g.mode);
		Page.frame(g);
		assertEquals(GameApp.MODE_GAME, g.mode);

		// Three screen heights down puts the player off the bottom, which ends the game in one
		// frame.
		g.player.y = GameApp.height * 3;
		Page.frame(g);
		assertEquals(GameApp.MODE_GAMEOVER, g.mode);
		// With no entryApp on this page, game over returns to the title after MAX_CTRSTAGE + 1
		// frames.
		for (int i = 0; i <= Game.MAX_CTRSTAGE; i++) {
			Page.frame(g);
		}
		assertEquals(GameApp.MODE_TITLE, g.mode);
	}

	@Test
	public void spaceStartsTheStageAndAClickSkipsTheCountdown() throws Exception {
		Game g = new Page().startGame();
		Page.key(g, KeyEvent.VK_SPACE, true);
		Page.frame(g);
		assertEquals(GameApp.MODE_STAGE_START, g.mode);
		Page.frame(g);
		assertEquals(GameApp.MODE_STAGE_START, g.mode);
		// A click during the count-down skips the rest of it.
		Page.click(g);
		Page.frame(g);
		assertEquals(GameApp.MODE_GAME, g.mode);
	}

	@Test
	public void pauseStopsPlayAndEWhilePausedReturnsToTitle() throws Exception {
		Game g = new Page().playing();
		Page.tap(g, KeyEvent.VK_P);
		assertTrue(g.pause);
		int y = g.player.y;
		// While paused, a frame leaves the player where it was.
		Page.frame(g);
		assertEquals(y, g.player.y);
		Page.tap(g, KeyEvent.VK_P);
		assertFalse(g.pause);
		Page.frame(g);
		assertNotEquals(y, g.player.y);

		// E is held and then released before pausing, so only a press made while paused returns to
		// the title, and that also clears the pause.
		Page.key(g, KeyEvent.VK_E, true);
		Page.frame(g);
		assertEquals("E does nothing unpaused", GameApp.MODE_GAME, g.mode);
		Page.key(g, KeyEvent.VK_E, false);
		Page.tap(g, KeyEvent.VK_P);
		Page.key(g, KeyEvent.VK_E, true);
		Page.frame(g);
		assertEquals(GameApp.MODE_TITLE, g.mode);
		assertFalse(g.pause);
	}

	@Test
	public void sTurnsSoundOffAndOn() throws Exception {
		Game g = new Page().startGame();
		// Sound starts on, and each tap of S toggles it.
		assertTrue(g.soundOn);
		Page.tap(g, KeyEvent.VK_S);
		assertFalse(g.soundOn);
		Page.tap(g, KeyEvent.VK_S);
		assertTrue(g.soundOn);
	}
}
