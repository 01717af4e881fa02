/*
 * Inflates two buttons into the frame, labels them from the textOn and textOff attributes, and
 * keeps one selected index whose value is mirrored in each button's selected flag. A click handler
 * per button routes through setSelectedItem before the optional listener, so the index and the
 * look are already updated when the callback runs.
 */
package com.sylazo.fsa.we_dashboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sylazo.fsa.we_dashboard.databinding.CustomToggleBinding;

/**
 * Two-item toggle. Item 0 is labelled with android:textOff and item 1 with android:textOn. A tap
 * selects that item and tells the listener; setSelectedItem from code does not.
 */
public class CustomToogle extends FrameLayout {

    public interface CustomToogleItemSelectedListener {
        void onItemSelected(CustomToogle sender, int position, boolean selection);
    }

    /**
     * The array index is the item position: button0 is item 0 and button1 is item 1.
     */
    private final Button[] _buttons;
    private CustomToogleItemSelectedListener _listener;
    private int _selectedItem;

    public CustomToogle(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomToggleBinding binding = CustomToggleBinding.inflate(LayoutInflater.from(context), this, true);
        _buttons = new Button[]{binding.customToggleButton0, binding.customToggleButton1};

        // Attribute ids must be in ascending order: textOn comes before textOff.
        TypedArray labels = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        for (int i = 0; i < _buttons.length; i++) {
            final int position = i;
            // The attribute array holds textOn at 0 and textOff at 1, so 1 - i gives button 0
            // index 1 (textOff) and button 1 index 0 (textOn).
            _buttons[i].setText(labels.getText(1 - i));
            _buttons[i].setOnClickListener(v -> {
                setSelectedItem(position);
                // The listener is optional; the callback always reports selection as true.
                if (_listener != null)
                    _listener.onItemSelected(this, position, true);
            });
        }
        // The click handlers only capture position, not the TypedArray, so it can be recycled once
        // the labels are set.
        labels.recycle();
        // Runs before any listener can be set, so the initial selection never calls back.
        setSelectedItem(0);
    }

    public void setCustomToogleItemSelectedListener(CustomToogleItemSelectedListener listener) {
        _listener = listener;
    }

    public void setSelectedItem(int position) {
        _selectedItem = position;
        // No range check: a position other than 0 or 1 is stored as given and leaves both buttons
        // deselected.
        for (int i = 0; i < _buttons.length; i++)
            _buttons[i].setSelected(i == position);
    }

    public int getSelectedItem() {
        return _selectedItem;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons do not fire their click handlers, so disabling the toggle also stops
        // selection changes and callbacks.
        for (Button button : _buttons)
            button.setEnabled(enabled);
    }
}
