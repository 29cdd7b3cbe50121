/*
 * Moves a sprite that falls under gravity, bounces off the side edges of the screen, and jumps off
 * wall tiles or when told to. update runs each frame: in falling mode it applies gravity or starts
 * a wall jump, and in jump mode it keeps rising until Yspeed is no longer negative. It then copies
 * x,y to the paint position. startJump sets both speeds from an angle and switches to jump mode.
 */
import java.applet.Applet;
import java.awt.Image;

/** 
  * 上方向にジャンプするキャラクタ。
  * 向きを与えるとその方向に飛び、
  * 左右の壁があれば反射する。
  *
 **/
public class FlyChar extends ImageChar {
//---------------------------------------------静的定数
	protected final static int SPEED_X=12 ;
	protected final static int SPEED_JUMP=24 ;
	protected final static int SPEED_RAKKA=20 ;
	private int maxY ;
//---------------------------------------------動的変数制御
	// 変数movingModeの値
	protected int movingMode ;
	protected final static int MODE_RAKKA=1 ;
	protected final static int MODE_JUMP=2 ;

	// 角度から速度を求める
	private MatrixPolygon mat = new MatrixPolygon() ;

//---------------------------------------------コンストラクタ

	// コンストラクタ
	FlyChar( Image[] img, int[] m, int[] t, int w, int h, Applet app )
	{
		super(img, m, t, w, h, app);
		// Off-screen limit for stopping the sprite, two heights below the bottom; for example,
		// height 480 and h 32 give 544.
		maxY=GameApp.height+h+h ;
	}

//---------------------------------------------初期化
	// 初期化
	public void init(int ax,int ay)
	{
		super.init(ax, ay);
		SetWidthHeight() ;
		this.movingMode=MODE_RAKKA ;
		this.paintx=ax ;
		this.painty=ay ;
	}

//---------------------------------------------駆動
	// 駆動
	public void update(boolean flgKaze)
	{
		if( enabled ){
			byte c = main.floor.getFloorChar(x, y) ;
			switch( movingMode ){
			case MODE_RAKKA: // 落下中
				if(updateSub(c)){return;} ;
				// A wall tile starts a wall-angle jump instead of applying gravity this frame.
				if( c == Floor.MAS_KABE ){
					startJump();
				}else{
				// 上下速度変化
					updateYspeed(flgKaze);
					updateXspeed();
				}
				if( y > maxY ){
					stop() ;
				}
				break ;
				
			case MODE_JUMP: // ジャンプ中
				if(updateSub(c)){return;} ;
				if( Yspeed < 0 ){
				// 上下速度変化
					updateYspeed(flgKaze);
					updateXspeed();
				}else{
					movingMode = MODE_RAKKA ;
				}
				break ;
			}
		}

		super.update();
		paintx=x;
		painty=y;
	}
	
	public void hovering()
	{
		y -= Yspeed ;
		painty=y;
	}

	protected boolean updateSub(int hitKind){
		return false ;
	}
	
	public void jumpAtLine( int lineY){
		// Falling raises y, so this fires once the sprite reaches or passes lineY.
		if( y >= lineY ){
			startJump(Math.PI);
		}
	}
	
	// 壁の角度でジャンプする
	protected void startJump()
	{
	startJump(main.floor.getKabeAngle(y));
	}

	public void startJump(double angle)
	{
		mat.readyAngleToSpeed(angle) ;
		Xspeed = mat.getSpeedX(SPEED_JUMP) ;
		Yspeed = mat.getSpeedY(SPEED_JUMP) ;
		
		movingMode = MODE_JUMP ;
	}


	// 速度処理、左右限界に達したら反転
	protected void updateXspeed()
	{
		if( x<0 ){
			Xspeed=-Xspeed ;
			x=0 ;
		}
		if( x>GameApp.width-1 ){
			Xspeed=-Xspeed ;
			x=GameApp.width-1 ;
		}
	}

	// 速度処理、上下加速
	protected void updateYspeed(boolean flgKaze)
	{
		// flgKazeがあれば落下速度を2までに抑える
		if( flgKaze ){
			// Wind caps the fall speed at 2: a speed of 15 drops to 2 at once, while a speed of -3
			// rises by one step per frame.
			if( Yspeed<2 ){
				Yspeed++ ;
			}else{
				Yspeed=2 ;
			}
			return ;
		}
		
		// 重力で落下
    	if( Yspeed<SPEED_RAKKA ){
			Yspeed++ ;
		}
		if( CounterWait>0 ){
			if( Yspeed < 0 ){
				CounterWait++ ;
			}
		}
	}
	
	public boolean getRakka()
	{
		// Game only lets the trampoline bounce a sprite while this returns true.
		if( movingMode != MODE_RAKKA ){
			return false ;
		}
		return true ;
	}
}
