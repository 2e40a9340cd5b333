/*
 * Yes/no message dialog. onCreate wires both buttons to ConfirmClickListener, and show writes the
 * message field into the text view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.com.mota.R;

/**
 * 确认对话框。
 */
public class ConfirmDialog extends Dialog {
    /**
     * 定义按钮元素和标签元素；
     */
    public Button yesButton, noButton;
    public TextView messageView;

    /**
     * 定义回调监听器；
     */
    public ConfirmCallback confirmCallback;
    /**
     * The no listener acts only when this is non-null. ConfirmClickListener casts both callbacks
     * to ClickHandler.
     */
    public CancelCallback cancelCallback;

    /**
     * 消息框设定值；
     */
    public String message;

    /**
     * 创建确认消息框对象；
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 实现消息框的创建函数；由Dialog中实现并调用；
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog界面布局；
        setContentView(R.layout.dialog_confirm);

        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        messageView = findViewById(R.id.text1);
        // Action 0 marks yes. The no button passes 1, which falls into the listener's default
        // branch.
        yesButton.setOnClickListener(new ConfirmClickListener(this, 0));
        noButton.setOnClickListener(new ConfirmClickListener(this, 1));
    }

    /**
     * 重写Dialog的展示函数以更新消息文本；
     */
    @Override
    public void show() {
        // super.show runs onCreate on the first call, so messageView exists only after it. A null
        // message leaves the previous text in place.
        super.show();
        if (message != null)
            messageView.setText(message);
    }

    public interface ConfirmCallback {
    }

    public interface CancelCallback {
    }

}
