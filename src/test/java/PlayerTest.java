/*
 * Puts an item into the floor cell under the player and runs one player update to see its effect.
 * Fruit scores by the combo ratio and a bounce resets the combo. A heart restores the trampoline,
 * a flower starts Janis only while she is away, and touching her scores 100. The score and the
 * high score stop at 9999999.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** What the player picks up and what it scores. */
public class PlayerTest {
	/**
	 * The score is read by reflection through Page.field.
	 */
	private static int score(Game g) {
		return Page.field(g, "score");
	}

	private static void pickUp(Game g, byte kind) {
		g.floor.setFloorChar(g.player.x, g.player.y, kind);
		g.player.update(false);
	}

	@Test
	public void fruitsScoreByTheComboRatioAndABounceResetsIt() throws Exception {
		Game g = new Page().playing();
		pickUp(g, Floor.MAS_FRUITS);
		assertEquals(Player.POINT_FRUITS, score(g));
		pickUp(g, Floor.MAS_FRUITS3);
		// After one fruit, MAS_FRUITS3 adds 2 * POINT_FRUITS for a total of 3; the next line
		// checks that the cell the player moved from was cleared.
		assertEquals(3 * Player.POINT_FRUITS, score(g));
		assertEquals(Floor.MAS_SPACE, g.floor.getFloorChar(g.player.x, g.player.y - g.player.Yspeed));

		// At y 440 the player is on the trampoline, and a frame bounces it, which resets the
		// combo, so the next fruit adds only one POINT_FRUITS.
		g.player.y = 440;
		Page.frame(g);
		assertFalse(g.player.getRakka());
		pickUp(g, Floor.MAS_FRUITS2);
		assertEquals(4 * Player.POINT_FRUITS, score(g));
	}

	@Test
	public void aHeartRestoresTheTrampoline() throws Exception {
		Game g = new Page().playing();
		Trampoline t = Page.field(g, "trampo");
		// Wears the trampoline out until it no longer catches at 240, 440.
		while (t.atari(240, 440)) {
			t.updateNokori();
		}
		pickUp(g, Floor.MAS_HART);
		assertTrue(t.atari(240, 440));
		// A heart gives back a durability of 5.
		assertEquals(5, (int) Page.field(t, "nokori"));
	}

	@Test
	public void aFlowerStartsJanisOnlyWhileSheIsAwayAndTouchingHerScores100() throws Exception {
		Game g = new Page().playing();
		Floor f = g.floor;
		assertFalse(g.janisEnabled());
		int x = f.getWorldCenterPosX(g.player.x), y = f.getWorldCenterPosY(g.player.y);
		pickUp(g, Floor.MAS_FLOWER);
		assertTrue(g.janisEnabled());
		assertEquals(x, g.janis.x);
		assertEquals(y, g.janis.y);
		// A second flower one cell over does not move Janis, since she is already out.
		g.player.x += Floor.SIZE_MAS;
		pickUp(g, Floor.MAS_FLOWER);
		assertEquals(x, g.janis.x);

		// With the floor empty, the frame only brings the player and Janis together at one point.
		f.clear();
		g.player.init(240, 200);
		g.janis.init(240, 200);
		int before = score(g);
		Page.frame(g);
		assertEquals(before + 100, score(g));
	}

	@Test
	public void theScoreStopsAt9999999AndTheHighScoreFollowsIt() throws Exception {
		Game g = new Page().playing();
		g.startPointChar(5, 0, 0);
		assertEquals(5, (int) Page.field(g, "hi_score"));
		g.startPointChar(9999999, 0, 0);
		assertEquals(9999999, score(g));
		assertEquals(9999999, (int) Page.field(g, "hi_score"));
		// A new game clears the score but keeps the high score.
		g.startGame();
		assertEquals(0, score(g));
		assertEquals(9999999, (int) Page.field(g, "hi_score"));
	}
}
