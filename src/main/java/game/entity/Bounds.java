/*
 * Declares width and height getters whose bodies each throw a NullPointerException by way of throw
 * null.
 */
package game.entity;

public class Bounds {

	public double getWidth() {
		throw null;
	}

	public double getHeight() {
		throw null;
	}
}
