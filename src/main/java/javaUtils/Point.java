/*
 * Integer point with a cached distance field; -1 in x or y marks an unset point, and odl stays -1
 * until a distance is computed.
 */
package javaUtils;

public class Point {
	
	public int x = -1;
	public int y = -1;
	public double odl = -1;
	
	public Point(int x, int y) {
		this.x = x;
		this.y = y;		
	}	
	
	/**
	 * Stores the Euclidean distance to the given position in odl, e.g. from (0,0) to (3,4) gives
	 * 5.0; nothing is computed while the point is unset.
	 */
	public void obliczOdl(int enemy_x, int enemy_y){
		if(x == -1 || y == -1) return;//punkt nie zostal nigdy ustawiony!
		
		odl = Math.sqrt( (enemy_x-x)*(enemy_x-x) + (enemy_y-y)*(enemy_y-y) );
	}
	
	public static double obliczOdl(int x1, int y1, int x2, int y2){
		return Math.sqrt( (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1) );
	}
	
	public boolean isSet() {
		if(this.x == -1 || this.y == -1) return false;
		return true;
	}
	
}
