/**
 * Keeps one on-screen character's position, size, per-frame speed and display/collision flags, and
 * tests box overlap. x and y act as the box centre, since each test reaches half a width to either
 * side. An instance starts hidden and disabled, so start() is needed before update() moves it or a
 * collision can register.
 */
public  abstract class Char {
  protected boolean visible,enabled;//描画表示/当たり判定の使用
  protected int x, y;//表示位置のX,Y座標
  protected int nx, ny;//キャラの大きさ
  protected int size;
  protected int Xspeed, Yspeed;//フレーム毎の変化量
  protected int paintx,painty,paintnx,paintny;//描画基準のＸ座標＆Ｙ座標とサイズ

  Char(int nx, int ny) {//画像のサイズ
    this.nx=nx;
    this.ny=ny;
    // Half the diagonal: a 30x40 image gives sqrt(2500)=50, so 25.
    size=(int)Math.sqrt(nx*nx+ny*ny)>>1;
    stop(); //非表示命令(表示していなければ関係ないが...)
  }

  public void init() {
    x = 0;
    y = 0;
    Xspeed = 0;//フレーム毎のキャラの移動量
    Yspeed = 0;//フレーム毎のキャラの移動量
    paintx = 0;
    painty = 0;//すべてのキャラクターの描画基準のＸ座標＆Ｙ座標(サイズは画像サイズ)
    paintnx = 0;
    paintny = 0;
  }
  public void init(int xx, int yy) {
    x = xx;
    y = yy;//キャラの位置
    Xspeed = 0;//フレーム毎のキャラの移動量
    Yspeed = 0;//フレーム毎のキャラの移動量
  }
  public void update() {
    if (enabled == true) {
      x += Xspeed;   //次の位置を計算
      y += Yspeed;
    }
  }
  //==当たり判定==//
  public boolean atariHantei(Char Pl2) {
    // Both must be enabled; e.g. with this at x=100, nx=20 and the other nx=10, a hit needs the
    // other's x strictly inside 85..115, and the same on Y.
    if (this.enabled && Pl2.enabled && Pl2.x > this.x - (Pl2.nx >> 1) - (this.nx >> 1) && Pl2.x < this.x + (Pl2.nx >> 1) + (this.nx >> 1) && Pl2.y > this.y - (Pl2.ny >> 1) - (this.ny >> 1) && Pl2.y < this.y + (Pl2.ny >> 1) + (this.ny >> 1)) {
      return true;
    } else {
      return false;
    }
  }
  //指定位置・サイズとの当たり判定
  public boolean atariHantei(int px,int py,int pnx,int pny){
    // Same test against a bare box, with no enabled check.
    if(px>this.x-(pnx>>1)-(this.nx>>1)&&px<this.x+(pnx>>1)+(this.nx>>1)&&py>this.y-(pny>>1)-(this.ny>>1)&&py<this.y+(pny>>1)+(this.ny>>1))return true;
    else return false;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isEnabled() {
    return (enabled);
  }
  public void show() {
    visible = true;
  }
  public void hide() {
    visible = false;
  }
  public void active() {
    enabled = true;
  }
  public void deactive() {
    enabled = false;
  }
  public void stop() {
    hide();
    deactive();
  }
  public void start() {
    show();
    active();
  }

}
