package cn.pridalio.youjifu.view.contacts;

import java.util.Locale;

import android.icu.text.Transliterator;

/** Chinese to pinyin: "上海" becomes "shanghai" (lower case, no spaces, no tone marks). */
public class ContactsHelper {
	private static ContactsHelper instance;
	private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized ContactsHelper getInstance() {
		if (instance == null) {
			instance = new ContactsHelper();
		}
		return instance;
	}

	public String toPinyin(String chinese) {
		return toLatin.transliterate(chinese).replace(" ", "").toLowerCase(Locale.US);
	}
}
