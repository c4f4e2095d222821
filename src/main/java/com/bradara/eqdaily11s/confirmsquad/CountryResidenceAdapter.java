/*
 * Binds a list of ResidenceInfo entries to rows that show a country name and, when a logo URL is
 * present, a flag loaded with Picasso. Each row caches its two views in a ViewHolder stored as the
 * view tag, so recycled rows skip the lookups.
 */
package com.bradara.eqdaily11s.confirmsquad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.ResidenceInfo;

import java.util.ArrayList;

public class CountryResidenceAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context c;
	ArrayList<ResidenceInfo> countryList;

	public CountryResidenceAdapter(Context c, ArrayList<ResidenceInfo> countryList) {
		super();
		this.c = c;
		this.countryList = countryList;

		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return countryList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	/**
	 * Inflating with no parent ignores the layout params of the row's XML root; the lint warning
	 * about this is suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so only new rows inflate and
		// look up views.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.country_of_residence_adapter_layout, null);
			holder = new ViewHolder();

			holder.img_countryImage = (ImageView) convertView
					.findViewById(R.id.img_countryImage);

			holder.tv_countryName = (TextView) convertView
					.findViewById(R.id.tv_countryName);

			convertView.setTag(holder);
		}
		else
			{
				holder = (ViewHolder) convertView.getTag();
			}

		if (countryList != null) {

			holder.tv_countryName.setText(countryList.get(position).countryName);

			String countryUrl= countryList.get(position).countryLogo;
			// An empty logo string hides the image with GONE rather than leaving an empty slot in
			// the row.
			if (!countryUrl.equalsIgnoreCase("")) {
				holder.img_countryImage.setVisibility(View.VISIBLE);

				// default_flag shows while the image loads and stays if loading fails.
				Picasso.with(c).load(countryUrl).
						placeholder(R.drawable.default_flag).
								error(R.drawable.default_flag).
									into(holder.img_countryImage);
			} else {
				holder.img_countryImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_countryName;
		ImageView img_countryImage;
		
	}

}
