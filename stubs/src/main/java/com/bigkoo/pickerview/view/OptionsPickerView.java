// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: a dialog at the
// bottom of the screen with a title bar (取消 / title / 确定) over two linked lists, the first-level
// options on the left and the chosen option's second-level options on the right. 确定 closes it
// and reports the chosen indices to the OnOptionsSelectListener; 取消 closes it without a report.
// Items show IPickerViewData.getPickerViewText(), other objects their toString().
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String titleText;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;
    private final int titleColor;
    private final int submitColor;
    private final int cancelColor;
    private final int titleBgColor;

    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items = Collections.emptyList();
    private int selected1;
    private int selected2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
                             int dividerColor, int textColorCenter, int contentTextSize, int titleColor,
                             int submitColor, int cancelColor, int titleBgColor) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
        this.titleColor = titleColor;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.titleBgColor = titleBgColor;
    }

    /** options2Items.get(i) holds the second-level options of options1Items.get(i). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        selected1 = 0;
        selected2 = 0;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(titleBgColor);
        // The button texts and all three title-bar text sizes are fixed here, while the library's
        // builder can set them through setCancelText, setSubmitText and setTitleSize.
        TextView cancel = titleButton("取消", cancelColor);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        final TextView submit = titleButton("确定", submitColor);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        final OptionAdapter adapter1 = new OptionAdapter(options1Items, 1);
        final OptionAdapter adapter2 = new OptionAdapter(secondLevel(selected1), 2);
        final ListView list1 = optionList(adapter1);
        final ListView list2 = optionList(adapter2);
        // A choice takes effect only on a tap. The tap also reloads the right list with that
        // option's second level and moves it back to its first item. In the library, the wheel
        // picks whatever item is left in the centre when scrolling stops.
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected1 = position;
                selected2 = 0;
                adapter1.notifyDataSetChanged();
                adapter2.setItems(secondLevel(position));
                list2.setSelection(0);
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected2 = position;
                adapter2.notifyDataSetChanged();
            }
        });
        lists.addView(list1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(list2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // options3 is always 0 here, because only two lists exist and setPicker takes
                    // two levels. The library's setPicker also accepts a third level and reports
                    // its index.
                    listener.onOptionsSelect(selected1, selected2, 0, submit);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        list1.setSelection(selected1);
        list2.setSelection(selected2);
    }

    private List<T> secondLevel(int index) {
        if (options2Items == null || index < 0 || index >= options2Items.size()) {
            return Collections.emptyList();
        }
        return options2Items.get(index);
    }

    private TextView titleButton(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private ListView optionList(OptionAdapter adapter) {
        ListView list = new ListView(context);
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(1);
        list.setVerticalScrollBarEnabled(false);
        list.setAdapter(adapter);
        return list;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    /** One level's items; the chosen item is drawn in the centre colour. */
    private class OptionAdapter extends BaseAdapter {
        private List<T> items;
        private final int level;

        OptionAdapter(List<T> items, int level) {
            this.items = items;
            this.level = level;
        }

        void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                view.setPadding(dp(8), dp(10), dp(8), dp(10));
                view.setSingleLine(true);
            }
            view.setText(textOf(items.get(position)));
            int selected = level == 1 ? selected1 : selected2;
            // Items other than the chosen one use a fixed grey here. The library lets the builder
            // set that colour with setTextColorOut.
            view.setTextColor(position == selected ? textColorCenter : TEXT_COLOR_OUT);
            return view;
        }
    }
}
