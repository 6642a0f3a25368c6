/*
 * Keeps a local cache of advertisements. It downloads the ad list, stores the header fields in
 * SharedPreferences and each ad as a database row, downloads the ad images to external storage and
 * broadcasts when done. AdListDown starts the request and passes a successful result to
 * parseAdList on a new thread. parseAdList prunes expired or withdrawn rows, saves new ones, then
 * calls downImgList for rows still lacking local images. readAdListData rebuilds the same entity
 * from the cache without the network. Image sizes, URLs and local paths are each kept in one
 * string separated by " | ".
 */
package cn.pridalio.youjifu.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import cn.pridalio.youjifu.MainActivity;
import cn.pridalio.youjifu.TApplocation;
import cn.pridalio.youjifu.dao.DBHelper;
import cn.pridalio.youjifu.entity.AdAdsEntity;
import cn.pridalio.youjifu.entity.AdListEntity;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.AdList;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListManager {
	private DbUtils db;
	private final String CODE = "code";
	private final String DESC = "desc";
	private final String PLAY_TIME = "playTime";
	private final String NAME = "name";
	public MainActivity activity;
	private final String mFileName = "ad_list";
	/**
	 * Uses the shared database from DBHelper; the activity is used only to send the update
	 * broadcast.
	 */
	public AdListManager(MainActivity activity) {
		db = DBHelper.getInstance();
		this.activity = activity;
	}
	/**
	 * 获取所有的广告信息
	 */
	public void AdListDown() {
		AdList ad = new AdList();
		ad.code = "E969CC31CC2F45118A205648D2DBD599";
		ProtocolUtil pro = new ProtocolUtil("adListAction",ad);
			HttpNet http = new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(final ResultEnity respone) {					
					if("000000".equals(respone.getCode())) {
							// Parsing touches the database and downloads images synchronously, so
							// it runs on its own thread; its return value is discarded here.
							new Thread() {
								@Override
								public void run() {
									parseAdList(respone.getResult());
								}
							}.start();
					}
				}
			});
			http.setData(pro.getJsonString()).start();

	}
	
	/**
	 * 读取本地保存的广告数据
	 */
	public AdListEntity readAdListData() {
		// Missing preferences fall back to fixed defaults, e.g. a play time of 10. The ads list is
		// null if the database query fails.
		AdListEntity entity = new AdListEntity();
		SharedPreferences sp = TApplocation.context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
		entity.setCode(sp.getString(CODE, "0000"));
		entity.setDesc(sp.getString(DESC, "desc"));
		entity.setName(sp.getString(NAME, "apple"));
		entity.setPlayTime(sp.getInt(PLAY_TIME, 10));
		List<AdAdsEntity> list = null;
		try {
			list = db.findAll(AdAdsEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		entity.setAds(list);
		return entity;
	}
	
	/**
	 * 解析网络请求获取数据
	 */
	public AdListEntity parseAdList(String adList) {
		AdListEntity entity = new AdListEntity();
		List<AdAdsEntity> adsEntity = new ArrayList<AdAdsEntity>();
		try {
			JSONObject json = new JSONObject(adList);
			entity.setCode(json.getString(CODE));
			entity.setDesc(json.getString(DESC));
			entity.setName(json.getString(NAME));
			entity.setPlayTime(json.getInt(PLAY_TIME));

			// 清除所有到期广告
			for (AdAdsEntity e : db.findAll(AdAdsEntity.class)) {
				// An ad is expired when the current time is past its endTime; its image files are
				// deleted before its row. An endTime that fails to parse throws ParseException,
				// which aborts the whole parse.
				if (System.currentTimeMillis() > parse(e.getEndTime()).getTime()) {
					// 清除图片文件
					if (e.getImgsLocalPath() != null && !e.getImgsLocalPath().isEmpty()) {
						String[] images = e.getImgsLocalPath().split(" | ");
						for (int i = 0; i < images.length; i++) {
							String imagePath = images[i];
							File file = new File(imagePath);
							if (file.exists())
								file.delete();
						}
					}
					db.delete(e);
				}
			}// 清除完毕
			JSONArray arrayJson = json.getJSONArray("ads");
			List<AdAdsEntity> list = db.findAll(AdAdsEntity.class);
			StringBuffer sb = new StringBuffer();
			//当服务器发送的ads没有数据时，表示数据库中的广告全部无效，将其全部删除
			if(arrayJson.length()>0){
				for (AdAdsEntity e : list) {
					sb.append(e.getId());sb.append(",");
				}
			}else{
				for (AdAdsEntity e : list) {
					if (e.getImgsLocalPath() != null && !e.getImgsLocalPath().isEmpty()) {
						String[] images = e.getImgsLocalPath().split(" | ");
						for (int i = 0; i < images.length; i++) {
							String imagePath = images[i];
							File file = new File(imagePath);
							if (file.exists())
								file.delete();
						}
					}
					db.delete(e);
				}
				db.deleteAll(AdAdsEntity.class);
			}
			for (int i = 0; i < arrayJson.length(); i++) {
				JSONObject arr = new JSONObject(arrayJson.getString(i));
				AdAdsEntity ads = new AdAdsEntity();
				ads.setId(arr.getString("id"));
				ads.setSeq(arr.getString("seq"));
				ads.setPid(arr.getString("pid"));
				ads.setAreaCode(arr.getString("areaCode"));
				ads.setText(arr.getString("text"));
				ads.setStartTime(arr.getString("startTime"));
				ads.setEndTime(arr.getString("endTime"));
				ads.setJumpWeb(arr.getString("jumpWeb"));
				ads.setJumpWap(arr.getString("jumpWap"));
				ads.setJumpAndriod(arr.getString("jumpAndriod"));
				ads.setJumpIos(arr.getString("jumpIos"));
				JSONArray imgs = new JSONArray(arr.getString("imgs"));

				// Ads without any image are never stored. Two images give pix "p1 | p2 | ", and
				// url is built the same way.
				if (imgs.length() != 0) {
					String pix = "";
					String url = "";
					for (int j = 0; j < imgs.length(); j++) {
						JSONObject img = new JSONObject(imgs.getString(j));
						pix += img.getString("px")+ " | ";
						url += img.getString("url")+ " | ";
					}
					ads.setImgPix(pix);
					ads.setImgUrl(url);
					list = db.findAll(Selector.from(AdAdsEntity.class).where("id", "=", ads.getId()));
					// Saved only if no row has this id and the id was not present before. Wrapping
					// in commas makes stored ids "12,34," match ",34," but not ",3,".
					if ((list == null || list.size() <= 0) && !("," + sb.toString()).contains("," + ads.getId() + ",")) {
						db.save(ads);
					}
				}
			}
			// Rows whose local path is missing or shorter than 5 characters still need images.
			// This includes rows whose earlier downloads all failed and left an empty path.
			for(AdAdsEntity e : db.findAll(AdAdsEntity.class)){
				if(e.getImgsLocalPath()==null||e.getImgsLocalPath().length()<5){
					adsEntity.add(e);
				}
			}
			entity.setAds(adsEntity);

		} catch (Exception e) {
			Log.exception(e);
			return null;
		}
		SharedPreferences sp = TApplocation.context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString(CODE, entity.getCode());
		ed.putString(DESC, entity.getDesc());
		ed.putString(NAME, entity.getName());
		ed.putInt(PLAY_TIME, entity.getPlayTime());
		ed.commit();

		// Runs on the calling thread, so parseAdList returns only after all images have been
		// fetched.
		downImgList(entity.getAds());// 下载图片文件
		return entity;
	}
	/**
	 * 下载所有广告数据列表的图片
	 * @param adsEntity
	 */
	public void downImgList(List<AdAdsEntity> adsEntity) {
		for (int i = 0; i < adsEntity.size(); i++) {
			AdAdsEntity entity = adsEntity.get(i);
			// For "u1 | u2 | " the split gives "u1 ", " u2 " and " "; the trim check below skips
			// the blank last piece.
			String[] localUrl = entity.getImgUrl().split("\\|");
			String localPath = "";
			for (int j = 0; j < localUrl.length; j++) {
				if (localUrl[j].trim().length() > 0) {
					String path = downImg(localUrl[j]);
					if (path != null) {
						//下载成功
						localPath += path + " | ";
					}
				}
			}
			// Only successful downloads are recorded. If all of them fail the path is empty, and
			// the next parseAdList picks this ad up again.
			entity.setImgsLocalPath(localPath);
			try {
				db.update(entity, WhereBuilder.b("id", "=", entity.getId()));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Sent after the loop whatever number of downloads succeeded.
		Intent intent = new Intent();
		intent.setAction("updataAds");
		activity.sendBroadcast(intent);
	}

	/**
	 * Writes to a new file in the external pridalio folder named by the current time. Returns its
	 * absolute path only when the download reports "000000", otherwise null.
	 */
	public String downImg(String url) {
		String s = null;
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/pridalio", getDate() + ".jpg");
		Log.i("开始下载广告文件:" + file.getAbsolutePath());
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			HttpNet https = new HttpNet();
			ResultEnity result = https.startDown(outputStream, url, null);
			if (!"000000".equals(result.getCode())) {
				Log.w("下载文件失败");
				return s;
			}
		} catch (FileNotFoundException e) {
			Log.exception(e);
			return s;
		}
		Log.i("文件下载成功");
		s = file.getAbsolutePath();
		return s;
	}

	/**
	 * Used as a file name: year through seconds, followed by milliseconds of at least two digits,
	 * so names differ from one millisecond to the next.
	 */
	public static String getDate() {
		Date time = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSS",Locale.getDefault());
		return format.format(time);
	}
	
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" in the default time zone; other text throws ParseException.
	 */
	public static Date parse(String strDate) throws ParseException {
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		   return sdf.parse(strDate);
		}
	
}
