/*
 * Applet base for a frame-based game. init records the screen size and registers the applet as its
 * own mouse and key listener. start launches a thread that runs run(): one setup hook, then the
 * title mode, then an endless loop. Each pass of the loop reads the keys, calls the hook for the
 * current mode, paints off-screen, repaints and sleeps out the rest of WAIT_TIME. The AWT event
 * thread writes the shared input fields through synchronized listener methods, and the loop thread
 * reads them. The start and end methods for each mode change the mode and clear all input state.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;

//----------------------------------------------------------------------//
// Game Application Base
//
//----------------------------------------------------------------------//

public class GameApp extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener {
	//----------------------------------------------------------------------//
	// モードの定義
	//----------------------------------------------------------------------//
	protected int mode = MODE_READY;
	/**
	 * Derived values are MODE_GAME 5, MODE_ENDING 9, MODE_STAGE_START 10 and MODE_STAGE_END 11, so
	 * every mode has its own case label in run's switch. MODE_READY has no case, so while it is
	 * set a loop pass runs no mode hook.
	 */
	protected final static int MODE_READY = -1;
	protected final static int MODE_TITLE = 0;
	protected final static int MODE_GAME = MODE_TITLE + 5;
	protected final static int MODE_ENDING = MODE_GAME + 4;
	protected final static int MODE_STAGE_START = MODE_GAME + 5;
	protected final static int MODE_STAGE_END = MODE_GAME + 6;
	protected final static int MODE_ENTRY = 20;
	protected final static int MODE_GAMEOVER = 99;
	protected boolean pause = false;
	protected boolean soundOn = true;

	/**
	 * Target length of one loop pass in milliseconds. run sleeps this minus the pass's own time,
	 * floored at 0: with 30 and a 12 ms pass it sleeps 18.
	 */
	protected long WAIT_TIME;

	protected boolean debug;

	// オフスクリーン・サイズ
	public static int width, height;

	//----------------------------------------------------------------------//
	// マウス処理
	//----------------------------------------------------------------------//
	protected int mouseX ;
	protected int mouseY;
	/**
	 * Latched by mouseClicked and cleared only by initMouse, so a click stays visible until the
	 * next mode change.
	 */
	protected boolean flgClick = false;
	private boolean mouseDown = false;
	/**
	 * Position of the last press, not of the click.
	 */
	protected int clickX;
	protected int clickY;

	//----------------------------------------------------------------------//
	// キー処理
	//----------------------------------------------------------------------//
	// キーコード定義
	//----------------------------------------------------------------------//
	private static final int SUU_KEY = 20;
	private static final int KEY_E = 0;
	private static final int KEY_C = 1;
	private static final int KEY_SOUND = 2;
	private static final int KEY_PAUSE = 3;
	private static final int KEY_UP = 4;
	private static final int KEY_RIGHT = 5;
	private static final int KEY_DOWN = 6;
	private static final int KEY_LEFT = 7;
	private static final int KEY_8 = 8;
	private static final int KEY_6 = 9;
	private static final int KEY_2 = 10;
	private static final int KEY_4 = 11;
	private static final int KEY_SPACE = 12;
	private static final int KEY_Z = 13;
	private static final int KEY_I = 14;
	private static final int KEY_L = 15;
	private static final int KEY_M = 16;
	private static final int KEY_J = 17;
	private static final int KEY_SELECT = 18;
	/**
	 * Key states from the previous pass, so handleKeyboard can act once, on release, instead of on
	 * every pass the key is held.
	 */
	private boolean svKeyPause, svKeySound;
    protected boolean key[] = new boolean[SUU_KEY];

	//----------------------------------------------------------------------//
	// 処理経過時間
	//----------------------------------------------------------------------//
	private long pathTime;

	//----------------------------------------------------------------------//
	// デバッグ
	//----------------------------------------------------------------------//
	private double dbgFrame;
	private double maxFrame;
	private double minFrame;
	private double avgFrame;
	private int suuFrame;
	private long sumFrame;
	private String debugKey;

	/** アプリケーションパラメータの整数値を取得する */
	protected int getIntParam(String name, int def) {
		int ret;
		String s;
		// A missing parameter gives null, and valueOf throws on null and on non-numeric text, so
		// both return def: "12" gives 12, "abc" gives def.
		s = getParameter(name);
		try {
			ret = Integer.valueOf(s).intValue();
		} catch (Exception e) {
			ret = def;
		}
		return ret;
	}

	/** アプレットの初期処理 */
	public void init() {
		mode = MODE_READY;
		showStatus("NOW LOADING ...");

		// Read once here; a later resize does not update these fields.
		width = getBounds().width;
		height = getBounds().height;

		removeAll();

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/**
	 * Every mode-change method clears the mouse and key state, so a key still held from the
	 * previous mode does not act at once in the new one.
	 */
	public void startTitle() {
		mode = MODE_TITLE;

		initMouse();
		initKey();
	}

	public void startGame() {
		mode = MODE_GAME;

		initMouse();
		initKey();
	}

	public void endGame() {
		mode = MODE_ENDING;

		initMouse();
		initKey();
	}

	public void startEntry() {
		mode = MODE_ENTRY;

		initMouse();
		initKey();
	}

	public void startStage() {
		mode = MODE_STAGE_START;

		initMouse();
		initKey();
	}

	public void endStage() {
		mode = MODE_STAGE_END;

		initMouse();
		initKey();
	}

	public void gameOver() {
		mode = MODE_GAMEOVER;

		initMouse();
		initKey();
	}

	public synchronized void mouseClicked(MouseEvent e) {
		flgClick = true;
	}

	public synchronized void mouseEntered(MouseEvent e) {
	}

	public synchronized void mouseExited(MouseEvent e) {
	}

	public synchronized void mousePressed(MouseEvent e) {
		mouseDown = true;
		clickX = e.getX();
		clickY = e.getY();
	}

	public synchronized void mouseReleased(MouseEvent e) {
		mouseDown = false;
	}

	public synchronized void mouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
   	}

   	/**
   	 * Dragging updates the tracked position the same way moving does.
   	 */
   	public synchronized void mouseDragged(MouseEvent e) {
		mouseMoved(e);
   	}

	/**
	 * Clears the click latch and the button state but keeps the last position.
	 */
	public void initMouse() {
		flgClick = false;
		mouseDown = false;
	}

	public int getMouseX() {
		return mouseX;
	}

	public int getMouseY() {
		return mouseY;
	}

	public boolean getMouseClick() {
		return flgClick;
	}

	public boolean getMouseDown() {
		return mouseDown;
	}

	/**
	 * Synchronized on the applet, as are the other listener methods, so key writes from the event
	 * thread do not interleave with each other.
	 */
	public synchronized void keyPressed(KeyEvent e) {
		keyboardEvent(e.getKeyCode(), true);
	}

	public synchronized void keyReleased(KeyEvent e) {
		keyboardEvent(e.getKeyCode(), false);
	}

	public synchronized void keyTyped(KeyEvent e) {
	}

	/**
	 * Also clears the saved pause and sound states; otherwise a key that was down before the reset
	 * would read as a release on the next pass.
	 */
	protected void initKey() {
		for (int i = 0; i < SUU_KEY; i++) {
			key[i] = false;
	    }
		svKeyPause = false;
		svKeySound = false;
	}

	/**
	 * Key codes with no case are ignored. The keypad's 8, 6, 2 and 4 fill KEY_8, KEY_6, KEY_2 and
	 * KEY_4, which serve as alternate direction keys.
	 */
	protected void keyboardEvent(int kd, boolean b) {
 		switch (kd) {
			case KeyEvent.VK_ENTER:		// 決定
				key[KEY_SELECT] = b;
				break;

			case KeyEvent.VK_S:			// サウンド Stop <-> Go
				key[KEY_SOUND] = b;
				break;

			case KeyEvent.VK_P:			// ポーズ
		 		key[KEY_PAUSE] = b;
				break;

			case KeyEvent.VK_SPACE:
				key[KEY_SPACE] = b;
				break;
				
			case KeyEvent.VK_UP:
				key[KEY_UP] = b;
				break;

			case KeyEvent.VK_NUMPAD8:
				key[KEY_8] = b;
				break;

			case KeyEvent.VK_RIGHT:
				key[KEY_RIGHT] = b;
				break;

			case KeyEvent.VK_NUMPAD6:
				key[KEY_6] = b;
				break;

			case KeyEvent.VK_DOWN:
				key[KEY_DOWN] = b;
				break;

			case KeyEvent.VK_NUMPAD2:
				key[KEY_2] = b;
				break;

			case KeyEvent.VK_LEFT:
				key[KEY_LEFT] = b;
				break;

			case KeyEvent.VK_NUMPAD4:
				key[KEY_4] = b;
				break;

			case KeyEvent.VK_I:
				key[KEY_I] = b;
				break;
				
			case KeyEvent.VK_J:
				key[KEY_J] = b;
				break;

			case KeyEvent.VK_L:
				key[KEY_L] = b;
				break;
				
			case KeyEvent.VK_M:
				key[KEY_M] = b;
				break;
				
			case KeyEvent.VK_Z:
				key[KEY_Z] = b;
				break;
				
			case KeyEvent.VK_C:
				key[KEY_C] = b;
				break;
				
			case KeyEvent.VK_E:
				key[KEY_E] = b;
				break;
	    }
	}

	protected boolean getKeyTrigger() {
		// True while any of Space, Z or Enter is held.
		return key[KEY_SPACE] | key[KEY_Z] | key[KEY_SELECT];
	}

	/**
	 * Each direction accepts three keys: an arrow, a keypad digit and a letter.
	 */
	protected boolean getKeyUp() {
		return key[KEY_UP] | key[KEY_8] | key[KEY_I];

	}

	protected boolean getKeyRight() {
		return key[KEY_RIGHT] | key[KEY_6] | key[KEY_L];

	}

	protected boolean getKeyDown() {
		return key[KEY_DOWN] | key[KEY_2] | key[KEY_M];

	}

	protected boolean getKeyLeft() {
		return key[KEY_LEFT] | key[KEY_4] | key[KEY_J];

	}

	protected void handleKeyboard() {
		// Fires when S is up now but was down on the last pass, so holding S for many frames
		// toggles sound only once, on release. Turning sound off also calls soundStop.
		if (!key[KEY_SOUND] && svKeySound) {	// サウンド無効トリガー
			if (soundOn) {
				setSound(false);
				soundStop();
			} else {
				setSound(true);
			}
		}
		svKeySound = key[KEY_SOUND];

		// Pause and quit are handled only in MODE_GAME.
		switch (mode) {
			case MODE_GAME:
				// E quits to the title only while paused. The early return skips the svKeyPause
				// update, but startTitle's initKey has already cleared it.
				if (key[KEY_E] && pause) {		// ゲーム終了トリガー
					pause = false;
					startTitle();
					return;
				}
				// Toggles pause on the release of P, the same edge test as for sound.
				if (!key[KEY_PAUSE] && svKeyPause) {	// ポーズ切替
					if (pause) {
						pause = false;
					} else {
						pause = true;
					}
				}
				svKeyPause = key[KEY_PAUSE];
				break;
		}
		return;
	}

	/** アップデート */
	public void update(Graphics g) {
		// Calls paint directly without the default clear of the background.
		paint(g);
	}

	/** ゲーム･スレッド処理（ループ処理） */
	public void run() {
		// Repaints once before the setup hook, so the screen shows something while setup runs.
		repaint();

		// Runs once on the loop thread, before the title mode starts.
		runMaeshori();

		startTitle();

		// The loop has no exit; it ends only when stop halts the thread.
		while (true) {
			long startTime = new Date().getTime();

			handleKeyboard();

			switch (mode) {
				case MODE_TITLE: // タイトル
					runTitle();
					break;

				case MODE_GAME: // ゲーム
					runGame();
					break;

				case MODE_ENDING: // エンド
					runEnding();
					break;

				case MODE_STAGE_START: // ステージ開始
					runStageStart();
					break;

				case MODE_STAGE_END: // ステージ終了
					runStageEnd();
					break;

				case MODE_ENTRY: // エントリ
					runEntry();
					break;

				case MODE_GAMEOVER: // ゲームオーバー
					runGameOver();
					break;
			}

			// The frame is drawn off-screen before repaint is requested, so paint shows the newest
			// frame.
			paintOffscreen();
			repaint();

			// CPUの時間をあける
			// Gives other threads, such as the painter, a chance to run.
			Thread.yield();

			long endTime = new Date().getTime();
			// Also feeds the frame-rate figures in updateDebug.
			pathTime = endTime - startTime;			// 処理時間を記録

			// スレッドのスリープ処理
			long slp = WAIT_TIME - pathTime;
			try {
				// An overrunning pass gives a negative remainder; sleeping 0 starts the next pass
				// at once.
				Thread.sleep(slp >= 0 ? slp : 0);
			} catch (Exception e) {
				System.out.println("Game: Thread Sleep Error ");
			}
		}
	}

	// アニメーション・スレッドの開始
	private Thread animation;

	public void start() {
		// Guards against a second loop thread when start is called again.
		if (animation != null) {
			return;
		}
		animation = new Thread(this);
		if (animation != null) {
			animation.start();
		} else {
			System.out.println("Out of memory error");
		}
	}

	// アニメーション・スレッドの終了
	public void stop() {
		if (animation != null) {
			// Clearing the reference lets a later start create a new thread.
			animation.stop();
			animation = null;
		}
	}

	/**
	 * The hooks do nothing here; run calls the one that matches mode on each pass, and a subclass
	 * supplies the behaviour.
	 */
	protected void runMaeshori() {
	}

	protected void runGame() {
	}

	protected void runTitle() {
	}

	protected void runEnding() {
	}

	protected void runGameOver() {
	}

	protected void runStageStart() {
	}

	protected void runStageEnd() {
	}

	protected void runEntry() {
	}

	protected void paintOffscreen() {
	}

	public void soundStop() {
	}

	protected void setSound(boolean b) {
		// Only stores the flag; handleKeyboard calls soundStop itself when turning sound off.
		soundOn = b;
	}

	protected void initDebug() {
		dbgFrame = 0;
		maxFrame = 0;
		// Starts high so the first sample lowers it.
		minFrame = 1000;
		avgFrame = 0;
		suuFrame = 0;
		sumFrame = 0;

		debugKey = " ";
	}

	protected void updateDebug() {
		if (pathTime > 0) {
			// Frames per second by long division: a 16 ms pass gives 62, and a 0 ms pass is
			// counted as 1000.
			dbgFrame = (1000 / pathTime);
		} else {
			dbgFrame = 1000;
		}

		// Because of else-if, a sample that sets a new minimum is not tested against the maximum.
		// The first sample, say 62, sets min to 62 while max stays 0 until a later, higher sample.
		if (minFrame > dbgFrame) {
			minFrame = dbgFrame;
		} else if (maxFrame < dbgFrame) {
			maxFrame = dbgFrame;
		}
		suuFrame++;
		sumFrame += dbgFrame;
		// Whole-number average: samples 62 and 58 give a sum of 120 over 2, so 60.
		avgFrame = (sumFrame / suuFrame);

		debugKey = " ";
		// Lists the indices of the held keys in ascending order: Up and Space give " 4 12 ".
		for (int i = 0; i < SUU_KEY; i++) {
			if (key[i] == true) {
				debugKey = debugKey + i + " ";
			}
		}
	}

	protected void paintDebug(Graphics g, Color col, Font dbgFont, FontMetrics dbgFm) {
		g.setColor(col);
		g.setFont(dbgFont);
		// Drawn 16 pixels from the left and one font height above the bottom edge.
		g.drawString(debugKey, 16, height - dbgFm.getHeight());
	}

}
