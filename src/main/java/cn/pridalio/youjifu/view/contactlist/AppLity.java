package cn.pridalio.youjifu.view.contactlist;

/** A row of the city chooser: a city name and its pinyin (or a section marker "0"/"1"/"2"). */
public class AppLity {
	private final String name;
	private final String pinyin;

	public AppLity(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}
}
