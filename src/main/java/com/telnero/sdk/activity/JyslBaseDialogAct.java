/*
 * Adds two input helpers to the base dialog for subclasses to wire into their layouts. One ties a
 * clear icon's visibility to whether an EditText holds text. The other flips a password field
 * between masked and plain text and swaps its icon. Icons are found by drawable name through
 * ResourcesUtil, using the dialog's context.
 */
package com.telnero.sdk.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cc.jyslproxy.framework.util.ResourcesUtil;

public class JyslBaseDialogAct extends JyslBaseDialog {

    public JyslBaseDialogAct(Context context) {
        super(context);
    }

    public JyslBaseDialogAct(Context context, int style) {
        super(context, style);
    }

    /**
     * 输入框有内容时显示删除图标，为空时隐藏
     */
    protected void setEditTextWithDelete(EditText editText, final ImageView deleteView) {
        // The watcher is added, not replaced, so calling this twice on one field registers two
        // watchers. The icon only changes after a text change, so its first visibility comes from
        // the layout.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // GONE rather than INVISIBLE frees the icon's space while the field is empty.
                deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 切换密码的显示与隐藏，图标换成新状态的图片
     */
    protected void setPasswordTransformat(EditText editText, ImageView seeView, String seeName, String noSeeName) {
        // The current transformation picks the direction. A masked field becomes plain text with
        // the seeName icon, and any other state is masked with the noSeeName icon.
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            seeView.setImageResource(ResourcesUtil.getDrawableId(mContext, seeName));
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            seeView.setImageResource(ResourcesUtil.getDrawableId(mContext, noSeeName));
        }
        // After the switch, the cursor is placed at the end of the text.
        editText.setSelection(editText.getText().length());
    }
}
