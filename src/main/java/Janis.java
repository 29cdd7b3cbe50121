/*
 * A FlyChar sized by the player's constants Player.NX and Player.NY, adding no behaviour of its
 * own.
 */
import java.applet.Applet;
import java.awt.Image;

//---------------------------------------------------------------------------//
//	ヤニス（花で現れ、トランポリンで跳ねる。アイテムは取らない）
//---------------------------------------------------------------------------//
public class Janis extends FlyChar {
	Janis(Image[] image, int[] tbl, int[] wait, Applet a) {
		super(image, tbl, wait, Player.NX, Player.NY, a);
	}
}
