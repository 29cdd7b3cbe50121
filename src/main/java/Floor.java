/*
 * Keeps a grid of tiles, one byte per cell with row 0 at the top, that scrolls one row at a time,
 * and converts player pixel coordinates into cells. addLine shifts every row down, generates a
 * fresh row 0 and rewinds paintPos_y by a full row; update() then advances paintPos_y by speedY
 * until it is back at OFFS_Y, moving the slanted wall polygons with it and thinning walls that
 * have started to vanish. Grid dimensions are static and set by each constructor, so it must run
 * before init().
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class Floor {

  private static int TABLE_SIZE_X = 0;//マップ座標のＸ数
  private static int TABLE_SIZE_Y = 0;//マップ座標のＹ数
  public static final int SIZE_MAS = 48;
  private static final int OFFS_Y = 24;// 視点が中心なので。

  // 床描画用パラメータ
  protected byte[][] table;// 床の情報
  private int[] kabeY0, kabeY1;// 壁の始点と終点位置
  private int[] kabeHaba;// 壁の幅(0で壁無し=仮消去用)
  private static final int KABE_HABA = 8;// 壁の最大幅
  private Polygon[] kabePoly;// 壁の描画領域
  private int paintPos_x;// 床の描画X座標
  private int paintPos_y;// 床の描画Y座標
  private int speedY;// 床の移動スピード
  protected static int MAX_SPEEDY = 2;// 底の移動スピード最大値

  //　フロアの色
  protected static Color colKabe = new Color(255, 255, 255);

  // 表示／床アイテム種別
  public static final byte
    MAS_SPACE = 0,
    MAS_KABE = 1,
    MAS_MISS = 2,
    MAS_FRUITS = 3,
    MAS_FRUITS2 = 4,
    MAS_FRUITS3 = 5,
    MAS_HART = 6,
    MAS_FLOWER = 7;

  protected Game main;// app本体

  // 壁表示用　出現までカウント数
  private static final int MAX_CNTKABE = 0;
  private int cntKabe;
  // ハートと花の出現までのカウント数
  private static final int MIN_CNTHART = 10;
  private static final int MAX_CNTHART = 20;
  private int cntHart;
  private int maxCntHart;
  private static final int MAX_CNTFLOWER = 9;
  private int cntFlower;


  // 通常初期化
  public Floor(Applet main) {
    this.main = (Game) main;
    // E.g. a 480x480 applet gives 10 columns and 11 rows.
    TABLE_SIZE_X = GameApp.width/SIZE_MAS;
    TABLE_SIZE_Y = GameApp.height/SIZE_MAS+1;
    //　マップ座標のＹ座標
    table = new byte[TABLE_SIZE_Y][];
    for(int y=0; y<TABLE_SIZE_Y; y++){
      table[y] = new byte[TABLE_SIZE_X];
    }
    kabeY0 = new int[TABLE_SIZE_Y];
    kabeY1 = new int[TABLE_SIZE_Y];
    kabeHaba = new int[TABLE_SIZE_Y];
    kabePoly = new Polygon[TABLE_SIZE_Y];
    for(int y=0; y<TABLE_SIZE_Y; y++){
      kabePoly[y] = new Polygon(new int[4],new int[4],4);
    }
  }
  // 全体の初期化
  public void init(){
    clear();
    // 画面の7割の行を埋める
    int maxY = (int)(TABLE_SIZE_Y*0.7);
    for(int y = 0; y < maxY; y++) {
      set1Line(y);
    }
    setKabePolyY();
  }
  // 床の初期化
  public void clear() {
    paintPos_x = 0;
    paintPos_y = OFFS_Y;// Y座標は 24 から始まる
    speedY = MAX_SPEEDY;
    cntKabe = 0;
    cntHart = MIN_CNTHART;
    maxCntHart = MIN_CNTHART+1;
    cntFlower = MAX_CNTFLOWER;
    for(int y = 0; y < TABLE_SIZE_Y; y++) {
      kabeHaba[y] = 0;// 壁幅をクリア
      for(int x = 0; x < TABLE_SIZE_X; x++) {
        table[y][x] = MAS_SPACE;//景色マスを埋める
      }
    }
  }
  private void set1Line(int y) {// その行にこれから出る壁や景色もセット
    int kabeX = -1;//壁
    int hartX = -1;//ハート
    int flowerX = -1;  //花
    // One random column per row receives whichever special item is due.
    int x = (int)(Math.random() * TABLE_SIZE_X);
    cntKabe--;
    cntHart--;
    cntFlower--;
    // Priority is heart, then flower, then wall. The heart counter starts at 10, so the first
    // heart comes on the 11th generated row; each reset uses maxCntHart, which grows by one up to
    // 20. As MAX_CNTKABE is 0, every row without a heart or flower gets a wall. A flower skipped
    // for a heart lands on the next eligible row, since its counter stays negative.
    if(cntHart < 0){// ハート出現
      cntHart = maxCntHart;
      if(maxCntHart < MAX_CNTHART) maxCntHart++;
      hartX = x;
    } else if(cntFlower < 0 && !main.janisEnabled()) {
      cntFlower = MAX_CNTFLOWER;
      flowerX = x;
    } else if(cntKabe < 0){
      cntKabe = MAX_CNTKABE;
      kabeX = x;
    }

    kabeHaba[y] = 0;// 壁の幅を一旦リセット
    for(int i = 0; i < TABLE_SIZE_X; i++) {
      if(i == hartX) {
        this.table[y][i] = MAS_HART;// とりあえずはハート出現
      } else if(i == flowerX) {
        this.table[y][i] = MAS_FLOWER;
      } else if(i == kabeX) {
        this.table[y][i] = MAS_KABE;
        // 壁はY座標を左右ランダム
        kabeY0[y] = (int)(Math.random() * SIZE_MAS);
        kabeY1[y] = SIZE_MAS - kabeY0[y];
        kabeHaba[y] = KABE_HABA;//板の厚み
        // 壁のポリゴンX座標生成(これは動かない)
        kabePoly[y].xpoints[0] = i*SIZE_MAS + paintPos_x;
        kabePoly[y].xpoints[1] = kabePoly[y].xpoints[0] + SIZE_MAS;
        kabePoly[y].xpoints[2] = kabePoly[y].xpoints[1];
        kabePoly[y].xpoints[3] = kabePoly[y].xpoints[0];
      } else {
        // 景色
        this.table[y][i] = (byte)(MAS_FRUITS + 3*Math.random());
      }
    }
  }

  // 全壁のY座標設定(行単位)
  private void setKabePolyY() {
    for(int y = 0; y < TABLE_SIZE_Y; y++) {
      setKabePolyY(y);
    }
  }
  // その行の壁のY座標設定
  private void setKabePolyY(int y) {
    kabePoly[y].ypoints[0] = y*SIZE_MAS + paintPos_y + kabeY0[y];
    kabePoly[y].ypoints[1] = y*SIZE_MAS + paintPos_y + kabeY1[y];
    kabePoly[y].ypoints[2] = kabePoly[y].ypoints[1] + kabeHaba[y];
    kabePoly[y].ypoints[3] = kabePoly[y].ypoints[0] + kabeHaba[y];
  }

  // 行追加(上方向にスクロール)
  public void addLine() {
    int y0, y1;// すべて一段下にズラし上側(行0)に新しい行を追加する
    // Copying from the bottom up keeps each source row intact until copied; the old last row is
    // dropped. Y points are rebuilt afterwards by setKabePolyY.
    for(y0 = TABLE_SIZE_Y-1, y1 = TABLE_SIZE_Y-2; y1 >= 0; y0--, y1--) {
      for(int x = 0; x < TABLE_SIZE_X ; x++) {
        this.table[y0][x] = this.table[y1][x];// マップを一段下にずらす
      }
      kabeY0[y0] = kabeY0[y1];
      kabeY1[y0] = kabeY1[y1];
      kabeHaba[y0] = kabeHaba[y1];
      kabePoly[y0].xpoints[0] = kabePoly[y1].xpoints[0];
      kabePoly[y0].xpoints[1] = kabePoly[y1].xpoints[1];
      kabePoly[y0].xpoints[2] = kabePoly[y1].xpoints[2];
      kabePoly[y0].xpoints[3] = kabePoly[y1].xpoints[3];
    }
    // 壁･景色データを加える
    set1Line(0);
    // 加えた行はY座標上方に隠し、その後徐々に現す
    paintPos_y = -OFFS_Y;
    setKabePolyY();
  }

  // 描画
  public void paint(Graphics g) {
    // OFFS_Y is half a cell, so items are placed half a cell in from each cell's corner, while
    // wall polygons carry absolute coordinates.
    int paintY = paintPos_y + OFFS_Y;
    for(int y = 0; y < TABLE_SIZE_Y; y++){
      if(kabeHaba[y] > 0) {// 壁あり＆描画幅あり
        g.setColor(colKabe);// 白
        g.fillPolygon(kabePoly[y]);
      }
      int paintX = paintPos_x + OFFS_Y;
      for(int x = 0; x < TABLE_SIZE_X; x++){
        paintChar(g, table[y][x], paintX, paintY);
        paintX += SIZE_MAS;// 座標はマスずつ変化
      }
      paintY += SIZE_MAS;// 座標はマスずつ変化
    }
  }
  // 壁の描画(行単位)
  private void paintKabe(Graphics g, int y) {
    if(kabeHaba[y] > 0) {// 壁あり＆描画幅あり
      g.setColor(colKabe);// 白
      g.fillPolygon(kabePoly[y]);
    }
  }
  // 床配置アイテムの描画
  private void paintChar(Graphics g, int mas, int paintX, int paintY) {
    switch(mas) {
      case MAS_SPACE:
        return;
      case MAS_KABE:
        return;
      case MAS_MISS:
        return;
      case MAS_FRUITS:
      case MAS_FRUITS2:
      case MAS_FRUITS3:
      case MAS_HART:
      case MAS_FLOWER:
	    // Hand the kind as 0..4 (e.g. MAS_HART 6 gives 3) to the one shared fruits sprite, whose
	    // fields are overwritten for every cell.
	    paintFruits(g, mas-MAS_FRUITS, paintX, paintY);
        return;
    }
  }
  // 果物
  private void paintFruits(Graphics g, int CounterTable, int paintX, int paintY) {
    main.fruits.CounterTable = CounterTable;
    main.fruits.paintx = paintX;
    main.fruits.painty = paintY;
    main.fruits.paint(g);
  }

  // 床のスクロールと壁の消去
  public void update() {
    if(paintPos_y < OFFS_Y) {
      paintPos_y += speedY;
      // 壁のY座標変更(床に伴い)
      setKabePolyY();
    }
    // 壁幅変更(消す)
    for(int i = TABLE_SIZE_Y-1; i > 0; i--){
      if(kabeHaba[i] < KABE_HABA){
      if(kabeHaba[i] > 0) {
        kabeHaba[i]--;// 厚みを消す
        // 全部消えてもY座標は下１行分残すのでpolyを消さない
      }
      }
    }
  }

  // 指定Y座標の行の壁を消し始める
  public void startKabeDemo(int y0) {
    // A y above the floor is forced to -1, because integer division would round e.g. -10/48
    // toward zero into row 0. Each call removes one more unit of width.
    int y = y0 < paintPos_y ? -1 : (y0 - paintPos_y) / SIZE_MAS;
    if(y >= 0 && y < kabeY0.length){// マップ外は無視
      // From a full wall of 8 this makes 7, after which update() removes the rest over 7 calls. On
      // a row with no wall the width goes below 0, which paint and update ignore.
      kabeHaba[y]--;
    }
  }

  // 現在のマップ座標から壁の角度を取得する関数
    public double getKabeAngle(int PlayerY){
	int py;
	double rad;
	if(PlayerY < paintPos_y)  py = -1;
	else py = (PlayerY - paintPos_y) / SIZE_MAS;
	if(py >= 0 && py < kabeY0.length)
	  rad = Math.PI / 2 + Math.atan2(SIZE_MAS,kabeY0[py]-kabeY1[py]);
	else
	  rad = Math.PI;
	return rad;
  }

//現マップ座標のタイルを取得する
	public byte getFloorChar(int PlayerX,int PlayerY){
		byte mas;
		int px = getWorldX(PlayerX);
		int py = getWorldY(PlayerY);
		// Cells outside the grid read as MAS_SPACE, and setFloorChar ignores them.
		if(hanicheck(px,py)) mas = table[py][px];
		else mas = MAS_SPACE;
		return mas;
	}
//現マップ座標にタイルを設定する
	public void setFloorChar(int PlayerX,int PlayerY,byte floorchar){
		int px = getWorldX(PlayerX);
		int py = getWorldY(PlayerY);
		if(hanicheck(px,py)) table[py][px] = floorchar;
	}
//マップ内世界を前提としてPlayer座標をマップ座標へ変換る
	private int getWorldX(int PlayerX){
		return (PlayerX-paintPos_x)/SIZE_MAS;
	}
	private int getWorldY(int PlayerY){
		int py;
		if(PlayerY  < paintPos_y)  py = -1;
		else py = (PlayerY - paintPos_y) / SIZE_MAS;
		return py;
	}
//マップ内判定
	private boolean hanicheck(int px,int py){
        if((px >= 0 && px < TABLE_SIZE_X)&&(py >= 0 && py < TABLE_SIZE_Y)) return true;
		return false;
	}
//プレイヤー座標を含むマスの座標
	public int getWorldPosX(int PlayerX){
		return ((PlayerX-paintPos_x)/SIZE_MAS)*SIZE_MAS;
	}
	public int getWorldPosY(int PlayerY){
		int py;
		if(PlayerY  < paintPos_y)  py = -1;
		else py = (PlayerY - paintPos_y) / SIZE_MAS;
		// A Y above the floor gives -48. For paintPos_y=24 and Y=100: 76/48=1, so 48.
		return py*SIZE_MAS;
	}
	public int getWorldCenterPosX(int PlayerX){
		// E.g. X=100 with paintPos_x 0: 100/48=2, so 96, and the centre is 120.
		return getWorldPosX(PlayerX)+SIZE_MAS/2;
	}
	public int getWorldCenterPosY(int PlayerY){
		return getWorldPosY(PlayerY)+SIZE_MAS/2;
	}
}
