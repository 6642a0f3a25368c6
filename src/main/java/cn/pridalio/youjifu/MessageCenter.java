/*
 * Shows the server's push messages in a swipe list, lets the user delete an entry, and tells the
 * caller on exit whether all messages are read. onCreate builds the views, requests page 1 and
 * registers a receiver. GetMsgList posts the page request and appends the parsed entries to
 * MessList, which the adapter shows. onRefresh and DeleteMsg each set a flag so that the next
 * successful response clears the list before appending. A tapped unread entry goes to
 * PushDetailService with its index, and a "readedback" broadcast carrying that index marks the
 * entry read.
 */
package cn.pridalio.youjifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.adapter.MessageCenterAdapter;
import cn.pridalio.youjifu.entity.MessCenterListEntity;
import cn.pridalio.youjifu.log.Log;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.BindDeleteMsg;
import cn.pridalio.youjifu.protocol.entity.MsgListQueryLogin;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.service.PushDetailService;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenu;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenuCreator;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenuItem;
import cn.pridalio.youjifu.view.swipemenu.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenter extends BaseActivity implements SwipeMenuListView.IXListViewListener
{
	private SwipeMenuListView lv_list;
	private MessageCenterAdapter adapter;
	/**
	 * Entries in server order, indexed from 0; the receiver, click handlers and mesgReadOver all
	 * read this one list.
	 */
	private ArrayList<MessCenterListEntity> MessList = new ArrayList<MessCenterListEntity>();

	/**
	 * Pages are 1-based; onRefresh loads page 1 again.
	 */
	private int currentPageIndex = 1;
	/**
	 * Page size sent with each request and used by onLoadMore to find the last page.
	 */
	private int pageSizeIndex = 10;
	/**
	 * Total entry count from the response's page object; stays 0 until a request succeeds.
	 */
	private int totalCount;

	private MyTitleView title;
	private RelativeLayout noData;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		// On API 19 and later a spacer view is given the status bar's height so content starts
		// below it.
		if (Build.VERSION.SDK_INT >= 19) findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);// 沉浸
		// Preferences file that mesgReadOver writes its unread marker into.
		sp = getSharedPreferences("isRead", Context.MODE_PRIVATE);
		setViews();
		GetMsgList();
		// Registered after the first request is sent; onDestroy unregisters it.
		RegisterReceiver();
	}

	private boolean ConnectionFlag;

	/**
	 * The first connected notification does not reload, because onCreate already requested the
	 * list; every later connected notification loads page 1 again, as a refresh does. A
	 * disconnected notification shows the hint and also arms later reloads.
	 */
	@Override
	public void Change(boolean connectionFlag)
	{
		if (connectionFlag)
		{
			if (ConnectionFlag) onRefresh();
		} else
			mHintDialog.show();
		ConnectionFlag = true;
	}

	private BroadcastReceiver receiver;

	/**
	 * Expects the "position" extra as a decimal string, the same form onItemClick passes to the
	 * service.
	 */
	private void RegisterReceiver()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("readedback");
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if ("readedback".equals(intent.getAction()))
				{
					String position = intent.getStringExtra("position");
					int index;
					try
					{
						index = Integer.parseInt(position);
					} catch (NumberFormatException e)
					{
						return;
					}
					// A refresh or delete can clear and reload the list while the service runs, so
					// a stale or non-numeric index is dropped instead of marking the wrong entry
					// or throwing.
					if (index < 0 || index >= MessList.size()) return;
					MessCenterListEntity entity = MessList.get(index);
					entity.setRead(true);
					adapter.notifyDataSetChanged();
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	private void setViews()
	{
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.message_centry));
		ImageView leftButton = title.getLeftButton();
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MessageCenter.this, MainActivity.class);
				// Same result as onBackPressed, so both ways out report the read state.
				intent.putExtra("READ_OK", mesgReadOver());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		noData = (RelativeLayout) findViewById(R.id.rl_nodata);
		lv_list = (SwipeMenuListView) findViewById(R.id.lv_list);
		adapter = new MessageCenterAdapter(this, MessList);
		lv_list.setAdapter(adapter);
		lv_list.setMenuCreator(creator);
		lv_list.setXListViewListener(this);
		lv_list.setPullLoadEnable(false);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The click position is one higher than the MessList index, so a tap at position 3
				// refers to MessList.get(2).
				if (!MessList.get(position - 1).isRead())
				{
					// Only unread entries are sent; RegisterReceiver's receiver marks the entry
					// read when the matching "readedback" arrives.
					Intent intent = new Intent(MessageCenter.this, PushDetailService.class);
					intent.setAction("readed");
					intent.putExtra("position", position - 1 + "");
					intent.putExtra("MessCenterListEntity", (Serializable) MessList.get(position - 1));
					startService(intent);
				}
				// After a delete reload the list can be shorter than when lastPosition was saved;
				// e.g. lastPosition 7 with 5 entries is lowered to 4.
				while (lastPosition > MessList.size() - 1)
					lastPosition--;
				// Clears the previous entry before flipping the tapped one; if the same entry is
				// tapped again it is cleared here first, so the flip below sets it back to true.
				MessList.get(lastPosition).setClick(false);
				if (MessList.get(position - 1).isClick()) MessList.get(position - 1).setClick(false);
				else MessList.get(position - 1).setClick(true);
				lv_list.stopRefresh();
				lv_list.smoothScrollToPosition(position);
				adapter.notifyDataSetChanged();

				lv_list.smoothScrollToPosition(position);
				adapter.notifyDataSetChanged();

				// Stored as a MessList index, not a list view position.
				lastPosition = position - 1;
			}
		});
		lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// Here position is used directly as the MessList index, unlike the item click
				// handler. Index 0 is the single delete item made by creator.
				final MessCenterListEntity entity = MessList.get(position);
				switch (index)
				{
				case 0:
					DeleteMsg(entity);
					break;
				}
			}
		});
	}

	/**
	 * Shows a loading hint, posts "deleteMsgAction" with device id and message id, and on success
	 * reloads with DeleteMsgFlag set so the reply replaces the list. The reload uses the current
	 * page index.
	 */
	private void DeleteMsg(final MessCenterListEntity entity)
	{
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		// A missing or non-numeric pushType stays 0 and sends an empty userId; numbers other than
		// 0 or 1 leave userId unset.
		int PushType = 0;
		try
		{
			PushType = Integer.parseInt(entity.getPushType());
		} catch (Exception e)
		{
		}
		BindDeleteMsg bindDeleteMsg = new BindDeleteMsg();
		bindDeleteMsg.deviceId = UserInfoManager.getInstance().clientid;
		bindDeleteMsg.msgId = entity.getMsgId();
		switch (PushType)
		{
		case 0:
			bindDeleteMsg.userId = "";
			break;
		case 1:
			bindDeleteMsg.userId = UserInfoManager.getInstance().getUserInfoEntity().getPhone();
			break;
		}
		ProtocolUtil pro = new ProtocolUtil("deleteMsgAction", bindDeleteMsg);
		new HttpNet(new HttpNet.ListenerBack()
		{
			@Override
			public void onRespone(ResultEnity respone)
			{
				// The hint closes on any response code; the list is reloaded only on success.
				mHint.dismiss();
				if ("000000".equals(respone.getCode()))
				{
					DeleteMsgFlag = true;
					GetMsgList();
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	/**
	 * Gives every row one swipe action, a 90dp red-orange delete button.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator()
	{
		@Override
		public void create(SwipeMenu menu)
		{
			SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};

	private int dp2px(int dp)
	{
		// Scales by display density and truncates; e.g. 90dp at density 2.0 gives 180px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Index of the last tapped entry, 0 until the first tap.
	 */
	protected int lastPosition;

	/**
	 * Flips the click state of the entry at a 0-based index without clearing other entries or
	 * updating lastPosition.
	 */
	public void CallbackAdapter(int position)
	{
		if (MessList.get(position).isClick()) MessList.get(position).setClick(false);
		else MessList.get(position).setClick(true);
		lv_list.stopRefresh();
		lv_list.smoothScrollToPosition(position);
		adapter.notifyDataSetChanged();

		lv_list.smoothScrollToPosition(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Set by onRefresh and DeleteMsg; each is cleared only by a successful response, so after a
	 * failed request the next success still replaces the list.
	 */
	protected boolean MessCenterListEntityFlag;
	protected boolean DeleteMsgFlag;

	private void GetMsgList()
	{
		MsgListQueryLogin msgListQuery = new MsgListQueryLogin();
		String clientid;
		// Falls back to the stored "clientid" preference when the in-memory id is empty; if that
		// is missing too, an empty id is sent.
		if (UserInfoManager.getInstance().clientid.isEmpty())
		{
			SharedPreferences sp = getSharedPreferences("clientid", MODE_PRIVATE);
			clientid = sp.getString("clientid", "");
		} else clientid = UserInfoManager.getInstance().clientid;
		msgListQuery.deviceId = clientid;
		msgListQuery.userId = UserInfoManager.getInstance().getUserInfoEntity().getPhone();
		msgListQuery.currentPage = currentPageIndex + "";
		msgListQuery.pageSize = pageSizeIndex + "";

		ProtocolUtil pro = new ProtocolUtil("msgListQueryAction", msgListQuery);
		new HttpNet(new HttpNet.ListenerBack()
		{
			@Override
			public void onRespone(ResultEnity respone)
			{
				if ("000000".equals(respone.getCode()))
				{
					try
					{
						JSONObject jobj = new JSONObject(respone.getPage());
						totalCount = jobj.getInt("totalCount");
						JSONArray jarr = new JSONArray(respone.getResult());
						// Both JSON values are parsed before anything is cleared, so a malformed
						// reply leaves the shown list intact.
						if (MessCenterListEntityFlag)
						{
							MessCenterListEntityFlag = false;
							MessList.clear();
						}
						if (DeleteMsgFlag)
						{
							DeleteMsgFlag = false;
							MessList.clear();
						}
						// Keys missing from an item leave that entity field at its default.
						for (int i = 0; i < jarr.length(); i++)
						{
							JSONObject json = jarr.getJSONObject(i);
							MessCenterListEntity entity = new MessCenterListEntity();
							if (json.has("id")) entity.setId(json.getString("id"));
							if (json.has("deviceId")) entity.setDeviceId(json.getString("deviceId"));
							if (json.has("msgId")) entity.setMsgId(json.getString("msgId"));
							if (json.has("userId")) entity.setUserId(json.getString("userId"));
							if (json.has("pushType")) entity.setPushType(json.getString("pushType"));
							if (json.has("vaile")) entity.setVaile(json.getString("vaile"));
							if (json.has("operatSys")) entity.setOperatSys(json.getString("operatSys"));
							if (json.has("msgTitle")) entity.setMsgTitle(json.getString("msgTitle"));
							if (json.has("msgIcoUrl")) entity.setMsgIcoUrl(json.getString("msgIcoUrl"));
							if (json.has("msgContent")) entity.setMsgContent(json.getString("msgContent"));
							if (json.has("msgContentImgUrl"))
								entity.setMsgContentImgUrl(json.getString("msgContentImgUrl"));
							if (json.has("createTime")) entity.setCreateTime(json.getString("createTime"));
							if (json.has("jumpRuleDetails"))
								entity.setJumpRuleDetails(json.getString("jumpRuleDetails"));
							if (json.has("readFlag"))
							{
								// readFlag "0" means unread and "1" read; any other number leaves
								// the entity's default.
								switch (Integer.parseInt(json.getString("readFlag")))
								{
								case 0:
									entity.setRead(false);
									break;
								case 1:
									entity.setRead(true);
									break;
								}
							}
							MessList.add(entity);
						}
						// The empty view is chosen after appending, so it shows only when the list
						// is empty.
						if (MessList.size() == 0) noData.setVisibility(View.VISIBLE);
						else noData.setVisibility(View.GONE);
						onLoad();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				} else
				{
					// A failed request keeps what is already shown, updates the empty view and
					// ends a pull to refresh.
					if (MessList.size() == 0) noData.setVisibility(View.VISIBLE);
					else noData.setVisibility(View.GONE);
					// Ends the pull-to-refresh animation without touching the list, since onLoad
					// is not called on this path.
					lv_list.stopRefresh();
					Log.i(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	@Override
	public void onRefresh()
	{
		currentPageIndex = 1;
		MessCenterListEntityFlag = true;
		GetMsgList();
	}

	@Override
	public void onLoadMore()
	{
		currentPageIndex++;
		// Last page is ceil(totalCount / pageSize); e.g. 23 entries at 10 per page gives 3, so a
		// move to page 4 shows the last-page hint instead of sending a request. currentPageIndex
		// stays incremented.
		if (currentPageIndex > (int) Math.ceil((double) totalCount / (double) pageSizeIndex))
		{
			lv_list.stopLoadMore();
			lv_list.mFooterView.mHintView.setText(getString(R.string.is_last_one));
		} else GetMsgList();
	}

	/**
	 * Redraws the list, ends both refresh and load-more animations and sets the refresh label to
	 * "just now".
	 */
	private void onLoad()
	{
		adapter.notifyDataSetChanged();
		lv_list.stopRefresh();
		lv_list.stopLoadMore();
		lv_list.setRefreshTime(getString(R.string.just_now));
	}

	/**
	 * Returns true when no entry is unread, counting an empty list as all read, and stores the
	 * opposite under "isRead": true means at least one unread message remains.
	 */
	private boolean mesgReadOver()
	{
		SharedPreferences.Editor editor = sp.edit();
		int count = MessList.size();
		if (count == 0)
		{
			editor.putBoolean("isRead", false);
			editor.commit();
			return true;
		} else
		{
			for (int i = 0; i < count; i++)
			{
				MessCenterListEntity entity = MessList.get(i);
				if (!entity.isRead())
				{
					android.util.Log.i("TAG", "一条未读信息");
					editor.putBoolean("isRead", true);
					editor.commit();
					return false;
				}
			}
		}
		editor.putBoolean("isRead", false);
		editor.commit();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(MessageCenter.this, MainActivity.class);
		intent.putExtra("READ_OK", mesgReadOver());
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with registerReceiver in RegisterReceiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
