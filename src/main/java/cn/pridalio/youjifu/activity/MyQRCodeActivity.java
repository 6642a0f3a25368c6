/*
 * Shows the signed-in user's card: the avatar loaded with Universal Image Loader from the
 * session's head URL, the nickname, the address, and a QR code image generated from qrContent.
 * Every user field comes from SessionManager's current user info, so if that lookup throws,
 * initViews fails and the activity finishes.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.QrCodeUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyQRCodeActivity extends BaseActivity {


    //头部返回
    private TitleBar titleBar;
    //头像
    private ImageView ivHead;
    //二维码
    private ImageView ivQrCode;
    //名字
    private TextView tvName;
    //地址
    private TextView tvAddress;

    /**
     * The text the QR code encodes; nothing in this class changes it.
     */
    protected String qrContent = "无效数据";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(MyQRCodeActivity.this);
        }
        try {
            initViews();
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("我的二维码");
        titleBar.setBackActivity(this);

        //头像
        ivHead = (ImageView) findViewById(R.id.iv_head_ico);
        // The image loader fetches the avatar and fills ivHead once it arrives.
        ImageLoader.getInstance().displayImage(SessionManager.getInstance().getUserInfo().getHeadUrl(), ivHead);
        //二维码
        ivQrCode = (ImageView) findViewById(R.id.iv_my_qrcode);
        try {
            // The QR image is sized to four fifths of the screen width, for example 864 px on a
            // 1080 px screen; an encoding failure is logged and leaves the image view empty.
            ivQrCode.setImageBitmap(QrCodeUtil.createQrCode(qrContent, ScreenUtil.getScreenWidth(this) * 4 / 5));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        //名字
        tvName = (TextView) findViewById(R.id.tv_my_name);
        tvName.setText(SessionManager.getInstance().getUserInfo().getNickname());

        //地址
        tvAddress = (TextView) findViewById(R.id.tv_my_address);
        tvAddress.setText(SessionManager.getInstance().getUserInfo().getUserAddr());
    }

}
