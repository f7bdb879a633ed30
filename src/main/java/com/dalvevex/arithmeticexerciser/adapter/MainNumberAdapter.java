/*
 * Supplies a twelve-key pad of digits and the "<" and ">" keys to an adapter view, each key a
 * square sized from the screen width.
 */
package com.dalvevex.arithmeticexerciser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.util.UiUtil;

public class MainNumberAdapter extends BaseAdapter {

    /**
     * Public, so a click position can be mapped back to its key label; an item's position is its
     * index here.
     */
    public static final String[] MAIN_NUMBER = new String[]{"1", "2", "3", ">", "4", "5", "6",
            "<", "7", "8", "9", "0"};

    private LayoutInflater inflater;
    private int width;

    public MainNumberAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        // The side is screen width minus 90dp, split four ways. At 1080 px and density 3 that is
        // (1080 − 270) / 4 = 202 px after integer division.
        width = (Myapp.getmSWidth() - UiUtil.dp2px(context, 90)) / 4;
    }

    @Override
    public int getCount() {
        return MAIN_NUMBER.length;
    }

    @Override
    public Object getItem(int position) {
        return MAIN_NUMBER[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_number_item, null);
        // The root is sized rather than the text, so the whole key cell is square.
        RelativeLayout main_root = view.findViewById(R.id.main_root);
        main_root.getLayoutParams().width = width;
        main_root.getLayoutParams().height = width;

        TextView textView = view.findViewById(R.id.main_num_text);
        textView.setText(MAIN_NUMBER[position]);

        return view;
    }
}
