/*
 * A sparkle drawn as a plus sign whose arms shrink by one pixel each update. start sets its centre
 * and arm length, and it stops itself once the length reaches zero.
 */
import java.awt.Graphics;

//---------------------------------------------------------------------------//
//	キラキラ１つ（更新ごとに小さくなり、消えたら停止）
//---------------------------------------------------------------------------//
public class Shine extends Char {
	public Shine() {
		super(0, 0);
	}

	public void start(int x, int y, int size) {
		init(x, y);
		this.size = size;
		start();
	}

	public void update() {
		if (!enabled) {
			return;
		}
		size--;
		if (size <= 0) {
			stop();
		}
	}

	// 色は ShineManager が設定する
	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		g.drawLine(x - size, y, x + size, y);
		g.drawLine(x, y - size, x, y + size);
	}
}
