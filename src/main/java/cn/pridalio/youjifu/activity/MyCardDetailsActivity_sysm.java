/*
 * Shows the usage description of the card passed in the launching Intent under "CardVolumeEntity",
 * below a title bar with a back action; an exception during view setup closes the screen.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class MyCardDetailsActivity_sysm extends BaseActivity {

    //顶部返回
    private TitleBar titleBar;
    //卡券实体
    private CardVolumeEntity cardVolume;
    //内容
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_use_shuo_ming);

        cardVolume = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");

        try {
            initViews();
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("使用说明");
        titleBar.setBackActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        }

        tvContent = (TextView) findViewById(R.id.tv_context);
        // The text is set only when the card exists and has a non-empty description; otherwise the
        // layout's default text stays.
        if(cardVolume != null && cardVolume.getDescript() != null && !cardVolume.getDescript().isEmpty())
        {
            tvContent.setText(cardVolume.getDescript());
        }
    }

}
