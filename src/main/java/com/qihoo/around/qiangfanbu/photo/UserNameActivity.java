/*
 * Screen for editing a user name: the current name arrives in the "name" intent extra and prefills
 * the input. The save button, the back icon and the system back key each run the same check before
 * returning the edited text under "name" with RESULT_OK. A name passes only when it is non-empty
 * and at most 20 characters; otherwise a toast is shown and the screen stays open.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.view.EditViewWithPasteAction;

public class UserNameActivity extends BaseActivity {

    private TextView mTitleView;
    private ImageView mBackView;
    EditViewWithPasteAction mEditView;
    private TextView saveTextView;

    /**
     * Supplies the UrlCount key for this screen to the base class.
     */
    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return UrlCount.FunctionCount.fanpiao_nameeditor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo_name);
        mBackView = (ImageView) findViewById(R.id.back_img);
        mTitleView = (TextView) findViewById(R.id.back);
        mEditView = (EditViewWithPasteAction) findViewById(R.id.userinfo_input_name);

        // The layout's notice text view is reused as the save button by relabelling it "保存" and
        // making it visible.
        saveTextView = (TextView)findViewById(R.id.tv_consumer_notice);
        saveTextView.setText("保存");
        saveTextView.setVisibility(View.VISIBLE);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked before length; length() counts UTF-16 chars, so a
                // 21-character name is rejected and a 20-character one accepted.
                if(TextUtils.isEmpty(mEditView.getText().toString())){
               ToastUtils.showToast(UserNameActivity.this,"用户名不能为空!");
            }else if(mEditView.getText().toString().length() > 20){
               ToastUtils.showToast(UserNameActivity.this,"用户名长度不能超过20个字符!");
            }else{
                try {
                    Intent intent=new Intent();
                    intent.putExtra("name",UserNameActivity.this.mEditView.getText().toString());
                    // The caller reads the new name from the "name" extra.
                    UserNameActivity.this.setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    // finish() sits after the try, so the screen closes even if building the
                    // result throws.
                    finish();
            }
            }
        });
        // Any exception while prefilling, such as from name.length() when getStringExtra returns
        // null for an absent extra, is caught and logged, so the screen still opens.
        try {
            Intent intent = getIntent();
            mTitleView.setText("名字");
            String name = intent.getStringExtra("name");
            mEditView.setText(name);
            // Places the cursor after the last character of the prefilled name.
            mEditView.setSelection(name.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon records a usage count before validating; apart from that it
                // behaves like the save button.
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_INFO_ME_NAME_EDIT_BACK);
                if(TextUtils.isEmpty(mEditView.getText().toString())){
               ToastUtils.showToast(UserNameActivity.this,"用户名不能为空!");
            }else if(mEditView.getText().toString().length() > 20){
               ToastUtils.showToast(UserNameActivity.this,"用户名长度不能超过20个字符!");
            }else{
                try {
                    Intent intent=new Intent();
                    intent.putExtra("name",UserNameActivity.this.mEditView.getText().toString());
                    UserNameActivity.this.setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    finish();
            }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is reached only in the valid branch, so an empty or over-long name
        // keeps the back key from closing the screen.
        if(TextUtils.isEmpty(mEditView.getText().toString())){
               ToastUtils.showToast(this,"用户名不能为空!");
            }else if(mEditView.getText().toString().length() > 20){
               ToastUtils.showToast(this,"用户名长度不能超过20个字符!");
            }else{
               try {
                   Intent intent=new Intent();
                   intent.putExtra("name",mEditView.getText().toString());
                   UserNameActivity.this.setResult(RESULT_OK, intent);
                   super.onBackPressed();
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
    }

}
