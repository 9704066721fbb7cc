/*
 * Handles taps on a poster page by reading the Posterinfo one index below the page position, so
 * page 3 reads poster 2. When that poster's title equals the product marker string, it opens
 * DetailsActivity with the poster's URL field as the productId extra; any other poster does
 * nothing.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.DetailsActivity;
import com.az60.landalia.entities.Posterinfo;

class PosterClickListener implements View.OnClickListener {
    final PosterPagerAdapter adapter;
    private final int position;

	PosterClickListener(PosterPagerAdapter posterPagerAdapter, int position) {
        this.adapter = posterPagerAdapter;
        this.position = position;
	}

	@Override
	public void onClick(View v) {
		Posterinfo posterinfo = adapter.posters.get(position - 1);
		//判断海报详情，如果为商品就跳转到商品详情页
		if("商品".equals(posterinfo.getTitle())) {
			//引发跳转
			Intent intent = new Intent(adapter.context, DetailsActivity.class);
	    	intent.putExtra("productId", posterinfo.getUrl());//该字段放指定海报里面的商品id
	    	adapter.context.startActivity(intent);
		}
	}
}
