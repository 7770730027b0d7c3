// Stand-in for Play services' not-available exception (shipped as c.a.b.a.a.f).
package c.a.b.a.a;

public class f extends Exception {
	public f(String message) {
		super(message);
	}
}
