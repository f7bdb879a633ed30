/*
 * Supplies five fixed drawable icons to an adapter view, each shown as a square whose side comes
 * from the screen width.
 */
package com.dalvevex.arithmeticexerciser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.util.UiUtil;

public class MainFuncAdapter extends BaseAdapter {

    /**
     * An item's position is its index in this array.
     */
    private static final int[] MAIN_FUNC = new int[]{R.drawable.main_func1, R.drawable.main_func2
            , R.drawable.main_func3, R.drawable.main_func4, R.drawable.main_func5};

    private LayoutInflater inflater;
    private int size;

    public MainFuncAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        // The side is screen width minus 100dp, split five ways. At 1080 px and density 3 that is
        // (1080 − 300) / 5 = 156 px, and integer division drops any remainder.
        size = (Myapp.getmSWidth() - UiUtil.dp2px(context, 100)) / 5;
    }

    @Override
    public int getCount() {
        return MAIN_FUNC.length;
    }

    @Override
    public Object getItem(int position) {
        return MAIN_FUNC[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.func_layout, null);
        ImageView imageView = view.findViewById(R.id.func_img);
        // The layout params are changed before the view is returned, so the parent lays the image
        // out at this size.
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.setImageResource(MAIN_FUNC[position]);

        return view;
    }
}
