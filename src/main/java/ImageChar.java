/*
 * Animated sprite that steps through a table of image indices and holds each frame for a wait
 * count. The constructor stores the tables, starts the first frame's countdown and measures the
 * images. update advances the countdown and frame, and paint draws the current image centred on
 * the paint position if it lies near the screen.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

//---------------------------------------------------------------------------//
//	アニメーション・キャラクター処理
//---------------------------------------------------------------------------//
class ImageChar extends Char {
	protected Image[] image;
	/**
	 * TableImage gives the image index for each frame; WaitImage gives that frame's hold count,
	 * where a negative value jumps back that many entries.
	 */
	protected int[] TableImage;
	protected int CounterTable;
	protected int[] WaitImage;
	protected int CounterWait;

	protected Applet applet;

	protected Game main;

	public ImageChar (Image[] image, int[] tbl, int[] wait, int x, int y, Applet a) {
		super(x, y);

		main = (Game)a;

		CounterTable = 0;
		TableImage = tbl;
		this.image = image;
		WaitImage = wait;
		// A first wait of 0 makes update return at once, so the animation stays on frame 0.
		CounterWait = WaitImage[CounterTable];
		applet = a;
		constSub();
	}

	private void constSub() {
		paintx = x;
		painty = y;
		paintnx = 0;
		paintny = 0;
		paintWidth2 = new int[image.length];
		paintHeight2 = new int[image.length];

		SetWidthHeight();
	}

	//----------------------------------------------------------------------//
	// 画像サイズが未設定なら取得する
	//----------------------------------------------------------------------//
	private int[] paintWidth2;
	private int[] paintHeight2;
	public void SetWidthHeight() {
		// Measures only while the size is unknown and the current frame's image exists; the halved
		// sizes centre each image on paintx and painty.
		if (paintnx <= 0 && image[TableImage[CounterTable]] != null) {
			paintnx = image[TableImage[CounterTable]].getWidth(applet);
			paintny = image[TableImage[CounterTable]].getHeight(applet);
			for (int i = 0; i < image.length; i++) {
				paintWidth2[i] = (image[i].getWidth(applet)>>1);
				paintHeight2[i] = (image[i].getHeight(applet)>>1);
				// -1 is an image still loading: the size stays unknown and is measured again.
				if (paintWidth2[i] < 0 || paintHeight2[i] < 0)
					paintnx = 0;
			}
		}
	}

	public void update() {
		super.update();
		if (!enabled)
			return;

		if (CounterWait <= 0)
			return;

		CounterWait--;
		// With wait {5,5,-2}: when frame 1 ends, the index becomes 2, the -2 moves it back to 0,
		// and frame 0's wait of 5 is loaded, so the last entry is a loop marker and never shown.
		if (CounterWait == 0) {
			CounterTable++;
			if (CounterTable >= TableImage.length) {
				CounterTable = 0;
			} else if (WaitImage[CounterTable] < 0) {
					CounterTable += WaitImage[CounterTable];
			}
			CounterWait = Math.abs(WaitImage[CounterTable]);
		}
	}

	public void paint(Graphics g) {
		if (!visible)
			return;
		int idx = TableImage[CounterTable];
		// Nothing is drawn until the size is known or while the image lies off screen.
		if (paintnx == 0 || !checkPaintClip(idx))
			return;
		g.drawImage(image[idx], paintx - paintWidth2[idx], painty - paintHeight2[idx], applet);
	}

	private boolean checkPaintClip() {
		if (paintx > -paintnx && paintx < GameApp.width + paintnx) {
			if (painty > -paintny && painty < GameApp.height + paintny) {
				return true;
			}
		}
		return false;
	}

	private boolean checkPaintClip(int idx) {
		// Visible while the centre is within half the image size beyond any edge: with width 320
		// and half width 18, paintx from -17 to 337.
		if (paintx > -paintWidth2[idx] && paintx < GameApp.width + paintWidth2[idx]) {
			if (painty > -paintHeight2[idx] && painty < GameApp.height + paintHeight2[idx]) {
				return true;
			}
		}
		return false;
	}
}
