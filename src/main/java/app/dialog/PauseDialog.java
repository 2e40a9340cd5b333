/*
 * Pause menu with four buttons that share one DialogClickListener. The listener reads the clicked
 * id to return to the menu, save, load or close the menu.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.com.mota.R;

/**
 * 暂停菜单对话框。
 */
public class PauseDialog extends Dialog {
    /**
     * 定义回调监听器；
     */
    public PauseCallback listener;
    /**
     * 定义暂停消息框展示组件：
     */
    public Button orderButton, saveButton, readButton, backButton;

    /**
     * 创建暂停菜单对话框对象；
     */
    public PauseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 实现消息框的创建函数；由Dialog中实现并调用；
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog界面布局；
        setContentView(R.layout.dialog_pause);
        // Touches outside the dialog do not close the menu.
        setCanceledOnTouchOutside(false);

        orderButton = findViewById(R.id.order);
        saveButton = findViewById(R.id.save);
        readButton = findViewById(R.id.read);
        backButton = findViewById(R.id.back);
        // One listener serves all four buttons. When the listener field is null, it ignores every
        // click.
        DialogClickListener clickListener = new DialogClickListener(this);
        orderButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        readButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Declares no methods. DialogClickListener casts it to ClickHandler to reach the activity.
     */
    public interface PauseCallback {
    }

}
