/*
 * Shows the details of one parking record passed in the Intent, turning its raw strings into
 * readable labels. onCreate reads the serialized TingCheJiLuEntity extra, and initViews fills the
 * summary fields. It then inflates one tingchejilu_detail row per payment entry into ll_detail.
 * Helpers convert fen amounts to yuan, 14-character timestamps to dotted dates and second counts
 * to days, hours and minutes. They also turn numeric codes into payment, channel and settlement
 * names, giving 未知 or an empty label for codes outside their tables.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.TingCheJiLuDetailEntity;
import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 停车消费
 * 
 */
public class TingCheJiLuXiangQingActivity extends BaseActivity {
	private TingCheJiLuEntity entity;
	private TextView tv_parkName, tv_mediaNo, tv_payAcountNo, tv_amount,
			tv_inputTime, tv_outTime, tv_timeCount, tv_paidAmount,
			tv_totaldiscAmount, tv_settType;
	private LinearLayout ll_detail;
	private MyTitleView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ting_che_ji_lu_xiang_qing);
		// The extra must be present, since initViews calls methods on entity and on its strings
		// without a null check.
		entity = (TingCheJiLuEntity) getIntent().getSerializableExtra(
				"TingCheJiLuEntity");
		initViews();
	}

	private void initViews() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("详情");
		title.setTitleLeftButton(this);

		// On API 19 and above, the spacer view view_status is sized to the value from
		// ScreenUtils.getStatusHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		tv_parkName = (TextView) findViewById(R.id.tv_parkName);
		// Park name and media number show 未知 when empty.
		tv_parkName
				.setText((entity.getParkName().isEmpty() ? "未知" : entity
						.getParkName()));

		tv_mediaNo = (TextView) findViewById(R.id.tv_mediaNo);
		tv_mediaNo
				.setText((entity.getMediaNo().isEmpty() ? "未知" : entity
						.getMediaNo()));
		tv_payAcountNo = (TextView) findViewById(R.id.tv_payAcountNo);
		tv_inputTime = (TextView) findViewById(R.id.tv_inputTime);
		tv_inputTime.setText(stringFormat(entity.getInputTime()));
		tv_outTime = (TextView) findViewById(R.id.tv_outTime);
		tv_outTime.setText(stringFormat(entity.getOutputTime()));
		tv_timeCount = (TextView) findViewById(R.id.tv_timeCount);
		tv_timeCount.setText(mTimeformat(entity.getTimeCount()));
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_amount.setText(amountText(entity.getAmount()));
		tv_paidAmount = (TextView) findViewById(R.id.tv_paidAmount);
		tv_paidAmount.setText(amountText(entity.getPaidAmount()));
		tv_totaldiscAmount = (TextView) findViewById(R.id.tv_totaldiscAmount);
		tv_totaldiscAmount.setText(amountText(entity.getTotaldiscAmount()));
		tv_settType = (TextView) findViewById(R.id.tv_settType);
		// A parse failure shows a toast and leaves -1, which settType turns into an empty label
		// because -1 is not above 3 and matches no case.
		int typeTemp = -1;
		try {
			typeTemp = Integer.parseInt(entity.getSettType());
		} catch (Exception e) {
			toastInfo("数据错误");
		}
		tv_settType.setText(settType(typeTemp));
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		ArrayList<TingCheJiLuDetailEntity> list = entity.getDetails();
		// With a null details list, no rows are added and the section stays empty.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				TingCheJiLuDetailEntity mEntity = list.get(i);
				// Inflated without a parent, so the row gets LinearLayout's default layout params
				// when added below.
				View view = getLayoutInflater().inflate(
						R.layout.tingchejilu_detail, null);

				TextView tv_payTime = (TextView) view
						.findViewById(R.id.tv_payTime);
				tv_payTime.setText(stringFormat(mEntity.getPayTime()));
				TextView tv_payAcountNo = (TextView) view
						.findViewById(R.id.tv_payAcountNo);
				tv_payAcountNo.setText(mEntity.getPayacountNo().isEmpty() ? "未知"
						: mEntity.getPayacountNo());
				TextView tv_paidAmount = (TextView) view
						.findViewById(R.id.tv_paidAmount);
				tv_paidAmount.setText(amountText(mEntity.getPaidAmount()));// 以分为单位
				TextView tv_payType = (TextView) view
						.findViewById(R.id.tv_payType);
				// Unparseable codes fall back to 0, which payType shows as 未知 and chanlNo as an
				// empty string.
				int temp = 0;
				try {
					temp = Integer.parseInt(mEntity.getPayType());
				} catch (Exception e) {
				}
				tv_payType.setText(payType(temp));
				TextView tv_chanlNo = (TextView) view
						.findViewById(R.id.tv_chanlNo);
				temp = 0;
				try {
					temp = Integer.parseInt(mEntity.getChannelNo());
				} catch (Exception e) {
				}
				tv_chanlNo.setText(chanlNo(temp));
				ll_detail.addView(view);
			}
		}
	}

	/**
	 * 支付方式（付费方式）
	 * 
	 * @param payType
	 * @return
	 */
	/**
	 * Amounts arrive as strings in fen and are divided by 100 and shown with two decimals, so
	 * "1250" becomes "12.50元"; an empty amount shows "未知".
	 */
	private String amountText(String fen) {
		return fen.isEmpty() ? "未知"
				: new DecimalFormat("######0.00").format(Double.parseDouble(fen) / 100) + "元";
	}

	/**
	 * Codes 1 to 13 have names; 0, negative values and anything above 13 give 未知.
	 */
	private String payType(int payType) {
		String spayType;
		switch (payType) {
		case 1:
			spayType = "微信支付";
			break;
		case 2:
			spayType = "银联支付";
			break;
		case 3:
			spayType = "支付宝支付";
			break;
		case 4:
			spayType = "U币支付";
			break;
		case 5:
			spayType = "混合支付";
			break;
		case 6:
			spayType = "银联积分支付";
			break;
		case 7:
			spayType = "卡券支付";
			break;
		case 8:
			spayType = "现金支付";
			break;
		case 9:
			spayType = "通卡支付";
			break;
		case 10:
			spayType = "银联闪付";
			break;
		case 11:
			spayType = "后付费";
			break;
		case 12:
			spayType = "免费";
			break;
		case 13:
			spayType = "系统赠送";
			break;
		default:
			spayType = "未知";
			break;
		}
		return spayType;
	}

	/**
	 * 渠道号
	 * 
	 * @param chanlNo
	 * @return
	 */
	private String chanlNo(int chanlNo) {
		String schanlNo = "";
		// Only values above 11 give 未知; 0 and negative values reach the default and return an
		// empty string.
		if (chanlNo > 11) {
			schanlNo = "未知";
		} else {
			switch (chanlNo) {
			case 1:
				schanlNo = "微信渠道";
				break;
			case 2:
				schanlNo = "核心渠道";
				break;
			case 3:
				schanlNo = "APP";
				break;
			case 4:
				schanlNo = "统一支付平台";
				break;
			case 5:
				schanlNo = "PC端";
				break;
			case 6:
				schanlNo = "ESB服务端";
				break;
			case 7:
				schanlNo = "停车场前置";
				break;
			case 8:
				schanlNo = "停车场管理端";
				break;
			case 9:
				schanlNo = "停车场自助终端";
				break;
			case 10:
				schanlNo = "报表平台";
				break;
			case 11:
				schanlNo = "文件系统";
				break;
			default:
				break;
			}
		}
		return schanlNo;
	}

	/**
	 * 结算类型
	 * 
	 * @param type
	 * @return
	 */
	private String settType(int type) {
		String stype = "";
		// Values above 3 give 未知; negative values, such as the -1 set when parsing fails, return
		// an empty string.
		if (type > 3) {
			stype = "未知";
		} else {
			switch (type) {
			case 0:
				stype = "普通计费";
				break;
			case 1:
				stype = "月票";
				break;
			case 2:
				stype = "内部员工";
				break;
			case 3:
				stype = "限时免费";
				break;
			default:
				break;
			}
		}
		return stype;
	}

	/**
	 * 日期格式化
	 * 
	 * @param time
	 * @return
	 */
	public String stringFormat(String time) {
		// The string must hold at least 14 characters in the order year, month, day, hour, minute,
		// second; shorter input throws StringIndexOutOfBoundsException. For example,
		// 12345678901234 becomes 1234.56.78 90:12:34.
		if (time == null) {
			return "未知";
		} else if(time.isEmpty()){
			return "未知";
		}else {
			return time.substring(0, 4) + "." + time.substring(4, 6) + "."
					+ time.substring(6, 8) + " " + time.substring(8, 10) + ":"
					+ time.substring(10, 12) + ":" + time.substring(12, 14);
		}
	}

	/**
	 * 时间转换
	 * 
	 * @param timeCount
	 * @return
	 */
	private String mTimeformat(String timeCount) {
		String temp = "";
		try {
			// count is in seconds. For example, 45 gives 45秒, 125 gives 2分 with the seconds
			// dropped, 3725 gives 1小时2分, and 90061 gives 1天1小时1分.
			int count = Integer.parseInt(timeCount);
			if (count < 60) {
				temp = count + "秒";
			} else if (count >= 60 && count < 60 * 60) {
				temp = count / 60 + "分";
			} else if (count >= 60 * 60 && count < 24 * 60 * 60) {
				temp = count / (60 * 60) + "小时" + (count % (60 * 60)) / 60 + "分";
			} else if (count >= 24 * 60 * 60) {
				temp = count / (24 * 60 * 60) + "天"
						+ (count % (24 * 60 * 60)) / (60 * 60) + "小时"
						+ (count % (60 * 60)) / 60 + "分";
			}
		} catch (Exception e) {
			// Non-numeric input is shown as it is, except an empty string, which shows the
			// car_default_info resource.
			if (timeCount.isEmpty()) {
				temp = getString(R.string.car_default_info);
			} else {
				temp = timeCount;
			}
		}
		return temp;
	}
}
