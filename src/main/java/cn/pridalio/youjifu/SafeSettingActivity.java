/*
 * Security settings screen that mirrors values kept in the "gesturepassword" SharedPreferences
 * file: the saved gesture string, "switchgesture" and "switchtrack". onResume rereads them each
 * time the screen comes back and brings the two SwitchViews and the dependent rows into line,
 * while the switch listeners write changes back with commit. Turning the gesture switch on or off,
 * or tapping the change row, hands off to GesturePassWordSettingActivity with a SAFESTATE extra of
 * 0, 4 or 1. The modify-password row starts SetUserPWDActivity for a result, and the returned
 * password is stored in the user info inherited from BaseActivity.
 */
package cn.pridalio.youjifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.view.SwitchView;

public class SafeSettingActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout rl_modify_pwd, rl_change_gesture_password,
            rl_gesture_track;
    private SwitchView iv_switch_gesture_password;
    private SwitchView sv_gesture_track;
    private String gesturepassword;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private boolean switchGesture;
    private boolean switchtrack;
    private MyTitleView title;
    /**
     * Request code for SetUserPWDActivity, matched again in onActivityResult.
     */
    public static final int SET_USER_PWD = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_setting);

        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
                    .getStatusHeight(this);
        }

        initViews();
        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText("安全设置");
        title.setTitleLeftButton(this);
        sharedPreferences = getSharedPreferences("gesturepassword",
                Context.MODE_PRIVATE);
        // One editor is created here and shared by every listener and by onResume; onResume can
        // use sharedPreferences because the lifecycle always runs it after onCreate.
        this.editor = sharedPreferences.edit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume means changes made in GesturePassWordSettingActivity appear as
        // soon as the user comes back. Defaults are an empty gesture and both flags true.
        gesturepassword = sharedPreferences.getString("gesturepassword", "");
        switchGesture = sharedPreferences.getBoolean("switchgesture", true);
        switchtrack = sharedPreferences.getBoolean("switchtrack", true);
        // setOpened is called only when the shown state differs from the stored flag, so an
        // already correct switch is left alone.
        if (switchtrack) {
            if (!sv_gesture_track.isOpened())
                sv_gesture_track.setOpened(true);
        } else {
            if (sv_gesture_track.isOpened()) {
                sv_gesture_track.setOpened(false);
            }
        }
        // An empty stored gesture overrides the flag. Both rows are hidden, and if the switch is
        // showing on, it is turned off and "switchgesture" is saved as false. Example: gesture ""
        // and flag true, with the switch on, give hidden rows and a stored false.
        if (gesturepassword.equals("") || !switchGesture) {
            rl_gesture_track.setVisibility(View.GONE);
            rl_change_gesture_password.setVisibility(View.GONE);
            if (iv_switch_gesture_password.isOpened()) {
                iv_switch_gesture_password.setOpened(false);
                editor.putBoolean("switchgesture", false);
                editor.commit();
            }
        } else {
            rl_gesture_track.setVisibility(View.VISIBLE);
            rl_change_gesture_password.setVisibility(View.VISIBLE);
            if (!iv_switch_gesture_password.isOpened()) {
                iv_switch_gesture_password.setOpened(true);
            }
        }
    }

    private void initViews() {
        rl_modify_pwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        rl_modify_pwd.setOnClickListener(this);

        rl_change_gesture_password = (RelativeLayout) findViewById(R.id.rl_change_gesture_password);
        rl_change_gesture_password.setOnClickListener(this);
        rl_gesture_track = (RelativeLayout) findViewById(R.id.rl_gesture_track);
        iv_switch_gesture_password = (SwitchView) findViewById(R.id.iv_switch_gesture_password);
        iv_switch_gesture_password
                .setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

                    @Override
                    public void toggleToOn(View view) {
                        // The flag is committed at once, but the switch flip, the row visibility
                        // and the gesture lookup run 200 ms later through the switch view's
                        // message queue.
                        editor.putBoolean("switchgesture", true);
                        editor.commit();
                        iv_switch_gesture_password.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                iv_switch_gesture_password.toggleSwitch(true);
                                rl_gesture_track.setVisibility(View.VISIBLE);
                                rl_change_gesture_password
                                        .setVisibility(View.VISIBLE);
                                gesturepassword = sharedPreferences.getString(
                                        "gesturepassword", "");
                                // With no stored gesture, the setting screen opens with SAFESTATE
                                // 0; if one exists, the rows simply reappear.
                                if (gesturepassword.equals("")) {
                                    Intent gestureIntent = new Intent(
                                            SafeSettingActivity.this,
                                            GesturePassWordSettingActivity.class);
                                    gestureIntent.putExtra("SAFESTATE", 0);
                                    startActivity(gestureIntent);
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void toggleToOff(View view) {
                        // Turning off writes no preference here. It launches the setting screen
                        // with SAFESTATE 4, and the next onResume shows whatever flag and gesture
                        // that screen leaves stored.
                        Intent gestureIntent = new Intent(
                                SafeSettingActivity.this,
                                GesturePassWordSettingActivity.class);
                        gestureIntent.putExtra("SAFESTATE", 4);
                        iv_switch_gesture_password.toggleSwitch(false);
                        startActivity(gestureIntent);
                    }
                });
        sv_gesture_track = (SwitchView) findViewById(R.id.sv_gesture_track);
        sv_gesture_track.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View view) {
                // The track switch flips immediately and persists its own flag; no other screen is
                // involved.
                sv_gesture_track.toggleSwitch(true);
                editor.putBoolean("switchtrack", true);
                editor.commit();
            }

            @Override
            public void toggleToOff(View view) {
                sv_gesture_track.toggleSwitch(false);
                editor.putBoolean("switchtrack", false);
                editor.commit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The "userPWD" extra is copied into userInfoEnity and saved
        // through userInfoMan, both inherited from BaseActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SET_USER_PWD:
                    String tempPwd = data.getStringExtra("userPWD");
                    tempPwd.equals("");
                    userInfoEnity.setLoginPsw(tempPwd);
                    userInfoMan.saveUserInfo(userInfoEnity);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_modify_pwd:
                // Started for a result so that the new password comes back through
                // onActivityResult under SET_USER_PWD.
                startActivityForResult(
                        new Intent(this, SetUserPWDActivity.class), SET_USER_PWD);
                break;
            case R.id.rl_change_gesture_password:
                Intent gestureIntent = new Intent(this,
                        GesturePassWordSettingActivity.class);
                // SAFESTATE 1 opens the setting screen to change an existing gesture, unlike 0 and
                // 4 sent by the switch listener.
                gestureIntent.putExtra("SAFESTATE", 1);
                startActivity(gestureIntent);
                break;
        }
    }


}
