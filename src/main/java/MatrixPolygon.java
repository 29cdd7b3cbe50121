//---------------------------------------------------------------------------//
//	角度から速度を求める
//---------------------------------------------------------------------------//
public class MatrixPolygon {
	private double sin;
	private double cos;

	/**
	 * Angle in radians: PI points straight up (x 0, y -speed), PI/2 to the right.
	 */
	public void readyAngleToSpeed(double angle) {
		sin = Math.sin(angle);
		cos = Math.cos(angle);
	}

	public int getSpeedX(int speed) {
		return (int)(speed * sin);
	}

	public int getSpeedY(int speed) {
		return (int)(speed * cos);
	}
}
