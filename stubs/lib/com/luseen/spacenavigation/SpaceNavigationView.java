// Stand-in for the SpaceNavigationView library (com.luseen.spacenavigation), which no registry
// serves: a bottom bar with a button per item and a centre button between them.
package com.luseen.spacenavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private final Button centreButton;
    private SpaceOnClickListener listener;
    private boolean iconOnly;
    private int selected;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A plain Button labelled Centre stands where the library shows a round floating action
        // button.
        centreButton = new Button(context);
        centreButton.setText("Centre");
        centreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCentreButtonClick();
            }
        });
    }

    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        // the stand-in keeps no state across restarts: the first item starts selected
        selected = 0;
    }

    /**
     * Any number of items is accepted here, while the library throws when it holds fewer than two
     * items or more than four.
     */
    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        layoutItems();
    }

    public void setCentreButtonColor(int color) {
        centreButton.setBackgroundColor(color);
    }

    public void showIconOnly() {
        iconOnly = true;
        layoutItems();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    private void layoutItems() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final SpaceItem item = items.get(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            view.setText(iconOnly ? "" : item.name);
            view.setContentDescription(item.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    if (position == selected) {
                        listener.onItemReselected(position, item.name);
                    } else {
                        selected = position;
                        listener.onItemClick(position, item.name);
                    }
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(centreButton, (items.size() + 1) / 2, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
}
