/*
 * Serves a fixed list of prebuilt page views to a ViewPager; the poster list beside it is read
 * only by the click listeners. instantiateItem inserts the page at index 0 of the container,
 * attaches a PosterClickListener for that position and returns the view itself as its key.
 * isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.az60.landalia.entities.Posterinfo;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerAdapter extends PagerAdapter {
	private List<View> pages;
    ArrayList<Posterinfo> posters;
    Context context;

	public PosterPagerAdapter(Context context, List<View> pages,ArrayList<Posterinfo> posters) {
		this.pages = pages;
        this.posters = posters;
        this.context = context;
    }

	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		pages.get(position).setOnClickListener(new PosterClickListener(this, position));
		// A view can have only one parent, so destroyItem must have removed this page before the
		// pager asks for the same position again.
		container.addView(pages.get(position), 0);
		return pages.get(position);
	}
}
