/*
 * Builds the recommendation rows. Each row is one category, shown as a title with its name and up
 * to four of its groups, each as an icon and a name. getView inflates a fresh layout on every
 * call, hides all four slots and then shows only the slots backed by a group. The four slots and
 * the title get five listener classes, which read this adapter's context and categories fields
 * when tapped. Icons load through loadGroupIcon, whose listener shows a default drawable when a
 * load fails.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.az60.landalia.R;
import com.az60.landalia.entities.CircleCategory;
import com.az60.landalia.views.CircleImageView;
import imageloader.ImageLoader;

import java.util.List;

//recomand view的adapter,
public class RecommendAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows and load icons; the listener classes also use it to start activities
	 * and to load the fallback drawable.
	 */
	Context context;
	/**
	 * Indexed directly by row position, both here and in the listeners at tap time.
	 */
	List<CircleCategory> categories;
	
	public RecommendAdapter(Context context, List<CircleCategory> categories){
		this.context = context;
		this.categories=categories;
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is replaced by a fresh inflation, so each row starts from the
		// layout's defaults and no state carries over from an earlier row.
		convertView = LayoutInflater.from(context).inflate(R.layout.circle_home_recomand, null);
		LinearLayout titleLayout = (LinearLayout) convertView.findViewById(R.id.circle_home_recomand_title);
		LinearLayout oneLayout = (LinearLayout) convertView.findViewById(R.id.circle_recomand_first_item);
		LinearLayout twoLayout = (LinearLayout) convertView.findViewById(R.id.circle_recomand_second_item);
		LinearLayout threeLayout = (LinearLayout) convertView.findViewById(R.id.circle_recomand_third_item);
		LinearLayout fourLayout = (LinearLayout) convertView.findViewById(R.id.circle_recomand_fourth_item);
		TextView oneTitle = (TextView)convertView.findViewById(R.id.circle_recomand_one_title);
		TextView childOne = (TextView)convertView.findViewById(R.id.circle_recomand_one_item_child_one);
		CircleImageView childOneImg = (CircleImageView)convertView.findViewById(R.id.circle_recomand_one_item_child_one_img);
		TextView childTwo = (TextView)convertView.findViewById(R.id.circle_recomand_one_item_child_two);
		CircleImageView childTwoImg = (CircleImageView)convertView.findViewById(R.id.circle_recomand_one_item_child_two_img);
		TextView childThree = (TextView)convertView.findViewById(R.id.circle_recomand_one_item_child_three);
		CircleImageView childThreeImg = (CircleImageView)convertView.findViewById(R.id.circle_recomand_one_item_child_three_img);
		TextView childFour = (TextView)convertView.findViewById(R.id.circle_recomand_one_item_child_four);
		CircleImageView childFourImg = (CircleImageView)convertView.findViewById(R.id.circle_recomand_one_item_child_four_img);
		View block = convertView.findViewById(R.id.circle_home_recomand_block);
		
		// Rows 0, 3, 6 and so on get a fixed block color, and the other rows keep the layout's
		// default. This works because every row is freshly inflated.
		if(position%3 == 0)
			block.setBackgroundColor(0xfffe6470);
		oneTitle.setText(categories.get(position).getCircleName());
		
//		先隐藏全部图标
		childOneImg.setVisibility(View.GONE);
		// All slots are hidden first so that categories with fewer than four groups show only the
		// slots they fill.
		childTwoImg.setVisibility(View.GONE);
		childThreeImg.setVisibility(View.GONE);
		childFourImg.setVisibility(View.GONE);
//		TV也必须这样
		childOne.setVisibility(View.GONE);//没有就hide掉
		childTwo.setVisibility(View.GONE);
		childThree.setVisibility(View.GONE);
		childFour.setVisibility(View.GONE);

		// Index i picks the slot. Example: 2 groups fill slots one and two, and slots three and
		// four stay hidden. Groups from index 4 on reach the default branch and are not shown.
		for(int i=0; i<categories.get(position).getGroups().size(); i++){
			switch (i) {
			case 0:
				loadGroupIcon(childOneImg, categories.get(position).getGroups().get(0).getIcon(), position, 0);
				childOne.setText(categories.get(position).getGroups().get(0).getGroupName());
				childOne.setVisibility(View.VISIBLE);
				childOneImg.setVisibility(View.VISIBLE);
				break;
			case 1:
				loadGroupIcon(childTwoImg, categories.get(position).getGroups().get(1).getIcon(), position, 1);
				childTwo.setText(categories.get(position).getGroups().get(1).getGroupName());
				childTwo.setVisibility(View.VISIBLE);
				childTwoImg.setVisibility(View.VISIBLE);
				break;
			case 2:
				loadGroupIcon(childThreeImg, categories.get(position).getGroups().get(2).getIcon(), position, 2);
				childThree.setText(categories.get(position).getGroups().get(2).getGroupName());
				childThree.setVisibility(View.VISIBLE);
				childThreeImg.setVisibility(View.VISIBLE);
				break;	
			case 3:
				loadGroupIcon(childFourImg, categories.get(position).getGroups().get(3).getIcon(), position, 3);
				childFour.setText(categories.get(position).getGroups().get(3).getGroupName());
				childFour.setVisibility(View.VISIBLE);
				childFourImg.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		// The slot listeners capture only the row position and pick the group index 0 to 3
		// themselves when tapped.
		oneLayout.setOnClickListener(new OpenFirstRecommendGroupListener(this, position));
		twoLayout.setOnClickListener(new OpenSecondRecommendGroupListener(this, position));
		threeLayout.setOnClickListener(new OpenThirdRecommendGroupListener(this, position));
		fourLayout.setOnClickListener(new OpenFourthRecommendGroupListener(this, position));
		titleLayout.setOnClickListener(new OpenCategoryListener(this, position));
		return convertView;
	}
	
	
	/**
	 * Each call makes a new ImageLoader and a new listener tied to this image view, so the result
	 * lands in the view passed here.
	 */
	public void loadGroupIcon(CircleImageView imageView, String icon, int position, int group) {
		new ImageLoader(context).display(imageView, icon, new RecommendGroupIconLoadListener(this, imageView));
	}

}
