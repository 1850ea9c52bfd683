/*
 * Hosts one text child inside a FrameLayout and keeps a set of text styles applied to it. The
 * child is an editable MaterialEditText in edit mode, a horizontal AppCompatTextView, or a
 * TextViewVertical for vertical text. init() removes the old child, builds the one selected by
 * isEdit and isVer, then replays every stored style through the public setters. Each setter
 * records its value in a field and pushes it to whichever child is live, so a child must exist
 * before any setter runs. Text typed in edit mode flows back into mcontent and out through the
 * content-change listener, and setEdit rebuilds the child with all stored values.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.utils.LogUtils;

/**
 * Rotation and opacity are applied to this container rather than the child, so they also affect
 * the edit background drawn on the container.
 */
public class V4PuzzleTextView extends FrameLayout {

    private static final String TAG = "V4PuzzleTextView";
    /**
     * Starts false, so construction always builds a display child (horizontal or vertical), never
     * the edit field.
     */
    private boolean isEdit;
    private MaterialEditText appCompatEditText;
    private AppCompatTextView appCompatTextView;
    private TextViewVertical textViewVertical;
    /**
     * Pixel size given to the child's layout params; changeTextSizeByWidth also treats mWidth as
     * the width available to the vertical columns.
     */
    private int mWidth,mHeight;
    /**
     * Text after "<br/>" and "&nbsp;" conversion; in edit mode the text watcher overwrites it with
     * whatever the user types.
     */
    private String mcontent;
    private String mtexttype;
    private String mFontPath;
    private String mtextalign;
    private String mtextvalign;
    /**
     * Multiplier of mfontsize: the target line height is mlinespacing * mfontsize pixels.
     */
    private float mlinespacing;
    private float mletterspacing;
    private int mangle;
    private float mopacity;
    private String mfontweight;
    private String mdecoration;
    private String mfontcolor;
    /**
     * Pixel size, kept at 1 or more by setTextSize; it is the upper bound for autosizing and the
     * base for line-height math.
     */
    private float mfontsize;
    private boolean isSlant;
    private Context mContext;
    private int mViewId;
    private boolean isSelect = false;
    /**
     * Fixed at construction; when not editing it picks the vertical child over the horizontal one.
     */
    private boolean isVer;

    /**
     * Stores every style value first and then calls init, because init's replay reads these fields
     * rather than the parameters.
     */
    public V4PuzzleTextView(@NonNull Context context, int mwidth, int mheight, String mcontentName, String mtexttype, String fontPath, String fontColor, Float mtextsize, String mtextalign,
                            String mtextvalign, int angle, float opacity, String mdecoration, String mweight, boolean oblique,
                            float wordSpacing, float lineSpacing, boolean isVer) {
        super(context);
        this.mContext=context;
        this.mWidth=mwidth;
        this.mHeight=mheight;
        this.mFontPath=fontPath;
        this.mfontcolor=fontColor;
        this.mfontsize=mtextsize;
        this.mtextalign=mtextalign;
        this.mtextvalign=mtextvalign;
        this.mcontent=mcontentName;
        this.mtexttype=mtexttype;
        this.mlinespacing=lineSpacing;
        this.mletterspacing=wordSpacing;
        this.mangle=angle;
        this.mopacity=opacity;
        this.mdecoration=mdecoration;
        this.mfontweight=mweight;
        this.isSlant=oblique;
        this.isVer=isVer;
        init();
    }
    /**
     * Rebuilds from scratch on every call, so any paint changes made directly on the old child are
     * lost and must come back through the replay below.
     */
    private void init(){
        this.removeAllViews();
        // Half the extra line height beyond the font size. For example, spacing 1.5 and size 40
        // give (60 - 40) / 2 = 10 px; a multiplier below 1 makes it negative.
        int pandding= (int) ((mlinespacing*mfontsize-mfontsize)/2);
        LogUtils.d(TAG,"padding===>"+pandding);
        if (isEdit){
            appCompatEditText=new MaterialEditText(mContext);
            initTextWatcher();
            // The edit background is set on the container, so it frames the whole box rather than
            // the text field alone.
            setBackground(getResources().getDrawable(R.drawable.material_editview_background));
            appCompatEditText.setIncludeFontPadding(false);
            appCompatEditText.setEdit(true);
            LayoutParams params=new LayoutParams(mWidth,mHeight);
            params.gravity= Gravity.CENTER;
            params.setMargins(0,pandding,0,0);
            addView(appCompatEditText,params);
            // Focus is requested right after insertion so the field accepts input as soon as edit
            // mode starts.
            appCompatEditText.setFocusable(true);
            appCompatEditText.setFocusableInTouchMode(true);
            appCompatEditText.requestFocus();
            // The listener field is read when the event fires, so a listener registered after init
            // still receives it.
            appCompatEditText.setEditTextSelectChange(new MaterialEditText.EditTextSelectChange() {
                @Override
                public void change() {
                    if (onEditTextSelectChange!=null){
                        onEditTextSelectChange.change();
                    }
                }
            });
        }
        else {
            if(!isVer){
                setBackground(null);
                setPadding(0,0,0,0);
                appCompatTextView=new AppCompatTextView(mContext);
                appCompatTextView.setSingleLine(false);
                appCompatTextView.setIncludeFontPadding(false);
                appCompatTextView.setBackground(null);
                LayoutParams params=new LayoutParams(mWidth,mHeight);
                params.gravity=Gravity.CENTER;
                params.setMargins(0,pandding,0,0);
                addView(appCompatTextView,params);
            }
            else {
                setBackground(null);
                setPadding(0,0,0,0);
                textViewVertical=new TextViewVertical(mContext);
                textViewVertical.setBackground(null);
                LayoutParams params=new LayoutParams(mWidth,mHeight);
                // Vertical placement comes from mtextvalign: "left" maps to TOP, "center" to
                // CENTER, and any other value, including "middle", to BOTTOM.
                String align=mtextvalign.toLowerCase();
                if(align.equals("left")){
                    params.gravity=Gravity.TOP;
                }
                else if(align.equals("center")){
                    params.gravity=Gravity.CENTER;
                }
                else {
                    params.gravity=Gravity.BOTTOM;
                }
                addView(textViewVertical,params);
                // The vertical child needs the box size before its text and size are set.
                textViewVertical.setTextViewSize(mWidth,mHeight);
            }
        }

        // Content is set first because setTextSlant and setTypefaceMargin later read the converted
        // mcontent. setDecoration runs before setFontWeight so that the weight setting has the
        // last word on fake bold.
        setContent(mcontent);
        setFont(mFontPath);
        setColor(mfontcolor);
        setTextSize(mfontsize);
        setAlign(mtextalign,mtextvalign);
        setTextLetterSpacing(mletterspacing);
        setTextLineSpacing(mlinespacing, mfontsize);
        setAngle(mangle);
        setOpacity(mopacity);
        setDecoration(mdecoration);
        setFontWeight(mfontweight);
        setTextSlant(isSlant);
        // This top margin replaces the one built from pandding above, for the edit and horizontal
        // children.
        setTypefaceMargin();
        if(!isEdit()&&!isVer){
            // Uniform autosizing from 2 px up to mfontsize in 1 px steps lets the text shrink to
            // fit the box, but it never grows past the requested size.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(appCompatTextView, 2, (int)mfontsize, 1, TypedValue.COMPLEX_UNIT_PX);
        }
        if (isEdit()){
            // Puts the cursor after the last character of the rebuilt text.
            appCompatEditText.setSelection(mcontent.length());
        }
        if(!isEdit()&&isVer){
            changeTextSizeByWidth();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Rebuilds only on an actual change, so repeated calls keep the current child and its focus.
     */
    public void setEdit(boolean edit) {
        if (edit!=isEdit){
            isEdit=edit;
            init();
        }
    }

    /**
     * Call only in edit mode, because appCompatEditText is created only by init's edit branch.
     */
    public void showKeybord(){
        // 得到InputMethodManager的实例
      InputMethodManager imm = (InputMethodManager) appCompatEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(appCompatEditText,0);
    }

    /**
     * Shows or clears the same drawable that edit mode uses as its frame.
     */
    public void setTextViewBackground(boolean isShow){
        setBackground(isShow==true?getResources().getDrawable(R.drawable.material_editview_background):null);
    }

    private OnEditTextContentChangeLisenter onEditTextContentChangeLisenter;

    private OnEditTextSelectChange onEditTextSelectChange;
    /**
     * Only afterTextChanged acts, copying the typed text into mcontent. A later setEdit(false)
     * rebuild therefore shows the edited text before the listener is notified.
     */
    private void initTextWatcher(){
        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mcontent=editable.toString();
                if (onEditTextContentChangeLisenter!=null){
                    onEditTextContentChangeLisenter.onChange(editable.toString());
                }
            }
        });
    }
    /**
     * 函数描述：设置字体
     */
    public void setFont(String paht) {
        if (TextUtils.isEmpty(paht)) return;
        mFontPath = paht;
        Typeface typeface=null;
        try{
            typeface = Typeface.createFromFile(paht);
            if (isEdit()){
                appCompatEditText.setTypeface(typeface);
            }
            else {
                if(!isVer){
                    appCompatTextView.setTypeface(typeface);
                }
                else {
                    textViewVertical.setTypeface(typeface);
                }
            }
            // A new typeface changes ascent and descent, and both the line-spacing and the margin
            // calculations read those metrics.
            setTextLineSpacing(mlinespacing, mfontsize);
            setTypefaceMargin();
            LogUtils.d(TAG,"字体路径 "+paht);
        }catch (Exception ex){
            LogUtils.e(TAG,"字体异常...paht = "+paht);
            ex.printStackTrace();
        }
    }

    /**
     * 函数描述：设置字体内容
     */
    public void setContent(String text) {
        this.mcontent = text;
        String emptycontent = getContext().getResources().getString(R.string.string_empty);
        // Only "<br/>" and "&nbsp;" are converted. "&nbsp;" becomes the string_empty resource.
        this.mcontent = this.mcontent.replace("<br/>", "\n").replace("&nbsp;", emptycontent);
        // setText resets the cursor, so it is moved back to the end of the text.
        if (isEdit()){
            appCompatEditText.setText(mcontent);
            appCompatEditText.setSelection(mcontent.length());
        }
        else {
            if(!isVer){
                appCompatTextView.setText(mcontent);
            }
            else {
                textViewVertical.setText(mcontent);
            }
        }
    }

    /**
     * 函数描述：设置字体颜色
     */
    public void setColor(String s) {
        LogUtils.d("V4PuzzleTextView","字体颜色"+StringUtil.getColor(s));
        mfontcolor=s;
        if (isEdit()){
            appCompatEditText.setTextColor(Color.parseColor(StringUtil.getColor(s)));
        }
        else {
            if(!isVer){
                appCompatTextView.setTextColor(Color.parseColor(StringUtil.getColor(s)));
            }
            else {
                textViewVertical.setTextColor(Color.parseColor(StringUtil.getColor(s)));
            }
        }
    }

    /**
     * 函数描述：设置字体大小
     */
    public void setTextSize(final Float fontSize) {
        LogUtils.d("V4PuzzleTextView","字体大小"+fontSize);
        mfontsize=fontSize;
        if (fontSize<=1){
            mfontsize=1;
        }
        if (isEdit()){
            appCompatEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        }
        else {
            if(!isVer){
                appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
            }
            else {
                changeTextSizeByWidth();
            }
        }
        if(!isEdit()&&!isVer){
            TextViewCompat.setAutoSizeTextTypeWithDefaults(appCompatTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(appCompatTextView, 2,(int)mfontsize, 1, TypedValue.COMPLEX_UNIT_PX);
        }
        // The target line height scales with the font size, so spacing is recomputed after every
        // size change.
        setTextLineSpacing(mlinespacing, mfontsize);
    }

    /**
     * 竖排文字：按列数缩小字号，直到所有列放得下控件宽度
     */
    private void changeTextSizeByWidth(){
        if(!isEdit()&&isVer){
            LogUtils.d(TAG,"ChangeTextWidth:Content===>"+mcontent);
            int pandding= (int) ((mlinespacing*mfontsize-mfontsize)/2);
            // Each "\n"-separated line becomes one column; empty content still counts as one
            // column, since splitting "" yields one element.
            String[] s=mcontent.split("\n");
            // The starting width uses the vertical child's current line width, and one padding is
            // counted per column plus two more.
            float needWidth=pandding*(s.length+2)+s.length* textViewVertical.getLineWidth();
            float trySize=mfontsize;
            LogUtils.d(TAG,"ChangeTextWidth:mWidth===>"+mWidth);
            LogUtils.d(TAG,"ChangeTextWidth:needWidth===>"+needWidth);
            // Shrinks 1 px per step until the columns fit mWidth or the size reaches 1 px. The padding stays fixed at the
            // value from the original size. Each column width is the width of "正" plus 2, rounded
            // up. For example, 3 lines, padding 10 and column width 42 need 10*5 + 3*42 = 176 px.
            while (needWidth>mWidth && trySize>1){
                LogUtils.d(TAG,"ChangeTextWidth:needWidth===>"+needWidth);
                trySize-=1;
                TextPaint p=new TextPaint();
                p.setTextSize(trySize);
                float[] w =new float[1];
                p.getTextWidths("正",w);
                float f=(int)Math.ceil(w[0]+2);
                needWidth=pandding*(s.length+2)+s.length*f;
                LogUtils.d(TAG,"ChangeTextWidth:needWidth===>"+needWidth);
                LogUtils.d(TAG,"ChangeTextWidth:trySize===>"+trySize);
            }
            // Applied even when the loop never ran, so the vertical child always ends up with a
            // size derived from mfontsize.
            textViewVertical.setTextSize(trySize);
        }
    }

    /**
     * 函数描述：改变对齐方式
     */
    public void setAlign(String Horizontal, String Vertical) {
        mtextalign=Horizontal;
        mtextvalign=Vertical;
        Horizontal = TextUtils.isEmpty(Horizontal) ? "left" : Horizontal;
        Vertical = TextUtils.isEmpty(Vertical) ? "middle" : Vertical;
        Horizontal = Horizontal.toLowerCase();
        LogUtils.d("V4PuzzleTextView","水平方式"+Horizontal+"   垂直方式"+Vertical.toLowerCase());
        if (isEdit()){
            if (Horizontal.equals("left")){
                appCompatEditText.setGravity(Gravity.LEFT);
            }
            else if (Horizontal.equals("center")){
                appCompatEditText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            else if (Horizontal.equals("right")){
                appCompatEditText.setGravity(Gravity.RIGHT);
            }
        }
        else {
            if(!isVer){
                if (Horizontal.equals("left")){
                    appCompatTextView.setGravity(Gravity.LEFT);
                }
                else if (Horizontal.equals("center")){
                    appCompatTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                else if (Horizontal.equals("right")){
                    appCompatTextView.setGravity(Gravity.RIGHT);
                }
            }
            else {
                // The vertical child receives the lowercased horizontal value; the vertical value
                // plays no part here and only sets gravity in init.
                textViewVertical.setAlign(Horizontal);
            }
        }
    }

    /**
     * 函数描述：改变字体间距
     */
    public void setTextLetterSpacing(float letterspacing) {
        LogUtils.d("V4PuzzleTextView","字间距"+letterspacing);
        mletterspacing=letterspacing;
        // Letter spacing (in ems) needs API 21. Older versions stretch the view horizontally by
        // 1 plus the same value instead.
        if (Build.VERSION.SDK_INT>20){
            if (isEdit()){
                appCompatEditText.setLetterSpacing(letterspacing);
            }
            else {
                if(!isVer){
                    appCompatTextView.setLetterSpacing(letterspacing);
                }
                else {
                    textViewVertical.setTextLetterSpacing(letterspacing);
                }
            }
        }
        else {
            if (isEdit()){
                appCompatEditText.setScaleX(1 + letterspacing);
            }
            else {
                if(!isVer){
                    appCompatTextView.setScaleX(1 + letterspacing);
                }
                else {
                    textViewVertical.setTextLetterSpacing(letterspacing);
                }
            }
        }
    }

    /**
     * Style setters change this paint directly, so those changes belong to the current child only
     * and last until init replaces it.
     */
    private Paint getPaint(){
        return  isEdit()?appCompatEditText.getPaint():(isVer?textViewVertical.getmPaint():appCompatTextView.getPaint());
    }

    /**
     * The vertical child gets no flags here; its decoration is passed through setUnderLine
     * instead.
     */
    private void setPaintFlags(int flags){
        if (isEdit()){
            appCompatEditText.setPaintFlags(flags);
        }
        else {
            if(!isVer){
                appCompatTextView.setPaintFlags(flags);
            }
        }
    }

    /**
     * 函数描述：改变行间距
     */
    public void setTextLineSpacing(float lineSpacingMultiplier, float fontSize) {
        mlinespacing=lineSpacingMultiplier;
        float height = lineSpacingMultiplier * fontSize;
        // Reads the metrics of the current child's paint, so the font and size must already be
        // set; this is why setFont and setTextSize call this method again.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        float add=0;
        float mult=1.0f;
        if (textHeight>height){
            add=0;
            mult=height/textHeight;
        }
        else{
            add = height - textHeight;
            mult = 1;
        }
         if (isEdit()){
             if (height!=textHeight){
                 // The edit field always gets an additive spacing of height minus textHeight,
                 // which is negative when the text is taller. It is skipped when the two heights
                 // are equal.
                 appCompatEditText.setLineSpacing(height - textHeight, 1.0f);
             }
        }
         else {
             if(!isVer){
                 appCompatTextView.setLineSpacing(add, mult);
             }
             else {
                 textViewVertical.setLineSpacing(add, mult);
             }
         }
        LogUtils.d("V4PuzzleTextView","行间距"+add+"...."+mult);

    }

    /**
     * 函数描述：根据行间距改变top
     */
    private void setTypefaceMargin(){
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        if (!TextUtils.isEmpty(mcontent)) {
            Rect bounds = new Rect();
            getPaint().getTextBounds(mcontent, 0, mcontent.length(), bounds);
            float more = 0;
            if (fontMetrics.descent - fontMetrics.ascent > mfontsize * mlinespacing)
                more = fontMetrics.descent - fontMetrics.ascent - (mfontsize * mlinespacing);
            float typefaceMarginTop = bounds.top - fontMetrics.ascent - (more / 2);
            typefaceMarginTop = (mfontsize * mlinespacing - bounds.height()) / 2 - typefaceMarginTop;

            if (isEdit()){
                LayoutParams params= (LayoutParams) appCompatEditText.getLayoutParams();
                params.topMargin= (int) typefaceMarginTop;
                appCompatEditText.setLayoutParams(params);
            }
            else {
                if(!isVer){
                    LayoutParams params= (LayoutParams) appCompatTextView.getLayoutParams();
                    params.topMargin= (int) typefaceMarginTop;
                    appCompatTextView.setLayoutParams(params);
                }
            }

        }
    }

    /**
     * 函数描述：行内间距
     */
    public void setTextPadding(float lineSpacingMultiplier, float fontSize) {
        float height = lineSpacingMultiplier * fontSize;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        float paddingTop;
        if (textHeight > height) {
            paddingTop = (textHeight - height) / 2;
            if (isEdit()){
                LayoutParams params= (LayoutParams) appCompatEditText.getLayoutParams();
                params.setMargins(0,-(int) paddingTop,0,0);
                appCompatEditText.setLayoutParams(params);
            }
            else {
                if(!isVer){
                    LayoutParams params= (LayoutParams) appCompatTextView.getLayoutParams();
                    params.setMargins(0,-(int) paddingTop,0,0);
                    appCompatTextView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 函数描述：改变角度
     */
    public void setAngle(int angle) {
        setRotation(angle);
    }

    /**
     * 函数描述：改变透明度
     */
    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }

    /**
     * 函数描述：下划线
     */
    public void setDecoration(String s) {
        LogUtils.d("V4PuzzleTextView",s);
        mdecoration=s;
        boolean fakeBold=getPaint().isFakeBoldText();
        if (TextUtils.isEmpty(s) || TextUtils.equals(s, "none")) {
            if (isEdit()){
                appCompatEditText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            }
            else {
                if(!isVer){
                    appCompatTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                }
                else {
                    textViewVertical.setUnderLine(s);
                }
            }
        } else {
            if (s.equals("underline")) {
                // For the vertical child getPaint returns its own paint, so these two calls are
                // what set its underline and strike-through state.
                getPaint().setUnderlineText(true);
                getPaint().setStrikeThruText(false);
                if (isEdit()){
                    appCompatEditText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                }
                else {
                    if(!isVer){
                        appCompatTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    }
                    else {
                        textViewVertical.setUnderLine(s);
                    }
                }
            } else if(s.trim().equals("line-through")) {
                getPaint().setUnderlineText(false);
                getPaint().setStrikeThruText(true);
                if (isEdit()){
                    appCompatEditText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                else {
                    if(!isVer){
                        appCompatTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                    else {
                        textViewVertical.setUnderLine(s);
                    }
                }
            }
            else {
                if (isEdit()){
                    appCompatEditText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                }
                else {
                    if(!isVer){
                        appCompatTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                    }
                    else {
                        textViewVertical.setUnderLine(s);
                    }
                }
            }
        }
        getPaint().setFakeBoldText(fakeBold);
        if (isEdit()){
            appCompatEditText.invalidate();
        }
        else {
            if(!isVer){
                appCompatTextView.invalidate();
            }
            else {
                textViewVertical.invalidate();
            }
        }
    }


    /**
     * 设置字体倾斜
     */
    public void setTextSlant(boolean b) {
        isSlant = b;
        if (b) {
            if (isEdit()){
                appCompatEditText.setText(Html.fromHtml("<i>" + mcontent.replace("\n", "<br/>") + "</i>"));
            }
            else {
                if(!isVer){
                    appCompatTextView.setText(Html.fromHtml("<i>" + mcontent.replace("\n", "<br/>") + "</i>"));
                }
                else {
                    textViewVertical.setTextSlant(b);
                }
            }
        } else {
            if (isEdit()){
                appCompatEditText.setText(mcontent);
            }
            else {
                if(!isVer){
                    appCompatTextView.setText(mcontent);
                }
                else {
                    textViewVertical.setTextSlant(b);
                }
            }

        }
    }

    /**
     * Only the exact value "bold" turns on synthetic bolding of the current paint; null, empty and
     * any other value turn it off. The child is invalidated so it redraws with the change.
     */
    public void setFontWeight(final String s)
    {
        mfontweight=s;
        if(s != null && !s.equals("")) {
            if (s.equals("bold")) {
                getPaint().setFakeBoldText(true);
            } else {
                getPaint().setFakeBoldText(false);
            }
        } else {
            getPaint().setFakeBoldText(false);
        }
        if (isEdit()){
            appCompatEditText.invalidate();
        }
        else {
            if(!isVer){
                appCompatTextView.invalidate();
            }
            else {
                textViewVertical.invalidate();
            }
        }
    }

    /**
     * Set by callers; nothing in this class reads it.
     */
    public int getViewId() {
        return mViewId;
    }

    public void setViewId(int mViewId) {
        this.mViewId = mViewId;
    }

    /**
     * Only stored here; it changes no drawing or behavior in this class.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public void setOnEditTextContentChangeLisenter(OnEditTextContentChangeLisenter onEditTextContentChangeLisenter) {
        this.onEditTextContentChangeLisenter = onEditTextContentChangeLisenter;
    }

    public void setOnEditTextSelectChange(OnEditTextSelectChange onEditTextSelectChange) {
        this.onEditTextSelectChange = onEditTextSelectChange;
    }

    /**
     * Receives the full text after each edit made in the edit field.
     */
    public interface OnEditTextContentChangeLisenter {
        void onChange(String content);
    }

    /**
     * Fires when the edit field reports a selection change and carries no data.
     */
    public interface OnEditTextSelectChange {
        void change();
    }
}
