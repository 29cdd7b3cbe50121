/*
 * Checks Floor's map on a game in play. init fills the top seven of its eleven rows, and addLine
 * pushes every row down one and fills a new top row. Cells outside the map read as space and
 * ignore writes. A wall cell launches Janis at the floor's wall angle, and the side edges reflect
 * a flyer's horizontal speed.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Floor's map and the flyers that move over it. */
public class FloorTest {
	@Test
	public void initFillsSevenTenthsAndAddLineShiftsEveryRowDown() throws Exception {
		Floor f = new Page().playing().floor;
		f.init();
		assertEquals(11, f.table.length);
		for (int y = 0; y < f.table.length; y++) {
			for (byte c : f.table[y]) {
				assertEquals("row " + y, y < 7, c != Floor.MAS_SPACE);
			}
		}
		byte[][] old = new byte[f.table.length][];
		for (int y = 0; y < old.length; y++) {
			old[y] = f.table[y].clone();
		}
		f.addLine();
		for (int y = 1; y < old.length; y++) {
			assertArrayEquals(old[y - 1], f.table[y]);
		}
		for (byte c : f.table[0]) {
			assertNotEquals(Floor.MAS_SPACE, c);
		}
	}

	@Test
	public void aCellOutsideTheMapReadsAsSpaceAndIgnoresWrites() throws Exception {
		Floor f = new Page().playing().floor;
		byte[][] old = new byte[f.table.length][];
		for (int y = 0; y < old.length; y++) {
			old[y] = f.table[y].clone();
		}
		// Points past the right and left edges, above the top and far below the map.
		int[][] outside = {{480, 100}, {-48, 100}, {100, -5}, {100, 10000}};
		for (int[] p : outside) {
			f.setFloorChar(p[0], p[1], Floor.MAS_HART);
			assertEquals(Floor.MAS_SPACE, f.getFloorChar(p[0], p[1]));
		}
		assertArrayEquals(old, f.table);
		f.setFloorChar(100, 100, Floor.MAS_HART);
		assertEquals(Floor.MAS_HART, f.getFloorChar(100, 100));
	}

	@Test
	public void aFlatWallGivesPiAndAWallCellMakesAFlyerJumpAtItsAngle() throws Exception {
		Game g = new Page().startGame();
		// Before play starts the wall angle is PI, which with the sin and cos split below means
		// straight up.
		assertEquals(Math.PI, g.floor.getKabeAngle(100), 1e-9);

		g = new Page().playing();
		Floor f = g.floor;
		int row = 0, col = 0;
		search:
		for (row = 0; row < 7; row++) {
			for (col = 0; col < f.table[row].length; col++) {
				if (f.table[row][col] == Floor.MAS_KABE) break search;
			}
		}
		int x = col * Floor.SIZE_MAS + 24, y = row * Floor.SIZE_MAS + 48;
		double angle = f.getKabeAngle(y);
		g.janis.init(x, y);
		g.janis.start();
		// One update over the first wall cell found in the top seven rows sets speed 24 split by
		// sin and cos of the floor's angle; a negative Yspeed is upward.
		g.janis.update(false);
		assertFalse(g.janis.getRakka());
		assertEquals((int) (24 * Math.sin(angle)), g.janis.Xspeed);
		assertEquals((int) (24 * Math.cos(angle)), g.janis.Yspeed);
		assertTrue(g.janis.Yspeed < 0);

		g.janis.jumpAtLine(0);
		assertEquals(0, g.janis.Xspeed);
		assertEquals(-24, g.janis.Yspeed);
	}

	@Test
	public void aFlyerBouncesOffBothSideEdges() throws Exception {
		Game g = new Page().startGame();
		FlyChar janis = g.janis;
		// The results fit a flyer put back on the edge and then moved by the flipped speed: 0 + 12
		// = 12 here, width - 1 - 12 on the right.
		janis.init(-3, 200);
		janis.Xspeed = -12;
		janis.update(false);
		assertEquals(12, janis.Xspeed);
		assertEquals(12, janis.x);

		janis.init(GameApp.width + 2, 200);
		janis.Xspeed = 12;
		janis.update(false);
		assertEquals(-12, janis.Xspeed);
		assertEquals(GameApp.width - 1 - 12, janis.x);
	}
}
