/*
 * A LinearLayout for token chips that shows a close_x icon at the right of its name text while
 * selected and removes the icon when deselected.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;

public class TokenLayout extends LinearLayout {


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Needs a child TextView with id name; without one, the calls below throw a
        // NullPointerException.
        TextView nameView = (TextView) findViewById(R.id.name);
        if(selected){
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_x, 0);
        }else{
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public TokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
