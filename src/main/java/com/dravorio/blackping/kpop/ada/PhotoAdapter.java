/*
 * Adapts a list of image source strings to grid cells. Each cell inflates its item layout once,
 * caches its sized ImageView in a Holder stored as the view's tag, and has Glide load the item's
 * source into it on every bind.
 */
package com.dravorio.blackping.kpop.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dravorio.blackping.kpop.R;

import java.util.List;

public class PhotoAdapter extends ArrayAdapter<String> {
    public PhotoAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Only a freshly inflated view builds a Holder, so the sizing in Holder runs once per
        // view; recycled views reuse the Holder in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String src = getItem(position);
        if (src != null) {
            Glide.with(getContext()).load(src).into(holder.im);
        }

        return convertView;
    }

    private class Holder {
        ImageView im;

        Holder(View v) {
            im = v.findViewById(R.id.item_photo);
            // Two columns separated by three margins, with a 750x1250 aspect ratio
            int widthPixel = getContext().getResources().getDisplayMetrics().widthPixels;
            // For example, a 1080-pixel screen with a 30-pixel margin gives a width of (1080 - 90)
            // / 2 = 495 and a height of 495 * 1250 / 750 = 825.
            int width = (int) ((widthPixel - getContext().getResources().getDimension(R.dimen.margin_gv) * 3) / 2);
            im.setLayoutParams(new LinearLayout.LayoutParams(width, width * 1250 / 750));
        }
    }
}
