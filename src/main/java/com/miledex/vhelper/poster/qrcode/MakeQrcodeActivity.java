/*
 * Renders a QR code for a string handed in by the caller and lets the user restyle it before
 * returning it. The static launcher packs the string and flags into extras, and onCreate draws a
 * plain code at 60% of the screen width. Template taps, the avatar style buttons, removal and the
 * photo picker's result each change shared state (mPosition, headBitmap, isRoundHead) and then
 * call genQRCode. genQRCode rebuilds the whole bitmap from that state and keeps it in mSaveBitmap.
 * On confirm, mSaveBitmap is padded and either put in a cache (poster mode) or written to a PNG
 * file whose path goes back to the caller.
 */
package com.miledex.vhelper.poster.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.PhotoPickActivity;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.SelectPictureInfoBean;
import com.miledex.vhelper.poster.qrcode.util.QRCodeUtil;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.view.HorizontalListView;
import com.miledex.vhelper.utils.ACache;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.ListUtils;
import com.miledex.vhelper.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 二维码编辑
 */
public class MakeQrcodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img;
    /**
     * Text encoded into every code, read from the "info" extra; genQRCode re-encodes it on each
     * rebuild.
     */
    private String info;
    /**
     * Edge length in pixels of the plain code; templates use their own size taken from the
     * template image instead.
     */
    private int size;
    private HorizontalListView listView;
    private MakeQrCodeAdapter qrcode_adapter;
    private TextView qrcode_check, qrcode_touxiang;
    private ImageView qrcode_delete, qrcode_fk, qrcode_yx;
    private LinearLayout ll_check, qrcode_youtouxiang;
    /**
     * Chooses the avatar shape: true gives a round cut, false gives rounded corners. It starts
     * false, matching the square style the picker path selects.
     */
    private boolean isRoundHead;
    /**
     * headBitmap is the picked avatar, null when there is none. mSaveBitmap is the latest rendered
     * code and is the only image the confirm button uses.
     */
    private Bitmap headBitmap, mSaveBitmap;

    //启动二维码编辑
    public static void startMakeQrcodeActivityForResult(Activity activity, String qrcodeInfo, boolean isPoster, boolean isForPerson, int requestCode) {
        // onCreate reads the "info", "is_poster" and "is_for_person" keys, so they must match the
        // strings put here.
        Intent intent = new Intent();
        intent.setClass(activity, MakeQrcodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("info", qrcodeInfo);
        bundle.putBoolean("is_for_result", true);
        bundle.putBoolean("is_poster", isPoster);
        bundle.putBoolean("is_for_person", isForPerson);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_qrcode_layout);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For example, a screen 1080 px wide gives (int)(1080 * 0.6) = 648 px.
        size = (int) (metrics.widthPixels * 0.6); //设置二维码默认大小
        info = getIntent().getStringExtra("info");
        isPoster = getIntent().getBooleanExtra("is_poster", false);
        isForPerson = getIntent().getBooleanExtra("is_for_person", false);
        img = (ImageView) findViewById(R.id.img);
        // mPosition starts at 10, so this first plain code is the same one genQRCode would make
        // until a template is picked.
        Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(info, size);
        img.setImageBitmap(qrcodeBitmap);
        mSaveBitmap = qrcodeBitmap;

        findViewById(R.id.exit_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Leaving always reports RESULT_OK. Only poster mode adds complate=false, telling
                // the caller nothing was stored; otherwise the intent has no extras.
                if (isPoster) {
                    intent.putExtra("complate", false);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.confirm_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The margin is applied only here, at confirm time, so the preview in img stays
                // unpadded; the same padded bitmap feeds both branches below.
                Bitmap bitmap = QRCodeUtil.addBackground(mSaveBitmap, null, 40, 40);
                Intent intent = new Intent();
                if (isPoster) {
                    //保存到缓存
                    ACache aCache = ACache.get(MakeQrcodeActivity.this, "poster_save_qrcode");
                    aCache.put("poster_save_qrcode", bitmap);
                    intent.putExtra("complate", aCache.getAsBitmap("poster_save_qrcode") != null);
                } else {
                    // The caller gets the file's absolute path, or "" if saving threw.
                    intent.putExtra("qrcode_path", saveQrcodeToLocal(bitmap));
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initView();
    }

    private void initView() {
        // Both qrcode_check and qrcode_ghtouxiang open the photo picker through onClick; list taps
        // pick a template.
        listView = (HorizontalListView) findViewById(R.id.listView);
        qrcode_check = (TextView) findViewById(R.id.qrcode_check);
        qrcode_touxiang = (TextView) findViewById(R.id.qrcode_ghtouxiang);
        qrcode_delete = (ImageView) findViewById(R.id.qrcode_delete);
        qrcode_fk = (ImageView) findViewById(R.id.qrcode_fk);
        qrcode_yx = (ImageView) findViewById(R.id.qrcode_yx);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        qrcode_youtouxiang = (LinearLayout) findViewById(R.id.qrcode_youtouxiang);
        qrcode_yx.setOnClickListener(this);
        qrcode_fk.setOnClickListener(this);
        qrcode_delete.setOnClickListener(this);
        qrcode_touxiang.setOnClickListener(this);
        qrcode_check.setOnClickListener(this);

        qrcode_adapter = new MakeQrCodeAdapter(this);
        listView.setAdapter(qrcode_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position becomes the template index read by genQRCode. Positions 0 to
                // 7 have branches; any other value yields no bitmap, so the preview stays as it
                // was.
                mPosition = position;
                genQRCode();
            }
        });
    }


    /**
     * 头像样式、选择与移除按钮的点击处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qrcode_yx:
                // The icon pair shows which shape is active; each style change rebuilds at once
                // with the current template and avatar.
                isRoundHead = true;
                qrcode_yx.setImageResource(R.mipmap.ic_qcrode_c_p);
                qrcode_fk.setImageResource(R.mipmap.ic_qcrode_q_n);
                genQRCode();
                break;

            case R.id.qrcode_fk:
                isRoundHead = false;
                qrcode_yx.setImageResource(R.mipmap.ic_qcrode_c_n);
                qrcode_fk.setImageResource(R.mipmap.ic_qcrode_q_p);
                genQRCode();
                break;

            case R.id.qrcode_check:
            case R.id.qrcode_ghtouxiang: //更换头像
                // Picking a new avatar resets the shape to rounded corners before the picker
                // opens. Request code 200 is the one onActivityResult checks.
                isRoundHead = false;
                qrcode_yx.setImageResource(R.mipmap.ic_qcrode_c_n);
                qrcode_fk.setImageResource(R.mipmap.ic_qcrode_q_p);
                SelectPictureInfoBean singleSelectionConfig = new SelectPictureInfoBean();
                singleSelectionConfig.setSingle_mode(true);
                Intent intent2 = new Intent();
                intent2.setClass(this, PhotoPickActivity.class);
                Bundle bundleDetail = new Bundle();
                bundleDetail.putSerializable("extra_camerasdk_parameter", singleSelectionConfig);
                intent2.putExtras(bundleDetail);
                startActivityForResult(intent2, 200);
                break;
            case R.id.qrcode_delete: //移除头像
                // Clearing headBitmap makes genQRCode drop the centre image. The choose row is
                // shown again in place of the avatar row.
                headBitmap = null;
                genQRCode();
                ll_check.setVisibility(View.VISIBLE);
                qrcode_youtouxiang.setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }

    /**
     * 10 means no template, the plain code; 0 to 7 index the template backgrounds. It is never
     * reset, so avatar changes keep the current template.
     */
    private int mPosition = 10;

    /**
     * Builds the optional centre image first, then the code for the current template: its size
     * comes from the template's height, its two colours are fixed per template, and addBackground
     * places it on the template at two offsets.
     */
    private void genQRCode() {
        Bitmap centerBitmap = null;
        if (headBitmap != null) {
            if (isRoundHead) {
                centerBitmap = BitmapUtils.toRoundBitmap(headBitmap);
            } else {
                // The 8 dp radius is converted to pixels, e.g. 16 px at density 2.
                centerBitmap = BitmapUtils.toRoundCorner(headBitmap, ScreenUtils.dip2px(MakeQrcodeActivity.this, 8));
            }
        }
        Bitmap qrCodeBmp = null;
        if (mPosition == 10) {
            if (centerBitmap != null) {
                // Every variant that carries an avatar passes the same 0.2f factor with it.
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, size, centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, size);
            }
        } else if (mPosition == 0) {
            //读取背景图
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_1);
            // Code size scales with the template image, e.g. a 1000 px tall image gives (int)(1000
            // * 0.7) = 700 px. The dp offsets become pixels, so at density 3, 55 and 100 dp give
            // 165 and 300 px.
            int qrcodeS = (int) (backBmp.getHeight() * 0.7);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#4db7fe"),
                        getResources().getColor(R.color.white), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#4db7fe"),
                        getResources().getColor(R.color.white));
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp,
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 55),
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 100));
        } else if (mPosition == 1) {
            //读取背景图
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_2);
            // This template uses half its height, e.g. 1000 px gives a 500 px code, with red and
            // amber in place of white.
            int qrcodeS = (int) (backBmp.getHeight() * 0.5);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        Color.parseColor("#ffb64f"), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        Color.parseColor("#ffb64f"));
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp,
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 85),
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 155));
        } else if (mPosition == 2) {
            //读取背景图
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_3);
            int qrcodeS = (int) (backBmp.getHeight() * 0.7);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        getResources().getColor(R.color.white), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        getResources().getColor(R.color.white));
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp,
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 50),
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 95));
        } else if (mPosition == 3) {
            //读取背景图
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_4);
            // Templates 3 and 4 use 0.6 of the template height, e.g. 900 px gives 540 px.
            int qrcodeS = (int) (backBmp.getHeight() * 0.6);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#4db7fe"),
                        getResources().getColor(R.color.white), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS);
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp,
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 78),
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 120));
        } else if (mPosition == 4) {
            //读取背景图
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_5);
            int qrcodeS = (int) (backBmp.getHeight() * 0.6);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        Color.parseColor("#f19f70"), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        Color.parseColor("#f19f70"));
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp,
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 75),
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 110));
        } else if (mPosition == 5) {
            //读取背景图
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_6);
            // This template uses the smallest factor, 0.4, e.g. a 1000 px tall image gives a 400
            // px code.
            int qrcodeS = (int) (backBmp.getHeight() * 0.4);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        getResources().getColor(R.color.white), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        getResources().getColor(R.color.white));
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp,
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 113),
                    ScreenUtils.dip2px(MakeQrcodeActivity.this, 75));
        } else if (mPosition == 6) {
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_7);
            int qrcodeS = (int) (backBmp.getHeight() * 0.8);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#53d1b4"),
                        getResources().getColor(R.color.white), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#53d1b4"),
                        getResources().getColor(R.color.white));
            }
            // Templates 6 and 7 pass 50.0f straight to addBackground with no dp conversion, so
            // their offset does not grow with screen density.
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp, 50.0f, 50.0f);
        }  else if (mPosition == 7) {
            Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_templet_8);
            // Template 7 repeats template 6's size factor and offsets and changes only the code
            // colour.
            int qrcodeS = (int) (backBmp.getHeight() * 0.8);
            //生成二维码并且加上背景
            if (centerBitmap != null) {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        getResources().getColor(R.color.white), centerBitmap, 0.2f);
            } else {
                qrCodeBmp = QRCodeUtil.createQRCodeBitmap(info, qrcodeS, Color.parseColor("#ec584d"),
                        getResources().getColor(R.color.white));
            }
            qrCodeBmp = QRCodeUtil.addBackground(qrCodeBmp, backBmp, 50.0f, 50.0f);
        }

        // qrCodeBmp is null only when mPosition is none of 10 or 0 to 7; then both the preview and
        // mSaveBitmap keep their earlier values.
        if (qrCodeBmp != null) {
            img.setImageBitmap(qrCodeBmp);
            mSaveBitmap = qrCodeBmp;
        }
    }

    //保存到本地
    private String saveQrcodeToLocal(Bitmap qrcodeBitmap) {
        // Known paths come from two stores in the "qrcode_file" cache: a comma-joined string under
        // "qrcode_file" and a list under "local_qrcode_paths". They are merged, the new path is
        // added, and the result is written back under "local_qrcode_paths" only.
        ACache qrcodeCache = ACache.get(this, "qrcode_file");
        String qrcode_path = qrcodeCache.getAsString("qrcode_file");
        List<String> qrcodePaths = (List<String>) qrcodeCache.getAsObject("local_qrcode_paths");
        if (qrcodePaths == null) {
            qrcodePaths = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(qrcode_path)) {
            List<String> extraQrcodeList = ListUtils.stringToList(qrcode_path, ",");
            if (extraQrcodeList != null) {
                qrcodePaths.addAll(extraQrcodeList);
            }
        }
        // The package name and "qrcode" are joined with no separator. mkdir creates only this last
        // level, so if BASIC_PICTURES_PATH is missing the stream below throws and the method
        // returns "".
        File qrcodeFileDirectory = new File(FilePathConfig.BASIC_PICTURES_PATH, getPackageName() + "qrcode");
        if (!qrcodeFileDirectory.exists()) {
            qrcodeFileDirectory.mkdir();
        }
        // A timestamp gives a fresh name per save. In person mode the name is fixed, so each save
        // overwrites the same file, while its path is still added to the list again.
        String fileName = System.currentTimeMillis() + ".png_wss";
        if (isForPerson) {
            fileName = "wss_user_qrcode.png_wss";
        }
        File qrcodeFile = new File(qrcodeFileDirectory, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(qrcodeFile);
            // PNG is lossless, so the quality argument of 0 has no effect on the output.
            qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
            qrcodePaths.add(qrcodeFile.getAbsolutePath());
            //保存本地创建二维码path列表
            qrcodeCache.put("local_qrcode_paths", (Serializable) qrcodePaths);
            fileOutputStream.flush();
            fileOutputStream.close();
            return qrcodeFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; callers get an empty path rather than null.
        return "";
    }

    /**
     * Both flags are set once from the intent in onCreate and read by the confirm button and
     * saveQrcodeToLocal.
     */
    private boolean isPoster = false;
    private boolean isForPerson = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any reply from the picker that carries data and request
        // code 200 is used.
        if (data != null && requestCode == 200) {
            //剪切图片
            headBitmap = BitmapUtils.getSampledBitmap(data.getStringExtra(
                    "path"), 300, 300);
            // The picked image is sampled down toward 300 by 300 and then cut to the same 300 by
            // 300 before genQRCode draws it into the code with the current template and shape.
            headBitmap = BitmapUtils.cutBitmap(headBitmap, 300, 300);
            genQRCode();
            // After a successful pick the choose row is hidden and the avatar row with its style
            // and remove buttons is shown.
            ll_check.setVisibility(View.GONE);
            qrcode_youtouxiang.setVisibility(View.VISIBLE);
        }
    }
}
