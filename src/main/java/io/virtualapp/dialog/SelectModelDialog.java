/*
 * Shows a full-width dialog pinned to the bottom of the screen with three choice rows and a close
 * icon. The row picked by mType, which is given through the three-argument constructor, is drawn
 * as selected once at creation. Tapping a row passes that row's number, 1, 2 or 3, to the
 * registered listener and dismisses the dialog. The same numbers are used for mType and for the
 * reported choice.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

public class SelectModelDialog extends Dialog implements View.OnClickListener{
  
    private Context mContext;
    private ImageView ivBack;
    private TextView tvTencent;
    private TextView tvBaiDu;
    private TextView tvGaoDe;
    private ImageView ivTencent;
    private ImageView ivBaiDu;
    private ImageView ivGaoDe;
    private LinearLayout llTencent;
    private LinearLayout llBaidu;
    private LinearLayout llGaoDe;
    /**
     * Selects which row is drawn as selected: 1, 2 or 3. The constructors without a type leave it
     * at 0, and then setSelectModel highlights no row.
     */
    private int mType;
    private PositionLisenter mLisenter;

    public SelectModelDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public SelectModelDialog(Context mContext, int theme,int type) {
        super(mContext, theme);
        this.mContext = mContext;
        this.mType = type;
    }

    protected SelectModelDialog(Context mContext, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(mContext, cancelable, cancelListener);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_model_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the full screen width, since the factor 1 leaves it unchanged. With bottom gravity
        // the dialog sits as a sheet along the bottom edge.
        params.width = ScreenUtils.getScreenWidth(mContext)*1;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // Runs after setContentView because initView looks up the rows inside that layout.
        initView();
    }

    private void initView() {
        llTencent = findViewById(R.id.tencent_map);
        llBaidu = findViewById(R.id.baidu_map);
        llGaoDe = findViewById(R.id.gaode_map);
        tvTencent = findViewById(R.id.tencent_name);
        tvBaiDu = findViewById(R.id.baidu_name);
        tvGaoDe = findViewById(R.id.gaode_name);
        ivBack = findViewById(R.id.closed);
        ivTencent = findViewById(R.id.tencent_img);
        ivBaiDu = findViewById(R.id.baidu_img);
        ivGaoDe = findViewById(R.id.gaode_img);
        ivBack.setOnClickListener(this);
        llTencent.setOnClickListener(this);
        llBaidu.setOnClickListener(this);
        llGaoDe.setOnClickListener(this);
        // The selection is drawn only once, at creation, so mType must come through the
        // constructor; nothing in this class redraws the rows later.
        setSelectModel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closed) {
            dismiss();
        } else if (v.getId() == R.id.tencent_map){
            if (mLisenter != null){
                mLisenter.setValue(1);
            }
            dismiss();
        } else if (v.getId() == R.id.baidu_map){
            if (mLisenter != null){
                mLisenter.setValue(2);
            }
            dismiss();
        } else if (v.getId() == R.id.gaode_map){
            if (mLisenter != null){
                mLisenter.setValue(3);
            }
            dismiss();
        }
    }

    /**
     * Each branch gives one row the highlighted background, text colour and checked icon, and
     * resets the other two rows to the grey style, so only one row looks selected. For example,
     * mType 2 highlights the second row. Any other value leaves the layout's default look.
     */
    private void setSelectModel(){
        if(mType == 1){
            llTencent.setBackgroundResource(R.drawable.border_t1);
            tvTencent.setTextColor(mContext.getResources().getColor(R.color.text_color_1));
            ivTencent.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_p));
            llBaidu.setBackgroundResource(R.drawable.border_grey);
            tvBaiDu.setTextColor(mContext.getResources().getColor(R.color.text_color_8));
            ivBaiDu.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_n_white));
            llGaoDe.setBackgroundResource(R.drawable.border_grey);
            tvGaoDe.setTextColor(mContext.getResources().getColor(R.color.text_color_8));
            ivGaoDe.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_n_white));
        } else if (mType == 2){
            llBaidu.setBackgroundResource(R.drawable.border_t1);
            tvBaiDu.setTextColor(mContext.getResources().getColor(R.color.text_color_1));
            ivBaiDu.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_p));
            llTencent.setBackgroundResource(R.drawable.border_grey);
            tvTencent.setTextColor(mContext.getResources().getColor(R.color.text_color_8));
            ivTencent.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_n_white));
            llGaoDe.setBackgroundResource(R.drawable.border_grey);
            tvGaoDe.setTextColor(mContext.getResources().getColor(R.color.text_color_8));
            ivGaoDe.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_n_white));
        } else if (mType == 3){
            llGaoDe.setBackgroundResource(R.drawable.border_t1);
            tvGaoDe.setTextColor(mContext.getResources().getColor(R.color.text_color_1));
            ivGaoDe.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_p));
            llTencent.setBackgroundResource(R.drawable.border_grey);
            tvTencent.setTextColor(mContext.getResources().getColor(R.color.text_color_8));
            ivTencent.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_n_white));
            llBaidu.setBackgroundResource(R.drawable.border_grey);
            tvBaiDu.setTextColor(mContext.getResources().getColor(R.color.text_color_8));
            ivBaiDu.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_check_a_n_white));
        }
    }

    /**
     * Can be set at any time before a row is tapped, because onClick reads it at click time; null
     * means a tap only dismisses.
     */
    public void setPositionLisenter(PositionLisenter mLisenter){
        this.mLisenter = mLisenter;
    }

    /**
     * Receives 1, 2 or 3 for the tapped row, using the same numbering as mType.
     */
    public interface PositionLisenter{
        void setValue(int type);
    }

}
