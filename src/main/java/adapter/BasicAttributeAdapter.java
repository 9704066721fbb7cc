package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.az60.landalia.R;

import java.util.ArrayList;

/**
 * The product's basic attributes ("品牌名称： ..." and one line per attribute), one text cell each
 * in the details page's grid.
 */
public class BasicAttributeAdapter extends ArrayAdapter<String> {

	/**
	 * The layout's root must itself be a TextView, because ArrayAdapter is given no text view id
	 * to look up.
	 */
	public BasicAttributeAdapter(Context context, ArrayList<String> attrTexts) {
		super(context, R.layout.goods_basic_attr_item, attrTexts);
	}

}
