/*
 * Opens CircleSortActivity for the category at the captured row position, passing the category's
 * name as the extra "circleName". The category is read from the adapter's list when the tap
 * happens.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.CircleSortActivity;

class OpenCategoryListener implements View.OnClickListener{

		final RecommendAdapter adapter;
		private final int position;

		OpenCategoryListener(RecommendAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(adapter.context, CircleSortActivity.class);
			intent.putExtra("circleName", adapter.categories.get(position).getCircleName());
			adapter.context.startActivity(intent);
		}
		
	}
