/*
 * Shows the end-of-game prompt text and hands the score to a separate high-score entry applet on
 * the same page. The constructor centres the three prompt lines once. StartEntry finds the applet
 * by name through the applet context, initialises it on first discovery, passes the title, score
 * and language code, and starts it; update() then reports completion.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class Ending{
  // ヒスコアサーバのインタフェース。うまく連結できるようにゲーム側でも留意すべき。(もちろん荒らし用ではないが)
  private static final String CGI_URL="cgi/addScoreP1.cgi";// 常設のCGI
  private static final String[] LANG={"","e"};//CGIとのネゴ用

  private InterEntryApp entryApp;// ハイスコア入力行内アプレット

  private Game main = null;

  //　テキスト表示用定数
  private static final String[][] STR_NAMEIN = {{"[ENTRY NAME]","Entry name"},{"いいスコアが出たら下の画面で","Let's try"},{"名前を登録してみましょう。","score ranking."}};
  private Color colBack = new Color(255, 208, 208);

  // 表示用
  private int ctrFadeout;
  private int[] nameX, nameY;

  // コンストラクタ
  public Ending(Game main){
    this.main = main;
    // 文字列の表示位置の準備
    nameX = new int[STR_NAMEIN.length];
    nameY = new int[STR_NAMEIN.length];
    for(int i=0; i<STR_NAMEIN.length; i++){
      // Centred horizontally; lines begin at mid-height and step down one font height each.
      nameX[i] = (GameApp.width - main.bigFm.stringWidth(STR_NAMEIN[i][this.main.lang]))>>1;
      nameY[i] = (GameApp.height>>1) + main.bigFm.getHeight()*i;
    }
  }

  // エントリーアプレットの検索と初期化
  private void serchEntryApp(String appNameEntry){
    // Once found, the applet is kept, so its init runs only on the first successful lookup.
    if(entryApp!=null) return;
    //ハイスコアサーバ行内アプレット
    Applet applet = main.getAppletContext().getApplet(appNameEntry);
    if(applet!=null && applet instanceof InterEntryApp){
      entryApp = (InterEntryApp)applet;
    }
    if(entryApp!=null){
    entryApp.init(CGI_URL, 12, 100, colBack, main.mediumFont, main.lang, main.debug);
  }
  }

  // エントリー開始
  public void StartEntry(String appNameEntry, int point){
    serchEntryApp(appNameEntry);// エントリーアプレット発見
    ctrFadeout = 0;
    if(entryApp!=null){
      entryApp.readyMakeParam();// パラメータ準備
      entryApp.addMakeParam("nami0328");// タイトルを渡す。
      entryApp.addMakeParam(String.valueOf(point));
      entryApp.addMakeParam(LANG[main.lang]);
      entryApp.startEntry();// 行内アプレット起動
    }
  }

  // 描画
  public void paint(Graphics g){
    g.setFont(main.bigFont);
    g.setColor(Game.COL_MOJI);
    for(int i=0; i<STR_NAMEIN.length;i++){
       g.drawString(STR_NAMEIN[i][main.lang],nameX[i],nameY[i]);
    }
  }

  // 動作（終了判定）
  public boolean update(){
    // Rises 0, 16, ... up to 240 and stops there.
    if(ctrFadeout < 240) ctrFadeout += 16;
    // Finished when no entry applet was found or it reports endOk().
    if(entryApp != null && !entryApp.endOk()) return false;
    else return true;
  }

}
