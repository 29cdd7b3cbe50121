/*
 * Common interface for screen-effect characters that are stopped, updated each frame and painted.
 */
import java.awt.Graphics;

//---------------------------------------------------------------------------//
//	画面効果キャラクタの共通インタフェース
//---------------------------------------------------------------------------//
public interface IFChar {
	public void stop();

	public void update();

	public void paint(Graphics g);
}
