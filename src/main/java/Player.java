/*
 * Player sprite built on FlyChar. It starts near the screen centre with a shine effect. On a jump
 * it clears its own map cell, starts a wall demo at its height and calls addLine. updateSub acts
 * on the map cell kind it is given: it clears the cell, plays sound 0 and then scores, restores
 * the trampoline or starts a flower effect. paint adds a red marker at the top edge while the
 * sprite is above the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

public class Player extends FlyChar {
	protected static final int POINT_FRUITS = 10;
	protected static final int POINT_FLOWER = 1000;
	
	protected static final int NX = 36;
	protected static final int NY = 48;
	
	/**
	 * Upward-pointing triangle with its tip at (0,0) and a 20-pixel base 17 pixels down, drawn at
	 * the top edge under the player.
	 */
	private static final int[] POLY_X = {0, -10, 10};
	private static final int[] POLY_Y = {0, 17, 17};
	private Polygon poly = new Polygon(POLY_X, POLY_Y, POLY_X.length);
	private static final Color COL_POLY = new Color(255,64,64);

	Player(Image[] image, int[] tbl, int[] wait, Applet a) {
		super (image, tbl, wait, NX, NY, a);
	}

	//----------------------------------------------------------------------//
	// 初期配置
	//----------------------------------------------------------------------//
	public void init() {
		// On a 320x480 screen the player starts at (160, 288), one NY below the vertical centre.
		init(GameApp.width>>1, (GameApp.height>>1) + (NY));
	}

	public void init(int nx, int ny) {
		super.init(nx, ny);
		main.startShineChar(x - 24, y - 24);
	}

	protected void startJump() {
		super.startJump();

		// Runs after the superclass jump, so it uses the y that super.startJump leaves.
		main.floor.startKabeDemo(y);

		main.floor.setFloorChar(x, y, Floor.MAS_SPACE);			// フィールドマップから削除
		
		main.floor.addLine();
	}

	/**
	 * The fruit kinds score, the heart restores the trampoline, and the flower starts a Janis.
	 * Every kind returns false.
	 */
	protected boolean updateSub(int hitKind) {
		switch (hitKind) {
			case Floor.MAS_FRUITS:		// フルーツ
			case Floor.MAS_FRUITS2:
			case Floor.MAS_FRUITS3:
				main.soundPlay(0);
				main.floor.setFloorChar(x, y, Floor.MAS_SPACE);			// フィールドマップから削除
				main.startPointCharRatio(POINT_FRUITS, x, y);
				break;
				
			case Floor.MAS_HART:		// トランポリン回復
				main.soundPlay(0);
				main.floor.setFloorChar(x, y, Floor.MAS_SPACE);
				main.recovTrampo();
				main.startShineChar(main.floor.getWorldPosX(x), main.floor.getWorldPosY(y));
				break;
				
			case Floor.MAS_FLOWER:
				main.soundPlay(0);
				main.floor.setFloorChar(x, y, Floor.MAS_SPACE);
				main.startShineChar(main.floor.getWorldPosX(x), main.floor.getWorldPosY(y));
				main.startJanis(main.floor.getWorldCenterPosX(x), main.floor.getWorldCenterPosY(y));
				break;
		}
		
		// Every hit kind gives false, including the unmatched ones.
		return false;
	}

	public void paint(Graphics g) {
		// The sprite is entirely above the top edge when its centre is more than half its height
		// above y = 0. The shared polygon is shifted to paintx for drawing and shifted back, so it
		// does not drift from frame to frame.
		if (visible && painty < -(paintny>>1)) {
			poly.translate(paintx, 0);
			g.setColor(COL_POLY);
			g.fillPolygon(poly);
			poly.translate(-paintx, 0);
		}
		super.paint(g);
	}
}
