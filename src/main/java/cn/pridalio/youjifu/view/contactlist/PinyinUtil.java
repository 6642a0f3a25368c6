package cn.pridalio.youjifu.view.contactlist;

import cn.pridalio.youjifu.view.contacts.ContactsHelper;

/** Chinese to pinyin for the city chooser (the contacts' converter). */
public class PinyinUtil {

	public static String toPinyin(String chinese) {
		return ContactsHelper.getInstance().toPinyin(chinese);
	}
}
