/*
 * Runs the applet game. init builds the off-screen buffer, fonts, score layout and effect pools,
 * and runMaeshori loads sound and then images before creating the player, Janis and fruit
 * characters. The run methods each advance one frame of the current mode: runStageStart counts
 * down into play, runGame turns the trampoline and bounces characters off it, and runGameOver
 * counts down into the score entry or back to the title. paintOffscreen draws the current mode
 * into offImage, and paint only copies that image to the screen. ctrStage is shared by both
 * countdowns, and ratio multiplies points between trampoline bounces.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class Game extends GameApp {

//---------------------------------------------変数(非公開)

   /** スコア登録に必要な最低スコア **/
	private int LIMIT_ENTRY_SCORE ;
	
   /** 言語設定 **/
	public int lang ;

	/** オフスクリーンバッファ用の変数 **/
	// MediaTrackerオブジェクトの参照変数
	MediaTracker mt;
	// オフスクリーンイメージ用変数
	Image offImage;
	Graphics offscreen;
	
   /** スコア変数(ゲーム開始時に0クリアされる) **/
	private int score ;
	/** ハイスコア変数(初期値は0 ゲーム開始時、エンディング移行時に0クリアされない) **/
	private int hi_score ;
	
	/**
	 * Countdown in frames; startStage and gameOver both set it to MAX_CTRSTAGE, and the mode
	 * handlers switch once it goes below 0.
	 */
	int ctrStage ; 	// 汎用カウンタ
	static final int MAX_CTRSTAGE=30 ;

	/** スコアの表示用の変数 **/
	int xScore1, xScore2, xScore3, xScore4, yScore ;
	boolean loadedImage=false;
	boolean loadedSound=false;
	boolean flgLoadError=false;

   /** メッセージ表示用のFont **/
	static FontMetrics msgFm ;
	static FontMetrics mediumFm ;
	static FontMetrics bigFm ;
	static FontMetrics titleFm ;
	static Font msgFont = new Font("ＭＳ Ｐゴシック",Font.BOLD, 40);
	static Font mediumFont = new Font("ＭＳ Ｐゴシック",Font.BOLD, 17);
	static Font bigFont = new Font("ＭＳ Ｐゴシック",Font.BOLD, 20);
	static Font titleFont = new Font("ＭＳ Ｐゴシック",Font.BOLD, 80);

	static final Color colBack= new Color(80, 80, 255);

	static final Color COL_KABE= 	new Color(255, 255, 120); // 黄
	static final Color COL_MOJI= 	new Color(120, 255, 120); // 緑
	static final Color COL_SUUJI= 	new Color(255, 255, 255); // 白

	AudioClip[] se = new AudioClip[1] ;


// 文字列-------------------------------------------------

   	static final String strScore="SCORE " ;
	static final String STR_HISCORE="HIGH-SCORE " ;
	static final String STR_READY=" START! " ;
	static final String STR_GAMEOVER=" GAME OVER " ;
	static final String STR_PAUSE=" PAUSE " ;

	static final String STR_SOUNDON="[S]ound:on  " ;
	static final String STR_SOUNDOFF="[S]ound:off " ;
// 文字クラス-----------------------------------------------
	private Moji mojiReady,mojiGameover,mojiPause ;

// 得点アニメクラス-----------------------------------------
	private static final int SUU_POINT=10 ;
	private PointChar[] pointChar = new PointChar[SUU_POINT] ;
	private static final int SUU_SHINE=10 ;
	private ShineManager[] shineChar = new ShineManager[SUU_SHINE] ;
	
	private static final int SUU_CHARS=SUU_POINT+SUU_SHINE ;
	/**
	 * Holds the point pool in its first SUU_POINT slots and the shine pool after them; stopChars,
	 * updateChars and paintChars walk every slot, so init must fill them all before those run.
	 */
	private IFChar[] chars = new IFChar[SUU_CHARS];
// キャラクタクラス-----------------------------------------
	Title  title ;
	Ending  ending ;
	Player player ;
	Janis janis ;
	ImageChar fruits ;
	Floor floor ;
	private Trampoline trampo ;

// 画像-----------------------------------------
	static final int SUU_IMAGE_PLAYER=2 ;
	Image[] playerImage = new Image[SUU_IMAGE_PLAYER];
	Image[] janisImage = new Image[SUU_IMAGE_PLAYER];
	int[] playerTable = {0,1,-SUU_IMAGE_PLAYER};
	int[] playerWait = {2,2,-2};
	static final int SUU_IMAGE_FRUITS=5 ;
	Image[] fruitsImage = new Image[SUU_IMAGE_FRUITS];
	int[] fruitsTable = {0,1,2,3,4,};
	int[] fruitsWait = {0,0,0,0,0};
	static final private String[] FNAME_FRUITS =
	{ "starYellow", "starPink", "starGreen", "hart", "flower" } ;
	
	
//---------------------------------------------定数

	// スコア上限
	private static final int MAX_SCORE=9999999;

	// リカバリー数,トランポリンの耐久より小さくなるように
	private static final int RECOV_TRAMPO=5;

	/**
	 * Combo multiplier for startPointCharRatio; it is reset to 1 on each player bounce and at
	 * stage start, and raised by one after every point award.
	 */
	private int ratio ;
	
	

//---------------------------------------------メソッド(非公開)

   /** 初期化処理(AppletクラスのHTML読み込み時に勝手に呼び出される) **/
	public void init() {
		// GameAppの初期化
		super.init() ;
		// オフスクリーンイメージ作成
		offImage = createImage( GameApp.width, GameApp.height);
		offscreen = offImage.getGraphics();
		// バッファ間のインターバル
		WAIT_TIME=this.getIntParam("wait",50);
		// With the default of 0, any final score qualifies for the ending entry in runGameOver.
		LIMIT_ENTRY_SCORE=this.getIntParam("score",0);
		// デバッグモード
		int n=this.getIntParam("debug",0) ;
		if( n==1 ){
			debug=true ;
		}else{
			debug=false ;
		}
		// 言語設定デフォルトは 0
		lang=this.getIntParam("lang",0);
		
		// モード・スコア・ハイスコア表示の初期化
		// 文字サイズを求める
		msgFm = getFontMetrics(msgFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm = getFontMetrics(bigFont);
		titleFm = getFontMetrics(titleFont);		
		score = 0 ;
		hi_score = 0 ;
	
		// 表示座標初期化
		xScore1 = 16 ;
		// Each number sits right after its label: xScore2 is 16 plus the width of "SCORE " in
		// mediumFont, and the high score label starts at mid-screen.
		xScore2 = xScore1+mediumFm.stringWidth(strScore) ;
		xScore3 = GameApp.width>>1 ;
		xScore4 = xScore3+mediumFm.stringWidth(STR_HISCORE) ;

		yScore = bigFm.getHeight() ;
		
		title = new Title(this) ;
		ending = new Ending(this) ;
		// フロア
		floor = new Floor( this ) ;
		// トランポリン
		trampo = new Trampoline( GameApp.width, GameApp.height) ;

		// 得点表示クラス
		int charIndex=0;
		for (int i = 0; i < SUU_POINT; i++) {
			pointChar[i]=new PointChar(bigFont,bigFm);
			chars[charIndex]=pointChar[i] ; charIndex++;
		}
		// シャインエフェクトクラス
		for (int i = 0; i < SUU_SHINE; i++) {
			shineChar[i]=new ShineManager();
			chars[charIndex]=shineChar[i] ; charIndex++;
		}
		
		mojiReady = new Moji();
		mojiGameover = new Moji();
		mojiPause = new Moji();
		int mojiWidth=GameApp.width ;
		int mojiHeight=GameApp.height ;
		mojiReady.init(STR_READY, colBack,
			msgFont, msgFm, 0, 0, mojiWidth, mojiHeight);
		mojiGameover.init(STR_GAMEOVER, colBack,
				msgFont, msgFm, 0, 0, mojiWidth, mojiHeight);
		mojiPause.init(STR_PAUSE, colBack, 
			msgFont, msgFm, 0, 0, mojiWidth, mojiHeight);

		requestFocus() ;
	}
	/**
	 * player, janis and fruits exist only after this runs from runMaeshori once images are loaded,
	 * so any code that touches them depends on that order.
	 */
	private void setCharas(){
		player = new Player( playerImage, playerTable, playerWait, this ) ;
		janis = new Janis( janisImage, playerTable, playerWait, this ) ;
		fruits = new ImageChar( fruitsImage, fruitsTable, fruitsWait, 1,1, this ) ;
	}

	/** 画像データ読み込み **/
	public void loadImages() {
		// A non-null tracker means the images were already requested, so repeat calls do nothing.
		if( mt!=null ) {
			return ;
		}
		mt = new MediaTracker(this);
		for (int i = 0; i < SUU_IMAGE_PLAYER; i++) {
			playerImage[i] = getImage(getDocumentBase(), 
				"resource/pon"+(i+1)+".gif");
			janisImage[i] = getImage(getDocumentBase(), 
				"resource/janis"+(i+1)+".gif");
			// All nine images share tracker ID 0, so runMaeshori can wait on them together.
			mt.addImage(playerImage[i], 0);
			mt.addImage(janisImage[i], 0);
		}
		for (int i = 0; i < SUU_IMAGE_FRUITS; i++) {
			fruitsImage[i] = getImage(getDocumentBase(), 
				"resource/"+FNAME_FRUITS[i]+".gif");
			mt.addImage(fruitsImage[i], 0);
		}
	}

	/** サウンドデータ読み込み **/
	public void loadSound() {
		try{
			se[0]=getAudioClip(getDocumentBase(),"resource/happa.au");
		}catch(Exception ex){
			System.out.println("Game: Sound Load Error ");
		}
		// Each clip is played once and then stopped at once; when sound is off, soundPlay does not
		// start it.
		for (int i = 0; i < se.length; i++) {
			soundPlay(i);
			soundStop() ;
		}
	}


	/** タイトル画面開始時の処理 **/
	public void startTitle() {
		super.startTitle() ;
		
		// キャラクタを停止状態に
		stopChars();
		
		title.init() ;

		// プレイヤーのいるトランポリンの位置へ
		player.init((GameApp.width>>1)+48,(GameApp.height>>1)+(GameApp.height>>3)) ;
		janis.init((GameApp.width>>1)-48,(GameApp.height>>1)+(GameApp.height>>3)) ;
		player.start() ;
		janis.start() ;

		floor.clear() ;
	}

	/** ゲーム開始時に呼ばれる処理 **/
	public void startGame() {
		// 初期化処理（スコア初期化，ポーズ解除）
		score = 0 ;
		pause=false ;
		
		//　ステージ開始
		startStage() ;
	}

	private void startGameSub() {
		score = 0 ;
		pause=false ;
		startStage() ;
	}

	/** ステージ開始時にいきなり呼ばれる処理 **/
	public void startStage() {
		super.startStage() ;
		
		initMouse() ;
		
		// リセット時にキャラクタを停止状態に
		stopChars();
		
		// フロアの初期化
		floor.init() ;
		ratioInit() ;
		
		// プレイヤー
		player.init() ;
		player.start() ;
		janis.stop() ;

		// フルーツを降らす
		fruits.init() ;
		fruits.SetWidthHeight() ;
		fruits.start() ;
		
		// トランポリン
		trampo.init() ;

		// カウントダウン開始
		ctrStage=MAX_CTRSTAGE ;
	}

	/** スコア処理 **/
	private void addScore(int point) {
		score+= point ;
		// The score is clamped before the high score is compared, so neither can exceed 9999999.
		if( score > MAX_SCORE ){
			score=MAX_SCORE ;
		}
		if( score > hi_score ){
			hi_score=score ;
		}
	}

	
	
//----------- OVERRIDE ここから

	/**** ゲームオーバー時にいきなり呼ばれる処理、がしかし親のコード ****/
	public void gameOver()
	{
		super.gameOver() ;
		// Reuses the countdown, so runGameOver shows the game-over message for up to 31 frames
		// before moving on.
		ctrStage=MAX_CTRSTAGE ;
		flgClick=false ;
	}
	
	// マウスが押されたかかクリックされたか
	private void keyToMouse(){
		flgClick = getKeyTrigger()||getMouseDown() ;
	}

//----------- OVERRIDE ここまで
	
	
//---------------------------------------------描画メソッド
   /** アプレットの描画処理。オフスクリーンのイメージを貼り付けるだけ **/
	public synchronized void paint(Graphics g) {

		// Until both flags are set, only progress text is shown; the Ok and image lines appear
		// only after sound is marked loaded.
		if( loadedSound && loadedImage ){
			if( flgLoadError ){
				g.setColor( Color.black );
				g.drawString( "Load Error", 20, 120 );
				return ;
			}
			g.drawImage(offImage, 0, 0, this );
			return ;
		}else{
			// リソースの読み込み中
			g.setColor( Color.black );
			g.drawString( "Loading... Sound data", 20, 20 );
			if( !loadedSound ){
				return ;
			}
			g.drawString( "Ok", 20, 40 );
			g.drawString( "Loading... Image data", 20, 60 );
		}
	}

   /** オフスクリーン(グラフィック)に描画する **/
	protected synchronized void paintOffscreen(){
		// オフスクリーンに背景を描く
		offscreen.setColor(colBack);
		// This runs under the same lock as paint, so the buffer is not copied to the screen in the
		// middle of a frame.
		offscreen.fillRect(0, 0, GameApp.width, GameApp.height);
		
		// 画面表示
		switch(mode){
		case MODE_TITLE: // タイトル
			title.paint( offscreen) ;
			player.paint( offscreen) ;
			janis.paint( offscreen) ;
			paintChars(offscreen);
			PaintScore();
			paintHiScore() ;
			paintSound() ;
			break ;
		case MODE_GAME: // ゲーム中
			floor.paint( offscreen) ;
			trampo.paint( offscreen ) ;
			player.paint( offscreen) ;
			janis.paint( offscreen) ;
			paintChars(offscreen);
			PaintScore() ;
			paintHiScore() ;
			if( pause ){
				paintPause() ;
			}
			break ;
		case MODE_STAGE_START: // スタート表示
			floor.paint( offscreen) ;
			trampo.paint( offscreen ) ;
			player.paint( offscreen) ;
			paintChars( offscreen ) ;
			paintStart() ;
			if( pause ){
				paintPause() ;
			}
			PaintScore() ;
			paintHiScore() ;
			break ;
		case MODE_GAMEOVER: // ゲームオーバー
			PaintScore() ;
			paintHiScore() ;
			if( ctrStage<0 ){
				ending.paint(offscreen) ;
				break ;
			}
			floor.paint( offscreen) ;
			player.paint( offscreen) ;
			janis.paint( offscreen) ;
			paintGameover() ;
			break ;
		default:
			break;
		}
	}
	
	
	/** スコアの表示 **/
	public void PaintScore(){
		offscreen.setColor(COL_MOJI);
		offscreen.setFont(mediumFont);
		offscreen.drawString(strScore,xScore1,yScore);
		offscreen.setColor(COL_SUUJI);
		offscreen.setFont(bigFont);
		offscreen.drawString(" "+score,xScore2,yScore);
	}
	
	public void paintHiScore(){
		// ハイスコア
		offscreen.setColor(COL_MOJI);
		offscreen.setFont(mediumFont);
		offscreen.drawString(STR_HISCORE,xScore3,yScore);
		offscreen.setColor(COL_SUUJI);
		offscreen.setFont(bigFont);
		offscreen.drawString(" "+hi_score,xScore4,yScore);
	}

	private void paintSound(){
		offscreen.setColor(COL_MOJI);
		offscreen.setFont(mediumFont);
		if( soundOn ){
			offscreen.drawString(STR_SOUNDON,4,GameApp.height-4);
		}else{
			offscreen.drawString(STR_SOUNDOFF,4,GameApp.height-4);
		}
	}
	
	private void paintPause(){
		mojiPause.paintRoundBack(offscreen, Color.white, 10,10);
		mojiPause.paint(offscreen);
	}

	private void paintStart(){
		// スタート
		mojiReady.paintRoundBack(offscreen, Color.white, 10,10);
		mojiReady.paint(offscreen);
	}
	
	private void paintGameover(){
		// GAMEOVER
		mojiGameover.paintRoundBack(offscreen, Color.white, 10,10);
		mojiGameover.paint(offscreen);
	}

//---------------------------------------------メイン処理(非公開)

	protected void runMaeshori(){
		// サウンド読み込み
		if( !loadedSound ){
			// In debug mode the sound clips are never fetched, but loading is still marked done.
			if( ! debug ){
				loadSound();
			}
			loadedSound=true ;
			repaint();
		}

		// waitForID blocks until every image added under ID 0 is done. If interrupted or an image
		// fails, images are still marked loaded and the characters are still created, but paint
		// shows the load error.
		if( !loadedImage ){
			// イメージ読み込み
			loadImages();
			try{
				mt.waitForID( 0 );
				flgLoadError=mt.isErrorID( 0 ) ;
			}catch(InterruptedException ex ){
				System.out.println("Game: Load Image Error ");
				flgLoadError=true ;
			}
			loadedImage=true ;
			repaint();

			// キャラクタセット
			setCharas() ;
		}
	}

	protected void runGame(){
		
		// トランポリンの駆動
		if( getKeyLeft() ){
			// 左に回す
			trampo.decAngle();
		}else if( getKeyRight() ){
			// 右に回す
			trampo.incAngle();
		}
		
		// Trampoline turning and click sampling happen before the pause check, so the trampoline
		// can still be turned while paused.
		flgClick = getKeyTrigger()||getMouseDown() ;

		if( pause ){
			return ;
		}

		// プレイヤー トランポリンで跳ねる
		if( player.getRakka() && trampo.atari(player.x, player.y) ){
			player.startJump(trampo.getAngle()) ;
			floor.addLine() ;
			trampo.updateNokori();
			ratioInit() ;
		}else{
			player.update(false);
		}
		// ヤニス トランポリンで跳ねる
		if( janis.getRakka() && trampo.atari(janis.x, janis.y) ){
			janis.startJump(trampo.getAngle()) ;
		}else{
			janis.update(false);
		}
		// プレイヤーとヤニスの当たり
		if( player.atariHantei(janis) ){
			startPointChar(100,janis.x,janis.y) ;
			// The shine is placed at the player's position minus half of nx and ny.
			startShineChar(player.x - (player.nx>>1),player.y- (player.ny>>1)) ;
		}

		// フロア処理
		floor.update() ;

		// 得点とかの画面効果
		updateChars() ;
		
		// 死亡処理
		if( !player.isEnabled() ){
			// Checked last, so the floor and effect updates of this frame still run before
			// gameOver.
			gameOver() ;
			return ;
		}
	}
	
	protected void runTitle(){
		title.update() ;
		player.update(false);
		janis.update(false);
		// Title characters are updated and then moved back by their vertical speed each frame.
		player.hovering() ;
		janis.hovering() ;
		// 得点とかの画面効果
		updateChars() ;
		flgClick = getKeyTrigger()||getMouseDown() ;
		if( flgClick ){
			startGame() ;
		}
		flgClick=false ;
	}
	
	protected void runStageStart(){
		if( pause ){
			return ;
		}
		flgClick = getKeyTrigger()||getMouseDown() ;
		if( flgClick ){
			// A click sets the counter to 0, so the decrement below drops it under 0 and play
			// starts this frame; otherwise play starts after 31 frames counting down from 30.
			ctrStage=0 ;
			flgClick=false ;
		}
		ctrStage-- ;
		if( ctrStage<0 ){
			mode=MODE_GAME ;
			initMouse() ;
		}
		// 得点とかの画面効果
		updateChars() ;
	}
	
	protected void runGameOver(){
		// 画面遷移
		flgClick = getKeyTrigger()||getMouseDown() ;
		// Once below 0 the counter stays there while the ending screen runs, and ending.update
		// returning true goes back to the title.
		if( ctrStage < 0 ){
			if( ending.update() ){
				requestFocus() ;
				startTitle() ;
			}
		}else{
			if( flgClick ){
				// ゲームオーバー時、強制クリックで
				// エンディング送り
				ctrStage=0 ;
			}
			ctrStage-- ;
			if( ctrStage < 0 ){
				// ゲームオーバー時
				if( score >= LIMIT_ENTRY_SCORE ){
					ending.StartEntry("entryApp",score) ;
				}else{
					startTitle() ;
					flgClick=false ;
				}
			}
		}
	}

	//----  キャラクタの管理部，GameAppで共通化したほうがよいと思う---------
	private void stopChars(){
		for (int i = 0; i < SUU_CHARS; i++) {
			chars[i].stop() ;
		}
	}
	private void updateChars(){
		for (int i = 0; i < SUU_CHARS; i++) {
			chars[i].update() ;
		}
	}
	private void paintChars(Graphics g){
		for (int i = 0; i < SUU_CHARS; i++) {
			chars[i].paint(g);
		}
	}
	
	/** 得点表示開始 **/
	public void startPointCharRatio(int point,int x,int y) {
		// Multiplies by the current combo: with ratio 1 and point 10, successive calls award 10,
		// 20 and 30, because startPointChar raises ratio each time.
		startPointChar(point*ratio,x,y) ;
	}
	public void startPointChar(int point,int x,int y) {
		// Score and combo change even when every popup is busy; in that case no popup is shown.
		addScore(point) ;
		ratioUp() ;
		for (int i = 0; i < SUU_POINT; i++) {
			if( !pointChar[i].getEnabled() ){
				// The popup position is converted through the floor's world-centre helpers before
				// starting.
				pointChar[i].start(point,floor.getWorldCenterPosX(x),floor.getWorldCenterPosY(y)) ;
				return ;
			}
		}
	}

	/** シャインエフェクト開始 **/
	public void startShineChar(int x,int y) {
		for (int i = 0; i < SUU_SHINE; i++) {
			if( !shineChar[i].getEnabled() ){
				// As with the point pool, the first free slot is used, and the effect is dropped
				// if all ten are busy.
				shineChar[i].start(x,y,48,48) ;
				return ;
			}
		}
	}

	/** ヤニス起動 **/
	public void startJanis(int x,int y) {
		// Only one Janis exists, so a call while she is active is ignored.
		if( !janis.isEnabled()){
			janis.init(x,y);
			janis.start();
		}
	}
	/** ヤニス状態 **/
	public boolean janisEnabled() {
		return janis.isEnabled() ;
	}

	/** トランポリン耐久力回復 **/
	public void recovTrampo(){
		trampo.recovery(RECOV_TRAMPO) ;
	}
	
	/**  空中コンボ倍率アップ **/
	private void ratioUp(){
		ratio++ ;
	}
	
	/**  空中コンボ倍率初期化 **/
	private void ratioInit(){
		ratio=1 ;
	}

	// サウンドを鳴らす
	public void soundPlay(int goe) {
		if( soundOn && se[goe] != null ){
			se[goe].play() ;
		}
	}
	
	// サウンドを止める
	public void soundStop() {
		for (int i = 0; i < se.length; i++) {
			if( se[i] != null ){
				se[i].stop() ;
			}
		}
	}
}
