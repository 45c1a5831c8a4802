/*
 * Binds movie records, each a HashMap with keys such as moviename, rate, diffday and is3d, to list
 * rows. getView inflates a row once and caches its views in a MovieViewHolder tag. On each bind it
 * loads the poster through ImageLoader, picks a 2D or 3D badge from diffday and is3d, and fills
 * the text views. A boolean preference decides whether posters are requested at all.
 */
package com.garvario.hd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {
    private Context context;
    protected LayoutInflater inflater;
    /**
     * Kept by reference from setItems; every element must be a HashMap.
     */
    protected List items;

    public MovieListAdapter(Context context) {
        super();
        items = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    private String toText(Object value) {
        return AppHelper.getInstance().toTrimmedString(value);
    }

    private Integer toInteger(Object value) {
        return AppHelper.getInstance().toInteger(value);
    }

    public void setItems(List src) {
        items = src;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (((long)position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both badges are fetched on every bind, and their bounds are set before they are
        // attached.
        Drawable icon2d = this.context.getResources().getDrawable(R.drawable.ic_channel_2d);
        Drawable icon3d = this.context.getResources().getDrawable(R.drawable.ic_channel_3d);
        // Preference key "1" defaults to true; false shows the default bitmap for every poster.
        boolean showImages = AppHelper.getInstance().getBoolPref("1", true);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.movie_item, parent, false);
            MovieViewHolder newHolder = new MovieViewHolder(this);
            newHolder.posterView = (ImageView) convertView.findViewById(R.id.movie_poster);
            newHolder.nameView = (TextView) convertView.findViewById(R.id.movie_item_name);
			newHolder.countsLayout = (LinearLayout) convertView.findViewById(R.id.movie_item_counts);
            newHolder.scoreView = (TextView) convertView.findViewById(R.id.movie_item_score);
			newHolder.diffDayView = (TextView) convertView.findViewById(R.id.movie_item_diffday);
            newHolder.scoreView.getPaint().setFakeBoldText(true);
            newHolder.typeView = (TextView) convertView.findViewById(R.id.movir_level2);
            newHolder.directorView = (TextView) convertView.findViewById(R.id.movie_level3);
            newHolder.pathView = (TextView) convertView.findViewById(R.id.tag_path);
            newHolder.coverView = (TextView) convertView.findViewById(R.id.tag_cover);
            newHolder.wantSeeView = (TextView) convertView.findViewById(R.id.movie_counts);
            newHolder.actorsView = (TextView) convertView.findViewById(R.id.movie_actor);
            newHolder.showDateView = (TextView) convertView.findViewById(R.id.movie_showdate);
            newHolder.movieIdView = (TextView) convertView.findViewById(R.id.movie_opercode);
            newHolder.cinemaCountView = (TextView) convertView.findViewById(R.id.movie_cinemaoper);
            newHolder.durationView = (TextView) convertView.findViewById(R.id.movie_dur);
			newHolder.videoNameView = (TextView) convertView.findViewById(R.id.movie_item_media);
			newHolder.is3dView = (TextView) convertView.findViewById(R.id.movie_item_video);
			newHolder.subLayout = (LinearLayout) convertView.findViewById(R.id.movie_item_sub);
            convertView.setTag(newHolder);
        }
        MovieViewHolder holder = (MovieViewHolder) convertView.getTag();
		HashMap item = (HashMap) this.items.get(position);
        String imagePath = this.toText(item.get("imagepath"));
        // When images are disabled, no image request is made at all.
        if (showImages) {
            // With an empty image path the default bitmap is shown.
            if (!AppHelper.getInstance().toTrimmedString(imagePath).equals("")) {
                ImageLoader.getInstance().displayImage(imagePath, holder.posterView, BitmapCache.defaultBitmap, 0, 0, 0f);
            } else {
                holder.posterView.setImageBitmap(BitmapCache.defaultBitmap);
            }
        } else {
            holder.posterView.setImageBitmap(BitmapCache.defaultBitmap);
        }
		holder.nameView.setText(this.toText(item.get("moviename")));
		holder.scoreView.setText(this.toText(item.get("rate")) + " 分");
        holder.wantSeeView.setText(this.toText(item.get("wantsee")) + "人想看");
		holder.diffDayView.setText("还有 " + this.toText(item.get("diffday")) + " 天");
        // setCompoundDrawables draws with the drawable's bounds, so bounds must be set first;
        // icon3d is sized here because both branches can use it.
        icon3d.setBounds(0, 0, icon3d.getMinimumWidth(), icon3d.getMinimumHeight());
		// A diffday above 0 marks a movie not yet released: the want-see count is shown and only a
		// 3D badge can appear.
		if (AppHelper.getInstance().toInteger(item.get("diffday")) > 0) {
            // This method only ever makes views visible, so their hidden state comes from the
            // inflated layout.
            holder.wantSeeView.setVisibility(View.VISIBLE);
            holder.countsLayout.setVisibility(View.VISIBLE);
			// A diffday of 3 with is3d "Y" shows the 3D badge; any other is3d value shows no
			// badge.
			holder.nameView.setCompoundDrawables(null, null, "Y".equals(this.toText(item.get("is3d"))) ? icon3d : null, null);
        } else {
			holder.scoreView.setVisibility(View.VISIBLE);
            holder.subLayout.setVisibility(View.VISIBLE);
            // icon2d is only used inside this branch, so it is sized here.
            icon2d.setBounds(0, 0, icon2d.getMinimumWidth(), icon2d.getMinimumHeight());
			// From 0 to -5 days, a 3D movie gets the 2D badge at 0 or -1 and the 3D badge from -2
			// to -5, and a non-3D movie gets the 2D badge.
			if (AppHelper.getInstance().toInteger(item.get("diffday")) >= -5) {
                if ("Y".equals(this.toText(item.get("is3d")))) {
					if (AppHelper.getInstance().toInteger(item.get("diffday")) >= -1) {
                        holder.nameView.setCompoundDrawables(null, null, icon2d, null);
                    } else {
						holder.nameView.setCompoundDrawables(null, null, icon3d, null);
                    }
                } else {
					holder.nameView.setCompoundDrawables(null, null, icon2d, null);
                }
            } else {
				// Below -5, for example at -8, a 3D movie gets the 3D badge and any other movie
				// gets none.
				holder.nameView.setCompoundDrawables(null, null, !"Y".equals(this.toText(item.get("is3d"))) ? null : icon3d, null);
            }
        }
		holder.typeView.setText(this.toText(item.get("movietype")));
		holder.directorView.setText(this.toText(item.get("director")));
        // The raw image path, large image, movie id and is3d flag are also written into row views,
        // so they stay with the row.
        holder.pathView.setText(imagePath);
		holder.coverView.setText(this.toText(item.get("largeimg")));
		holder.actorsView.setText(this.toText(item.get("actors")));
		// The weekday label is built from searchdt together with diffday as an int.
		holder.showDateView.setText(AppHelper.getInstance().getWeekdayLabel(this.toText(item.get("searchdt")), this.toInteger(item.get("diffday")).intValue()));
		holder.movieIdView.setText(this.toText(item.get("movieid")));
		// totalcinema 12 and opercnt 40 give "今天12家影院放映40场"; with opercnt 0 or less, the count
		// suffix is dropped.
		holder.cinemaCountView.setText("今天" + this.toText(item.get("totalcinema")) + "家影院放映"
				+ (this.toInteger(item.get("opercnt")) > 0 ? this.toText(item.get("opercnt")) + "场" : ""));
		holder.wantSeeView.setText(this.toText(item.get("wantsee")) + "人想看");
		holder.durationView.setText(this.toText(item.get("moviedur")));
		holder.videoNameView.setText(this.toText(item.get("videoname")));
		holder.is3dView.setText(this.toText(item.get("is3d")));
        return convertView;
    }
}
