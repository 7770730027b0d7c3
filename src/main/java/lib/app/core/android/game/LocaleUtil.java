package lib.app.core.android.game;

import java.util.Locale;

public class LocaleUtil {

	/**
	 * The current locale, such as "en_US".
	 */
	public static String getLocale() {
		return Locale.getDefault().toString();
	}
}
