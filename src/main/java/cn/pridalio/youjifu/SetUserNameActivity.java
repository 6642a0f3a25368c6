/*
 * Edits one profile field, chosen by the "key" extra: nickname, real name or ID card. The key is
 * compared with string resources, and the "value" extra only serves as the input hint. The submit
 * button sends an "updateUserAction" request carrying the user id and the chosen field. On a
 * "000000" response, the trimmed text is handed back to the caller as RESULT_OK under USER_NAME,
 * NAME or IDCARD, and the screen finishes. key must be non-null, since every branch calls
 * key.equals on it.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UpdateUser;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.CleanableEditText;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * <pre>
 *     desc   : 设置昵称,姓名，身份证信息页面
 * </pre>
 */
public class SetUserNameActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Result extra keys; exactly one is set on success, matching the field that was edited.
     */
    public static final String USER_NAME = "username";
    public static final String NAME = "name";
    public static final String IDCARD = "idcard";
    private CleanableEditText set_username_edit;
    private Button set_username_bt;
    private String key, value;
    private HttpNet httpNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_username);

        value = getIntent().getStringExtra("value");
        key = getIntent().getStringExtra("key");
        setTitle();
        initViews();
        setListeners();
    }

    private void setTitle() {
        View view = findViewById(R.id.top_in);
        MyTitleView title = new MyTitleView(view);
        title.setTitleLeftButton(this);
        // A key that matches none of the three resources leaves the title text unset.
        if (key.equals(getString(R.string.nick_name))) {
            title.setTitleText(getString(R.string.nick_name));
        } else if (key.equals(getString(R.string.name))) {
            title.setTitleText(getString(R.string.name));
        } else if (key.equals(getString(R.string.shen_fen_zheng))) {
            title.setTitleText(getString(R.string.shen_fen_zheng));
        }
    }

    private void setListeners() {
        set_username_bt.setOnClickListener(this);
    }

    private void initViews() {
        set_username_edit = (CleanableEditText) findViewById(R.id.set_username_edit);
        // The editor and focus listeners are the activity itself; this class declares only
        // OnClickListener, so BaseActivity supplies the other two.
        set_username_edit.setOnEditorActionListener(this);
        set_username_edit.setOnFocusChangeListener(this);
        if (key.equals(getString(R.string.nick_name))) {
            set_username_edit.setHint(value);
        } else if (key.equals(getString(R.string.name))) {
            set_username_edit.setHint(value);
        } else if (key.equals(getString(R.string.shen_fen_zheng))) {
            set_username_edit.setHint(value);
            // Only the ID card field gets an 18-character limit; nickname and name have no length
            // filter here.
            set_username_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        }
        set_username_bt = (Button) findViewById(R.id.set_username_bt);
        // The status-bar placeholder is resized on API 19 and above, after the views are bound.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
                    .getStatusHeight(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_username_bt:
                // The emptiness check uses the trimmed text, so input made only of spaces is
                // rejected.
                if (!set_username_edit.getText().toString().trim().equals("")) {
                    // Only the field named by key is filled; the other two of nickName, name and
                    // idCard are left unset in the payload.
                    final UpdateUser code = new UpdateUser();
                    code.userId = userInfoEnity.getUserId();
                    if (key.equals(getString(R.string.nick_name))) {
                        code.nickName = set_username_edit.getText().toString().trim();
                    } else if (key.equals(getString(R.string.name))) {
                        code.name = set_username_edit.getText().toString().trim();
                    } else if (key.equals(getString(R.string.shen_fen_zheng))) {
                        code.idCard = set_username_edit.getText().toString().trim();
                    }
                    ProtocolUtil protocolUtil = new ProtocolUtil(
                            "updateUserAction", code);
                    // The request is kept in a field and handed to mHint before it is started.
                    httpNet = new HttpNet(new HttpNet.ListenerBack() {

                        @Override
                        public void onRespone(ResultEnity respone) {
                            mHint.dismiss();
                            // The returned text is read from the edit box when the response
                            // arrives, not when the request was sent.
                            if ("000000".equals(respone.getCode())) {
                                toastInfo(getString(R.string.change_over));
                                // The Intent names UserInfoActivity but is used only as result
                                // data through setResult; it is never started.
                                Intent intent = new Intent(SetUserNameActivity.this, UserInfoActivity.class);
                                if (key.equals(getString(R.string.nick_name))) {
                                    intent.putExtra(USER_NAME, set_username_edit.getText().toString().trim());
                                } else if (key.equals(getString(R.string.name))) {
                                    intent.putExtra(NAME, set_username_edit.getText().toString().trim());
                                } else if (key.equals(getString(R.string.shen_fen_zheng))) {
                                    intent.putExtra(IDCARD, set_username_edit.getText().toString().trim());
                                }
                                SetUserNameActivity.this.setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // On failure the screen stays open and shows the server's message,
                                // so the user can edit and resubmit.
                                toastInfo(respone.getMessage());
                            }
                        }
                    });
                    mHint.setHttpNet(httpNet);
                    httpNet.setData(protocolUtil.getJsonString()).start();
                } else {
                    Toast.makeText(this, getString(R.string.edittext_not_null),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
