/*
 * Edits a nickname that starts from the "acountUsername" extra and returns it as "usernamevalue"
 * when the user leaves the screen. A clear button is shown only while the field has focus and
 * text. Leaving is blocked with a toast while the name fails the length or format check.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.CheckFormatUtils;
import com.jd.sortationsystem.R;

public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener {
    EditText setUser;
    ImageView vusernameCln;
    String  username ="";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_username;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        username = intent.getStringExtra("acountUsername");
    }

    @Override
    public void init() {
        setUser = findViewById(R.id.set_username);
        setUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the clear button when the field is unfocused or empty, and shows it
                // otherwise.
                if (!setUser.isFocused() || setUser.getText().toString().length() == 0) {
                    vusernameCln.setVisibility(View.INVISIBLE);
                } else {
                    vusernameCln.setVisibility(View.VISIBLE);
                }
            }
        });
        // Must be looked up before setText below, because setText fires afterTextChanged, which
        // uses this view.
        vusernameCln = findViewById(R.id.img_username_cln);
        setUser.setText(username);
        if (TextUtils.isEmpty(username)){
            vusernameCln.setVisibility(View.INVISIBLE);
        }else{
            vusernameCln.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the prefilled name.
        setUser.setSelection(username.length());
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.acount_manager_username));
    }

    @Override
    public void setListenerForWidget() {
        vusernameCln.setOnClickListener(this);
    }

    //用户名格式校验
    private boolean checkUsername(String username){
        if(CheckFormatUtils.checkNickName(username)) {
            return true;
        }else {
            return false;
        }
    }

    //用户名输入长度限制,1-20
    private boolean checkUsernameLength(String username){
        // Re-decoding the GB2312 bytes as ISO-8859-1 gives one char per byte, so the length is the
        // GB2312 byte count. For example, "abc" counts 3, while eleven Chinese characters count 22
        // and are rejected. If encoding fails, the empty string counts 0 and also fails.
        String tmpString = "";
        try {
            tmpString = new String(username.getBytes("GB2312"), "iso-8859-1");
        } catch (Exception e) {}
        if(tmpString.length()<1||tmpString.length()>20)
        {
            return false;
        }else {
            return true;
        }
    }

    private void setIntentData(){
        Intent intent =new Intent();
        intent.putExtra("usernamevalue",username);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void goBack() {
        // An empty name shows a toast and closes without setting a result. An invalid name shows
        // the rule and keeps the screen open. A valid name is returned with RESULT_OK.
        username = setUser.getText().toString();
        if (!TextUtils.isEmpty(username)) {
            if (!checkUsernameLength(username) || !checkUsername(username)) {
                AlertToast("昵称为" + getString(R.string.acount_manager_username_tip));
                return;
            }
            setIntentData();
        }else{
            AlertToast("昵称不能为空");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through goBack and consumes it, so the base class cannot close the
        // screen before validation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_username_cln:
                setUser.setText("");
                break;
        }
    }

}
