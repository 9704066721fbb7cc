package app.net;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class CharLimitWatcher implements TextWatcher
{
	private final Context context;
	private final EditText editText;
	private final TextView textView;
	private final int maxLen;
	final AppUtils utils;
	/**
	 * Holds the reference passed in, which for an EditText is normally the live Editable, so by
	 * afterTextChanged it usually shows the new length.
	 */
	private CharSequence beforeText;         //备份用户输入的文本，如果超出会被删除。
	private int selectionStart;				// the position of the beginning of the selection
	private int selectionEnd;				// the position of the end of the selection

	private boolean alertMaxLen;

	CharLimitWatcher(AppUtils apputil, TextView textview, int maxLength, EditText edittext, Context mcontext)
	{
		utils = apputil;

		textView = textview;
		maxLen = maxLength;
		editText = edittext;
		context = mcontext;
	}

	//用户输入文本之前调用该方法
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Keeps the reference, not a copy.
		beforeText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if(textView != null){
			textView.setText(s.length() + "/" + maxLen);    //返回Editable中用户的输入内容的长度
		}
	}

	/* 用户输入文本结束调用该方法。
	这里用于达到用户只能输入限制长度maxLen个字符，但可以随意删除修改。*/
	@Override
	public void afterTextChanged(Editable s)
	{
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();

		// beforeText.length是用户输入完毕的文本长度
		if (beforeText.length() > maxLen)
		{
			if(alertMaxLen){
				// The toast shows only once per overflow episode; the flag is reset when the
				// length drops back below maxLen.
				Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				if(textView != null){
					textView.setTextColor(Color.RED);
				}
			}

			alertMaxLen = false;
			// Deletes every character over maxLen from the end of what was just entered, which may
			// be several characters typed over a selection, so the text is cut back to maxLen at once.
			s.delete(selectionEnd - (s.length() - maxLen), selectionEnd);//删除超出部分
			// setText fires this watcher again, re-entering the callbacks.
			editText.setText(s);
			editText.setSelection(s.length());
		}

		// Exactly maxLen changes neither the flag nor the colour.
		if(beforeText.length() < maxLen)
		{
				alertMaxLen = true;
				if(textView != null){
					textView.setTextColor(Color.BLACK);
				}
		}


	}
}
