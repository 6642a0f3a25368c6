package cn.pridalio.youjifu.view.contactlist;

import java.util.Arrays;
import java.util.List;

/** The cities the app serves. */
public class CityNameUtils {
	static final List<String> CITIES = Arrays.asList("北京", "上海", "广州", "深圳", "天津", "重庆",
			"杭州", "南京", "苏州", "无锡", "宁波", "成都", "武汉", "西安", "长沙", "郑州", "济南", "青岛",
			"大连", "沈阳", "哈尔滨", "长春", "石家庄", "太原", "合肥", "福州", "厦门", "南昌", "昆明",
			"贵阳", "南宁", "海口", "兰州", "西宁", "银川", "乌鲁木齐", "拉萨", "呼和浩特", "东莞", "佛山");

	public static boolean isExsitCity(String cityName) {
		return cityName != null && CITIES.contains(cityName);
	}
}
