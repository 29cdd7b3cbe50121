/*
 * Checks the trampoline through frames of a game in play. The Left key and L tilt it between two
 * angle limits. Each catch uses up one unit of durability, and once that runs out the trampoline
 * stops catching until Game.recovTrampo restores it.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import org.junit.Test;

/** The trampoline as Game drives it. */
public class TrampolineTest {
	/**
	 * Angle limits in radians, one below PI and one above it.
	 */
	private static final double MIN_ANGLE = 2.827433388230814;
	private static final double MAX_ANGLE = 3.455751918948773;

	@Test
	public void leftAndRightTiltItUpToTheirLimits() throws Exception {
		Game g = new Page().playing();
		Trampoline t = Page.field(g, "trampo");
		assertEquals(Math.PI, t.getAngle(), 1e-9);
		// Paused so the player does not move while the keys are held; the tilt still changes.
		Page.tap(g, KeyEvent.VK_P);
		Page.key(g, KeyEvent.VK_LEFT, true);
		Page.frame(g);
		assertTrue(t.getAngle() < Math.PI);
		for (int i = 0; i < 20; i++) {
			Page.frame(g);
		}
		assertEquals(MIN_ANGLE, t.getAngle(), 1e-9);
		Page.key(g, KeyEvent.VK_LEFT, false);
		Page.key(g, KeyEvent.VK_L, true);
		for (int i = 0; i < 40; i++) {
			Page.frame(g);
		}
		assertEquals(MAX_ANGLE, t.getAngle(), 1e-9);
	}

	@Test
	public void aBounceCostsOneAndItThrowsBackOnlyWhileDurabilityLasts() throws Exception {
		Game g = new Page().playing();
		Trampoline t = Page.field(g, "trampo");
		g.player.y = 440;
		Page.frame(g);
		assertFalse("the player jumps", g.player.getRakka());
		// After this bounce 15 remain, and the next 15 catches are allowed before it stops.
		assertEquals(15, (int) Page.field(t, "nokori"));

		for (int i = 0; i < 15; i++) {
			assertTrue(t.atari(240, 440));
			t.updateNokori();
		}
		assertFalse(t.atari(240, 440));
		// recovTrampo gives five more catches.
		g.recovTrampo();
		for (int i = 0; i < 5; i++) {
			assertTrue(t.atari(240, 440));
			t.updateNokori();
		}
		assertFalse(t.atari(240, 440));
	}
}
