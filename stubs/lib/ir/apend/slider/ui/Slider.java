// Stand-in for the image slider library (ir.apend.slider), which no registry serves: a row of
// the slides' images, loaded through Picasso, that scrolls sideways and reports a tap.
package ir.apend.slider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ir.apend.slider.model.Slide;

public class Slider extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener itemClickListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addSlides(List<Slide> slides) {
        for (int i = 0; i < slides.size(); i++) {
            final int position = i;
            final Slide slide = slides.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(slide.getImageUrl());
            Picasso.with(getContext()).load(slide.getImageUrl()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(null, v, position, slide.getId());
                }
            });
            row.addView(image, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
