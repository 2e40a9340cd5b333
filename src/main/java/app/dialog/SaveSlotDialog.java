/*
 * Six save-slot buttons whose labels show the stored save date. onCreate reads the saveNDate keys
 * from the data preferences, which ConfirmClickListener writes. show grays empty slots when mode
 * is 1.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.com.mota.R;

/**
 * 存档对话框。
 */
public class SaveSlotDialog extends Dialog {
    /**
     * ConfirmClickListener relabels these after a save, so the labels change without recreating
     * the dialog.
     */
    public final Button[] slotButtons = new Button[6];
    /**
     * 当前模式；为 1 时空存档按钮显示为灰色；*/
    public int mode;
    /**
     * 定义回调监听器；
     */
    public SlotCallback callback;

    /**
     * 创建存档对话框对象；
     */
    public SaveSlotDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 实现消息框的创建函数；由Dialog中实现并调用；
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog界面布局；
        setContentView(R.layout.dialog_save);
        setCanceledOnTouchOutside(false);

        slotButtons[0] = findViewById(R.id.save1);
        slotButtons[1] = findViewById(R.id.save2);
        slotButtons[2] = findViewById(R.id.save3);
        slotButtons[3] = findViewById(R.id.save4);
        slotButtons[4] = findViewById(R.id.save5);
        slotButtons[5] = findViewById(R.id.save6);
        DialogClickListener clickListener = new DialogClickListener(this);
        // 添加监听器并显示存档时间；
        SharedPreferences preferences = this.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // j is pre-incremented inside the key, so button j-1 reads key save j. The first pass uses
        // button 0 and save1Date, and an empty string means no save.
        int j = 0;
        do {
            slotButtons[j].setOnClickListener(clickListener);
            String value = preferences.getString("save" + (++j) + "Date" , "");
            if(!value.equals(""))
            {
                // The label resource is taken as R.string.save1 plus the slot index.
                String text = this.getContext().getString(R.string.save1 + j - 1);
                slotButtons[j-1].setTextSize(14);
                slotButtons[j-1].setText(String.format("%s\n%s", text, value));
            }
        } while (j < 6);
    }

    /**
     * 重写Dialog的展示函数以更新按钮背景；
     */
    @Override
    public void show() {
        super.show();
        for (Button button : slotButtons) {
            // Labels under four characters mark empty slots. Filled slots keep their background.
            if (button.getText().length() < 4) {
                // 判断当前存档状态；
                button.setBackgroundResource(mode == 1 ? R.drawable.graybutton : R.drawable.button);
            }
        }
    }
    public interface SlotCallback {
    }

}
