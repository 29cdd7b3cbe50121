import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

public class Title {
	private static final String[] strTitle = {"PONTA", "PONTA"};
	private static final String[] strTitle2 = {"Pong Pong", "Pong Pong"};
	private static final String STR_COPY = "Copyright ";
	private static final String STR_HN = " SAMPLEWORKS";
	private String strCopyright;
	
	private static final int YEAR = 2001;
	private Moji mojiCopyright = new Moji();
	private Moji[] mojiTitle;
	
	private Moji mojiTitle2 = new Moji();
	private Game main;
	
	private static final Color[] COL_TITLE = {
		new Color(255,255,120),
		new Color(255,160,160),
		new Color(180,255,180),
		new Color(120,255,255)
	};

	private static final int[] PAINT_Y = {0,10,20,0,10};
	private int[] paintY;
	private int paintH;
	
	private static final int MAX_SPEED_Y = 10;
	private int maxSpeedY;
	private int[] animY;
	private int[] speedY;
	
	//----------------------------------------------------------------------//
	//	諸パラメーターの設定（初期化）
	//----------------------------------------------------------------------//
	public Title(Game a) {
		main = a;

		int year = getYYYY();
		strCopyright = STR_COPY + String.valueOf(YEAR);
		// The range suffix is added only when the current year is later than the start year.
		if (year > YEAR) {
			strCopyright = strCopyright + "-" + String.valueOf(year);
        }
        strCopyright = strCopyright + STR_HN;
		mojiCopyright.init(strCopyright, Color.white, Game.mediumFont, Game.mediumFm, 0, GameApp.height - (Game.mediumFm.getHeight()<<1), GameApp.width, Game.mediumFm.getHeight());
		
		mojiTitle2.init(strTitle2[main.lang], Color.yellow, Game.msgFont, Game.msgFm, 0, 120, GameApp.width, mojiTitle2.getHeight());
		
		mojiTitle = new Moji[strTitle[main.lang].length()];
		paintY = new int[mojiTitle.length];
		int nh = Game.titleFm.getHeight();
		paintH = (int)(nh * 0.8);

		int cnt1 = 0;
		int cnt2 = 0;
		// Left edge that centres the whole title, measured in the title font; each letter then
		// advances it by its own width.
		int nx = (GameApp.width - Game.titleFm.stringWidth(strTitle[main.lang]))>>1;
		for (int i = 0; i < strTitle[main.lang].length(); i++) {
			String str = strTitle[main.lang].substring(i, i + 1);
			int w = Game.titleFm.stringWidth(str);
			 
			mojiTitle[i] = new Moji();
			mojiTitle[i].init(str, Game.colBack, Game.titleFont, Game.titleFm, nx, 120, w, nh);

			nx = nx + w;

			cnt1++;
			cnt1 = cnt1 % COL_TITLE.length;
			
			// Staggers the bar behind each letter by the cycling offsets 0, 10, 20, 0, 10.
			paintY[i] = mojiTitle[i].getY() + PAINT_Y[cnt2]; 
			cnt2++;
			cnt2 = cnt2 % PAINT_Y.length;
		}
		
		animY = new int[mojiTitle.length];
		speedY = new int[animY.length];
	}
	
	public void init() {
		animInit();
	}
	
	public void update() {
		animation();
	}
	
	private int getYYYY() {
		Calendar calendar = Calendar.getInstance(); // カレンダーのインスタンスを生成
		return calendar.get(Calendar.YEAR);
	}

	//----------------------------------------------------------------------//
	//	タイトルの表示
	//----------------------------------------------------------------------//
	public void paint(Graphics g) {
		int cnt = 0;
		for (int i = 0; i < mojiTitle.length; i++) {
			g.setColor(COL_TITLE[cnt]);
			// Bars are 80% of the font height, coloured in turn from the four colours, and moved
			// by each letter's bounce offset.
			g.fillRect(mojiTitle[i].getX(), paintY[i] + animY[i], mojiTitle[i].getWidth(), paintH);
			
			mojiTitle[i].paint(g);

			cnt++;
			cnt = cnt % COL_TITLE.length;
		}

		mojiCopyright.paint(g);
		
		mojiTitle2.paintShadow(g, Game.colBack);
		mojiTitle2.paint(g);
	}
	
	// 文字ごとの上下バウンド
	private void animation(int i) {
		animY[i] += speedY[i];
		// Speed grows by 1 each update until it reaches maxSpeedY, then reverses. maxSpeedY is
		// shared and drops at every reversal by any letter: speed 0 climbs to 10, flips to -10,
		// and max becomes 9. At max 0 a speed of 0 flips to 0, so the letters come to rest.
		if (speedY[i] >= maxSpeedY) {
			speedY[i] = -speedY[i];
			
			if (maxSpeedY > 0) {
				maxSpeedY--;
			}
		} else {
			speedY[i]++;
		}
	}
	
	private void animation() {
		for (int i = 0; i < mojiTitle.length; i++) {
			animation(i);	
		}
		
		int x = (int)(Math.random() * (GameApp.width - 48));
		// On a 480-high screen y falls in [180, 300); x stays 48 short of the right edge.
		int y = (GameApp.height>>1) - (GameApp.height>>3) + (int)(Math.random() * (GameApp.height>>2));
		main.startShineChar(x, y);
	}
	
	private void animInit() {
		for (int i = 0; i < animY.length; i++) {
			// Index i as both start offset and start speed puts each letter out of step with its
			// neighbours.
			animY[i] = i;
			speedY[i] = i;
		}
		maxSpeedY = MAX_SPEED_Y;
	}
}
