/*
 * Borderless EditText with no padding whose cursor and selection handle use
 * R.mipmap.ic_edittext_select_handle, set by reflection on private TextView fields. While the
 * field is focused and enabled, any selection collapses to its end and the EditTextSelectChange
 * listener is told. Otherwise the caret is kept at the end of the text.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.widget.TextView;

import com.miledex.vhelper.R;

import java.lang.reflect.Field;

public class MaterialEditText extends AppCompatEditText {
    private static final String TAG = "MaterialEdit4Text";
    private Context mContext;
    /**
     * A stored flag that nothing else inside this class reads.
     */
    private boolean isEdit;
    private EditTextSelectChange editTextSelectChange;


    /**
     * Only a Context constructor exists, so the view is created in code; the final setSelection
     * puts the caret at the end of whatever text is present.
     */
    public MaterialEditText(Context context) {
        super(context);
        super.setPadding(0, 0, 0, 0);
        mContext = context;
        setBackground(null);
        modifyCursorDrawable();
        setVerticalScrollBarEnabled(true);
        setScrollbarFadingEnabled(true);
        setSelection(getText().length());
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    /**
     * 通过反射修改光标和选中手柄的drawableRes
     */
    private void modifyCursorDrawable() {
        // If either private field is missing on the running platform, the exception is swallowed
        // and the default drawables stay.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.mipmap.ic_edittext_select_handle);
            Field ff = TextView.class.getDeclaredField("mTextSelectHandleRes");
            ff.setAccessible(true);
            ff.set(this, R.mipmap.ic_edittext_select_handle);
        } catch (Exception ignored) {
        }
    }

    /**
     * 给drawable着色
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {

        // Callers must use the returned wrapper, because the tint is applied to it and not to the
        // drawable passed in.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);

        return wrappedDrawable;
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A drag from 2 to 5 becomes a caret at 5 before the listener fires.
        if (isEnabled() && hasFocus() && hasFocusable()) {
            setSelection(selEnd);
            if (editTextSelectChange != null) {
                editTextSelectChange.change();
            }

        } else {
            // When unfocused or disabled, the caret is pushed back to the end of the text.
            setSelection(getText().length());
        }
    }


    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (this.getParent() != null) {
            // After each scroll the parent may intercept touches again.
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }


    public void setEditTextSelectChange(EditTextSelectChange editTextSelectChange) {
        this.editTextSelectChange = editTextSelectChange;
    }

    public interface EditTextSelectChange {
        void change();
    }


}
