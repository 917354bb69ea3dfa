/*
 * An ArrayAdapter that builds one list row per project from an array of ListViewProjectPojo. Each
 * row shows the id, the name, a source icon, a donut progress ring, and start and finish dates
 * reformatted for the saved locale. It also has delete and alert icons. Every getView call reads
 * the hosting MainActivity's deleteProject and purchaseProduct flags, so a refreshed list reflects
 * their current values. Clicks on a row's icons call back into MainActivity, which makes that
 * activity the required context.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ListViewProject extends ArrayAdapter {

    Context context;
    int layoutResourceId;
    /**
     * The same array given to the superclass; the click listeners look projects up in it by
     * position.
     */
    ListViewProjectPojo lstPojo[] = null;

    /**
     * These fields are reassigned on every getView call, so they only ever point at the most
     * recently built row.
     */
    private TextView id, nameD, startD, endD, completed;

    private DonutProgress percent_completed;
    private ImageView sourceD;
    SimpleDateFormat formatter;
    SimpleDateFormat sdf;

    Typeface tf;
    MainActivity planningpro;

    public ListViewProject(Context context, int resource, ListViewProjectPojo[] objects) {
        super(context, resource, objects);
        this.context = context;
        this.lstPojo = objects;
        this.layoutResourceId = resource;

        tf = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
        // Throws ClassCastException unless the adapter is created from a MainActivity.
        planningpro = (MainActivity) context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The locale code comes from shared preferences and falls back to English when unset; it
        // decides the month names in the shown dates.
        String locale = context.getSharedPreferences("ppp_preference", 0).getString("pref_locale", null);
        Locale locU;
        if (locale != null)
            locU = new Locale(locale);
        else
            locU = new Locale("en");

        // The first pattern parses the stored timestamps and the second produces the displayed
        // day, short month name and year.
        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locU);
        sdf = new SimpleDateFormat("dd MMM yyyy", locU);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A new row is inflated on every call and convertView is not reused.
        View planView = inflater.inflate(layoutResourceId, parent, false);

        id = (TextView) planView.findViewById(R.id.project_id);
        nameD = (TextView) planView.findViewById(R.id.project_plan_name);
        startD = (TextView) planView.findViewById(R.id.project_plan_start);
        endD = (TextView) planView.findViewById(R.id.project_plan_end);
        percent_completed = (DonutProgress) planView.findViewById(R.id.percentIndicator);
        sourceD = (ImageView) planView.findViewById(R.id.source_image);
        ImageView imageView = (ImageView) planView.findViewById(R.id.go_image);
        ImageView alert_imageView = (ImageView) planView.findViewById(R.id.alert_image);

        ListViewProjectPojo lstnewPojo = lstPojo[position];

        if (lstnewPojo != null) {
            // Source code "1", "2" or "3" picks a specific icon, any other non-empty value shows
            // the created icon, and an empty value leaves the image as the layout defines it.
            if (!lstnewPojo.source.equals("")) {
                if (lstnewPojo.source.equalsIgnoreCase("1")) {
                    sourceD.setVisibility(View.VISIBLE);
                    sourceD.setImageResource(R.drawable.dropbox_icn);
                } else if (lstnewPojo.source.equalsIgnoreCase("2")) {
                    sourceD.setVisibility(View.VISIBLE);
                    sourceD.setImageResource(R.drawable.gdrive_icn);
                } else if (lstnewPojo.source.equalsIgnoreCase("3")) {
                    sourceD.setVisibility(View.VISIBLE);
                    sourceD.setImageResource(R.drawable.mail_icn);
                } else {
                    sourceD.setVisibility(View.VISIBLE);
                    sourceD.setImageResource(R.drawable.created_icn);
                }

            } else {
                Log.d("Error ", "lstnewPojo is null");
            }
        }
        id.setText(lstnewPojo.id);
        nameD.setText(lstnewPojo.name);
        // per_complete must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        percent_completed.setProgress(Integer.parseInt(lstnewPojo.per_complete));

        // In delete mode the delete icon takes the place of the progress ring.
        if (planningpro.deleteProject) {
            imageView.setVisibility(View.VISIBLE);
            percent_completed.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            percent_completed.setVisibility(View.VISIBLE);
        }

        // Only the exact string "100" counts as finished and gets green with a smaller text size;
        // every other value is orange.
        if (lstnewPojo.per_complete.equalsIgnoreCase("100")) {
            percent_completed.setFinishedStrokeColor(Color.parseColor("#00a044"));
            percent_completed.setTextSize(20);
            percent_completed.setTextColor(Color.parseColor("#00a044"));
        } else {
            percent_completed.setFinishedStrokeColor(Color.parseColor("#fe612a"));
            percent_completed.setTextColor(Color.parseColor("#fe612a"));
            percent_completed.setTextSize(25);
        }

        // If a date fails to parse, the matching label keeps its layout text, and because start is
        // set first, a bad end date still leaves the start shown.
        try {
            startD.setText(planningpro.getString(R.string.start) + ":" + sdf.format(formatter.parse(lstnewPojo.startDate)));
            endD.setText(planningpro.getString(R.string.finish) + ":" + sdf.format(formatter.parse(lstnewPojo.endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The alert icon's visibility changes only when the product is not purchased; otherwise it
        // stays as the layout sets it.
        if (!planningpro.purchaseProduct) {
            if (!lstnewPojo.openStat) {
                alert_imageView.setVisibility(View.VISIBLE);
            } else {
                alert_imageView.setVisibility(View.INVISIBLE);
            }
        }

        imageView.setTag(new Integer(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The captured position indexes lstPojo again at click time, and the project id
                // must be a numeric string for Integer.valueOf.
                planningpro.deleteProject(Integer.valueOf(lstPojo[position].id), lstPojo[position].name, lstPojo[position].calendarId);
            }
        });

        alert_imageView.setTag(new Integer(position));
        alert_imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                planningpro.showDialog();
            }
        });


        return planView;
    }
}
