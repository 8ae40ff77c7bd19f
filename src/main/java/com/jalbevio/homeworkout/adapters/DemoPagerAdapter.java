/*
 * Supplies the ViewPager with one page per drawable id, in list order. instantiateItem inflates a
 * page, sets its image, adds it to the container and returns the view itself as the page key.
 * isViewFromObject can therefore match by identity, and destroyItem removes that same view.
 */
package com.jalbevio.homeworkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalbevio.homeworkout.R;

import java.util.ArrayList;

/**
 * The intro pages: one picture per drawable id.
 */
public class DemoPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Integer> images;

    public DemoPagerAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view, so reference equality is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, because the view is added explicitly just below; attaching
        // as well would add it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_demo_pager, container, false);
        ImageView imgDemo = view.findViewById(R.id.imgDemo);
        imgDemo.setImageResource(images.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem always returns the inflated View.
        container.removeView((View) object);
    }
}
