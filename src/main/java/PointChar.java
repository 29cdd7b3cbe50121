/*
 * Floating score text. start sets the text, centres it on the given point and takes the next of
 * four colours. Each update lifts it one pixel until its life runs out, then stops it, and paint
 * draws it only while it is enabled.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//---------------------------------------------------------------------------//
//	得点キャラクタ処理
//---------------------------------------------------------------------------//
public class PointChar implements IFChar {
	private boolean enabled;

	/**
	 * Shared by all instances, so successive scores rotate through the colours whatever instance
	 * shows them.
	 */
	private static int conCno;
	private int cno;

	private static Font font;
	private static FontMetrics fm;

	private final static int MAX_CNTLIVE = 10;
	private int cntLive;

	private String strPoint;

	//--------------------------------------------------------------------------------
	// 得点オブジェクト
	//--------------------------------------------------------------------------------
	private int px;
	private int py;

	private static final Color[] COL_POINT = {
		new Color(255,255,120),
		new Color(255,160,160),
		new Color(180,255,180),
		new Color(120,255,255)
	};

	//--------------------------------------------------------------------------------
	//	構築処理
	//--------------------------------------------------------------------------------
	public PointChar (Font f, FontMetrics fm) {
		// The font and metrics are static, so each construction replaces them for every instance.
		font = f;
		PointChar.fm = fm;
	}

	public void stop() {
		enabled = false;
	}

	// Update処理
	public void update() {
		if (!enabled) {
			return;
		}

		cntLive--;
		// A life of 10 gives 10 one-pixel rises; the 11th update stops the text.
		if (cntLive < 0) {
			stop();
			return;
		}

		py--;
	}

	public void paint(Graphics g) {
		if (!enabled) {
			return;
		}

		g.setFont(font);
		g.setColor(COL_POINT[cno]);
		g.drawString(strPoint, px, py);
	}

	public boolean getEnabled() {
		return enabled;
	}

	//--------------------------------------------------------------------------------
	//	開始処理
	//--------------------------------------------------------------------------------
	public void start(int obj_point, int ox, int oy) {
		enabled = true;
		cntLive = MAX_CNTLIVE;

		strPoint = String.valueOf(obj_point);

		// オブジェクトの座標位置
		px = ox - (fm.stringWidth(strPoint)>>1);
		py = oy + (fm.getHeight()>>1);

		cno = conCno;
		// The counter moves 0, 1, 2, 3 and back to 0.
		conCno = ++conCno % COL_POINT.length;

	}
}
