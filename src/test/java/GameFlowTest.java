import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import org.junit.Test;

/** Game's modes and the keys that the frame loop reads. */
public class GameFlowTest {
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
		for (int i = 0; i < Game.MAX_CTRSTAGE; i++) {
			Page.frame(g);
		}
		assertEquals(GameApp.MODE_STAGE_START, g.mode);
		Page.frame(g);
		assertEquals(GameApp.MODE_GAME, g.mode);

		g.player.y = GameApp.height * 3;
		Page.frame(g);
		assertEquals(GameApp.MODE_GAMEOVER, g.mode);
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
		Page.frame(g);
		assertEquals(y, g.player.y);
		Page.tap(g, KeyEvent.VK_P);
		assertFalse(g.pause);
		Page.frame(g);
		assertNotEquals(y, g.player.y);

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
		assertTrue(g.soundOn);
		Page.tap(g, KeyEvent.VK_S);
		assertFalse(g.soundOn);
		Page.tap(g, KeyEvent.VK_S);
		assertTrue(g.soundOn);
	}
}
