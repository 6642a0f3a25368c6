/*
 * Lets the user pick a city and hands it back to the caller as the "city" extra with RESULT_OK,
 * then finishes. onCreate builds one list whose first three rows are special entries (a location
 * row, a hot-city grid and an "all" header), followed by every city read from a city table and
 * sorted by pinyin. A side letter bar and a floating overlay TextView let the user jump between
 * letter sections. Typing in the search box hides that list and shows a second list, filled by a
 * LIKE query on name or pinyin. A Baidu LocationClient runs in the background, and its first
 * callback decides what the location row shows. Picks from the search list or the hot grid are
 * also stored in a recentcity table before the name is returned.
 */
package cn.pridalio.youjifu.view.contactlist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.BaseActivity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity registers itself as the scroll listener of the main city list, so it can drive the
 * letter overlay while the user drags or flings.
 */
public class CitySelectActivity extends BaseActivity implements OnScrollListener {
	private TitleBar titleBar;
	ListView cityListView;
	ArrayList<AppLity> cityList;
	/**
	 * State of the location row: 1 while locating, 2 once a city name has arrived, 3 when the fix
	 * came back without a city. CitySectionAdapter.getView reads it each time row 0 is drawn.
	 */
	int locateState = 1;
	String locatedCity;
	BaseAdapter mainAdapter;
	SearchResultAdapter searchAdapter;
	ArrayList<AppLity> hotCities;
	LocationClient locationClient;
	private LocationReceiver locationListener;
	/**
	 * True until the first location callback arrives. It makes that callback the only one acted
	 * on, and it tells onRestart whether the client still needs starting.
	 */
	boolean waitingForLocation;

	MyLetterListView letterListView;
	/**
	 * Maps each section letter, or special section name, to the first list row that carries it.
	 * Every CitySectionAdapter constructor rebuilds it, and the letter bar listener reads it.
	 */
	private HashMap<String, Integer> letterPositions;
	private String[] sectionLetters;
	private TextView overlayText;
	/**
	 * Set once addOverlay has put overlayText into the window; onScroll touches the overlay only
	 * after that.
	 */
	private boolean overlayReady;
	private Handler handler;
	private HideOverlayRunnable hideOverlayTask;

	/**
	 * Raised when the user starts a touch scroll or fling, and lowered when the letter bar is
	 * touched. Lowering it keeps the jump made by setSelection from replacing the chosen letter on
	 * the overlay with the first visible row's text.
	 */
	private boolean scrolling = false;
	
	private ArrayList<AppLity> allCities;
	
	ArrayList<AppLity> searchResults;
	ListView searchListView;
	private EditText searchEdit;
	private RecentCityDbHelper dbHelper;
	TextView noResultView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("切换城市");
		titleBar.bindActivity(this);
		
		cityListView = (ListView) findViewById(R.id.list_view);
		cityList = new ArrayList<AppLity>();
		hotCities = new ArrayList<AppLity>();
		searchResults = new ArrayList<AppLity>();
		
		searchListView = (ListView) findViewById(R.id.search_result);
		searchEdit = (EditText) findViewById(R.id.sh);
		noResultView = (TextView) findViewById(R.id.tv_noresult);
		
		dbHelper = new RecentCityDbHelper(this);
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field and trims it, so input made only of spaces counts as empty and
				// brings the main list back.
				String text = searchEdit.getText().toString().trim();
				
				if (text.equals("")) {
					cityListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					noResultView.setVisibility(View.GONE);
				}
				else {
					cityListView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
				}
				
				// Results are cleared first because searchCities only appends. The adapter holds
				// this same list object, so notifying it is enough to redraw.
				searchResults.clear();
				searchCities(text);
				searchAdapter.notifyDataSetChanged();
				
				if (searchResults.size() == 0) {
					noResultView.setVisibility(View.VISIBLE);
				}
				else {
					noResultView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());

		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayRunnable();
		waitingForLocation = true;

		cityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows 0-2 are the special entries, so only rows from 3 onward are real cities.
				if (position > 2) {
					Intent intent = new Intent();
					// List positions and cityList indexes line up one to one, because the main
					// adapter is built over cityList itself.
					intent.putExtra("city", cityList.get(position).getName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		locateState = 1;
		
		cityListView.setAdapter(mainAdapter);
		cityListView.setOnScrollListener(this);
		
		searchAdapter = new SearchResultAdapter(this, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String name = searchResults.get(position).getName();
				saveRecentCity(name);
				returnCity(name);
			}
		});

		// The overlay must exist before any scroll or letter touch, since both write to
		// overlayText. The special entries and cities must be in cityList before setupAdapter,
		// because the adapter's constructor builds the letter index from the list as it stands
		// then.
		addOverlay();
		initSpecialEntries();
		initHotCities();
		setupAdapter(cityList, hotCities);
		
		// Location starts last, after mainAdapter exists, because the callback calls
		// notifyDataSetChanged on it.
		startLocation();
	}
	
	public void saveRecentCity(String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Any row with this name is deleted, then a fresh one is inserted with the current time in
		// milliseconds. Picking a city again therefore replaces its row instead of adding a second
		// one.
		Cursor cursor = db.rawQuery("select * from recentcity where name = ?", new String[] {name});
		if (cursor.getCount() > 0) {
			db.delete("recentcity", "name = ?", new String[] {name});
		}
		cursor.close();
		
		db.execSQL("insert into recentcity(name, date) values(?, ?)", new Object[] {name, System.currentTimeMillis()});
	
		db.close();
	}

	final void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);
		// Address data is requested because LocationReceiver reads getCity from each fix. GPS is
		// on, high-accuracy mode is used, and coordinates come as bd09ll.
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setAddrType("all");
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll");
		locationOption.setIsNeedAddress(true);
		locationOption.setNeedDeviceDirect(true);
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(locationOption);
		locationClient.start();
	}

	private void initSpecialEntries() {
		// Rows 0, 1 and 2 hold the location row, the hot-city grid and the "all" header.
		// getSortLetter maps the keys "0", "1" and "2" to these section names.
		AppLity locateCity = new AppLity("定位", "0");
		cityList.add(locateCity);

		AppLity hotCity = new AppLity("热门", "1");
		cityList.add(hotCity);
		
		AppLity all = new AppLity("全部", "2");
		cityList.add(all);
		
		allCities = loadAllCities();
		cityList.addAll(allCities);
	}

	public void initHotCities() {
		// These five names feed the grid in row 1. They are fixed here and not read from the
		// database.
		AppLity sh = new AppLity("上海","2");
		hotCities.add(sh);
	
		AppLity bj = new AppLity("北京","2");
		hotCities.add(bj);
		
		AppLity gz = new AppLity("广州","2");
		hotCities.add(gz);
		
		AppLity sz = new AppLity("深圳","2");
		hotCities.add(sz);
		
		AppLity cq = new AppLity("重庆","2");
		hotCities.add(cq);
	}

	private ArrayList<AppLity> loadAllCities() {
		// createDatabase runs before each open. An IOException from it is printed and swallowed,
		// and the result then stays empty but is still sorted and returned.
		CityDbHelper cityDbHelper = new CityDbHelper(this);

		ArrayList<AppLity> result = new ArrayList<AppLity>();
		try {
			cityDbHelper.createDatabase();
			SQLiteDatabase db = cityDbHelper.getWritableDatabase();
			// select * is read by position: column 1 becomes the display name and column 2 the
			// second AppLity value. The city table's column order must therefore stay as it is.
			Cursor cursor = db.rawQuery("select * from city", null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				AppLity cityEntry = new AppLity(name, cursor.getString(2));
				result.add(cityEntry);
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Sorting keeps all rows with one initial letter together; the section headers and the
		// letter index depend on that.
		Collections.sort(result, pinyinComparator);
		
		return result;
	}
	
	final void searchCities(String text) {
		CityDbHelper cityDbHelper = new CityDbHelper(this);

		try {
			cityDbHelper.createDatabase();
			SQLiteDatabase db = cityDbHelper.getWritableDatabase();
			// The same text is wrapped in % on both sides and bound as a parameter, so it matches
			// anywhere in the name or the pinyin. For example, "su" finds any row whose pinyin
			// contains su.
			Cursor cursor = db.rawQuery("select * from city where name like ? or pinyin like ?",
					new String[] {"%" + text + "%", "%" + text + "%"});
			
			Log.e("info", "length = " + cursor.getCount());
			
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				AppLity cityEntry = new AppLity(name, cursor.getString(2));
				searchResults.add(cityEntry);
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Matches are appended to the shared searchResults list and then sorted in place.
		Collections.sort(searchResults, pinyinComparator);
	}

	private void setupAdapter(List<AppLity> cities, List<AppLity> recentCities) {
		// The adapter keeps the list references it is given, so later changes to cityList or
		// hotCities show on the next redraw without a new adapter.
		mainAdapter = new CitySectionAdapter(this, cities, recentCities);
		cityListView.setAdapter(mainAdapter);
	}
	
	@Override
	protected void onStop() {
		// Updates stop while the screen is hidden. onRestart starts them again only if no fix has
		// been used yet.
		locationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (waitingForLocation) {
			locationClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// overlayText was added straight to the WindowManager, so it must be removed here, or its
		// window would leak when the activity is destroyed.
		windowManager.removeView(overlayText);
		super.onDestroy();
	}

	private void addOverlay() {
		overlayReady = true;
		LayoutInflater inflater = LayoutInflater.from(this);
		overlayText = (TextView) inflater.inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// This is a wrap-content, application-level window that ignores touches and focus, so it
		// floats over the list without blocking it. It starts invisible; onScroll and the letter
		// listener show it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	/**
	 * Returns the upper-cased first letter when the trimmed key starts with A-Z or a-z, and a
	 * section name for the exact keys "0", "1" and "2". Anything else gives "#", including null or
	 * blank keys. Examples: " beijing" gives "B", "0" gives "定位", and "3ab" gives "#".
	 */
	private String getSortLetter(String sortKey) {
		String sortString = "#";
		if (sortKey == null)
			return sortString;
		if(sortKey.trim().length() == 0){
			return sortString;
		}
		
		sortString = sortKey.trim().substring(0, 1);
		char c = sortString.charAt(0);
		
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortString = (c + "").toUpperCase();
		} else if(sortKey.equals("0")){
			sortString = "定位";
		} else if(sortKey.equals("1")){
			sortString = "热门";
		} else if(sortKey.equals("2")){
			sortString = "全部";
		} else {
			sortString = "#";
		}
		return sortString;
	}

	public class CitySectionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<AppLity> cityItems;
		private List<AppLity> recentCities;
		/**
		 * Positions 0, 1 and 2 each get their own type. getItemViewType returns 3 for position 3
		 * and 4 for every later row, and both of those take the city-row branch of getView.
		 */
		final int viewTypeCount = 5;
		
		public CitySectionAdapter(Context context, List<AppLity> cityItems,
				List<AppLity> recentCities) {
			this.inflater = LayoutInflater.from(context);
			this.cityItems = cityItems;
			this.context = context;
			this.recentCities = recentCities;

			letterPositions = new HashMap<String, Integer>();
			sectionLetters = new String[cityItems.size()];

			// Remember the first position of every section letter
			for (int i = 0; i < cityItems.size(); i++) {
				String currentStr = getSortLetter(cityItems.get(i).getPinyin());
				String previewStr = (i - 1) >= 0 ? getSortLetter(cityItems
						.get(i - 1).getPinyin()) : " ";
				// A letter is recorded only where it differs from the previous row's letter, and
				// with a sorted list that is the first row of each letter. For example, anqing,
				// aomen and beijing at rows 3, 4 and 5 give A→3 and B→5.
				if (!previewStr.equals(currentStr)) {
					String name = getSortLetter(cityItems.get(i).getPinyin());
					letterPositions.put(name, i);
					sectionLetters[i] = name;
				}
			}
		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}
		
		@Override
		public int getItemViewType(int position) {
			if (position >= 4) {
				return 4;
			}
			else {
				return position;
			}
		}
		
		@Override
		public int getCount() {
			return cityItems.size();
		}

		@Override
		public Object getItem(int position) {
			return cityItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class SectionViewHolder {
			TextView alphaView;
			TextView nameView;
		}

		SectionViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows 0 to 2 are inflated again on every call and convertView is ignored, so their
			// text and listeners always reflect the current fields.
			View v = null;
			int type = getItemViewType(position);
			if (type == 0) {
				v = inflater.inflate(R.layout.frist_list_item, null);
				TextView lngCity = (TextView) v.findViewById(R.id.lng_city);
				lngCity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The located name is returned only when CityNameUtils.isExsitCity accepts
						// it; otherwise a toast names the city.
						if(CityNameUtils.isExsitCity(locatedCity)){
							returnCity(locatedCity);
						}else{
							Toast.makeText(CitySelectActivity.this, "没有" + locatedCity + "城市的信息", Toast.LENGTH_SHORT).show();
						}
					}
				});
				ProgressBar pbLocate = (ProgressBar) v
						.findViewById(R.id.pbLocate);

				if (locateState == 1) {
					lngCity.setText("定位中...");
					pbLocate.setVisibility(View.VISIBLE);
				} else if (locateState == 2) {
					lngCity.setText(locatedCity);
					// The client is stopped each time this row is drawn in the success state, so
					// updates end once a city is shown.
					locationClient.stop();
					pbLocate.setVisibility(View.GONE);
				} else if (locateState == 3) {
					lngCity.setVisibility(View.VISIBLE);
					lngCity.setText("失败");
					pbLocate.setVisibility(View.GONE);
				}
			} else if(type == 1) {
				v = inflater.inflate(R.layout.recent_city, null);
				GridView gridView = (GridView) v.findViewById(R.id.recent_city);
				// A grid tap saves the picked name to recentcity and returns it, the same way a
				// search tap does.
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String name = recentCities.get(position).getName();
						saveRecentCity(name);
						returnCity(name);
					}
				});
				
				CityItemAdapter cityItemAdapter = new CityItemAdapter(context, recentCities);
				gridView.setAdapter(cityItemAdapter);
				

				TextView recentCityHint = (TextView) v.findViewById(R.id.recentHint);
				recentCityHint.setText("热门城市");

			}else if(type == 2){
				v = inflater.inflate(R.layout.total_item, null);
			} else {
				// City rows reuse convertView through the holder kept in its tag.
				if (convertView == null) {
					v = inflater.inflate(R.layout.list_item, null);
					holder = new SectionViewHolder();
					holder.alphaView = (TextView) v.findViewById(R.id.alpha);
					holder.nameView = (TextView) v.findViewById(R.id.name);
					v.setTag(holder);
				} else {
					v = convertView;
					holder = (SectionViewHolder) v.getTag();
				}
				// A header letter shows only when this row's letter differs from the previous
				// row's, so only the first city of each letter carries one.
				if (position >= 1) {
					holder.nameView.setText(cityItems.get(position).getName());
					String currentStr = getSortLetter(cityItems.get(position).getPinyin());
					String previewStr = (position - 1 >= 0) ? getSortLetter(cityItems
							.get(position - 1).getPinyin()) : " ";
					if (!previewStr.equals(currentStr)) {
						holder.alphaView.setVisibility(View.VISIBLE);
						holder.alphaView.setText(currentStr);
					} else {
						holder.alphaView.setVisibility(View.GONE);
					}
				}
			}
			return v;
		}
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("info", "city = " + location.getCity());
			// Only the first callback is acted on; later fixes are ignored even while the client
			// keeps running.
			if(waitingForLocation){
				waitingForLocation = false;
				if (location.getCity() == null) {
					locateState = 3;
					// Setting the adapter again and notifying it makes row 0 rebuild with the new
					// locateState.
					cityListView.setAdapter(mainAdapter);
					mainAdapter.notifyDataSetChanged();
				} else {
					// The last character of the reported city is dropped, so "上海市" becomes "上海",
					// the same form the hot-city names use.
					locatedCity = location.getCity().substring(0, location.getCity().length() - 1);
					locateState = 2;
					cityListView.setAdapter(mainAdapter);
					mainAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only drag and fling raise the flag; the idle state leaves it unchanged.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				|| scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			scrolling = true;
	}

	/**
	 * This is the shared exit for every pick; the caller reads the name from the "city" extra.
	 */
	final void returnCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// firstVisibleItem indexes cityList directly. Rows 0 to 3 show the entry's name, and later
		// rows show the upper-cased first letter of the pinyin. Each call cancels the pending hide
		// and schedules a new one, so the overlay vanishes 1000 ms after the last update.
		if (scrolling && overlayReady) {
			String name = cityList.get(firstVisibleItem).getName();
			String py = cityList.get(firstVisibleItem).getPinyin();
			String text;
			if (firstVisibleItem < 4) {
				text = name;
			}
			else {
				text = PinyinUtil.toPinyin(py).substring(0, 1).toUpperCase();
			}
			overlayText.setText(text);
			overlayText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000);
		}
	}

	/**
	 * It is posted on the main-thread handler by onScroll and the letter listener. Each caller
	 * removes the earlier posting first, so only the latest one runs.
	 */
	private class HideOverlayRunnable implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	private class LetterTouchListener implements MyLetterListView.OnLetterChangedListener {

		@Override
		public void onLetterChanged(String letter) {
			scrolling = false;
			// A letter that has no row in letterPositions is ignored. Otherwise the list jumps to
			// that letter's first row and the overlay shows the letter for 1000 ms.
			if (letterPositions.get(letter) != null) {
				int index = letterPositions.get(letter);
				cityListView.setSelection(index);
				overlayText.setText(letter);
				overlayText.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1000);
			}
		}
	}

	/**
	 * 根据ASCII进行排序
	 */
	@SuppressWarnings("rawtypes")
	Comparator pinyinComparator = new Comparator() {

		@Override
		public int compare(Object o1, Object o2) {
			AppLity a1 = (AppLity) o1;
			AppLity a2 = (AppLity) o2;
			if (getSortLetter(a1.getPinyin()).equals("0"))
				return -1;
			if (getSortLetter(a2.getPinyin()).equals("0"))
				return 1;
			if (getSortLetter(a1.getPinyin()).equals("1"))
				return -1;
			if (getSortLetter(a2.getPinyin()).equals("1"))
				return 1;
			if (getSortLetter(a1.getPinyin()).equals("2"))
				return -1;
			if (getSortLetter(a2.getPinyin()).equals("2"))
				return 1;
			// Keys whose sort letter is "#" go after keys that start with a letter. All other keys
			// compare by pinyin ignoring case, so "Beijing" sorts before "chongqing".
			if (getSortLetter(a1.getPinyin()).equals("#"))
				return 1;
			if (getSortLetter(a2.getPinyin()).equals("#"))
				return -1;

			return a1.getPinyin().compareToIgnoreCase(a2.getPinyin());
		}
	};

	/**
	 * Draws each string with the item_city layout and inflates a new view for every row. getItem
	 * returns the position, not the string.
	 */
	class CityNameAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<String> names;

		public CityNameAdapter(Context context, List<String> names) {
			this.context = context;

			inflater = LayoutInflater.from(this.context);
			this.names = names;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = inflater.inflate(R.layout.item_city, null);
			TextView positionText = (TextView) v.findViewById(R.id.city);
			positionText.setText(names.get(position));

			return v;
		}
	}
	
	/**
	 * Works like CityNameAdapter but takes names from AppLity entries; the hot-city grid in row 1
	 * uses it.
	 */
	class CityItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<AppLity> cities;

		public CityItemAdapter(Context context, List<AppLity> cities) {
			this.context = context;

			inflater = LayoutInflater.from(this.context);
			this.cities = cities;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = inflater.inflate(R.layout.item_city, null);
			TextView positionText = (TextView) v.findViewById(R.id.city);
			
			positionText.setText(cities.get(position).getName());

			return v;
		}
	}

	class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The constructor replaces this empty list with its argument, so the adapter shows
         * whatever the activity puts into searchResults.
         */
        private ArrayList<AppLity> cities = new ArrayList<AppLity>();
        
        public SearchResultAdapter(Context context, ArrayList<AppLity> cities) {
            inflater = LayoutInflater.from(context);
            this.cities = cities;
        }
        
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            
            // Reuses the list_item layout, but only its name view is looked up and filled.
            NameViewHolder holder;
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new NameViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (NameViewHolder) convertView.getTag();
            }
            
            holder.nameView.setText(cities.get(pos).getName());

            return convertView;
        }

        class NameViewHolder{
            TextView nameView;
        }
    }

}
