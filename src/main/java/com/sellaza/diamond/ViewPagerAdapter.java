/*
 * Supplies one page per image path to a ViewPager: each page is inflated from custom_layout, its
 * image is loaded with Glide, and the page view itself is returned as the page key.
 */
package com.sellaza.diamond;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<String> _imagePaths;
    private List<String> url;
    private LayoutInflater inflater;

    Context c;
    // constructor
    public ViewPagerAdapter(Context context,List<String> imagePaths, List<String> url) {
        this._imagePaths = imagePaths;
        this.url = url;
        this.c=context;

    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing identity works because instantiateItem returns the inflated view as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.custom_layout, container,
                false);


        ImageView imgDisplay = viewLayout.findViewById(R.id.imageView);

        // Glide loads asynchronously, so the page is added before its image appears.
        Glide.with(c).load(_imagePaths.get(position))
                .into(imgDisplay);

        imgDisplay.setOnClickListener(v -> {
        });

        container.addView(viewLayout);

        return viewLayout;

    }

    /**
     * Removes the view that instantiateItem added; the cast assumes the container is a ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);

    }
}
