/*
 * Lists challengers inside a dialog hosted by HomePageDailySevenActivity, one row per
 * ChallengersInfo showing the opponent's name and a translated view button. Tapping the button
 * closes the dialog, opens ActivityChallengeDetail for that opponent, then calls the activity's
 * dismissDialog. Rows are inflated once and their views cached in a ViewHolder kept in the view's
 * tag.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.challenge.ActivityChallengeDetail;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengersAdapter extends BaseAdapter
{

	LayoutInflater inflater;
	ArrayList<ChallengersInfo> challengersInfosList;
	HomePageDailySevenActivity inst;
	Dialog dialog;
	HashMap<String, String> transMap;

	public ChallengersAdapter(HomePageDailySevenActivity context, ArrayList<ChallengersInfo> challengersInfos, Dialog dialog)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.challengersInfosList = challengersInfos;
		this.dialog=dialog;
		inst=context;
	}

	@Override
	public int getCount()
	{
		return challengersInfosList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public class ViewHolder 
	{
		TextView tv_username, tv_view_btn;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) 
	{
		ViewHolder holder;
		if(view == null)
		{
			view = inflater.inflate(R.layout.challengers_list_item, null);
			holder = new ViewHolder();

			holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
			holder.tv_view_btn = (TextView) view.findViewById(R.id.tv_view_btn);

			Typeface face = FontTypeSingleton.getInstance(inst).getRegularTypeface();
			holder.tv_username.setTypeface(face);
			holder.tv_view_btn.setTypeface(face);

			// Translations are fetched at each inflation and kept in the field; only the "view"
			// label is read from them.
			transMap = TranslationsParser.getSingelton(inst).getTranslations();
			holder.tv_view_btn.setText(transMap.get("view"));

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		String opponentInfo="";

		if(challengersInfosList!=null)
		{
			opponentInfo=challengersInfosList.get(index).insights.OpponentInfo;
			holder.tv_username.setText(challengersInfosList.get(index).insights.OpponentName);
		}

		// Copied into a final local so the listener captures this row's opponent; a new listener
		// is set on every bind, so a recycled row never opens an earlier opponent.
		final String finalOpponentInfo = opponentInfo;
		holder.tv_view_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog closes before the activity starts; the extras carry the opponent info
				// string, a GamedayId of "0" and isFromView true.
				dialog.dismiss();

				Intent h2hintent = new Intent(inst, ActivityChallengeDetail.class);
				h2hintent.putExtra("opponentUserInfo", finalOpponentInfo);
				h2hintent.putExtra("GamedayId","0");
				h2hintent.putExtra("isFromView",true);
				inst.startActivity(h2hintent);
				inst.dismissDialog();
			}
		});
		return view;
	}
}
