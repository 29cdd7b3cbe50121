/*
 * Contract for the name-entry applet: init once, then readyMakeParam, an addMakeParam per game
 * value and startEntry for each entry, with endOk polled.
 */
import java.awt.Color;
import java.awt.Font;

//---------------------------------------------------------------------------//
//	ハイスコア入力アプレットのインタフェース（Ending から呼ばれる）
//---------------------------------------------------------------------------//
public interface InterEntryApp {
	public void init(String cgiUrl, int nameLen, int scoreSuu, Color back, Font font, int lang, boolean debug);

	public void readyMakeParam();

	public void addMakeParam(String s);

	public void startEntry();

	public boolean endOk();
}
