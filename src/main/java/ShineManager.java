/*
 * Sparkle effect over a rectangle, using a fixed pool of five Shine objects. start sets the area
 * and a budget of ten sparkles and starts the first. Each update advances every sparkle and starts
 * at most one idle sparkle while budget remains. The manager stops itself once no sparkle is
 * active. paint sets white and draws the pool.
 */
import java.awt.Color;
import java.awt.Graphics;

//---------------------------------------------------------------------------//
//	キラキラ管理処理
//---------------------------------------------------------------------------//
public class ShineManager implements IFChar {
	private boolean enabled;

	//--------------------------------------------------------------------------------
	// キラキラオブジェクト
	//--------------------------------------------------------------------------------
	private final static int SUU_SHINE = 5;
	/**
	 * Created once in the constructor and reused by every start.
	 */
	private Shine shine[] = new Shine[SUU_SHINE];

	private int x, y, w, h;
	private int cntTime;
	private final static int MAX_CNTTIME = 10;
	private final static int RND_SIZE = 3;

	//--------------------------------------------------------------------------------
	//	セットアップ
	//--------------------------------------------------------------------------------
	public ShineManager () {
		for (int i = 0; i < SUU_SHINE; i++) {
			shine[i] = new Shine();
		}
	}

	//--------------------------------------------------------------------------------
	//	開始処理
	//--------------------------------------------------------------------------------
	public void start(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		cntTime = MAX_CNTTIME;

		enabled = true;
		startShine(0);
	}

	public void stop() {
		for (int i = 0; i < SUU_SHINE; i++) {
			shine[i].stop();
		}
		enabled = false;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void update() {
		if (!enabled) {
			return;
		}

		int cnt = 0;
		for (int i = 0; i < SUU_SHINE; i++) {
			shine[i].update();
			if (shine[i].isEnabled()) {
				cnt++;
			}
		}

		// Counted after the updates, so the effect ends on the first pass with no sparkle still
		// active.
		if (cnt == 0) {
			stop();
			return;
		}

		if (cntTime <= 0) {
			return;
		}

		// Starts at most one sparkle per pass and only in a free slot, so at most five are active
		// at once.
		for (int i = 0; i < SUU_SHINE; i++) {
			if (!shine[i].isEnabled()) {
				startShine(i);
				return;
			}
		}
	}

	private void startShine(int i) {
		// The budget counts starts, including the one from start.
		cntTime--;
		int px = x + (int)((Math.random() * w));
		int py = y + (int)((Math.random() * h));
		// Sizes from 3 to 5; the positions fall in [x, x+w) and [y, y+h).
		int size = RND_SIZE + (int)((Math.random() * RND_SIZE));

		shine[i].start(px, py, size);
	}

	public void paint(Graphics g) {
		if (!enabled) {
			return;
		}

		g.setColor(Color.white);
		for (int i = 0; i < SUU_SHINE; i++) {
			shine[i].paint(g);
		}
	}

}
