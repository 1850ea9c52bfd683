/*
 * Drives the text-style toolbar of the poster editor. It inflates a row of buttons for font,
 * color, size, keyboard, bold, italic, underline, alignment and spacing, with a shared container
 * below them. The host first pushes the current text state in through the setters, which only
 * update button looks and cached values. Taps then either toggle a style in place or swap one
 * settings panel into the container. Every change leaves the view only through the single
 * OnTextEditEventClickListener, and the cached size fields set by setFontSize are read when the
 * size panel opens, so setters should run before the first tap.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.poster.bean.FamilyGoodsBean;
import com.miledex.vhelper.poster.utils.ColorUtils;
import com.miledex.vhelper.poster.utils.DownFileUtils;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;

/**
 * <p>Title:文字编辑</p>
 */

public class TextEditView extends LinearLayout implements View.OnClickListener{

    /**
     * Row that opens the font list. The list panel is built lazily here or in setFontName, then
     * reused across taps.
     */
    private LinearLayout mSelectFontView;
    private FontListView mFontListView;

    private ImageView mSelectColorView;
    private CustomColorView mColorView;

    private TextView mSelectSizeView;
    private TextSizeSetView mSizeSetView;

    /**
     * Keyboard button. Its flag changes only in setShowKeyboard; a tap re-reports the stored
     * value.
     */
    private ImageView mKeyboardView;
    private boolean isShowKB;

    private ImageView mTextBlodView;
    /**
     * Holds "bold" or "none" after a tap. setTextBold may store any string, and only an exact
     * "bold" counts as on.
     */
    private String mFontweight = "none";

    /**
     * Italic state, flipped on every slant tap and reported after the flip.
     */
    private boolean isShowTS;
    private ImageView mTextSlantView;

    private ImageView mTextUnderlineView;
    /**
     * Null until setTextUnderline or a tap. Taps write "underline" or the sentinel "none".
     */
    private String mDecoration;

    private ImageView mTextAlignView;
    /**
     * Only "left" and "right" are told apart. Any other value, including this default, is treated
     * as centred.
     */
    private String mTextAlign = "center";

    private ImageView mTextSpacingView;
    private TextSpacingSetView mSpacingView;

    private OnTextEditEventClickListener onTextEditEventClickListener;
    private Context mContext;
    private TextView mFontNameView;
    /**
     * Base size and current size of the text. The size math uses both to pick a label and the
     * rating-bar position.
     */
    private float mOrgSize;
    private float mModifySize;
    /**
     * Container below the toolbar. It holds at most one settings panel at a time, because each
     * panel tap clears it before adding its own.
     */
    private LinearLayout mDynamicLayout;
    /**
     * Five size labels indexed 0 to 4. Index 2 means the current size equals the base size.
     */
    private String[] mTexts = {"特小","小","中","大","特大"};
    /**
     * Text content, read only to tell the font list which script the text uses.
     */
    private String mContent;

    public TextEditView(Context context) {
        super(context);
        initView(context);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and routes every button tap to onClick. Every constructor
     * calls it, so the fields exist before any setter runs.
     */
    private void initView(Context context) {

        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_text_edit_layout, this, true);

        mSelectFontView = (LinearLayout) inflate.findViewById(R.id.select_font);
        mSelectFontView.setOnClickListener(this);
        mFontNameView = (TextView) inflate.findViewById(R.id.font_name);

        mSelectColorView = (ImageView) inflate.findViewById(R.id.select_color);
        mSelectColorView.setOnClickListener(this);

        mSelectSizeView = (TextView) inflate.findViewById(R.id.select_size);
        mSelectSizeView.setOnClickListener(this);

        mKeyboardView = (ImageView) inflate.findViewById(R.id.keyboard);
        mKeyboardView.setOnClickListener(this);

        mTextBlodView = (ImageView) inflate.findViewById(R.id.text_blod);
        mTextBlodView.setOnClickListener(this);

        mTextSlantView = (ImageView) inflate.findViewById(R.id.text_slant);
        mTextSlantView.setOnClickListener(this);

        mTextUnderlineView = (ImageView) inflate.findViewById(R.id.text_underline);
        mTextUnderlineView.setOnClickListener(this);

        mTextAlignView = (ImageView) inflate.findViewById(R.id.text_align);
        mTextAlignView.setOnClickListener(this);

        mTextSpacingView = (ImageView) inflate.findViewById(R.id.text_spacing);
        mTextSpacingView.setOnClickListener(this);

        mDynamicLayout = (LinearLayout) inflate.findViewById(R.id.dynamic_laout);
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * Shows the font label drawn in the font itself. A path that is empty or has no file, or whose
     * typeface fails to load, shows the default label. When the font catalogue is loaded, the
     * label becomes the entry whose English name matches the name taken from the path; with no
     * match the label keeps its old text.
     */
    public void setFontName(String fontName) {

        if (!TextUtils.isEmpty(fontName) && FileUtils.fileExists(fontName)) {

            try {
                Typeface typeface = Typeface.createFromFile(fontName);

                String fileNameToPath = FileUtils.getFileNameToPath(fontName);

                mFontNameView.setTypeface(typeface);

                // Without a catalogue, the raw name taken from the path is shown instead.
                if (Constants.familyGoodsBeans != null && Constants.familyGoodsBeans.size() > 0) {
                    for (FamilyGoodsBean item : Constants.familyGoodsBeans) {
                        if (TextUtils.equals(item.getEnname(),fileNameToPath)) {
                            mFontNameView.setText(item.getCnname());
                            break;
                        }
                    }
                } else {
                    mFontNameView.setText(fileNameToPath);
                }
            } catch (Exception e) {
                mFontNameView.setText("默认字体");

                e.printStackTrace();
            }
        } else {
            mFontNameView.setText("默认字体");
        }

        // Prepares the font list ahead of the first font tap.
        if (mFontListView == null) {
            mFontListView = new FontListView(mContext);
        }
    }

    /**
     * Discards any earlier color panel, so the next color tap shows this fresh instance.
     */
    public void setFontColor(String colorStr) {

        mColorView = new CustomColorView(mContext);
        mColorView.hideActionBar(false);
    }

    /**
     * Picks the size label from the distance between the current and base size. For bases of 10 or
     * more, one step is a quarter of the base: base 20 and current 25 give step 5 and index
     * (5/5)+2 = 3, the fourth label. Smaller bases step by one point: base 8 and current 7 give
     * index 1. The index addresses the five labels directly, so the pair must stay within two
     * steps either side.
     */
    public void setFontSize(float orgSize,Float modify) {
        mOrgSize = orgSize;
        mModifySize = modify;

        int index;
        if (orgSize >= 10) {
            //步长为原字号的25%
            float step = 0.5f * orgSize / 2;
            // The cast truncates toward zero, so a partial step stays in the middle: base 20 and
            // current 18 give (int)(-0.4)+2 = 2.
            index =  (int) ((modify - orgSize) / step) + 2;
        } else {
            index = (int) (modify - orgSize + 2);
        }

        mSelectSizeView.setText(mTexts[index]);
        // A fresh size panel replaces any earlier one. Its bar position is set from mOrgSize and
        // mModifySize when the size button is tapped.
        mSizeSetView = new TextSizeSetView(mContext);
    }

    /**
     * Stores the flag and paints the matching highlight: grey when shown, white when not.
     */
    public void setShowKeyboard(boolean showKeyborad) {
        isShowKB = showKeyborad;

        if (isShowKB) {
            mKeyboardView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.text_color_9));
        } else {
            mKeyboardView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
    }

    /**
     * Stores the weight string as given. Only an exact "bold" switches the button to the selected
     * background.
     */
    public void setTextBold(String blodStr) {
        mFontweight = blodStr;

        if (!TextUtils.isEmpty(blodStr) && TextUtils.equals("bold",blodStr)) {

            //加粗设置选择样式--设置iocn无边框白底+灰色背景
            mTextBlodView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_t9_no_border_conner_ltb));
        } else {

            //未加粗设置为默认样式--设置无白色边框圆角
            mTextBlodView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_conner_ltb));
        }
    }

    /**
     * Same pattern as the keyboard: grey background for italic, white otherwise.
     */
    public void setTextSlant(boolean slant) {
        isShowTS = slant;

        if (isShowTS) {
            mTextSlantView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_9));
        } else {
            mTextSlantView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Only an exact "underline" highlights the button. The stored string is what the next tap
     * compares against.
     */
    public void setTextUnderline(String underline) {
        mDecoration = underline;

        if (!TextUtils.isEmpty(underline) && TextUtils.equals("underline",underline)) {

            //有下划线时--设置样式
            mTextUnderlineView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.text_color_9));
        } else {

            //未下划线时--设置无平样式
            mTextUnderlineView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
    }

    /**
     * Lower-cases the value so mixed case still matches. "left" and "right" get their icons, and
     * anything else gets the centred icon. Empty or null input leaves both the field and the icon
     * unchanged.
     */
    public void setTextAlign(String textAlign) {

        if (!TextUtils.isEmpty(textAlign)) {
            mTextAlign = textAlign.toLowerCase();

            if (TextUtils.equals("left",mTextAlign)) {
                mTextAlignView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_text_align_l));
            } else if (TextUtils.equals("right",mTextAlign)) {
                mTextAlignView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_text_align_r));
            } else {
                mTextAlignView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_text_align_c));
            }
        }
    }

    /**
     * Creates a new spacing panel and passes the word spacing reduced by one, so a word spacing of
     * 1.5 reaches the panel as 0.5.
     */
    public void setTextSpacing(float lineSp,float wordSp) {

        mSpacingView = new TextSpacingSetView(mContext);
        mSpacingView.setSpacingSize(lineSp,wordSp - 1);
    }

    /**
     * Dispatches on the tapped view's id. Panel buttons replace the container content with their
     * panel and attach a fresh callback each time. Toggle buttons flip their state locally and
     * report the new value.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.select_font:

                // Clearing first keeps a single panel in the container. Re-adding a reused panel
                // that still has a parent would throw in addView.
                if (mDynamicLayout != null) {

                    if (mDynamicLayout.getChildCount() > 0) {
                        mDynamicLayout.removeAllViews();
                    }

                    mDynamicLayout.setVisibility(VISIBLE);

                    if (mFontListView == null) {
                        mFontListView = new FontListView(mContext);
                    }

                    // The script hint is updated only when content is set; otherwise the list
                    // keeps its previous mode.
                    if (!TextUtils.isEmpty(mContent)) {
                        if (StringUtil.matcherType(mContent)) {
                            mFontListView.isEn(true);
                        } else {
                            mFontListView.isEn(false);
                        }
                    }

                    mDynamicLayout.addView(mFontListView);

                    // The listener is replaced on every tap, so only the latest callbacks are
                    // live.
                    mFontListView.setOnFontItemClickLisenter(new FontListView.OnFontListItemClickLisenter() {
                        @Override
                        public void onClick(FamilyGoodsBean fontNameStr,int position) {

                            // Entries without a download URL skip loading, but they are still
                            // marked selected below.
                            if(!TextUtils.isEmpty(fontNameStr.getUrl())) {
                                // Font files are cached in the fonts folder under the English name
                                // plus ".tff". An existing file is reported straight away.
                                String fontPath = FilePathConfig.FONTS_PATH+ File.separator+fontNameStr.getEnname()+".tff";
                                if (FileUtils.fileExists(fontPath)) {
                                    if (null != onTextEditEventClickListener) {
                                        onTextEditEventClickListener.onSelectFont(fontPath,fontNameStr.getEnname());
                                    }
                                } else {
                                    // When the file is missing, it is downloaded to the fonts
                                    // folder. The list position travels in the bean so the
                                    // matching row can be updated when the result arrives.
                                    DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
                                    downloadInfoBean.setFileName(fontNameStr.getEnname()+".tff");
                                    downloadInfoBean.setNickName(fontNameStr.getEnname());
                                    downloadInfoBean.setSavePath(FilePathConfig.FONTS_PATH);
                                    downloadInfoBean.setPosition(position);
                                    downloadInfoBean.setUrl(fontNameStr.getUrl());

                                    DownFileUtils.singleDownLoadProgress(downloadInfoBean, new DownFileUtils.OnSingleProgress() {
                                        @Override
                                        public void onUpdate(float progress) {

                                        }

                                        @Override
                                        public void onDownFinish(DownloadInfoBean fileInfoBean) {

                                            // Reports the font only if the bean's save path exists
                                            // after the download, then updates the row with false.
                                            if (FileUtils.fileExists(fileInfoBean.getSavePath())) {
                                                if (null != onTextEditEventClickListener) {
                                                    onTextEditEventClickListener.onSelectFont(fileInfoBean.getSavePath(),fileInfoBean.getNickName());
                                                }

                                                mFontListView.setDownCompalte(false, fileInfoBean.getPosition());
                                            }
                                        }

                                        @Override
                                        public void onFail(DownloadInfoBean downloadInfoBean) {

                                            ToastUtil.showToast(mContext, "字体下载失败");
                                            // On failure, shows a toast and updates the row with
                                            // true.
                                            mFontListView.setDownCompalte(true, downloadInfoBean.getPosition());
                                        }
                                    });
                                }
                            }

                            // Highlights the tapped entry at once, before any download finishes.
                            mFontListView.setSelectItem(fontNameStr.getEnname());
                        }


                        @Override
                        public void close() {

                            // Closing only hides the container. The panel stays attached until
                            // another panel tap clears it.
                            mDynamicLayout.setVisibility(GONE);
                        }
                    });
                }
                break;

            case R.id.select_color:

                if (mDynamicLayout != null) {

                    if (mDynamicLayout.getChildCount() > 0) {
                        mDynamicLayout.removeAllViews();
                    }

                    mDynamicLayout.setVisibility(VISIBLE);

                    // Reuses the panel built by setFontColor, or builds one if setFontColor was
                    // never called.
                    if (mColorView == null) {
                        mColorView = new CustomColorView(mContext);
                    }

                    mDynamicLayout.addView(mColorView);

                    mColorView.setOnColorChangeLisenter(new CustomColorView.OnColorChangeLisenter() {
                        @Override
                        public void getColorUpdata(int value) {

                            // Converts the picked color int to a hex string through ColorUtils
                            // before reporting it.
                            String hexFinal = ColorUtils.toHexEncoding(value,false);

                            if (null != onTextEditEventClickListener) {
                                onTextEditEventClickListener.onSelectColor(hexFinal);
                            }
                        }

                        @Override
                        public void colorClose() {

                            mDynamicLayout.setVisibility(GONE);
                        }
                    });
                }
                break;

            case R.id.select_size:

                if (mDynamicLayout != null) {

                    if (mDynamicLayout.getChildCount() > 0) {
                        mDynamicLayout.removeAllViews();
                    }

                    mDynamicLayout.setVisibility(VISIBLE);

                    if (mSizeSetView == null) {
                        mSizeSetView = new TextSizeSetView(mContext);
                    }

                    // Restores the bar position from the cached sizes each time the panel opens.
                    mSizeSetView.setSize(mOrgSize,mModifySize);

                    mDynamicLayout.addView(mSizeSetView);

                    mSizeSetView.setOnTextSizeChangeListener(new TextSizeSetView.OnTextSizeChangeListener() {
                        @Override
                        public void onSize(float realSize,int index) {

                            // The panel's index labels the button, and the new size is cached so
                            // that reopening the panel starts from it.
                            mSelectSizeView.setText(mTexts[index]);
                            mModifySize = realSize;

                            if (null != onTextEditEventClickListener) {
                                onTextEditEventClickListener.onSelectSize(realSize);
                            }
                        }


                        @Override
                        public void onClose() {

                            mDynamicLayout.setVisibility(GONE);
                        }
                    });
                }
                break;

            case R.id.keyboard:

                // Re-applies the highlight for the stored flag and reports that flag unchanged.
                if (isShowKB) {
                    mKeyboardView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.text_color_9));
                } else {
                    mKeyboardView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                }

                if (null != onTextEditEventClickListener) {
                    onTextEditEventClickListener.onClickKeyboard(isShowKB);
                }
                break;

            case R.id.text_blod:

                // Any value other than exactly "bold", including null, counts as not bold, so such
                // a tap turns bold on.
                if (TextUtils.isEmpty(mFontweight) || !TextUtils.equals("bold",mFontweight)) {

                    //未加粗设置选择样式--设置iocn无边框白底+灰色背景
                    mFontweight = "bold";
                    mTextBlodView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_t9_no_border_conner_ltb));
                } else {

                    //加粗设置默认样式--设置无白色边框圆角
                    mTextBlodView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_conner_ltb));
                    mFontweight = "none";
                }

                if (null != onTextEditEventClickListener) {
                    onTextEditEventClickListener.onTextBold(mFontweight);
                }
                break;

            case R.id.text_slant:

                if (isShowTS) {
                    mTextSlantView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    mTextSlantView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_9));
                }

                // The background is painted for the new state first, then the flag flips and the
                // new state is reported.
                isShowTS = !isShowTS;

                if (null != onTextEditEventClickListener) {
                    onTextEditEventClickListener.onTextSlant(isShowTS);
                }
                break;

            case R.id.text_underline:

                // Null counts as no underline. Turning underline off writes "none" rather than
                // null.
                if (TextUtils.isEmpty(mDecoration) || !TextUtils.equals("underline",mDecoration)) {

                    //无下划线时设置下划线
                    mTextUnderlineView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.text_color_9));
                    mDecoration = "underline";
                } else {

                    //取消下滑线--设置无平样式
                    mTextUnderlineView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    //取消下划线时，使用特殊值none
                    mDecoration = "none";
                }

                if (null != onTextEditEventClickListener) {
                    onTextEditEventClickListener.onTextUnderline(mDecoration);
                }
                break;

            // The cycle runs centre to right, right to left, and left to centre. An unknown value
            // acts as centre and moves to right.
            case R.id.text_align:

                //顺序设置： 默认居中- 居右- 居左
                if (TextUtils.equals("left",mTextAlign)) {

                    //居左- 居中
                    mTextAlign = "center";
                    mTextAlignView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_text_align_c));
                } else if (TextUtils.equals("right",mTextAlign)) {

                    //居右- 居左
                    mTextAlign = "left";
                    mTextAlignView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_text_align_l));
                } else {

                    //居中-居右
                    mTextAlign = "right";
                    mTextAlignView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_text_align_r));
                }

                if (null != onTextEditEventClickListener) {
                    onTextEditEventClickListener.onTextAlign(mTextAlign);
                }
                break;

            case R.id.text_spacing:

                if (mDynamicLayout != null) {

                    if (mDynamicLayout.getChildCount() > 0) {
                        mDynamicLayout.removeAllViews();
                    }

                    mDynamicLayout.setVisibility(VISIBLE);

                    // Reuses the panel built by setTextSpacing, keeping its preset values.
                    if (mSpacingView == null) {
                        mSpacingView = new TextSpacingSetView(mContext);
                    }

                    mDynamicLayout.addView(mSpacingView);

                    mSpacingView.setOnTextSpacingChangeListener(new TextSpacingSetView.OnTextSpacingChangeListener() {
                        @Override
                        public void onSpacingSize(float lineSp,float wordSp) {

                            if (null != onTextEditEventClickListener) {
                                // Spacing values pass through exactly as the panel reports them.
                                onTextEditEventClickListener.onTextSpacing(lineSp,wordSp);
                            }
                        }


                        @Override
                        public void onClose() {

                            mDynamicLayout.setVisibility(GONE);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Holds a single listener, replaced on each call. Null silences every report.
     */
    public void setOnTextEditEventClickListener(OnTextEditEventClickListener eventClickListener) {

        this.onTextEditEventClickListener = eventClickListener;
    }

    /**
     * Callbacks the host implements to apply each style change to the edited text.
     */
    public interface OnTextEditEventClickListener{

        void onSelectFont(String fontName,String popFontName);

        void onSelectColor(String colorStr);

        void onSelectSize(float size);

        void onClickKeyboard(boolean isShow);

        void onTextBold(String fontWeight);

        void onTextSlant(boolean slant);

        void onTextUnderline(String decoration);

        void onTextAlign(String align);

        void onTextSpacing(float lineSpacing,float wordSpacing);

        void onTextChange(String content);
    }
}
