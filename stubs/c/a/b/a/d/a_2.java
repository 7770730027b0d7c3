// Stand-in for Play services' security-provider installer (shipped as c.a.b.a.d.a_2). No Play
// services are here, so installing always fails.
package c.a.b.a.d;

import android.content.Context;

import c.a.b.a.a.e;
import c.a.b.a.a.f;

public class a_2 {

	/** Installs the security provider. */
	public static void a(Context context) throws e, f {
		throw new f("Play services are not available");
	}
}
