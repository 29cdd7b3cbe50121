/*
 * Checks a player's name, sends a score to a CGI script given as a path relative to the page, and
 * turns the results into on-screen messages. checkName stores its verdict in errnoNmck and
 * addScore stores the server's first reply line in errnoSend; the message getters only read those
 * fields, so they reflect whichever call ran last. Every text table holds the Japanese string at
 * index 0 and the English one at index 1, picked by lang.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Entry{
  private String CGI_SCORE;// ヒスコアサーバのインタフェース。うまく連結できるようにゲーム側でも留意すべき。(もちろん荒らし用ではないが)
  private int NAME_LEN;// 登録する名前の最大文字数
  private int SC_SUU;// ランキングに入る最大数
  private int lang;// 言語選択


  // エラーシグナル
  private int errnoNmck;
  private int errnoSend;
  private boolean debug;

  // エラーコード。※NMCHKはアプレット内、SENDはサーバから返す
  private static final int NMCHK_OK = 0;// OK
  private static final int NMCHK_OVER = 1;// 文字数が規定以上
  private static final int NMCHK_ANY= 2;// 不正文字
  private static final int NMCHK_ZERO= 3;// 空文字
  private static final int SEND_TIMEOUT = -1;// タイムアウト
  private static final int SEND_ERROR = -99;// 通信エラー

  // 各種文字列の定義
  private static final String[] STR_WAIT={"しばらくお待ちください・・・","Please wait..."};// 受信待ち
  private static final String[] STR_BADNAME1={"長さは","Make it less than "};// 名前が長過ぎ
  private static final String[] STR_BADNAME2={" 文字までです。"," characters."};
  private static final String[] STR_BADNAME3={"入力できる文字は、日本語または","The characters which you can input are"};// 不正文字
  private static final String[] STR_BADNAME4={"英数字、ハイフン、スペースです。","a-z or A-Z or 0-9 or blank or hyphen."};
  private static final String[] STR_BADNAME5={"名前を入力してください。","Please input your name."};// 空文字

  // サーバ返答
  private static final int MSGNO_NOTBEST = 0;
  private static final String[] STR_RANKING = {"","",};// ランキング表示部

  // 以下、サーバ受け取りメッセージ
  private static final String[] STR_NAMEIN={"名前を入力してください。","Please input your name."};// 名前入力を促す
  private static final String[] STR_OK={"あなたの順位は ","You are the "};// 登録を認める
  private static final String[] STR_OK2={" 位でした。"," prize!"};
  private static final String[] STR_OUT={"残念、ランクインしませんでした。","Sorry, You didn't win a prize."};// 登録できない
  private static final String[] STR_NOTBEST={"同じ名前でもっといいスコアがあります。","Sorry, It isn't your best score."};
  private static final String[] STR_CLICK = {"もどるボタンを押してください。","Push back button"};// 再受信を促す
  private static final String[] STR_SENDERR1={"データ送信エラーです。","Data transmitting error"};// データ送信エラー
  private static final String[] STR_SENDERR3={"タイムアウトが発生しました。","It's time out."};// 通信タイムアウト
  private static final String[] STR_SENDERR2={"もう１度やってみてください。","Please try it one more time."};

  private Applet main = null;

  public Entry(Applet main, String CGI_URL, int NAMELEN, int SCORE_SUU, int lang, boolean debug) {
    this.main = main;
    CGI_SCORE=CGI_URL;
    NAME_LEN=NAMELEN;
    SC_SUU=SCORE_SUU;
    errnoNmck = NMCHK_OK;
    this.lang = lang;
    this.debug = debug;
  }

  // 入力文字のコード置換
  public String encode2(String name)
    {
    String buf,encoding="";
    for(int ii=0;ii<name.length();ii++)
    {
      // Each character is encoded on its own with the platform default charset; two specific
      // encodings are then swapped for fixed two-byte sequences before appending.
      buf=URLEncoder.encode(name.substring(ii,ii+1));
      if(buf.equals("%5C"))buf="%81%95";
      if(buf.equals("%3F"))buf="%81%60";
      encoding+=buf;
    }
    return encoding;
  }

  // 入力した名前のチェック
  // エラー時は true を返し、errnoNmck に理由を設定する
  public boolean checkName(String str){
    // Allocated before the checks; the length test below guarantees str fits it.
    char buf[]=new char[NAME_LEN];
    if(str.length()> NAME_LEN){
      errnoNmck=NMCHK_OVER;
      return true;
    }
    if(str.length()==0){
      errnoNmck=NMCHK_ZERO;
      return true;
    }
    str.getChars(0,str.length(),buf,0);
    for(int i=0;i<str.length();i++){
      char moji=buf[i];
      // Allowed: ASCII letters, digits, space and hyphen, plus any char of code 256 or above only
      // when lang is 0. E.g. "Ab-1" passes; U+00E9 fails in both languages.
      if(!((('a'<= moji)&&('z'>= moji))			// a-z
      ||(('A'<= moji)&&('Z'>= moji))			// A-Z
      ||(('0'<= moji)&&('9'>= moji))			// 0-9
      ||(moji==' ')|| (moji=='-')||			// スペース、ハイフン
      ((256<=moji)&&(lang==0) )  ))				// 日本語選択時は2バイト文字も可
      {
        errnoNmck=NMCHK_ANY;
        return true;
      }
    }
    errnoNmck=NMCHK_OK;
    return false;
  }

  // ハイスコアを送信
  public boolean addScore(String[] k,String[] v){
    String p="";
    // Joins pairs as k=v separated by &, with no encoding here; e.g. {a,b} and {1,2} give a=1&b=2.
    // v must be at least as long as k.
    for(int i=0;i<k.length;i++){
      p+=k[i]+"="+v[i];
      if(i<k.length-1)
        p+="&";
    }
    return addScore(p);
  }

  public boolean addScore(String p) {
    main.showStatus("Sending...");
    try {
      // An empty p still appends the question mark.
      URL url = new URL(main.getDocumentBase(), CGI_SCORE+"?"+p);
      URLConnection con = url.openConnection();
      con.setDoInput(true);
      con.setUseCaches(false);
      BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream()));
      // Only the first reply line is read. A missing or non-numeric line throws and ends as
      // SEND_ERROR, after the reader is closed.
      try {
        errnoSend = Integer.parseInt(input.readLine());
      } finally {
        input.close();
      }
    }
    catch (Exception e2) {
      // Any failure, including a bad URL or an unreachable server, ends here with SEND_ERROR.
      if(debug) System.out.println("Entry:"+e2);
      else System.out.println("Entry: Error");
      main.showStatus("Entry: Error");
      errnoSend = SEND_ERROR;
      return true;
    }
    main.showStatus("");

    // サーバが負の値を返した時はエラーとして true を返す
    if (errnoSend< 0) return true;
    return false;
  }

  // 登録可否のメッセージ＃２
  public String getMessage2() {
    String str = "";
    switch(errnoNmck){
      case NMCHK_OK:
        str = STR_NAMEIN[lang];
        break;
      case NMCHK_OVER:
        // E.g. with NAME_LEN 12 in English: Make it less than 12 characters.
        str = STR_BADNAME1[lang] + NAME_LEN + STR_BADNAME2[lang];
        break;
      case NMCHK_ANY:
        // Second half of the invalid-character text; getMessage1 supplies the first half.
        str = STR_BADNAME4[lang];
        break;
      case NMCHK_ZERO:
        str = STR_BADNAME5[lang];
        break;
    }
    return str;
  }
  // 登録可否のメッセージ＃１
  public String getMessage1() {
    String str = "";
    switch(errnoNmck){
      case NMCHK_OK:
        str="";
        break;
      case NMCHK_OVER:
        str="";
        break;
      case NMCHK_ANY:
        str=STR_BADNAME3[lang];
        break;
      case NMCHK_ZERO:
        str="";
        break;
    }
    return str;
  }

  // サーバへ送信中のメッセージ
  public String getWaitMsg(){
    return STR_WAIT[lang];
  }
  // サーバが返す名前入力を促すメッセージ
  public String getInputMsg(){
    return STR_NAMEIN[lang];
  }

  // サーバ返答による処理結果メッセージ＃２
  public String getSendMessage2(){
    String str = "";
    // Error and timeout ask for a retry; any other value, including a rank, asks for the back
    // button.
    if(errnoSend == SEND_ERROR) str = STR_SENDERR2[lang];
    else if(errnoSend == SEND_TIMEOUT) str = STR_SENDERR2[lang];
    else str = STR_CLICK[lang];
    return str;
  }
  // サーバ返答による処理結果メッセージ＃１
  public String getSendMessage1(){
    String str = "";
    // Ranges: 1..SC_SUU is a rank, above it is out of the ranking, 0 is not the best score, -99
    // and -1 are errors; other negatives give an empty string. -1 only comes from the server,
    // since the catch in addScore sets -99. E.g. SC_SUU=100, reply 3, English: You are the 3rd
    // prize!
    if(errnoSend > 0 && errnoSend <= SC_SUU) str = STR_OK[lang] + GetRankLayout(errnoSend) + STR_OK2[lang];
    else if(errnoSend > SC_SUU) str = STR_OUT[lang];
    else if(errnoSend == MSGNO_NOTBEST) str = STR_NOTBEST[lang];
    else if(errnoSend == SEND_ERROR) str = STR_SENDERR1[lang];
    else if(errnoSend == SEND_TIMEOUT) str = STR_SENDERR3[lang];
    return str;
  }

  // 英語選択時は順位に st, nd, rd, th を付ける
  private String GetRankLayout(int rank){
    String str;
    str = String.valueOf(rank);
    if(lang == 1){
	// Only exact values 1, 2 and 3 take st, nd and rd; every other rank takes th.
	switch(rank){
	  case 1:
	    str += "st";
	    break;
	  case 2:
	    str += "nd";
	    break;
	  case 3:
	    str += "rd";
	    break;
	  default:
	    str += "th";
	}
    }
    return str;
  }

}
