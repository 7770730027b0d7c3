// Stand-in for Play services' repairable-error exception (shipped as c.a.b.a.a.e).
package c.a.b.a.a;

public class e extends Exception {
	public e(String message) {
		super(message);
	}
}
