/*
 * Holds a string, colour, font and box, and draws the string centred in that box, plain, as an
 * offset shadow, or over a rounded background. init works out the baseline position once from the
 * FontMetrics, so it must run before any paint, and the metrics should belong to the font that is
 * drawn.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//---------------------------------------------------------------------------//
//	文字表示処理（領域の中央に文字列を描く）
//---------------------------------------------------------------------------//
public class Moji {
	private String str;
	private Color col;
	private Font font;
	private FontMetrics fm;
	private int x, y, w, h;
	// 文字列の描画位置（ベースライン）
	private int strX, strY;

	public void init(String str, Color col, Font font, FontMetrics fm, int x, int y, int w, int h) {
		this.str = str;
		this.col = col;
		this.font = font;
		this.fm = fm;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		// Halves the spare width: box x 0 and w 100 with a string 40 wide gives strX 30.
		strX = x + ((w - fm.stringWidth(str))>>1);
		// Centres the line height, then adds the ascent because drawString takes a baseline: y 0,
		// h 50, height 20 and ascent 15 give strY 30.
		strY = y + ((h - fm.getHeight())>>1) + fm.getAscent();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	public void paint(Graphics g) {
		paint(g, col, 0);
	}

	// 右下にずらした影
	public void paintShadow(Graphics g, Color c) {
		paint(g, c, 2);
	}

	private void paint(Graphics g, Color c, int offs) {
		g.setFont(font);
		g.setColor(c);
		g.drawString(str, strX + offs, strY + offs);
	}

	// 文字列の周りに角の丸い背景
	public void paintRoundBack(Graphics g, Color c, int mx, int my) {
		g.setColor(c);
		// The box starts at the text's top (baseline minus ascent) and grows by mx and my on each
		// side; the corner arcs are twice the margins.
		g.fillRoundRect(strX - mx, strY - fm.getAscent() - my, fm.stringWidth(str) + (mx<<1), fm.getHeight() + (my<<1), mx<<1, my<<1);
	}
}
