/*
 * Models a tiltable bar near the bottom of the window that bounces things off it and wears down
 * with each hit. The tilt angle sets both ends of the bar, which lie symmetrically around a fixed
 * centre. Each angle or durability change rebuilds a deeper hit polygon and a drawn polygon whose
 * thickness equals the remaining durability. init must run before use.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class Trampoline {

	private double angle;
	/**
	 * The tilt is clamped to within 0.1π either side of π, which is flat.
	 */
	private final static double MAX_ANGLE = 1.1 * Math.PI;
	private final static double MIN_ANGLE = 0.9 * Math.PI;
	private final static double SPEED_ANGLE = 0.02 * Math.PI;
	
	// 耐久度
	private int nokori;
	private final static int MAX_NOKORI = 16;
	
	// 座標
	private int halfWidth;
	private int halfHeight;
	private int centerX;
	private int centerY;
	private int x0;
	private int y0;
	private int x1;
	private int y1;

	// 計算用
	private MatrixPolygon mat = new MatrixPolygon();
	// 壁面計算用ポリゴン
	private Polygon poly = new Polygon(new int[4], new int[4], 4);
	// 描画用ポリゴン
	private Color colBar;
	private Polygon paintPoly = new Polygon(new int[4], new int[4], 4);
	
	/**
	 * For a 640x480 window: halfWidth 448, halfHeight 120, centre (320, 420).
	 */
	public Trampoline(int wx, int wy) {
		// 初期領域の作成
		halfWidth = (int) (wx * 0.7);
		halfHeight = wy >> 2;
		centerX = wx >> 1;
		centerY = wy - (wy >> 3);
		// 4つの頂点の座標を初期化
		poly.xpoints[0] = 0;
		poly.ypoints[0] = 0;
		poly.xpoints[1] = wx;
		poly.ypoints[1] = 0;
		poly.xpoints[2] = wx;
		poly.ypoints[2] = wy + halfHeight;
		poly.xpoints[3] = 0;
		poly.ypoints[3] = wy + halfHeight;
		// ポリゴンを有効化
		poly.contains(0, 0);
	}
	
	public void init() {
		// 耐久度の初期化
		nokori = MAX_NOKORI;
		colBar = Game.COL_KABE;
		// 角度の初期化 (真つ平に開始)
		angle = Math.PI;
		setPaintPos();
	}
	
	public void incAngle() {
		angle += SPEED_ANGLE;
		if (angle > MAX_ANGLE) {
			angle = MAX_ANGLE;
		}
		setPaintPos();
	}
	
	public void decAngle() {
		angle -= SPEED_ANGLE;
		if (angle < MIN_ANGLE) {
			angle = MIN_ANGLE;
		}
		setPaintPos();
	}
	
	// 壁のアングルを取得
	public double getAngle() {
		return angle;
	}
	
	// 壁の座標を設定
	private void setPaintPos() {
		// アングルから移動量を生成
		mat.readyAngleToSpeed(angle - (Math.PI / 2));
		x0 = mat.getSpeedX(halfWidth);
		y0 = mat.getSpeedY(halfWidth);
		// 右端を求める
		x1 = centerX - x0;
		y1 = centerY - y0;
		// 中心分ずらす
		x0 += centerX;
		y0 += centerY;
		// 弾き返す壁面の設定
		poly.xpoints[0] = x0;
		poly.ypoints[0] = y0;
		poly.xpoints[1] = x1;
		poly.ypoints[1] = y1;
		poly.xpoints[2] = x1;
		// The hit area reaches halfHeight below the surface, so fast objects past the edge still
		// register.
		poly.ypoints[2] = y1 + halfHeight;
		poly.xpoints[3] = x0;
		poly.ypoints[3] = y0 + halfHeight;
		// 壁の描画座標セット
		paintPoly.xpoints[0] = x0;
		paintPoly.ypoints[0] = y0;
		paintPoly.xpoints[1] = x1;
		paintPoly.ypoints[1] = y1;
		paintPoly.xpoints[2] = x1;
		// The drawn bar's thickness equals the remaining durability.
		paintPoly.ypoints[2] = y1 + nokori;
		paintPoly.xpoints[3] = x0;
		paintPoly.ypoints[3] = y0 + nokori;
	}
	
	// 当たり判定
	public boolean atari(int cx, int cy) {
		// 弾き返す
		if (nokori > 0 && poly.contains(cx, cy)) {
			return true;
		}
		// 無ければそのまま
		return false;
	}
	
	// 復帰
	public void recovery(int add) {
		nokori += add;
		colBar = Color.white;
		setPaintPos();
	}
	
	// 耐久度を更新
	public int updateNokori() {
		nokori--;
		colBar = Color.red;
		setPaintPos();
		return nokori;
	}
	
	// 描画
	public void paint(Graphics g) {
		if (nokori > 0) {
			g.setColor(colBar);
			g.fillPolygon(paintPoly);
			// The red or white flash from a hit or recovery lasts one paint only.
			colBar = Game.COL_KABE;
		}
	}
}
