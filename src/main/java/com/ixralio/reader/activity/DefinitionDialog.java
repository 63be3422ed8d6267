/*
 * Looks up a word in the dictionary and shows the results in a dialog. notifyDefinition resets the
 * dialog, cleans the text, shows it as the title, then fills the list from a background
 * English-like query. The list and its empty view come from initViews. notifyDefinition writes to
 * tvEmptyView without a null check, so the views must be bound before it is called.
 */
package com.ixralio.reader.activity;

import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import com.ixralio.reader.DefinitionAdapter;
import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.dialogs.BaseDialog;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.util.ToastUtil;
import com.ixralio.reader.view.TextViewStyled;

import java.util.ArrayList;

public class DefinitionDialog extends BaseDialog
{
	private BaseActivity mActivity;
	private ListView lvDefinition;
	private TextToSpeech tts;
	private DefinitionAdapter defAdapter;
	private TextViewStyled tvDefinitionTitle, tvEmptyView;
	private Session mSession;

	public DefinitionDialog(BaseActivity activity)
	{
		super(activity);
		mActivity = activity;
		defAdapter = new DefinitionAdapter(new ArrayList<Definition>(), getContext());

		mSession = Session.getInstance();
		setLayoutResource(R.layout.dialog_definition);
	}

	public void notifyDefinition(String def)
	{
		// Every lookup starts from a waiting state with the old rows cleared, so results from an
		// earlier word never show under a new title.
		tvEmptyView.setText(R.string.label_please_wait);
		tvEmptyView.setVisibility(View.VISIBLE);
		defAdapter.updateData(null);

		if (def == null)
		{
			ToastUtil.showShortErrorToast(mActivity, mActivity.getString(R.string.label_unable_to_detect));
			dismiss();
		}
		else if (def.length() == 0 || !def.matches(".*\\w.*"))
		{
			tvDefinitionTitle.setText(R.string.label_no_definition_found);
			tvEmptyView.setText(R.string.label_not_found);
			show();
		}
		else
		{
			// Example: "cat, 3 dogs!" loses ",", "3" and "!" to become "cat  dogs", and the double
			// space then collapses to give "cat dogs".
			final String definition = (def.replaceAll("[\\d[^\\w\\s]]+", "")).replaceAll("(\\s{2,})", " "); //remove digits and special characters, then collapse repeated whitespace

			tvDefinitionTitle.setText(definition);

			AsyncTask<String, Void, ArrayList<Definition>> task = new AsyncTask<String, Void, ArrayList<Definition>>()
			{

				@Override
				protected ArrayList<Definition> doInBackground(String... params)
				{
					// Runs off the main thread; the cleaned text arrives as params[0].
					return mSession.getControllerHelper(getContext()).getDefinitionController().getSBPDefinitionsByEnglishLike(params[0], true);
				}

				@Override
				protected void onPostExecute(ArrayList<Definition> result)
				{
					defAdapter.updateData(result);
					// The not-found text is set only when the query returns no rows; otherwise the
					// list hides the empty view.
					if (defAdapter.getCount() == 0)
					{
						tvEmptyView.setText(R.string.label_not_found);
						tvEmptyView.setVisibility(View.VISIBLE);
					}
				}

			};

			task.execute(definition);

			// The dialog appears straight away with "please wait" while the query is still
			// running.
			show();

		}
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
		}
	}

	public void noResult()
	{

		// Views exist only after initViews, so this can be called early without failing.
		if (tvDefinitionTitle != null)
		{
			tvDefinitionTitle.setText(R.string.label_unable_to_detect);
		}

	}

	public void onDestroy()
	{
		if (defAdapter != null)
			defAdapter.onDestroy();

		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
			// Nulling it stops the following dismiss from stopping and shutting it down a second
			// time.
			tts = null;
		}

		dismiss();
	}

	@Override
	public void initViews(View parentView)
	{
		tvEmptyView = (TextViewStyled) parentView.findViewById(R.id.tvEmptyView);
		tvDefinitionTitle = (TextViewStyled) parentView.findViewById(R.id.tvDefinitionTitle);
		lvDefinition = (ListView) parentView.findViewById(R.id.lvDefinition);
		// The empty view takes the list's place whenever the adapter has no rows.
		lvDefinition.setEmptyView(tvEmptyView);
		lvDefinition.setAdapter(defAdapter);
	}

}
