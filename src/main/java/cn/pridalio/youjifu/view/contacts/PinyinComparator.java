package cn.pridalio.youjifu.view.contacts;

import java.util.Comparator;

/** Orders contacts by sort letter, "#" (not a letter) last. */
public class PinyinComparator implements Comparator<ContactEntity> {

	@Override
	public int compare(ContactEntity o1, ContactEntity o2) {
		boolean hash1 = "#".equals(o1.getSortLetters()), hash2 = "#".equals(o2.getSortLetters());
		if (hash1 != hash2) {
			return hash1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
